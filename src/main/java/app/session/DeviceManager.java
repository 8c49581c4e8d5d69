package app.session;

import android.content.Context;
import android.text.TextUtils;

import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.core.ws.NetworkChangedReceiver;
import com.os.soft.lztapp.core.ws.WebSocketSubscriber;
import com.os.soft.lztapp.util.IdGenerator;
import com.tencent.mmkv.MMKV;

/**
 * 设备管理类
 */
public class DeviceManager {

  public static final String TAG = "c";

  /**
   * volatile lets the double-checked locking in getInstance publish a fully built instance.
   */
  public volatile static DeviceManager INSTANCE;


  public WebSocketSubscriber socket;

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

  /**
   * Looks up memory first, then the MMKV "dev_id" entry, and otherwise stores a new id there, so
   * the id persists across launches. resetDeviceId clears only memory, so the stored id is read
   * back.
   */
  public String getDeviceId() {
    if (!TextUtils.isEmpty(deviceId)) {
      Logger.log("devID", "get deviceId from cache");
      return deviceId;
    }

    // AppSession's mmkvId must be set before the first call.
    String id = MMKV.mmkvWithID(AppSession.getInstance().mmkvId).getString("dev_id", "");

    if (!TextUtils.isEmpty(id)) {
      deviceId = id;
    }
    else {
      deviceId = IdGenerator.generateId();
      MMKV.mmkvWithID(AppSession.getInstance().mmkvId).putString("dev_id", deviceId);
    }
    return deviceId;
  }

  public final void unregisterNetworkReceiver(Context context) {
    if (networkReceiver != null) {
      context.unregisterReceiver(networkReceiver);
      // Cleared so that a repeated call does not unregister twice, which would throw.
      networkReceiver = null;
    }
  }
}
