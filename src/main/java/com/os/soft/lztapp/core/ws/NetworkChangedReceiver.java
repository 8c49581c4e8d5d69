/*
 * Broadcast receiver that makes the given socket connect again on any broadcast that arrives while
 * the device has a network, unless the socket was disposed.
 */
package com.os.soft.lztapp.core.ws;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.os.soft.lztapp.core.util.NetworkUtils;

/**
 * When the network comes back, the socket connects again at once.
 */
public class NetworkChangedReceiver extends BroadcastReceiver {
    private final WebSocketSubscriber socket;

    public NetworkChangedReceiver(WebSocketSubscriber socket) {
        this.socket = socket;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // connect() cancels any live socket first, so each matching broadcast forces a fresh
        // connection.
        if (NetworkUtils.isNetworkConnected(context) && !socket.isDisposed()) {
            socket.connect();
        }
    }
}
