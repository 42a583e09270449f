/*
 * Turns broadcast ad events into calls on the VideoAdCallback set by showVideoAd. register listens
 * for an action made from the package name plus ".mpg.cm.callback". onReceive maps the
 * callback_event integer to a callback method. The fail and close events end the ad by dropping
 * the callback, so later events reach nothing until setCallback runs again.
 */
package com.meta.android.mpg.cm.ad;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meta.android.mpg.cm.api.VideoAdCallback;

public final class VideoAdReceiver extends BroadcastReceiver {

    private VideoAdCallback callback;

    private static class ReceiverHolder {
        @SuppressLint("StaticFieldLeak")
        private static final VideoAdReceiver instance = new VideoAdReceiver();
    }

    private VideoAdReceiver() {
    }

    public static VideoAdReceiver getInstance() {
        return ReceiverHolder.instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing extra gives 0, which matches no case and is ignored.
        int event = intent.getIntExtra("callback_event", 0);

        switch (event) {
            case 1:
                if (callback != null) callback.onVideoShow();
                break;
            case 2:
                if (callback != null) callback.onVideoShowSkip();
                break;
            case 3:
                String reason = intent.getStringExtra("callback_extra");
                if (callback != null) callback.onVideoShowFail(reason);
                clearCallback();
                break;
            case 4:
                if (callback != null) callback.onVideoReward();
                break;
            case 5:
                if (callback != null) {
                    String extra = intent.getStringExtra("callback_extra");
                    // Only the exact string "true" counts, so a missing extra reports false.
                    callback.onVideoClose("true".equals(extra));
                }
                clearCallback();
                break;
            case 6:
                if (callback != null) callback.onVideoClick();
                break;
        }
    }

    public void register(Context context) {
        if (context != null) {
            context.registerReceiver(this, buildIntentFilter(context.getPackageName()));
        }
    }

    public void setCallback(VideoAdCallback callback) {
        this.callback = callback;
    }

    private void clearCallback() {
        this.callback = null;
    }

    private IntentFilter buildIntentFilter(String pkgName) {
        // For example, package game.demo listens for the action game.demo.mpg.cm.callback.
        return new IntentFilter(String.format("%s.mpg.cm.callback", pkgName));
    }
}
