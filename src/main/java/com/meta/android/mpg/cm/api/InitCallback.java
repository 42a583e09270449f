/*
 * Lets a caller of the ad API's init learn, as text, how init ended.
 */
package com.meta.android.mpg.cm.api;

public interface InitCallback {

    /**
     * "success", or why init failed: "verification failed" or "network error".
     */
    void onInitialized(String message);
}
