/*
 * Keeps the Activity passed in, in a final package-visible field, for the engine's plugin proxy
 * type.
 */
package demo;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

//引擎插件通过它访问游戏所在的Activity;
public class RuntimeProxy implements IPluginRuntimeProxy {
	final Activity mActivity;

	public RuntimeProxy(Activity activity) {
		mActivity = activity;
	}
}
