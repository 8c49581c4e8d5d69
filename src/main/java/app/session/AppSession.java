/*
 * Keeps the signed-in user's state in one process-wide instance: credentials, device and user
 * identity, a sync counter, caches and search history. Other code reads and writes the public
 * fields directly. clear() wipes the login, sync and cache fields on sign-out, and
 * buildLoginParams() turns the current user and device id into the JSON for the websocket login.
 */
package app.session;

import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.os.soft.lztapp.bean.ChatMeetingBean;
import com.os.soft.lztapp.bean.OrgTree;
import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.core.app.BaseApplication;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 当前会话信息
 */
public class AppSession {
  public static final AppSession INSTANCE = new AppSession();
  public volatile String token = "";

  public volatile String account = "";

  public volatile String devId = "";

  public volatile String phone = "";

  public long lastLoginTime = 0L;

  public long lastSyncTime = 0L;

  public UserBean user;

  public String name = "";

  public String password = "";

  public OrgTree orgTree = null;

  public String mmkvId;

  public Uri photoUri;

  public Uri avatarUri;

  /**
   * Sync key, where -1 means not yet loaded. While it is -1, the socket's connect callback reads
   * the stored key into it, and clear() puts it back to -1 so the next login reloads it.
   */
  public final AtomicLong counter = new AtomicLong(-1L);

  public Context context;

  public long timestamp;

  public HashMap<String, Object> cache = new HashMap<>();

  public HashMap<String, Object> tempCache = new HashMap<>();

  public int level = 0;

  public LinkedList<String> history = new LinkedList<>();

  public String lastKeyword = null;

  public String sessionId = "";

  public String language = "";

  public ChatMeetingBean meeting;

  public ConcurrentHashMap<String, Integer> counts = new ConcurrentHashMap<>();

  public String region = "";

  public boolean flag;

  public int version = 0;

  public static synchronized AppSession getInstance() {
    return INSTANCE;
  }

  public void clear() {

    token = "";
    devId = "";

    password = "";

    phone = "";

    lastLoginTime = 0L;

    lastSyncTime = 0L;

    this.user = null;

    counter.set(-1L);

    cache.clear();

    // Also drops whatever the application's cache view model holds.
    BaseApplication.app.getAppCacheViewModel().setData(null);

    if (this.orgTree != null) {
      this.orgTree = null;
    }
    this.lastKeyword = null;

    history.clear();
  }


  /**
   * 构建websocket登录参数
   */
  public JsonObject buildLoginParams() {
    JsonObject object = new JsonObject();
    // The user must be set beforehand; with user null this line throws NullPointerException.
    object.addProperty("uid", user.getPersonUuid());
    // On first use getDeviceId generates and saves an id, so this call can write to storage.
    object.addProperty("devId", DeviceManager.getInstance().getDeviceId());
    return object;
  }

  public boolean hasCache(String name) {
    return this.cache.containsKey(name);
  }
}
