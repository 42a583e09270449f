/*
 * Loads and plays one rewarded video through a static singleton and reports its outcome to JS
 * under the createVideoAd callback. getInstance builds the instance, and its constructor starts
 * the load. showVideo either plays the loaded ad or sets needShow so that the cached callback
 * plays it later. The old object keeps serving its SDK listeners after the static reference is
 * dropped.
 */
package ad;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import demo.JSBridge;

import layaair.game.browser.ExportJavaFunction;

/**
 * One reward video at a time, loaded when the instance is built. Each JS result ("success",
 * "close", "finish", "failed") goes out at most once per load, guarded by the dispatched flags.
 */
public class RewardVideoAd {

    private static RewardVideoAd instance;
    /**
     * Set on the first active download callback, so the log line prints once until onIdle clears
     * it.
     */
    private boolean isDownloadActive;
    private Activity activity;
    private AdSlot adSlot;
    private TTAdNative ttAdNative;
    private TTRewardVideoAd rewardVideoAd;

    /**
     * Set when showVideo is called before the ad object has arrived; onRewardVideoCached checks
     * it.
     */
    private boolean needShow;
    private boolean dispatchedClose;
    private boolean dispatchedFail;
    private boolean dispatchedFinish;
    private boolean dispatchedSuccess;

    /**
     * adId and vertical only take effect when a new instance is built; while one exists, later
     * values are ignored. A load error or a show clears the instance, so the next call builds a new
     * one and loads again.
     */
    public static RewardVideoAd getInstance(Activity context, String adId, int vertical) {
        if (instance == null) {
            instance = new RewardVideoAd(context, adId, vertical);
        }
        return instance;
    }

    public String jsonStatus() {
        // Reports the download and dispatch flags as a hand-built JSON object of booleans, e.g.
        // {"isDownloadActive":false,"needShow":true,...}.
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        sb.append("\"isDownloadActive\":" + isDownloadActive);
        sb.append(",\"needShow\":" + needShow);
        sb.append(",\"dispatchedFail\":" + dispatchedFail);
        sb.append(",\"dispatchedSuccess\":" + dispatchedSuccess);
        sb.append(",\"dispatchedFinish\":" + dispatchedFinish);
        sb.append(",\"dispatchedClose\":" + dispatchedClose);
        sb.append("}");
        return sb.toString();
    }

    private RewardVideoAd(Activity context, String adId, int vertical) {
        activity = context;
        adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("无")
                .setRewardAmount(0)
                .setUserID("none")
                .setMediaExtra("media_extra")
                .setOrientation(vertical)
                .build();
        // The application context is passed, so if this is the first loader request the shared
        // loader is bound to the application rather than to this activity.
        ttAdNative = AdManager.getNativeAd(context.getApplicationContext());
        loadVideoAd(adSlot, ttAdNative);
    }

    private void loadVideoAd(AdSlot adSlot, TTAdNative ttAdNative) {
        // Clearing the flags here scopes the at-most-once rule to this load.
        dispatchedClose = false;
        dispatchedFail = false;
        dispatchedFinish = false;
        dispatchedSuccess = false;
        Log.e("LayaBox", "Native LoadVideo AD");
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("LayaBox", "Native LoadVideo OnError:" + code + " " + message);
                if (!dispatchedFail) {
                    dispatchedFail = true;
                    Log.e("VideoAd", "errCode:" + code + ", errMsg:" + message);
                    // Dropping the static reference lets the next getInstance build a fresh object
                    // that loads again.
                    instance = null;
                    ExportJavaFunction.CallBackToJS(JSBridge.class, "createVideoAd", "failed");
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e("LayaBox", "Native LoadVideo onRewardVideoAdLoad");
                // From here on showVideo plays directly instead of setting needShow, even if
                // caching has not finished.
                rewardVideoAd = ad;
                setRewardAdInteractionListener(ad);
                setDownloadListener(ad);
            }

            @Override
            public void onRewardVideoCached() {
                Log.e("LayaBox", "video cached ");
                // Covers a showVideo call made before the ad was available. showVideo now finds
                // rewardVideoAd set and plays it.
                if (needShow) {
                    showVideo();
                }
            }
        });
    }

    private void setRewardAdInteractionListener(TTRewardVideoAd ad) {
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                // JS receives success on the first show callback, so success means the video was
                // displayed, not merely loaded.
                if (!dispatchedSuccess) {
                    dispatchedSuccess = true;
                    ExportJavaFunction.CallBackToJS(JSBridge.class, "createVideoAd", "success");
                }
                Log.e("VideoAd", "show ");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.e("VideoAd", "video bar click");
            }

            @Override
            public void onAdClose() {
                Log.e("VideoAd", "video close");
                // Close, finish and failed each have their own flag. For example, a video that
                // completes and then closes sends finish followed by close.
                if (!dispatchedClose) {
                    dispatchedClose = true;
                    ExportJavaFunction.CallBackToJS(JSBridge.class, "createVideoAd", "close");
                }
            }

            @Override
            public void onVideoComplete() {
                Log.e("VideoAd", "video complete");
                if (!dispatchedFinish) {
                    dispatchedFinish = true;
                    ExportJavaFunction.CallBackToJS(JSBridge.class, "createVideoAd", "finish");
                }
            }

            @Override
            public void onVideoError() {
                Log.e("VideoAd", "video error");
                // Shares its flag with the load error, so a load failure and a play failure
                // together send failed only once.
                if (!dispatchedFail) {
                    dispatchedFail = true;
                    ExportJavaFunction.CallBackToJS(JSBridge.class, "createVideoAd", "failed");
                }
            }

            @Override
            public void onRewardVerify(boolean canReward, int amount, String name) {
                // The reward check is only logged; nothing is sent to JS for it.
                Log.e("VideoAd", "canReward:" + canReward + " amount:" + amount + " name:" + name);
            }

            @Override
            public void onSkippedVideo() {

            }
        });
    }

    private void setDownloadListener(TTRewardVideoAd ad) {
        // Download events only update isDownloadActive or log; none of them is sent to JS.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                // Resets the flag so the next active callback logs again.
                isDownloadActive = false;
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isDownloadActive) {
                    isDownloadActive = true;
                    Log.e("VideoAd", "下载中，点击下载区域暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.e("VideoAd", "下载暂停，点击下载区域继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.e("VideoAd", "下载失败，点击下载区域重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.e("VideoAd", "下载完成，点击下载区域重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.e("VideoAd", "安装完成，点击下载区域打开");
            }
        });
    }

    /**
     * Plays the loaded video, or, while it is still loading, has onRewardVideoCached play it. A
     * video plays once: showing it clears the instance, so the next call loads a new one.
     */
    public void showVideo() {
        if (rewardVideoAd == null) {
            needShow = true;
            return;
        }
        // Cleared so that a later cached callback does not play the ad a second time.
        needShow = false;
        instance = null;
        rewardVideoAd.showRewardVideoAd(activity);
    }

}
