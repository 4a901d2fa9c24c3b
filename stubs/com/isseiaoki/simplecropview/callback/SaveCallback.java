// Stand-in for the crop library's callback on saving (the library is not served by any registry).
package com.isseiaoki.simplecropview.callback;

/**
 * There is no onSuccess here, unlike the library.
 */
public interface SaveCallback {

    /** Called when saving fails. */
    void onError(Throwable error);
}
