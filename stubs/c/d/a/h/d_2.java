// Stand-in for the crop library's callback on saving (the library is not served by any registry).
package c.d.a.h;

public interface d_2 {

    /** Called when saving fails. */
    void a(Throwable error);
}
