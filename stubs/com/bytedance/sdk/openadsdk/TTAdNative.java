// Stand-in for the ad SDK's loader: no ad network is reached; a load answers later on the main
// thread, as from a network. A blank code id gets onError, any other gets plain placeholder ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {

    public static final int ERROR_NO_CODE_ID = 40006;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public void loadBannerExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isBlank(slot.getCodeId())) {
                    listener.onError(ERROR_NO_CODE_ID, "code id is blank");
                    return;
                }
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < slot.getAdCount(); i++) {
                    ads.add(new TTNativeExpressAd(context, slot));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isBlank(slot.getCodeId())) {
                    listener.onError(ERROR_NO_CODE_ID, "code id is blank");
                    return;
                }
                listener.onRewardVideoAdLoad(new TTRewardVideoAd());
                // In this stub, cached follows the load at once in the same task; the ad SDK calls
                // onRewardVideoCached only after the video has downloaded.
                listener.onRewardVideoCached();
            }
        });
    }

    private static boolean isBlank(String codeId) {
        return codeId == null || codeId.trim().isEmpty();
    }
}
