// Stand-in for the crop library's callback on cropping (the library is not served by any registry).
package c.d.a.h;

public interface b_2 {

    /** Called when cropping fails. */
    void a(Throwable error);
}
