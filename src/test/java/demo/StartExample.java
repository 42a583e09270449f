/*
 * Boots the app as a device would and prints everything logged during start-up, with no
 * assertions.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

//启动示例(不是测试): Robolectric按清单创建demo.App, 启动MainActivity, 运行主线程几秒, 打印应用的日志;
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws InterruptedException {
		Robolectric.buildActivity(MainActivity.class).setup();
		// Thirty rounds of idling and 100 ms sleeps, about 3 s, let results from background
		// threads post to the main looper and run.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println(item.tag + ": " + item.msg);
		}
	}
}
