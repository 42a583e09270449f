// Stand-in for the platform SDK: no platform is reached here. Login signs in one guest account of
// this install; billing answers unpaid, unless a test's own call to setAnswerPaid says otherwise;
// the server status listeners are kept for the platform to tell.
package com.meta.android.mpg.common;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.meta.android.mpg.common.api.LoginCallback;
import com.meta.android.mpg.common.api.PayCallback;
import com.meta.android.mpg.common.api.PayParams;
import com.meta.android.mpg.common.api.ServerStatusListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MetaApi {

    public static final String TAG = "MetaApi";
    public static final EventResult PAY_CANCELLED = new EventResult(3, "pay cancelled");
    /**
     * The only way of payment the stand-in offers.
     */
    public static final int PAY_TYPE_WALLET = 1;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final List<ServerStatusListener> serverStatusListeners = new ArrayList<>();
    private static boolean answerPaid = false;

    public static void addServerStatusListener(ServerStatusListener listener) {
        serverStatusListeners.add(listener);
    }

    public static List<ServerStatusListener> getServerStatusListeners() {
        return serverStatusListeners;
    }

    /**
     * For tests only.
     */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public static void login(Activity activity, final LoginCallback callback) {
        SharedPreferences sp = activity.getSharedPreferences("meta_guest", 0);
        if (!sp.contains("uid")) {
            // Signs in a stored guest id with no platform screen, and never calls loginFail, which
            // the platform SDK can.
            sp.edit().putString("uid", newId()).putString("sid", newId()).commit();
        }
        final String uid = sp.getString("uid", "");
        final String sid = sp.getString("sid", "");
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.loginSuccess(uid, sid, "guest", "");
            }
        });
    }

    public static void pay(Activity activity, final String productName, final String productCode,
                           final int count, final int amount, final PayCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                PayParams params = new PayParams();
                callback.onPay(productName, productCode, count, amount, PAY_TYPE_WALLET, "", params);
                Log.i(TAG, "pay order " + params);
                // The answer rests on answerPaid and a filled sign, where the platform SDK settles
                // a real payment.
                callback.payResult(answerPaid && params.isFilled() ? EventResult.SUCCESS : PAY_CANCELLED);
            }
        });
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
