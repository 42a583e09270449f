/*
 * Lets a host game start the ad service and request video ads. init stores the application and
 * key, binds the messenger service through ServiceBridge and posts a verification request. Only a
 * successful reply sets the initialized flag and registers VideoAdReceiver. showVideoAd checks
 * that flag and builds a wrapper intent that carries the package name and key. It confirms that
 * some activity handles the intent, then hands the caller's callback to VideoAdReceiver before
 * launching, so later broadcast events reach that callback.
 */
package com.meta.android.mpg.cm.ad;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.meta.android.mpg.cm.api.InitCallback;
import com.meta.android.mpg.cm.api.MetaAdApi;
import com.meta.android.mpg.cm.api.VideoAdCallback;
import com.meta.android.mpg.cm.net.HttpUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MetaAdApiImpl implements MetaAdApi {

    private String appKey;
    private Application application;
    /**
     * Set only in the verification callbacks, which HttpUtil posts to the main thread; it stays
     * false until the server replies, so calling showVideoAd right after init fails as
     * uninitialized.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    private static class ApiHolder {
        private static final MetaAdApi instance = new MetaAdApiImpl();
    }

    private MetaAdApiImpl() {
    }

    public static MetaAdApi getInstance() {
        return ApiHolder.instance;
    }

    @Override
    public void init(final Application app, String appKey, final InitCallback callback) {

        this.application = app;
        this.appKey = appKey;

        // Bind the messenger service of the host app
        ServiceBridge.getInstance().bind(app);

        // Send verification request to the server
        SdkVerifier.sendVerification(app.getPackageName(), appKey, new HttpUtil.ResultCallback() {
            @Override
            public void onSuccess() {
                initialized.set(true);
                VideoAdReceiver.getInstance().register(app);
                if (callback != null) {
                    callback.onInitialized("success");
                }
            }

            @Override
            public void onFailure(String error) {
                initialized.set(false);
                if (callback != null) {
                    // HttpUtil reports a non-zero return_code other than 200 as "errCode: N", so
                    // those map to verification failed; its "network error" text maps to network
                    // error.
                    callback.onInitialized(error.contains("errCode") ? "verification failed" : "network error");
                }
            }
        });
    }

    @Override
    public void showVideoAd(Context context, VideoAdCallback callback) {
        if (!initialized.get()) {
            if (callback != null) {
                callback.onVideoShowFail("uninitialized verification");
            }
            return;
        }
        if (context == null) {
            if (callback != null) {
                callback.onVideoShowFail("paramter invalid");
            }
            return;
        }

        Intent intent = new Intent();

        intent.putExtra("mpg_cm_pkg", context.getPackageName());
        intent.putExtra("mpg_cm_key", appKey);

        Intent targetIntent = new Intent("com.meta.mpg.cm.wrapper");

        targetIntent.putExtra(Intent.EXTRA_INTENT, intent);
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking first avoids startActivity throwing when no installed app handles the wrapper
        // action, and reports that case as an unsupported version instead.
        if (!isIntentResolvable(context, targetIntent)) {
            if (callback != null) {
                callback.onVideoShowFail("version not support");
            }
            return;
        }

        // Stored before launching so that events broadcast by the launched screen find it; a
        // second call replaces the earlier callback.
        VideoAdReceiver.getInstance().setCallback(callback);
        context.startActivity(targetIntent);
    }

    private boolean isIntentResolvable(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resolveInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return resolveInfo != null && !resolveInfo.isEmpty();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isInSupportVersion() {
        // application is set only by init, so this returns false before init.
        if (application != null) {
            Intent intent = new Intent("com.meta.mpg.cm.wrapper");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return isIntentResolvable(application, intent);
        }
        return false;
    }

    @Override
    public String getApiVersion() {
        return "v1.0.0";
    }
}
