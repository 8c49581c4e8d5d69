/*
 * Wraps WebViewFragment in a full-screen activity. Each load sets login cookies for the target URL
 * and then replaces the fragment. The URL comes from the intent's data URI or, if there is none,
 * from the KEY_URL, KEY_TITLE and KEY_FORCE_LIGHT_MODE extras. A new intent reloads through the
 * same path. Back presses and activity results are forwarded to the current fragment. The static
 * openPrePage methods build a file-preview URL and open this activity through ActivityNavigator.
 */
package com.os.soft.lztapp.ui.activity;

import navigation.ActivityNavigator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import app.session.AppSession;
import app.session.BadgeManager;
import app.session.Logger;

import com.os.soft.lztapp.R;
import com.os.soft.lztapp.core.activity.BaseActivity;
import com.os.soft.lztapp.ui.fragment.WebViewFragment;
import com.xuexiang.xui.utils.StatusBarUtils;

import helper.ImmersiveBarHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 一个关于{@link WebViewFragment}的包装类
 *
 */
public class WebViewActivity extends BaseActivity {
    /**
     * Extra keys read by loadWeb. KEY_FORCE_LIGHT_MODE defaults to false when absent.
     */
    public static final String KEY_URL = "Url_To_Be_Visited";

    public static final String KEY_TITLE = "Url_title";
    public static final String KEY_FORCE_LIGHT_MODE = "force_light_mode";

    /**
     * Replaced on every load, so it always points to the fragment now in the container.
     */
    private WebViewFragment mWebViewFragment;
    //注册广播接收者
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * 打开网页
     *
     * @param url          网址
     * @param title        标题
     * @param forceAppMode 强制使用浅色主题
     */
    private void loadUrl(String url, String title, boolean forceAppMode) {
        // Sends the session token as "dlct-token" together with the first ';'-separated part of
        // the session's password field. For "a=1;b=2" that part is "a=1".
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        String session = AppSession.getInstance().password.split(";")[0];
        // Once the first cookie is stored, the callback sets the same first segment again as its
        // own cookie for the URL.
        instance.setCookie(url, "dlct-token=" + AppSession.getInstance().token + ";" + session, new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                instance.setCookie(url, session);
            }
        });
        // Flushes the cookies to storage so the fragment's first request sees them.
        instance.flush();
        if (url != null) {
            openFragment(url, title, forceAppMode);
        } else {
            Logger.info(WebViewActivity.class.getSimpleName(), "无法加载URL，给定的URL是空的。");
            finish();
        }
    }

    private void loadWeb(Intent intent) {
        // A data URI takes priority. It is loaded with an empty title and without forced light
        // mode, and any extras are ignored.
        Uri data = intent.getData();
        if (data != null) {
            loadUrl(data.toString(), "", false);
        } else {
            loadUrl(intent.getStringExtra(KEY_URL),
                    intent.getStringExtra(KEY_TITLE),
                    intent.getBooleanExtra(KEY_FORCE_LIGHT_MODE, false));
        }
    }

    private void openFragment(String url, String title, boolean forceAppMode) {
        // Every argument except url, title, can_back and force-light is copied from this
        // activity's own intent extras through getIntentString and getBtn.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("com.xuexiang.xuidemo.base.webview.key_url", url);
        bundle.putString("com.xuexiang.xuidemo.base.webview.key_title", title);
        bundle.putString("com.xuexiang.xuidemo.base.webview.key_from", getIntentString("com.xuexiang.xuidemo.base.webview.key_from"));
        bundle.putBoolean("com.xuexiang.xuidemo.base.webview.key_can_back", true);
        bundle.putBoolean("com.xuexiang.xuidemo.base.webview.key_show_action", getBtn("com.xuexiang.xuidemo.base.webview.key_show_action"));
        bundle.putBoolean("com.xuexiang.xuidemo.base.webview.key_can_close", getBtn("com.xuexiang.xuidemo.base.webview.key_can_close"));
        bundle.putBoolean("key_out_Web", getBtn("key_out_Web"));
        bundle.putBoolean("webview.force_light_mode", forceAppMode);
        mWebViewFragment = WebViewFragment.getInstance(bundle);
        fragmentTransaction.replace(R.id.container_frame_layout, mWebViewFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ImmersiveBarHelper.with(this)
                .setEnable(true)
                .setOnBack(this::finish)
                .attach();
        // The first load starts before the receiver is registered. onDestroy unregisters that same
        // instance.
        loadWeb(getIntent());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lzt.updateavatar.action");
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onDestroy() {
        ImmersiveBarHelper.detach(this);
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The new intent is passed to setIntent so that getIntentString and getBtn read its extras
        // during the reload.
        super.onNewIntent(intent);
        /*
         * 为了确保它与getIntent()一致。
         *
         */
        setIntent(intent);

        loadWeb(intent);
    }


    /**
     * 初始化状态栏
     */
    @Override
    public void initStatusBar() {
        // The status bar icon style is chosen by BadgeManager.isDarkMode: light-mode styling when
        // it is true, dark-mode styling otherwise.
        getWindow().setStatusBarColor(getResources().getColor(R.color.chat_theme_title_background));
        if(BadgeManager.isDarkMode(this)){
            StatusBarUtils.setStatusBarLightMode(this);
        }else {
            StatusBarUtils.setStatusBarDarkMode(this);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results go only to the fragment, for example file picks started from the page. Before
        // any fragment exists they are dropped.
        if (mWebViewFragment != null) {
            mWebViewFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history first. The activity closes only when goBack reports
        // nothing left or no fragment is attached.
        if (mWebViewFragment != null && mWebViewFragment.isAdded()) {
            if (!mWebViewFragment.goBack()) {
                finish();
            }

        } else {
            finish();
        }
    }

    /**
     * Fragment中的参数
     *
     * @param key 参数 String
     * @return 参数 String
     */
    public String getIntentString(String key) {
        // Returns "" when the intent has no extras at all. When extras exist but lack the key,
        // Bundle.getString gives null instead.
        String value = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            value = bundle.getString(key);
        }
        return value;
    }

    /**
     * Fragment中的参数
     *
     * @param key 参数 boolean
     * @return 参数 Boolean
     */
    public Boolean getBtn(String key) {
        // False when extras are missing or the key is absent.
        boolean is = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            is = bundle.getBoolean(key, false);
        }
        return is;
    }

    public static void openPrePage(String urlPath, String type, String no, String msgId) throws UnsupportedEncodingException {
        // Only urlPath is URL-encoded, for example "a b/c.pdf" becomes "a+b%2Fc.pdf". msgId, type
        // and no are appended as they are, and "id" is left empty.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("http://203.0.113.10:7060/#/preview-page")
                .append("?accessFilePath=")
                .append(URLEncoder.encode(urlPath, "utf8"))
                .append("&fileName=").append(msgId)
                .append("&type=").append(type)
                .append("&id=")
                .append("&serviceName=ac_emdm")
                .append("&businessType=emdm")
                .append("&no=").append(no);

        String finalUrl = stringBuffer.toString();

        HashMap<String, Object> param = new HashMap<>();
        param.put(KEY_URL, finalUrl);
        param.put(KEY_TITLE, "文件预览");
        // Opens this activity with the preview URL and a fixed title, which loadWeb reads back
        // from the extras.
        ActivityNavigator.navigate(WebViewActivity.class, param);
    }

    public static void openPrePage(String urlPath, String type, String no, String msgId, String size) throws UnsupportedEncodingException {
        StringBuffer stringBuffer = new StringBuffer();
        // Same preview URL as the four-argument version, with a raw "size" parameter appended at
        // the end.
        stringBuffer.append("http://203.0.113.10:7060/#/preview-page")
                .append("?accessFilePath=")
                .append(URLEncoder.encode(urlPath, "utf8"))
                .append("&fileName=").append(msgId)
                .append("&type=").append(type)
                .append("&id=")
                .append("&serviceName=ac_emdm")
                .append("&businessType=emdm")
                .append("&no=").append(no)
                .append("&size=").append(size);

        String finalUrl = stringBuffer.toString();

        HashMap<String, Object> param = new HashMap<>();
        param.put(KEY_URL, finalUrl);
        param.put(KEY_TITLE, "文件预览");
        ActivityNavigator.navigate(WebViewActivity.class, param);
    }

}
