/*
 * OkHttp runs the socket and calls back off the main thread, so each reply is parsed there and
 * handed to the Listener through the main Handler: a login reply becomes onConnected and anything
 * else becomes onEvent. A close or a failure calls onDisconnected and posts connect() three
 * seconds later. dispose() sets the volatile flag that the drop path and every posted task check,
 * and it clears pending posts.
 */
package com.os.soft.lztapp.core.ws;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.os.soft.lztapp.core.util.HttpUtil;

import java.util.concurrent.TimeUnit;

import app.session.Logger;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The message server's socket: it logs this device in ({type: login, uid, devId}), reports each
 * server event ({type: ...}) to its listener on the main thread, and reconnects after a drop until
 * it is disposed.
 */
public class WebSocketSubscriber extends WebSocketListener {
    public static final String URL = "ws://203.0.113.10:8024/ws";
    private static final long RECONNECT_MS = 3000L;

    public interface Listener {
        void onConnected(boolean reconnected);

        void onEvent(String type, JsonObject event);

        void onDisconnected();
    }

    private final JsonObject loginParams;
    private final Listener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Pings every 30 seconds, so OkHttp notices a dead link and reports it through onFailure.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build();
    private WebSocket socket;
    private volatile boolean disposed;
    private boolean everConnected;

    public WebSocketSubscriber(JsonObject loginParams, Listener listener) {
        this.loginParams = loginParams;
        this.listener = listener;
    }

    public synchronized void connect() {
        if (disposed) return;
        // Cancels the previous socket so that only the newest one stays connected.
        if (socket != null) socket.cancel();
        socket = client.newWebSocket(new Request.Builder().url(HttpUtil.resolve(URL)).build(), this);
    }

    public synchronized void dispose() {
        disposed = true;
        // 1000 is the WebSocket code for a normal closure.
        if (socket != null) socket.close(1000, "bye");
        socket = null;
        // Drops queued reconnects and events that have not been delivered yet.
        main.removeCallbacksAndMessages(null);
    }

    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        // Works on a copy so that adding type never changes the shared parameters reused on each
        // reconnect.
        JsonObject login = loginParams.deepCopy();
        login.addProperty("type", "login");
        webSocket.send(login.toString());
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        JsonObject event;
        try {
            event = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            Logger.warn("WebSocket", "not an event", text);
            return;
        }
        // A reply without a type gets "" and goes to onEvent.
        String type = event.has("type") ? event.get("type").getAsString() : "";
        main.post(() -> {
            if (disposed) return;
            if ("login".equals(type)) {
                // everConnected is only touched on the main thread; the first login reply gives
                // onConnected(false) and later ones give true.
                boolean again = everConnected;
                everConnected = true;
                listener.onConnected(again);
            } else {
                listener.onEvent(type, event);
            }
        });
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        dropped();
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        Logger.warn("WebSocket", "socket failed", t.getMessage());
        dropped();
    }

    private void dropped() {
        // A close that dispose() itself causes triggers no reconnect.
        if (disposed) return;
        main.post(() -> {
            if (disposed) return;
            listener.onDisconnected();
            // The reconnect goes through the Handler so that dispose() can still cancel it with
            // removeCallbacksAndMessages.
            main.postDelayed(this::connect, RECONNECT_MS);
        });
    }
}
