// Stand-in for the chat server behind ConversationMonitor, which can't be had here: a small Bayeux
// server over secure WebSocket (Java-WebSocket) for one app token. It answers handshake (refusing
// an ext without that app token), connect, subscribe and disconnect, and relays what a client
// publishes on a channel to the channel's subscribers. The runs give it a key store made for it.
package standin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ChatServer extends WebSocketServer {
    private final String appToken;
    private final Map<WebSocket, String> clients = new ConcurrentHashMap<>();
    private final Map<String, Set<WebSocket>> subscribers = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final CountDownLatch started = new CountDownLatch(1);
    /**
     * The channel of every message received, in order.
     */
    public final List<String> received = new CopyOnWriteArrayList<>();

    /**
     * Runs it alone: key store file, its password, app token, then optionally the port.
     */
    public static void main(String[] args) throws Exception {
        ChatServer server = new ChatServer(args.length > 3 ? Integer.parseInt(args[3]) : 0, args[2], args[0], args[1]);
        System.out.println("Chat stand-in at wss://localhost:" + server.getPort() + "/faye");
    }

    /**
     * Starts listening on localhost (port 0: a free one) with the key store of that file.
     */
    public ChatServer(int port, String appToken, String keyStore, String password) throws Exception {
        super(new InetSocketAddress("localhost", port));
        this.appToken = appToken;
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, password.toCharArray());
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(managers.getKeyManagers(), null, null);
        setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ssl));
        setReuseAddr(true);
        start();
        started.await();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        forget(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception e) {
        e.printStackTrace();
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        try {
            JSONArray messages = new JSONArray(text);
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                String channel = message.getString("channel");
                received.add(channel);
                JSONObject reply = new JSONObject().put("channel", channel).put("id", message.optString("id"));
                String clientId = clients.get(conn);
                if (channel.equals("/meta/handshake")) {
                    JSONObject ext = message.optJSONObject("ext");
                    if (ext == null || !appToken.equals(ext.optString("appToken"))) {
                        reply.put("successful", false).put("error", "401::Unknown app token");
                    } else {
                        clientId = new BigInteger(96, random).toString(32);
                        clients.put(conn, clientId);
                        reply.put("successful", true).put("clientId", clientId).put("version", "1.0")
                                .put("supportedConnectionTypes", new JSONArray().put("websocket"));
                    }
                } else if (clientId == null || !clientId.equals(message.optString("clientId"))) {
                    reply.put("successful", false).put("error", "401::Unknown client");
                } else if (channel.equals("/meta/connect")) {
                    reply.put("successful", true).put("clientId", clientId);
                } else if (channel.equals("/meta/subscribe")) {
                    String subscription = message.getString("subscription");
                    subscribers.computeIfAbsent(subscription, s -> ConcurrentHashMap.newKeySet()).add(conn);
                    reply.put("successful", true).put("clientId", clientId).put("subscription", subscription);
                } else if (channel.equals("/meta/disconnect")) {
                    forget(conn);
                    reply.put("successful", true).put("clientId", clientId);
                } else {
                    publish(channel, message.getJSONObject("data"));
                    reply.put("successful", true);
                }
                conn.send(new JSONArray().put(reply).toString());
            }
        } catch (JSONException e) {
            conn.close(1003, e.getMessage());
        }
    }

    /**
     * Sends data to every subscriber of the channel.
     */
    public void publish(String channel, JSONObject data) throws JSONException {
        String message = new JSONArray().put(new JSONObject().put("channel", channel).put("data", data)).toString();
        for (WebSocket subscriber : subscribers.getOrDefault(channel, ConcurrentHashMap.newKeySet())) {
            subscriber.send(message);
        }
    }

    private void forget(WebSocket conn) {
        clients.remove(conn);
        for (Set<WebSocket> channel : subscribers.values()) {
            channel.remove(conn);
        }
    }
}
