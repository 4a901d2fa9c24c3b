// Stand-in for the ad SDK's ad listener (not served by any registry): callbacks that the
// stand-in interstitial never fires, since it never fills an ad.
package c.c.b.a.a;

public abstract class b_2 {

    /** The ad was closed. */
    public void a() {
    }

    /** The ad was loaded. */
    public void e() {
    }
}
