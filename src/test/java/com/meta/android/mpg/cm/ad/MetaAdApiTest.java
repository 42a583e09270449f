/*
 * Drives MetaAdApiImpl's init against local HTTP endpoints chosen by a system property, and
 * VideoAdReceiver with hand-built broadcast intents, recording each video callback as a short
 * string in events. initAt points the property at a URL, starts init and waits for the callback's
 * message. The @After method puts back the value read when the test object was built, so each test
 * starts from the same setting. The video test compares the whole ordered event list.
 */
package com.meta.android.mpg.cm.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.meta.android.mpg.cm.api.InitCallback;
import com.meta.android.mpg.cm.api.VideoAdCallback;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.VerificationServer;

@RunWith(RobolectricTestRunner.class)
public class MetaAdApiTest {

    private static final String SETTING = "mpg.cm.verify.url";
    private final String setting = System.getProperty(SETTING);
    private final List<String> events = new ArrayList<>();

    private final VideoAdCallback videoCallback = new VideoAdCallback() {
        @Override
        public void onVideoShow() {
            events.add("show");
        }

        @Override
        public void onVideoShowSkip() {
            events.add("skip");
        }

        @Override
        public void onVideoShowFail(String reason) {
            events.add("fail " + reason);
        }

        @Override
        public void onVideoReward() {
            events.add("reward");
        }

        @Override
        public void onVideoClose(boolean rewarded) {
            events.add("close " + rewarded);
        }

        @Override
        public void onVideoClick() {
            events.add("click");
        }
    };

    @After
    public void restoreSetting() {
        System.setProperty(SETTING, setting);
    }

    private String initAt(String url, String key) throws InterruptedException {
        System.setProperty(SETTING, url);
        final List<String> answer = new ArrayList<>();
        MetaAdApiImpl.getInstance().init(RuntimeEnvironment.getApplication(), key, new InitCallback() {
            @Override
            public void onInitialized(String message) {
                answer.add(message);
            }
        });
        // Polls for up to 200 × 25 ms = 5 s, idling the main looper each round so a result posted
        // to the main thread can run. If none came, get(0) fails the test with an index error.
        for (int i = 0; i < 200 && answer.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer.get(0);
    }

    @Test
    public void initIsRefusedByTheVerificationAndShowThenFails() throws Exception {
        // Port 0 asks for any free port; the real one is read back from the server's address.
        HttpServer server = VerificationServer.start(0);
        try {
            assertEquals("verification failed", initAt("http://127.0.0.1:" + server.getAddress().getPort() + VerificationServer.PATH, "key"));
        } finally {
            server.stop(0);
        }
        int closedPort;
        // Binding and then closing a socket gives a port with nothing listening. The connection is
        // refused, so init reports a network error rather than a failed verification.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertEquals("network error", initAt("http://127.0.0.1:" + closedPort + VerificationServer.PATH, "key"));

        // Both inits failed, so showing an ad fails at once through onVideoShowFail and records
        // nothing else.
        MetaAdApiImpl.getInstance().showVideoAd(RuntimeEnvironment.getApplication(), videoCallback);
        assertEquals(Arrays.asList("fail uninitialized verification"), events);
    }

    @Test
    public void theKeyIsSentAsAFormThatDecodesToItAndAcceptedInitSucceeds() throws Exception {
        final List<String> form = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Splits the urlencoded body on & and then on the first =, decoding both sides, so
                // form holds entries such as "appKey Ab+cD/ef==" as the server read them.
                for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
                    String[] nameAndValue = pair.split("=", 2);
                    form.add(URLDecoder.decode(nameAndValue[0], "UTF-8") + " " + URLDecoder.decode(nameAndValue[1], "UTF-8"));
                }
                // A return_code of 200 is the reply this test expects init to accept as success.
                byte[] body = "{\"return_code\":200}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        try {
            // The key holds +, / and =, which carry meaning in form encoding. The check below
            // passes only if the client encoded them so they decode back unchanged.
            assertEquals("success", initAt("http://127.0.0.1:" + server.getAddress().getPort() + "/", "Ab+cD/ef=="));
        } finally {
            server.stop(0);
        }
        assertTrue(form.contains("appKey Ab+cD/ef=="));
    }

    private static Intent event(int event, String extra) {
        // Builds the broadcast VideoAdReceiver reads: an event number and an optional text extra.
        return new Intent().putExtra("callback_event", event).putExtra("callback_extra", extra);
    }

    @Test
    public void broadcastsReachTheCallbackUntilAFailOrAClose() {
        VideoAdReceiver receiver = VideoAdReceiver.getInstance();
        receiver.setCallback(videoCallback);
        // Sends 1, 2, 4 and 6, holding back 3 and 5, which end the flow. Per the expected list, 1
        // is show, 2 skip, 4 reward and 6 click.
        for (int i = 1; i <= 6; i++) {
            if (i != 3 && i != 5) {
                receiver.onReceive(RuntimeEnvironment.getApplication(), event(i, null));
            }
        }
        // Event 5 with "true" closes as rewarded, recorded as "close true".
        receiver.onReceive(RuntimeEnvironment.getApplication(), event(5, "true"));
        // Dropped: after a close the receiver no longer reaches the callback, so this show is not
        // recorded.
        receiver.onReceive(RuntimeEnvironment.getApplication(), event(1, null));
        // Setting the callback again resumes delivery. Event 3 with "no fill" is then a failure,
        // and the click after it is dropped the same way.
        receiver.setCallback(videoCallback);
        receiver.onReceive(RuntimeEnvironment.getApplication(), event(3, "no fill"));
        receiver.onReceive(RuntimeEnvironment.getApplication(), event(6, null));

        assertEquals(Arrays.asList("show", "skip", "reward", "click", "close true", "fail no fill"), events);
    }
}
