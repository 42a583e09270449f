/*
 * Receives the events of one video ad play; in the tests a close or failure ends delivery until a
 * callback is set again.
 */
package com.meta.android.mpg.cm.api;

public interface VideoAdCallback {

    void onVideoShow();

    void onVideoShowSkip();

    void onVideoShowFail(String reason);

    void onVideoReward();

    void onVideoClose(boolean rewarded);

    void onVideoClick();
}
