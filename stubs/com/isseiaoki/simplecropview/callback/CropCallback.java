// Stand-in for the crop library's callback on cropping (the library is not served by any registry).
package com.isseiaoki.simplecropview.callback;

/**
 * There is no onSuccess here, unlike the library.
 */
public interface CropCallback {

    /** Called when cropping fails. */
    void onError(Throwable error);
}
