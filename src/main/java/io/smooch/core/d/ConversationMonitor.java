package io.smooch.core.d;

import android.os.Handler;
import android.util.Log;

import io.smooch.core.c.j;
import io.smooch.core.e.g;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationMonitor implements com.a.a.b.a {
    private final String appToken;
    private final String appUserId;
    private final String jwt;
    private final com.a.a.b fayeClient;
    private final io.smooch.core.b.a_2.b parser;
    /**
     * May be null; every callback checks it first and otherwise drops the event without notice.
     */
    private final Listener listener;
    private boolean isConnected;

    ConversationMonitor(io.smooch.core.b.a_2.b parser, String appToken, String appUserId, String conversationId, String jwt, String host, Listener listener) {
        this.parser = parser;
        this.appToken = appToken;
        this.appUserId = appUserId;
        this.jwt = jwt;
        this.listener = listener;
        String channel = String.format("/v1/conversations/%s", conversationId);
        String chatUrl = String.format("wss://%s/faye", host);
        // The no-argument Handler binds to the Looper of the calling thread, so the constructor
        // must run on a thread that has one, such as the main thread.
        this.fayeClient = new com.a.a.b(new Handler(), URI.create(chatUrl), channel, jwt);
        this.fayeClient.a(this);
    }

    @Override
    public void a() {
        this.isConnected = true;
        if (this.listener != null) {
            this.listener.onConnected();
        }
    }

    @Override
    public void a(String message) {
    }

    @Override
    public void a(JSONObject message) {
        // The object is turned back into text before parsing, so parser works from the string form
        // of the payload.
        j messageResponse = this.parser.a(message.toString(), j.class);
        if (this.listener != null) {
            this.listener.onMessage(messageResponse);
        }
    }

    @Override
    public void b() {
        this.isConnected = false;
        if (this.listener != null) {
            this.listener.onDisconnected();
        }
    }

    public boolean isConnected() {
        return this.isConnected;
    }

    public void disconnect() {
        if (this.isConnected) {
            // The flag is cleared here without waiting for b(); disconnect and close differ only
            // in which fayeClient method they call.
            this.fayeClient.a();
            this.isConnected = false;
        }
    }

    public void close() {
        if (this.isConnected) {
            this.fayeClient.b();
            this.isConnected = false;
        }
    }

    public void resume() {
        if (!this.isConnected) {
            JSONObject connectionData = new JSONObject();
            try {
                connectionData.put("appToken", this.appToken);
                connectionData.put("appUserId", this.appUserId);
                if (!g.a(this.jwt)) {
                    connectionData.put("jwt", this.jwt);
                }
            } catch (JSONException e) {
                Log.e("ConversationMonitor", "Error while resuming the ConversationMonitor", e);
            }
            // This call runs even if a put threw, and then connectionData holds only the keys set
            // before the exception.
            this.fayeClient.a(connectionData);
        }
    }

    public void ping() {
        if (this.isConnected) {
            this.fayeClient.c();
        }
    }

    public interface Listener {
        void onMessage(j message);

        void onDisconnected();

        void onConnected();
    }
}
