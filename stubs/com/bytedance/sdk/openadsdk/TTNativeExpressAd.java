// Stand-in for the ad SDK's express ad: a plain coloured view; rendering, being attached to a
// window and a click are reported to the interaction listener.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTNativeExpressAd {

    /**
     * The stand-in's ads open a page on a click; they download nothing.
     */
    public static final int INTERACTION_TYPE_BROWSER = 2;

    private final View view;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        view = new View(context);
        view.setBackgroundColor(Color.rgb(255, 170, 0));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow(v, getInteractionType());
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, getInteractionType());
                }
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    /**
     * Ignored here; in the SDK it sets the carousel's slide interval.
     */
    public void setSlideIntervalTime(int intervalMillis) {
    }

    public int getInteractionType() {
        // Always browser here, while the SDK gives each ad its own interaction type, such as
        // download.
        return INTERACTION_TYPE_BROWSER;
    }

    public View getExpressAdView() {
        return view;
    }

    /**
     * Always reports success at the slot's accepted size here, while the SDK can report
     * onRenderFail.
     */
    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(view, slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight());
                }
            }
        });
    }
}
