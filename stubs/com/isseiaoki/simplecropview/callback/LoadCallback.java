// Stand-in for the crop library's callback on loading (the library is not served by any registry).
package com.isseiaoki.simplecropview.callback;

/**
 * There is no onSuccess here, unlike the library.
 */
public interface LoadCallback {

    /** Called when loading fails. */
    void onError(Throwable error);
}
