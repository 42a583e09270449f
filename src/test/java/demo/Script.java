/*
 * Test helper shared by the demo tests. Nothing is cleared between calls, so replies gathered
 * within one test add up across launches.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import layaair.game.browser.ExportJavaFunction;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

//游戏脚本一侧: 启动游戏界面, 读取JSBridge答复给脚本的值;
public class Script {

	public static MainActivity launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static List<String> answers(String name) {
		// Replies are logged as "demo.JSBridge.name: value", and this keeps the values in log
		// order. For example, a getIsOnline reply of true reads back as "true".
		String prefix = JSBridge.class.getName() + "." + name + ": ";
		List<String> values = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ExportJavaFunction.TAG)) {
			if (item.msg.startsWith(prefix)) {
				values.add(item.msg.substring(prefix.length()));
			}
		}
		return values;
	}
}
