// Stand-in for the ad SDK's ad request (not served by any registry); this app's stand-in never
// fills an ad, so the request carries nothing.
package c.c.b.a.a;

public class d_2 {

    /** The request's builder. */
    public static class a_2 {

        /** Builds the request. */
        public d_2 a() {
            return new d_2();
        }
    }
}
