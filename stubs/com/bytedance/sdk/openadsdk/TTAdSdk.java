// Stand-in for the ad SDK's entry point: no ad network is reached here.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static TTAdManager manager;

    public static void init(Context context, TTAdConfig config) {
        // Context and config are ignored here, unlike in the SDK.
        manager = new TTAdManager();
    }

    /**
     * Null until init has run.
     */
    public static TTAdManager getAdManager() {
        return manager;
    }
}
