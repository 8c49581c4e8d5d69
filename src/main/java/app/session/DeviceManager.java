/*
 * Owns this device's persistent id and the single websocket to the message server, plus the
 * network receiver bound to it. login() drops any previous socket and receiver, builds a socket
 * from AppSession's login params, registers a fresh receiver and connects. The socket callbacks
 * seed the session's device id and sync key, pass connect, disconnect and kick events to
 * MainActivity when it is open, and request message syncs by broadcast. destroy() tears the socket
 * and receiver down.
 */
package app.session;

import android.content.Context;
import android.text.TextUtils;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.core.util.OSAppManager;
import com.os.soft.lztapp.ui.activity.MainActivity;
import com.os.soft.lztapp.core.ws.NetworkChangedReceiver;
import com.os.soft.lztapp.core.ws.WebSocketSubscriber;
import com.os.soft.lztapp.util.IdGenerator;
import com.tencent.mmkv.MMKV;

/**
 * 设备管理类
 */
public class DeviceManager {

  public static final String TAG = "c";

  public volatile static DeviceManager INSTANCE;


  public WebSocketSubscriber socket;

  /**
   * In-memory copy of the id; when it is empty or null, getDeviceId goes back to MMKV.
   */
  public String deviceId;

  public NetworkChangedReceiver networkReceiver;

  public volatile boolean enabled = true;

  public static DeviceManager getInstance() {
    if (INSTANCE == null) {
      synchronized (DeviceManager.class) {
        if (INSTANCE == null) {
          INSTANCE = new DeviceManager();
        }
      }
    }
    return INSTANCE;
  }

  /**
   * Forgets only the in-memory copy, so the next getDeviceId reads the same saved id back instead
   * of making a new one.
   */
  public void resetDeviceId() {
    this.deviceId = null;
  }

  public void destroy() {
    Logger.e(TAG, "App Websocket destroy");
    if (socket != null) {
      socket.dispose();
    }
    unregisterNetworkReceiver(BaseApplication.app);
  }

  public String getDeviceId() {
    if (!TextUtils.isEmpty(deviceId)) {
      Logger.log("devID", "get deviceId from cache");
      return deviceId;
    }

    // Second tier: the id saved under "dev_id" in the MMKV store named by the session's mmkvId.
    String id = MMKV.mmkvWithID(AppSession.getInstance().mmkvId).getString("dev_id", "");

    if (!TextUtils.isEmpty(id)) {
      deviceId = id;
    }
    else {
      // Last tier: a new id, saved at once so later calls and restarts reuse it.
      deviceId = IdGenerator.generateId();
      MMKV.mmkvWithID(AppSession.getInstance().mmkvId).putString("dev_id", deviceId);
    }
    return deviceId;
  }

  /**
   * Logs this device in on the message server's socket with the user's uid and this device's id.
   * Once in, the session takes the device id and the stored sync key and a sync starts; later
   * "newMsg" events start a sync too ("syncMsg" broadcast), "kick" ends the session here.
   */
  public synchronized void login(Context context) {
    // Tear down the previous socket and receiver first, so a repeated login leaves no second
    // connection or receiver behind.
    if (socket != null) {
      socket.dispose();
    }
    unregisterNetworkReceiver(context);
    AppSession session = AppSession.getInstance();
    socket = new WebSocketSubscriber(session.buildLoginParams(), new WebSocketSubscriber.Listener() {
      @Override
      public void onConnected(boolean reconnected) {
        session.devId = getDeviceId();
        // Load the key only while it is unset (-1). A stored "42" gives 42 and a stored "-3" is
        // clamped to 0, while a reconnect keeps the value already in memory.
        if (session.counter.get() < 0L) {
          String stored = PrefsStore.getInstance().get("sync_key_" + session.user.getPersonUuid(), "0");
          session.counter.set(Math.max(0L, ValueUtil.asLong(stored, 0L)));
        }
        MainActivity main = OSAppManager.getAppManager().findActivity(MainActivity.class);
        if (main != null) {
          if (reconnected) main.onSocketReconnected();
          else main.onSocketConnected();
        }
        syncBroadcast(context);
      }

      @Override
      public void onEvent(String type, JsonObject event) {
        if ("newMsg".equals(type)) {
          syncBroadcast(context);
        } else if ("kick".equals(type)) {
          MainActivity main = OSAppManager.getAppManager().findActivity(MainActivity.class);
          if (main != null) main.onKicked();
        }
      }

      @Override
      public void onDisconnected() {
        MainActivity main = OSAppManager.getAppManager().findActivity(MainActivity.class);
        if (main != null) main.onSocketDisconnected();
      }
    });
    networkReceiver = new NetworkChangedReceiver(socket);
    ContextCompat.registerReceiver(context, networkReceiver,
        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
    socket.connect();
  }

  private static void syncBroadcast(Context context) {
    // setPackage limits delivery to this app's own receivers.
    Intent intent = new Intent(MainActivity.BORCADCAST_SYNC_MSG);
    intent.setPackage(context.getPackageName());
    context.sendBroadcast(intent);
  }

  public final void unregisterNetworkReceiver(Context context) {
    // Clearing the field makes repeat calls no-ops, since unregistering a receiver that is not
    // registered throws IllegalArgumentException.
    if (networkReceiver != null) {
      context.unregisterReceiver(networkReceiver);
      networkReceiver = null;
    }
  }
}
