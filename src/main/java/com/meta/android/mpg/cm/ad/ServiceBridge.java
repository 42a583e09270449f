/*
 * Connects to a messenger service exposed by another installed app. bind resolves the service
 * through an implicit action, then binds with an explicit component. Once connected, the
 * connection sends a 1001 request whose replyTo points at ReplyHandler, which watches for 2001
 * replies. remoteMessenger is non-null only between connect and disconnect.
 */
package com.meta.android.mpg.cm.ad;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public final class ServiceBridge {

    private static class ServiceBridgeHolder {
        private static final ServiceBridge instance = new ServiceBridge();
    }

    private Messenger remoteMessenger;

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * first calls getInstance; that thread must have a looper, or constructing the Handler throws.
     */
    private Messenger replyMessenger = new Messenger(new ReplyHandler());

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Create the messenger once the service is bound
            remoteMessenger = new Messenger(service);
            // replyTo is what lets the remote service answer back to ReplyHandler through
            // replyMessenger.
            Message message = Message.obtain();

            message.what = 1001;
            Bundle data = new Bundle();

            data.putString("msg_ask_support", "key_lock_user_active");
            message.setData(data);
            message.replyTo = replyMessenger;

            try {
                remoteMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clear the messenger if service unbound
            remoteMessenger = null;
        }
    };

    private static class ReplyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2001) {
                Bundle data = msg.getData();
                if (data != null) {
                    // The hit flag is read but not acted upon
                    boolean isSupport = data.getInt("isHit") == 1;
                }
            }
        }
    }

    private ServiceBridge() {
    }

    public static ServiceBridge getInstance() {
        return ServiceBridgeHolder.instance;
    }

    public void bind(Context context) {
        // Resolve the service by implicit intent, then bind to it explicitly
        Intent intent = new Intent();
        intent.setAction("com.meta.gamebridge.messengerservice");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        PackageManager pm = context.getPackageManager();
        // resolveService returns null when no app offers the action, and then nothing is bound and
        // remoteMessenger stays null; binding by explicit component is needed because newer
        // Android rejects implicit intents in bindService.
        ResolveInfo resolveServiceInfo = pm.resolveService(intent, 0);
        if (resolveServiceInfo != null) {
            ServiceInfo serviceInfo = resolveServiceInfo.serviceInfo;
            String packageName = serviceInfo.packageName;
            String className = serviceInfo.name;
            ComponentName compName = new ComponentName(packageName, className);
            intent.setComponent(compName);
            try {
                context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
