/*
 * Starts MainActivity under Robolectric and checks its start-up layout, the kept player ids, the
 * no-network dialog flow, which lifecycle calls reach the engine, and splash calls made through
 * JSBridge. Engine calls are read back from logs under GameEngine.TAG, and JSBridge replies
 * through Script. Logs build up across one test, so checks follow log order.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import layaair.game.Market.GameEngine;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static ActivityController<MainActivity> startWithoutNetwork() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		// Clears the active network before setup, so onCreate already finds no connection.
		shadowOf((ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		return controller.setup();
	}

	private static List<String> engineLifecycle() {
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(GameEngine.TAG)) {
			// Keeps only engine log lines that start with "on", the lifecycle calls.
			if (item.msg.startsWith("on")) {
				calls.add(item.msg);
			}
		}
		return calls;
	}

	@Test
	public void startPutsEngineViewInsideScreenLayoutUnderTheSplash() {
		MainActivity activity = Script.launch();

		assertTrue(activity.isLoad);
		// Child 0 is the engine view; the splash is a separate dialog window over it, not a child
		// of screenLayout.
		View engineView = activity.screenLayout.getChildAt(0);
		assertSame(activity.screenLayout, engineView.getParent());
		assertSame(activity.screenLayout, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertTrue(MainActivity.mSplashDialog.isShowing());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void playerIdsAreMadeOnceAndKept() {
		Script.launch();
		String uid = MainActivity.cpUid;
		String sid = MainActivity.cpSid;
		// A second launch must reuse the static ids rather than make new ones.
		Script.launch();

		assertEquals(32, uid.length());
		assertFalse(uid.equals(sid));
		assertEquals(uid, MainActivity.cpUid);
		assertEquals(sid, MainActivity.cpSid);
	}

	@Test
	public void withoutNetworkTheDialogOpensSettingsChecksAgainOnReturnAndNoCloses() {
		MainActivity activity = startWithoutNetwork().get();
		assertFalse(activity.isLoad);

		// The positive button leads to wireless settings started for a result with
		// AR_CHECK_UPDATE, so the check can run again on return.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Script.idle();
		ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
		assertEquals(MainActivity.AR_CHECK_UPDATE, settings.requestCode);

		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		// Returning from settings with the network still missing shows a new dialog instead of the
		// first one.
		shadowOf(activity).receiveResult(settings.intent, 0, null);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(first == again);
		assertTrue(again.isShowing());

		// The negative button finishes the activity without ever loading.
		again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Script.idle();
		assertTrue(activity.isFinishing());
		assertFalse(activity.isLoad);
	}

	@Test
	public void lifecycleReachesTheEngineOnlyOnceItIsLoaded() {
		// A normal start reaches the engine with onResume, onPause and onDestroy; no stop call is
		// logged.
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		assertEquals(Arrays.asList("onResume", "onPause", "onDestroy"), engineLifecycle());

		// Logs are kept for the whole test, so an unchanged list shows the activity started
		// without network sent the engine nothing.
		startWithoutNetwork().pause().stop().destroy();
		assertEquals(Arrays.asList("onResume", "onPause", "onDestroy"), engineLifecycle());
	}

	@Test
	public void splashCallsChangeWhatTheDialogShows() throws Exception {
		Script.launch();
		SplashDialog splash = MainActivity.mSplashDialog;

		JSBridge.bgColor("#112233");
		JSBridge.setFontColor("#FFEEDD");
		JSBridge.setTips(new JSONArray("[\"first\",\"second\"]"));
		// 75.6 is shown as 75; with two tips, 75 × 2 / 100 = 1 picks "second".
		JSBridge.loading(75.6);
		Script.idle();
		assertEquals(Color.parseColor("#112233"), ((ColorDrawable) splash.mLayout.getBackground()).getColor());
		assertEquals(Color.parseColor("#FFEEDD"), splash.mText.getCurrentTextColor());
		assertEquals("second 75%", splash.mText.getText().toString());
		assertEquals(View.VISIBLE, splash.mText.getVisibility());

		// INVISIBLE hides the text but keeps its space in the layout.
		JSBridge.showTextInfo(false);
		JSBridge.hideSplash();
		Script.idle();
		assertEquals(View.INVISIBLE, splash.mText.getVisibility());
		assertFalse(splash.isShowing());
	}

	@Test
	public void getIsOnlineAnswersTrue() {
		Script.launch();
		JSBridge.getIsOnline();
		// With Robolectric's default network state, the reply is true.
		assertEquals(Arrays.asList("true"), Script.answers("getIsOnline"));
	}
}
