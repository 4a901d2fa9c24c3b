// Stand-in for the crop library's callback on loading (the library is not served by any registry).
package c.d.a.h;

public interface c_2 {

    /** Called when loading fails. */
    void a(Throwable error);
}
