/*
 * A Robolectric test that drives one full ConversationMonitor session against a local ChatServer.
 * The listener callbacks set the three fields, and the waitUntil loops poll them between steps, so
 * each step starts only after the previous one has been reported. The order is: resume, connect,
 * publish one message on the conversation's channel, receive it, then ping, disconnect, and stop
 * the server.
 */
package io.smooch.core.d;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.smooch.core.b.a_2.b;
import io.smooch.core.c.j;
import standin.ChatServer;

import static selrolio.maharasthra.mworld.app.StandIn.waitUntil;

/**
 * Example caller of ConversationMonitor, whose constructor only this package can call: against the
 * chat stand-in it connects, prints what arrives, pings and disconnects. See the README to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationMonitorExample {
    private boolean connected;
    private boolean disconnected;
    private j message;

    @Test
    public void run() throws Exception {
        // The port is read back through getPort, so the monitor's host string follows whatever
        // port the server took.
        ChatServer server = new ChatServer(0, "example-app", System.getProperty("javax.net.ssl.trustStore"),
                System.getProperty("javax.net.ssl.trustStorePassword"));
        ConversationMonitor monitor = new ConversationMonitor(new b(), "example-app", "user-1", "conversation-1", null,
                "localhost:" + server.getPort(), new ConversationMonitor.Listener() {
            @Override
            public void onMessage(j received) {
                System.out.println("Message: " + received.getText());
                message = received;
            }

            @Override
            public void onDisconnected() {
                System.out.println("Disconnected");
                disconnected = true;
            }

            @Override
            public void onConnected() {
                System.out.println("Connected");
                connected = true;
            }
        });
        monitor.resume();
        // The test waits for onConnected before publishing, so the message goes out only after the
        // monitor has reported a connection.
        waitUntil(() -> connected);
        server.publish("/v1/conversations/conversation-1", new JSONObject().put("text", "Hello"));
        // The message field is set only by onMessage, so this wait ends when the published text
        // comes back through the monitor.
        waitUntil(() -> message != null);
        monitor.ping();
        monitor.disconnect();
        // The server is stopped only after onDisconnected, so the disconnect runs against a live
        // server.
        waitUntil(() -> disconnected);
        server.stop();
    }
}
