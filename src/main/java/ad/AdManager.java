/*
 * Starts the ad SDK once and hands out one shared TTAdNative loader to the ad classes. init must
 * run before getNativeAd, which otherwise throws. Both keep their result in static fields, so
 * repeat calls do not redo the work.
 */
package ad;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AdManager {

    private static boolean inited;
    /**
     * Built on the first getNativeAd call with that call's context; contexts passed by later calls
     * are ignored.
     */
    private static TTAdNative ttAdNative;

    /**
     * The static flag makes a second call, from any context, skip SDK initialization.
     */
    public static void init(Context context) {
        if (!inited) {
            Log.e("Banner", "init AdManager");
            TTAdSdk.init(context, buildConfig());
            inited = true;
            Log.e("Banner", "init finish");
        }
    }

    public static TTAdNative getNativeAd(Context context) {
        if (ttAdNative == null) {
            if (inited) {
                TTAdManager manager = TTAdSdk.getAdManager();
                // The permission request runs only when the shared loader is first created, not on
                // later calls.
                manager.requestPermissionIfNecessary(context);
                ttAdNative = manager.createAdNative(context);
            } else {
                throw new RuntimeException("TTAdSdk is not init, please check.");
            }
        }
        return ttAdNative;
    }

    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                //此处请使用自己的appId
                .appId("YOUR_APP_ID")
                .useTextureView(true)
                .appName("Banner Test")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(true)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(false)
                .build();
    }

}
