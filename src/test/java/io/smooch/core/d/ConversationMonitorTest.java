/*
 * Tests ConversationMonitor against a ChatServer started fresh for each test and stopped after it.
 * Protocol assertions count the channel names the server recorded in its received list, while a
 * Recorder listener counts callbacks and keeps messages. Messages reach the monitor through a
 * second WebSocket client that handshakes with the app token and then publishes. pause gives the
 * code 300 ms in which to do something it must not do, such as a second handshake or another
 * disconnect callback, before the counts are checked.
 */
package io.smooch.core.d;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.smooch.core.b.a_2.b;
import io.smooch.core.c.j;
import standin.ChatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static selrolio.maharasthra.mworld.app.StandIn.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class ConversationMonitorTest {
    /**
     * The server is built with this token; a monitor given any other token is expected to be
     * refused, as the second test checks.
     */
    private static final String APP_TOKEN = "app-token";
    private ChatServer server;
    /**
     * JUnit builds a new test instance for every test method, so each test starts with a fresh
     * Recorder and zero counts.
     */
    private final Recorder listener = new Recorder();

    @Before
    public void startChat() throws Exception {
        // The trust store named in the system properties is handed to the server for its TLS side.
        server = new ChatServer(0, APP_TOKEN, System.getProperty("javax.net.ssl.trustStore"),
                System.getProperty("javax.net.ssl.trustStorePassword"));
    }

    @After
    public void stopChat() throws InterruptedException {
        server.stop();
    }

    @Test
    public void resumeConnectsThenMessagesArriveAndDisconnectEndsItOnce() throws Exception {
        ConversationMonitor monitor = monitor(APP_TOKEN);
        monitor.resume();
        waitUntil(() -> listener.connected == 1);
        assertTrue(monitor.isConnected());

        // A second resume while connected must not start another handshake; the pause gives a
        // stray one time to reach the server before it is counted.
        monitor.resume();
        pause();
        assertEquals(1, count("/meta/handshake"));

        // Two messages published in turn must reach the listener in that same order.
        publish("/v1/conversations/conversation-1", "Your 7/12 is ready");
        publish("/v1/conversations/conversation-1", "Survey 42/1: mutation entered");
        waitUntil(() -> listener.messages.size() == 2);
        assertEquals("Your 7/12 is ready", listener.messages.get(0).getText());
        assertEquals("Survey 42/1: mutation entered", listener.messages.get(1).getText());

        // A ping is expected to show up as a second /meta/connect, the first belonging to the
        // connection that resume set up.
        monitor.ping();
        waitUntil(() -> count("/meta/connect") == 2);

        // After this first disconnect, neither close nor a repeated disconnect may call
        // onDisconnected again or send another /meta/disconnect; the pause below lets such extras
        // arrive before the counts are checked.
        monitor.disconnect();
        waitUntil(() -> listener.disconnected == 1);
        assertFalse(monitor.isConnected());
        monitor.close();
        monitor.disconnect();
        pause();
        assertEquals(1, listener.disconnected);
        assertEquals(1, count("/meta/disconnect"));
    }

    @Test
    public void aWrongAppTokenNeverConnects() {
        ConversationMonitor monitor = monitor("another-app");
        monitor.resume();
        // Waiting for the handshake to reach the server first means the assertions below see the
        // state after the refusal, not before the attempt.
        waitUntil(() -> count("/meta/handshake") == 1);
        pause();
        assertEquals(0, listener.connected);
        assertFalse(monitor.isConnected());
        // No subscribe may follow a refused handshake.
        assertEquals(0, count("/meta/subscribe"));
    }

    private ConversationMonitor monitor(String appToken) {
        // Every monitor targets user-1 and conversation-1, whose channel is the one the tests
        // publish to.
        return new ConversationMonitor(new b(), appToken, "user-1", "conversation-1", "", "localhost:" + server.getPort(), listener);
    }

    /**
     * Channel names are compared whole, so "/meta/connect" matches only that exact entry and never
     * a longer name.
     */
    private int count(String channel) {
        int count = 0;
        for (String received : server.received) {
            count += received.equals(channel) ? 1 : 0;
        }
        return count;
    }

    private static void pause() {
        // The wait runs on the wall clock while waitUntil keeps idling the main looper, so posted
        // callbacks still run during the 300 ms.
        long until = System.currentTimeMillis() + 300;
        waitUntil(() -> System.currentTimeMillis() > until);
    }

    /**
     * A second client handshakes and publishes one message with the text on the channel.
     */
    private void publish(String channel, String text) throws Exception {
        // The latch is released by the first reply that is not the handshake answer, which is
        // taken as the server's answer to the publish.
        CountDownLatch published = new CountDownLatch(1);
        // The publisher reaches /faye over wss on the same port as the monitor, so it needs the
        // same TLS trust setup.
        WebSocketClient publisher = new WebSocketClient(URI.create("wss://localhost:" + server.getPort() + "/faye")) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                // The handshake carries APP_TOKEN; with any other token the server would refuse
                // it, as it refuses the monitor in the second test.
                send("[{\"channel\":\"/meta/handshake\",\"version\":\"1.0\",\"ext\":{\"appToken\":\"" + APP_TOKEN + "\"}}]");
            }

            @Override
            public void onMessage(String received) {
                try {
                    JSONObject reply = new JSONArray(received).getJSONObject(0);
                    // The handshake reply carries the clientId, which the publish must quote to be
                    // accepted.
                    if (reply.getString("channel").equals("/meta/handshake")) {
                        send(new JSONArray().put(new JSONObject().put("channel", channel).put("clientId", reply.getString("clientId"))
                                .put("data", new JSONObject().put("text", text))).toString());
                    } else {
                        published.countDown();
                    }
                } catch (Exception e) {
                    // An exception here means countDown is never reached, so the await below
                    // returns false after five seconds and the test fails there.
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        };
        // connectBlocking returns once the socket is open, so the handshake from onOpen is already
        // under way before the wait below starts.
        publisher.connectBlocking();
        assertTrue(published.await(5, TimeUnit.SECONDS));
        // Each publish closes its own client before returning, so consecutive publishes never
        // overlap.
        publisher.closeBlocking();
    }

    /**
     * The three counters are written on the callback threads and read by waitUntil on the test
     * thread. Messages are kept in arrival order for the text assertions.
     */
    static class Recorder implements ConversationMonitor.Listener {
        int connected;
        int disconnected;
        final List<j> messages = new ArrayList<>();

        @Override
        public void onMessage(j message) {
            messages.add(message);
        }

        @Override
        public void onDisconnected() {
            disconnected++;
        }

        @Override
        public void onConnected() {
            connected++;
        }
    }
}
