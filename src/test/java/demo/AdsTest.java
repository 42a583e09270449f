/*
 * Drives banner and video ads through JSBridge as the game script would, with the stub ad loader
 * answering on the main looper. JSBridge's replies are read back through Script.answers, in order.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	private static String last(List<String> answers) {
		// Throws if nothing was answered under that name.
		return answers.get(answers.size() - 1);
	}

	@Test
	public void bannerLoadsShowsMovesAndHides() {
		MainActivity activity = Script.launch();
		JSBridge.createBannerAd("banner-1", 10, 20, 300, 100);
		// The stub loads only in a task posted to the main looper, so idling is needed before the
		// render result appears.
		Script.idle();
		FrameLayout container = JSBridge.bannerAd.getmExpressContainer();
		assertTrue(activity.screenLayout.indexOfChild(container) >= 0);
		// The first answer is the state before loading; the second comes from the posted load.
		assertEquals(Arrays.asList("{\"x\":10,\"y\":20,\"width\":300,\"height\":100,\"loaded\":false,\"isShow\":false}",
				"{\"resultType\":\"RenderSuccess\"}"), Script.answers("createBannerAd"));

		JSBridge.setBannerStyle(true, 30, 40);
		Script.idle();
		assertEquals(1, container.getChildCount());
		assertEquals(30f, container.getX(), 0);
		assertEquals(40f, container.getY(), 0);
		assertEquals("{\"x\":30,\"y\":40,\"width\":300,\"height\":100,\"loaded\":true,\"isShow\":true}", last(Script.answers("setBannerStyle")));
		assertTrue(Script.answers("setBannerStyle").contains("{\"resultType\":\"AdShow\",\"type\":2}"));
		container.getChildAt(0).performClick();
		// Clicks answer on the createBannerAd channel, not on setBannerStyle.
		assertEquals("{\"resultType\":\"AdClicked\"}", last(Script.answers("createBannerAd")));

		JSBridge.setBannerStyle(false, 0, 0);
		Script.idle();
		assertEquals(0, container.getChildCount());
		assertTrue(last(Script.answers("setBannerStyle")).endsWith("\"loaded\":true,\"isShow\":false}"));
	}

	@Test
	public void bannerWithABlankIdStaysUnloaded() {
		Script.launch();
		// A blank id makes the stub loader report an error, so no ad view is added. Showing still
		// sets isShow true while loaded stays false.
		JSBridge.createBannerAd("", 0, 0, 300, 100);
		Script.idle();
		JSBridge.setBannerStyle(true, 0, 0);
		Script.idle();

		assertEquals(0, JSBridge.bannerAd.getmExpressContainer().getChildCount());
		assertTrue(last(Script.answers("setBannerStyle")).endsWith("\"loaded\":false,\"isShow\":true}"));
	}

	@Test
	public void videoPlaysOnEachCallAndABlankIdFails() {
		Script.launch();
		String waiting = "{\"isDownloadActive\":false,\"needShow\":true,\"dispatchedFail\":false,"
				+ "\"dispatchedSuccess\":false,\"dispatchedFinish\":false,\"dispatchedClose\":false}";
		JSBridge.createVideoAd("video-1", "evt");
		Script.idle();
		// Each call answers the waiting state first, then success, finish and close once the
		// stub's load has run.
		assertEquals(Arrays.asList(waiting, "success", "finish", "close"), Script.answers("createVideoAd"));

		JSBridge.createVideoAd("video-1", "evt");
		Script.idle();
		assertEquals(Arrays.asList(waiting, "success", "finish", "close", waiting, "success", "finish", "close"), Script.answers("createVideoAd"));

		// An id of one space still counts as blank, since the stub trims it, so the call answers
		// failed.
		JSBridge.createVideoAd(" ", "evt");
		Script.idle();
		assertEquals("failed", last(Script.answers("createVideoAd")));
	}
}
