/*
 * Base for the app's screens: activities built on it pin text to a font scale of 1 and the
 * device's stable density, apply a text-size theme taken from the stored "chatMsgSize" preference,
 * and set up a transparent status bar. Each activity owns one Loading dialog, created in onCreate,
 * dismissed in onStop and dropped in onDestroy; the show and hide methods do nothing once it is
 * null. showDelayLoading and hideDelayLoading share a main-looper Handler, so a short operation
 * can finish before the dialog ever appears. appGoFront and appNeedReload are empty hooks that
 * BaseApplication calls on the activity being started when the app returns to the foreground.
 */
package com.os.soft.lztapp.core.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.os.soft.lztapp.R;
import com.os.soft.lztapp.core.util.OSAppManager;
import com.os.soft.lztapp.core.util.ViewUtils;
import com.os.soft.lztapp.core.widget.Loading;

import app.session.BadgeManager;
import app.session.PrefsStore;
import app.session.Logger;

import helper.AppExitHelper;

import java.util.Objects;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Created in onCreate and set to null in onDestroy; showLoading, hideLoading and onStop all
     * check for null, so calls after destruction are ignored.
     */
    public Loading loading;
    /**
     * Created lazily by the first showDelayLoading and reused afterwards; hideDelayLoading clears
     * all of its pending messages.
     */
    private Handler mHandler;

    public void appExit() {
        OSAppManager.getAppManager().appExit(getApplicationContext(), false);
    }

    @Override
    public void finish() {
        super.finish();
        //消除activity切换动画
        overridePendingTransition(0, 0);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Rebuilds resources whenever the font scale is not 1.0 or the density differs from the
        // device's stable density. A fresh Configuration after setToDefaults has fontScale 1.0, so
        // with a system font scale of 1.3 the returned resources still measure text at 1.0. Only
        // uiMode is copied over, so night mode keeps working. The check runs on every call, and
        // unchanged settings return the base resources untouched.
        if (resources.getConfiguration().fontScale != 1.0f ||
                resources.getDisplayMetrics().densityDpi != DisplayMetrics.DENSITY_DEVICE_STABLE
        ) {
            Configuration config = new Configuration();
            config.setToDefaults();
            config.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
            config.uiMode = resources.getConfiguration().uiMode;
            resources = this.createConfigurationContext(config).getResources();
        }
        return resources;
    }

    /**
     * Maps the stored level to 0, 1 or 2; a missing, negative or larger value gives 0.
     */
    public int getTextSizeTheme() {
        int textLevel = PrefsStore.getInstance().getInt("chatMsgSize", 0);
        switch (textLevel) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    public void hideDelayLoading() {
        if (Objects.nonNull(mHandler)) {
            // Removing every callback cancels a showLoading still waiting out its delay, so hiding
            // within 500 ms of showDelayLoading means the dialog is never shown.
            mHandler.removeCallbacksAndMessages(null);
        }
        hideLoading();
    }

    public void hideLoading() {
        if (loading == null) {
            return;
        }
        loading.cancel();
        loading.dismiss();
    }

    /**
     * Status bar icons are dark unless night mode is on, and fitsSystemWindows(false) lets content
     * draw behind the transparent bar.
     */
    public void initStatusBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(!BadgeManager.isNightMode(this), 0.2f)
                .fitsSystemWindows(false)
                .navigationBarColor(R.color.black)
                .navigationBarDarkIcon(false)
                .flymeOSStatusBarFontColor(R.color.black)
                .barColorTransform(R.color.black)
                .init();
    }

    public void log(String msg) {
        log(msg, null);
    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    // 字体大小不受系统设置字体大小影响
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        if (newConfig.fontScale != 1) {
            getResources();//重写的getResources方法会重置字体缩放
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("onCreate", getClass().getSimpleName());
        initStatusBar();
        // Runs after super.onCreate but before subclass code that follows its own super call, so a
        // subclass that sets its content view afterwards is inflated with the chosen size theme.
        setTextSizeTheme();
        loading = new Loading(this);
        AppExitHelper.attach(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loading = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        View v = getWindow().getDecorView();
        // Only a ViewGroup decor view can be passed to titleTxtBold. This runs on every onStart,
        // not just once, so views added since the last start are passed through again.
        if (v instanceof ViewGroup) ViewUtils.titleTxtBold((ViewGroup) v);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the dialog whenever the activity stops, without clearing mHandler's pending
        // callbacks.
        if (loading != null) {
            loading.cancel();
            loading.dismiss();
        }
    }

    /**
     * Level 0 picks the normal-size style and level 1 the middle-size style; any other value
     * leaves the current theme unchanged.
     */
    public void setTextSizeTheme() {
        int textLevel = PrefsStore.getInstance().getInt("chatMsgSize", 0);
        switch (textLevel) {
            case 0:
                //正常
                this.setTheme(R.style.Theme_LztApp_NormalSize);
                break;
            case 1:
                this.setTheme(R.style.Theme_LztApp_MiddleSize);
                break;
            default:
                break;
        }
    }

    public void showDelayLoading() {
        if (Objects.isNull(mHandler)) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // Each call posts another runnable, so two calls queue two shows; hideDelayLoading removes
        // them all at once.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseActivity.this.showLoading();
            }
        }, 500);
    }

    public void showLoading() {
        showLoading("");
    }

    //App在后台较短时间后回到前台
    public void appGoFront(){}

    //App切入后台，回到前台重新加载之前的数据
    public void appNeedReload(){}

    /**
     * Tags entries with the runtime subclass name, so logs show the concrete screen rather than
     * BaseActivity.
     */
    public void log(String msg, Throwable throwable) {
        if (throwable == null) Logger.debug(getClass().getSimpleName(), msg);
        else Logger.debug(getClass().getSimpleName(), msg, throwable);
    }

    public void showLoading(String text) {
        // showLoading() passes an empty string here, which sets empty loading text before showing.
        if (loading == null) return;
        loading.setLoadingText(text);
        loading.show();
    }
}
