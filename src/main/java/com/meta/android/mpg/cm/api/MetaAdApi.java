/*
 * Public contract for a game: init must run first, because the implementation rejects showVideoAd
 * and reports no support until then; results arrive through the callbacks.
 */
package com.meta.android.mpg.cm.api;

import android.app.Application;
import android.content.Context;

public interface MetaAdApi {

    /**
     * Initialization
     */
    void init(Application context, String appKey, InitCallback callback);

    /**
     * Request for show video ad
     */
    void showVideoAd(Context context, VideoAdCallback listener);

    /**
     * Return whether the installed host can show video ads.
     */
    boolean isInSupportVersion();

    /**
     * Get the ad api version.
     */
    String getApiVersion();
}
