// Stand-in for a Faye (Bayeux) client library that no registry serves: a small client over
// WebSocket (Java-WebSocket), written from ConversationMonitor's calls. It handshakes, connects and
// subscribes to one channel, with the connection data as the ext of its messages, and hands each
// message published on the channel to its listener. Callbacks run on the Handler it is given.
package com.a.a;

import android.os.Handler;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;

public class b {

    public interface a {
        /** Connected: the channel is subscribed. */
        void a();

        /** A meta request was refused, with the server's error. */
        void a(String error);

        /** A message published on the channel: its data. */
        void a(JSONObject message);

        /** Disconnected: the socket closed. */
        void b();
    }

    private final Handler handler;
    private final URI uri;
    private final String channel;
    private final String jwt;
    private a listener;
    private WebSocketClient socket;
    private JSONObject ext;
    private String clientId;
    private int messageId;

    public b(Handler handler, URI uri, String channel, String jwt) {
        this.handler = handler;
        this.uri = uri;
        this.channel = channel;
        this.jwt = jwt;
    }

    public void a(a listener) {
        this.listener = listener;
    }

    /**
     * Opens the socket and handshakes, with this connection data as the ext of every message.
     */
    public void a(JSONObject connectionData) {
        ext = connectionData;
        try {
            if (jwt != null && !jwt.isEmpty() && !ext.has("jwt")) {
                ext.put("jwt", jwt);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        socket = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                b.this.send("/meta/handshake", "version", "1.0", "supportedConnectionTypes", new JSONArray().put("websocket"));
            }

            @Override
            public void onMessage(String text) {
                try {
                    JSONArray messages = new JSONArray(text);
                    for (int i = 0; i < messages.length(); i++) {
                        receive(messages.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                post(() -> listener.b());
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        };
        socket.connect();
    }

    /** Disconnects from the server, which ends in the socket closing. */
    public void a() {
        send("/meta/disconnect");
    }

    /** Closes the socket. */
    public void b() {
        socket.close();
    }

    /** Pings the server with a connect. */
    public void c() {
        send("/meta/connect", "connectionType", "websocket");
    }

    private void receive(JSONObject message) throws JSONException {
        String name = message.optString("channel");
        if (name.startsWith("/meta/") && !message.optBoolean("successful")) {
            String error = message.optString("error");
            post(() -> listener.a(error));
        } else if (name.equals("/meta/handshake")) {
            clientId = message.getString("clientId");
            c();
            send("/meta/subscribe", "subscription", channel);
        } else if (name.equals("/meta/subscribe")) {
            post(() -> listener.a());
        } else if (name.equals("/meta/disconnect")) {
            socket.close();
        } else if (name.equals(channel) && message.has("data")) {
            JSONObject data = message.getJSONObject("data");
            post(() -> listener.a(data));
        }
    }

    /**
     * Sends one message on a channel: its fields as name, value pairs, then the client id and ext.
     */
    private void send(String name, Object... fields) {
        try {
            JSONObject message = new JSONObject().put("channel", name).put("id", String.valueOf(++messageId)).put("ext", ext);
            for (int i = 0; i < fields.length; i += 2) {
                message.put((String) fields[i], fields[i + 1]);
            }
            if (clientId != null) {
                message.put("clientId", clientId);
            }
            socket.send(new JSONArray().put(message).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void post(Runnable callback) {
        if (listener != null) {
            handler.post(callback);
        }
    }
}
