/*
 * Application subclass that runs once per process start. It stores itself in a static field for
 * global access and registers a server-status listener. It then initializes the ad SDK with the
 * app key and logs the message the SDK returns. The remaining helpers only log init results under
 * fixed tags.
 */
package demo;

import android.app.Application;
import android.util.Log;

import com.meta.android.mpg.cm.ad.MetaAdApiImpl;
import com.meta.android.mpg.cm.api.InitCallback;
import com.meta.android.mpg.common.EventResult;
import com.meta.android.mpg.common.MetaApi;

public class App extends Application {
	private final static String APP_KEY = "YOUR_APP_KEY";

	/**
	 * Null until onCreate runs, so anything that reads it, such as the status listener's toast,
	 * depends on the Application having been created.
	 */
	static Application app = null;

	public static Application getApp() {
		return app;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		MetaApi.addServerStatusListener(new AppServerStatusListener(this));
		MetaAdApiImpl.getInstance().init(this, APP_KEY, new InitCallback() {
			@Override
			public void onInitialized(String message) {
				logInitMessage(message);
			}
		});
	}

	/**
	 * 初始化SDK的回调结果
	 */
	private static void logInitResult(EventResult eventResult) {
		Log.e("LayaBox"," *******************Java initSDK 1:"+eventResult);
		if (eventResult == EventResult.SUCCESS) {
			Log.d("LayaBox", "*******************init success");
		}
	}
	
	private static void logInitMessage(String message) {
		Log.e("LayaBox"," *******************Java initSDK 2:"+message);
	}
	
	public void logInitSuccess(EventResult eventResult) {
		if (eventResult == EventResult.SUCCESS) {
			Log.d("MPG", "init success");
		}
	}
}
