/*
 * Reacts to server-stop notices from the SDK. A notice is logged and shown as a short maintenance
 * toast, using the static App instance as context. A confirmed stop kills this app's own process
 * at once.
 */
package demo;

import android.util.Log;
import android.widget.Toast;

import com.meta.android.mpg.common.api.ServerStatusListener;

class AppServerStatusListener implements ServerStatusListener {
	final App owner;

	AppServerStatusListener(App app) {
		owner = app;
	}

	@Override
	public void onReceiveServerStop() {
		Log.i("addServerStatusListener", "onReceiveServerStop");
		Toast.makeText(App.app, "停服维护", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onConfirmServerStop() {
		Log.i("addServerStatusListener", "onConfirmServerStop");
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
