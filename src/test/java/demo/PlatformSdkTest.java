/*
 * Checks App start-up, guest login and payment as JSBridge exposes them. Results come from
 * JSBridge replies and from logs under LayaBox and MetaApi.TAG. MetaApi.setAnswerPaid chooses
 * whether a payment ends paid, and it is reset in a finally block so later tests see unpaid
 * answers.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.meta.android.mpg.common.EventResult;
import com.meta.android.mpg.common.MetaApi;
import com.meta.android.mpg.common.api.ServerStatusListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlatformSdkTest {

	/**
	 * An order with every field the pay call reads; renaming productCode in it below makes one
	 * field missing.
	 */
	private static final String ORDER = "{\"cpUid\":\"u1\",\"cpSid\":\"s1\",\"payAmount\":\"600\",\"payType\":\"1\","
			+ "\"productCode\":\"gem60\",\"productName\":\"60 gems\",\"productCount\":\"2\",\"appKey\":\"k\","
			+ "\"cpOrderId\":\"o1\",\"timestamp\":\"1\",\"sign\":\"x\",\"cpExtra\":\"extra\"}";

	private static String lastLog(String tag) {
		int count = ShadowLog.getLogsForTag(tag).size();
		// Gives "" when the tag has no logs yet, so the polling loop can call it before anything
		// is written.
		return count == 0 ? "" : ShadowLog.getLogsForTag(tag).get(count - 1).msg;
	}

	@Test
	public void appStartRegistersTheServerStatusListenerAndLogsTheAdApiInit() throws InterruptedException {
		assertSame(RuntimeEnvironment.getApplication(), App.getApp());
		// Robolectric has already created App from the manifest. The ad API init answers later, so
		// this waits up to 200 × 25 ms = 5 s, idling the main looper each round.
		for (int i = 0; i < 200 && !lastLog("LayaBox").contains("initSDK 2:"); i++) {
			Thread.sleep(25);
			Script.idle();
		}
		assertTrue(lastLog("LayaBox").startsWith(" *******************Java initSDK 2:"));

		AppServerStatusListener registered = null;
		for (ServerStatusListener listener : MetaApi.getServerStatusListeners()) {
			// Only a listener owned by this App counts, so listeners of other App objects in the
			// static list are skipped.
			if (listener instanceof AppServerStatusListener && ((AppServerStatusListener) listener).owner == App.app) {
				registered = (AppServerStatusListener) listener;
			}
		}
		assertNotNull(registered);

		registered.onReceiveServerStop();
		assertEquals("停服维护", ShadowToast.getTextOfLatestToast());
		registered.onConfirmServerStop();
		// Confirming the stop kills the app's own process, which ShadowProcess records instead of
		// dying.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void loginAnswersTheGuestAndAFailureAnswersNothing() throws JSONException {
		Script.launch();
		JSBridge.JavaLoginWithCallBack();
		Script.idle();

		assertEquals(1, Script.answers("JavaLoginWithCallBack").size());
		JSONObject login = new JSONObject(Script.answers("JavaLoginWithCallBack").get(0));
		assertEquals(MainActivity.cpUid, login.getString("cpUid"));
		assertEquals(MainActivity.cpSid, login.getString("cpSid"));
		assertEquals(32, MainActivity.cpUid.length());
		assertEquals("guest", login.getString("userName"));
		assertEquals("", login.getString("userIcon"));

		// A failed login logs its code and answers nothing to the script.
		new LoginCallbackImpl().loginFail(new EventResult(14, "blocked"));
		Script.idle();
		assertEquals(1, Script.answers("JavaLoginWithCallBack").size());
		assertEquals(" ************************* java loginFailCode : 14", lastLog("LayaBox"));
	}

	@Test
	public void payAnswersThePayTypeThenCancelUnlessPaid() throws JSONException {
		Script.launch();
		JSBridge.JavaPayWithCallBack(ORDER);
		Script.idle();
		assertEquals("1", Script.answers("JavaPayWithCallBack").get(0));
		// Without a paid answer, the result that follows the pay type is CANCEL.
		assertEquals("CANCEL", new JSONObject(Script.answers("JavaPayWithCallBack").get(1)).getString("result"));
		String order = lastLog(MetaApi.TAG);
		// The order passed to MetaApi is logged as name=value pairs. Its cpUid comes from the
		// activity, not from the order's u1.
		assertTrue(order, order.contains("cpUid=" + MainActivity.cpUid + ","));
		assertTrue(order, order.contains("payAmount=600, payType=1, productCode=gem60, productCount=2, productName=60 gems, sign="));
		assertEquals("extra", MainActivity.cpExtra);
		assertEquals("o1", MainActivity.cpOrderId);

		MetaApi.setAnswerPaid(true);
		try {
			JSBridge.JavaPayWithCallBack(ORDER);
			Script.idle();
		} finally {
			MetaApi.setAnswerPaid(false);
		}
		// Index 2 is the pay type of the second call, and index 3 is its result.
		assertEquals("SUCCESS", new JSONObject(Script.answers("JavaPayWithCallBack").get(3)).getString("result"));

		// A missing productCode throws JSONException straight out of the call, before any answer,
		// so the count stays 4.
		assertThrows(JSONException.class, () -> JSBridge.JavaPayWithCallBack(ORDER.replace("productCode", "code")));
		Script.idle();
		assertEquals(4, Script.answers("JavaPayWithCallBack").size());
	}
}
