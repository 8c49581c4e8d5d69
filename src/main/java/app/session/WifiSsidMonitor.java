/*
 * Reports the name of the current Wi-Fi network to a callback. On Android 12 and later, the
 * constructor registers a Wi-Fi network callback that caches the name in ssid, and refreshSsid
 * polls that field up to three times, one second apart. Older versions read the name straight from
 * WifiManager. stop clears the registration and any pending retries, and it also runs by itself
 * three seconds after construction.
 */
package app.session;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.NetworkUtils;

import java.util.concurrent.atomic.AtomicInteger;

import util.StringUtil;

public class WifiSsidMonitor {
    public final String tag = WifiSsidMonitor.class.getSimpleName();

    public Activity activity;
    public WifiManager wifiManager;
    public SsidCallback callback;
    public String ssid;
    public Handler handler;
    public AtomicInteger retryCount = new AtomicInteger(3);

    public ConnectivityManager connectivityManager;
    public boolean registered;

    public  WifiSsidMonitor(Activity activity, SsidCallback callback) {
        this.activity = activity;
        this.callback = callback;
        wifiManager = activity.getSystemService(WifiManager.class);
        // The no-argument Handler binds to the constructing thread's Looper, so the monitor must
        // be created on a thread that has one.
        handler = new Handler();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12 (API 31) 及以上版本的处理逻辑
            // 使用 connectivityManager.registerNetworkCallback 监听 WiFi 网络状态变化
            connectivityManager = activity.getSystemService(ConnectivityManager.class);

            // 注册监听 WiFi 网络状态变化
            if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && connectivityManager != null) {
                // Registers only when fine location is granted. Otherwise registered stays false
                // and, on Android 12+, refreshSsid never finds a cached name.
                NetworkRequest request = new NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                        .build();

                connectivityManager.registerNetworkCallback(request, networkCallback);
                registered = true;

                // 使用 Handler 的 postDelayed 方法来延时执行
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 延时后执行的代码
                        stop();
                    }
                }, 3000); // 延时时间为 3000 毫秒（即 3 秒钟）

            }
        }
    }

    public void refreshSsid(){
        if (!NetworkUtils.isWifiConnected()){
            Logger.e(tag, "getSSID", "not connect wifi");
            // This callback is not null-checked, unlike the pre-12 path below.
            callback.callback("unknown ssid");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            retryCount.set(3);
            retryFetchSsid();
        } else {
            ssid = wifiManager.getConnectionInfo().getSSID();
            // Stripping quotes and angle brackets removes a name's quotes and turns a bracketed
            // placeholder into plain text. An empty result is not reported.
            ssid = ssid.replace("\"", "").replace("<", "").replace(">", "");
            if (callback != null && !StringUtil.isEmpty(ssid))
                callback.callback(ssid);
        }
    }

    public void stop(){
        if (registered){
            connectivityManager.unregisterNetworkCallback(networkCallback);
            registered = false;
        }

        if (handler != null) {
            // Passing null removes every pending runnable on this handler, including the timed
            // stop and any scheduled retry.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The superclass constructor takes a flags int, so passing a transport constant trips the lint
     * constant check that this annotation silences.
     */
    @SuppressLint("WrongConstant")
    public final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback(NetworkCapabilities.TRANSPORT_WIFI) {
        @Override
        public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
            WifiInfo wifiInfo;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                wifiInfo = (WifiInfo) networkCapabilities.getTransportInfo();
            } else {
                wifiInfo = wifiManager.getConnectionInfo();
            }
            if (wifiInfo != null) {
                // Overwrites the cached name on every capabilities change.
                ssid = wifiInfo.getSSID();
                ssid = ssid.replace("\"", "").replace("<", "").replace(">", "");
                Logger.e(tag, "onCapabilitiesChanged current ssid", ssid);
            }

            super.onCapabilitiesChanged(network, networkCapabilities);
        }
    };

    // 已取到 ssid 时直接回调，否则每隔 1 秒重试，共尝试 3 次
    public final void retryFetchSsid() {
        if (!StringUtil.isEmpty(ssid)) {
            callback.callback(ssid);
        } else {
            // Worked count: refreshSsid sets 3. The first miss drops it to 2 and schedules a
            // retry, the second drops it to 1 and schedules another, and the third reaches 0 and
            // ends with no callback. The field is therefore checked at 0, 1 and 2 seconds.
            if (retryCount.decrementAndGet() > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryCheck(WifiSsidMonitor.this);
                    }
                }, 1000);
            }
        }
    }

    public static void retryCheck(WifiSsidMonitor checker) {
        checker.retryFetchSsid();
    }

    public interface SsidCallback {
        void callback(String ssid);
    }
}
