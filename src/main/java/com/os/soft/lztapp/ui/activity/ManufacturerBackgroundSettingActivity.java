/*
 * Shows a web-based device manual and offers ways to open the system settings pages for background
 * running, auto-start, notifications and battery optimisation. Both the native buttons and a
 * JavaScript bridge registered as "android" call the same SettingsIntents helpers. Page loading
 * drives the activity's loading indicator. Back navigation, from the system key or the title bar,
 * goes through a confirmation dialog instead of closing the screen directly.
 */
package com.os.soft.lztapp.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.os.soft.lztapp.R;
import com.os.soft.lztapp.core.activity.BaseActivity;
import com.os.soft.lztapp.core.util.AppUtil;
import com.os.soft.lztapp.ui.dialog.ManualConfirmDialog;
import com.xuexiang.xui.utils.StatusBarUtils;

import app.session.SettingsIntents;

import databinding.ManufacturerBackgroundBinding;

public class ManufacturerBackgroundSettingActivity extends BaseActivity {

    public ManufacturerBackgroundBinding binding;

    /**
     * JavaScript must be enabled for the page to call the bridge methods exposed in initWeb.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings(WebView webView) {
        //页面support javascript
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        // The block flag is set and then cleared, and cleared once more below, so the final state
        // is that network images load.
        settings.setBlockNetworkImage(true);
        settings.setBlockNetworkImage(false);
        // 不支持多窗口
        settings.setSupportMultipleWindows(false);
        settings.setBlockNetworkImage(false);
        // 应用可以缓存数据
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 页面不需要初始焦点
        settings.setNeedInitialFocus(false);
    }

    /**
     * Every item click dismisses the dialog, but only the view with id cancel_btn also finishes
     * the activity; any other item keeps the user on this screen.
     */
    private void goBack() {
        ManualConfirmDialog dialog = ManualConfirmDialog.newInstance();
        dialog.setDialogItemClickListener((view, args) -> {
            dialog.dismiss();
            if (view.getId() == R.id.cancel_btn) {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    private void initView() {
        binding.titleBar.setLeftClickListener(v -> {
            goBack();
        });
        // Each button calls the same SettingsIntents helper as the matching JavaScript bridge
        // method further down.
        binding.backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsIntents.openBackgroundSettings(ManufacturerBackgroundSettingActivity.this);
            }
        });
        binding.autoStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsIntents.openAutoStart(ManufacturerBackgroundSettingActivity.this);
            }
        });
        binding.notificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsIntents.openNotificationSettingsSafe(ManufacturerBackgroundSettingActivity.this);
            }
        });
        binding.batteryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsIntents.showOptimizedToast(ManufacturerBackgroundSettingActivity.this);
            }
        });
    }

    private void initWebViewClient(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(webView, request);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // This call pairs with showLoading in onPageStarted, so each page load shows the
                // loading state and then clears it.
                hideLoading();
                super.onPageFinished(webView, url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 证书无效时不继续加载
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                showLoading();
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }
        });

    }

    @Override
    public void initStatusBar() {
        getWindow().setStatusBarColor(getResources().getColor(R.color.chat_theme_color));
        StatusBarUtils.setStatusBarDarkMode(this);
    }

    public void initWeb() {
        // The client, settings and bridge are applied before loadUrl so the first load already
        // uses them.
        initWebViewClient(binding.webView);
        initSettings(binding.webView);
        // The activity itself is the bridge object, so the page can reach only its
        // @JavascriptInterface methods, under the name "android".
        binding.webView.addJavascriptInterface(this, "android");
        binding.webView.loadUrl(AppUtil.getDeviceManual());
    }

    @Override
    public void onBackPressed() {
        // Back presses go through the same confirmation dialog as the title-bar back button.
        goBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ManufacturerBackgroundBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // initView runs before initWeb, so the buttons and title bar work while the manual is
        // still loading.
        initView();
        initWeb();
    }

    /**
     * 自动启动权限
     */
    @JavascriptInterface
    public void setAutoStartUpPermission() {
        // WebView calls bridge methods on a background thread, so the settings navigation is
        // posted to the UI thread; the other three bridge methods do the same.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SettingsIntents.openAutoStart(ManufacturerBackgroundSettingActivity.this);
            }
        });
    }

    /**
     * 后台运行权限
     */
    @JavascriptInterface
    public void setBackgroundPermission() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SettingsIntents.openBackgroundSettings(ManufacturerBackgroundSettingActivity.this);
            }
        });
    }

    /**
     * 忽略电池优化
     */
    @JavascriptInterface
    public void setBatteryOptimizations() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SettingsIntents.showOptimizedToast(ManufacturerBackgroundSettingActivity.this);
            }
        });
    }

    /**
     * 通知权限
     */
    @JavascriptInterface
    public void setNotificationPermission() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SettingsIntents.openNotificationSettingsSafe(ManufacturerBackgroundSettingActivity.this);
            }
        });

    }
}
