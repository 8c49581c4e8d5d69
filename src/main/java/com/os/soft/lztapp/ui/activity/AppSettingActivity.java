/*
 * Settings screen built on the login presenter, which is used here only for the version check, so
 * the login and user-check callbacks do nothing. Most buttons open another screen; dark mode is
 * cycled in place. showStates() reads the labels from PrefsStore on each resume and after a dark
 * mode tap, so values changed on other screens show on return. Log upload sends the log file as
 * multipart and hides the loading dialog however the request ends.
 */
package com.os.soft.lztapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import com.os.soft.lztapp.api.DsApi;
import com.os.soft.lztapp.bean.AppVersionBean;
import com.os.soft.lztapp.core.activity.PresenterActivity;
import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.core.util.AppUtil;
import com.os.soft.lztapp.core.util.HttpUtil;
import com.os.soft.lztapp.core.util.RxUtil;

import java.io.File;
import java.util.HashMap;

import app.binding.AppSettingBinding;
import app.presenter.LoginPresenter;
import app.session.AppSession;
import app.session.Logger;
import app.session.PrefsStore;
import app.session.SettingsIntents;
import es.dmoral.toasty.Toasty;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import view.LoginView;

/**
 * App settings: change password, workbench mode, text size, dark mode, notifications, background
 * running, log upload, the agreement pages and the version check.
 */
public class AppSettingActivity extends PresenterActivity<LoginPresenter> implements LoginView {
    /**
     * Labels by stored darkMode value: 0 follows the system, 1 is light and 2 is dark; the tap
     * handler and showStates both index this array.
     */
    private static final String[] DARK_MODES = {"跟随系统", "浅色", "深色"};
    public AppSettingBinding binding;

    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AppSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.titleBar.setTitle("设置").setLeftClickListener(v -> finish());
        binding.currentVersion.setText("v" + BaseApplication.getVersionName());
        binding.changePswSettingBtn.setOnClickListener(v -> {
            Intent intent = new Intent(this, PhoneCodeActivity.class);
            intent.putExtra("source", "changePSw");
            intent.putExtra("userName", AppSession.getInstance().account);
            intent.putExtra("account", AppSession.getInstance().account);
            // The user may not be loaded yet, and then no phone number is passed.
            if (AppSession.getInstance().user != null) {
                intent.putExtra("phoneNumber", AppSession.getInstance().user.getPhoneNumber());
            }
            startActivity(intent);
        });
        binding.workBenchSettingBtn.setOnClickListener(v -> startActivity(new Intent(this, WorkBenchSettingActivity.class)));
        binding.sizeModeSettingBtn.setOnClickListener(v -> startActivity(new Intent(this, TextSizeSettingActivity.class)));
        binding.darkModeSettingBtn.setOnClickListener(v -> {
            // Cycles 0 → 1 → 2 → 0, e.g. a stored 2 becomes (2+1)%3 = 0, which follows the system
            // again.
            int mode = (PrefsStore.getInstance().get("darkMode", 0) + 1) % DARK_MODES.length;
            PrefsStore.getInstance().put("darkMode", mode);
            // Updates the label before switching night mode, because the switch can recreate this
            // activity.
            showStates();
            // Maps 2 to always night, 1 to never night and 0 to following the system.
            AppCompatDelegate.setDefaultNightMode(mode == 2 ? AppCompatDelegate.MODE_NIGHT_YES
                    : mode == 1 ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        });
        binding.notificationSettingBtn.setOnClickListener(v -> SettingsIntents.openNotificationSettingsSafe(this));
        binding.userAutoSettingBtn.setOnClickListener(v -> startActivity(new Intent(this, ManufacturerBackgroundSettingActivity.class)));
        binding.uploadLogBtn.setOnClickListener(v -> uploadLog());
        binding.termsBtn.setOnClickListener(v -> openPage(AppUtil.getYhxyUrll(this), "用户协议"));
        binding.privacyBtn.setOnClickListener(v -> openPage(AppUtil.getYssmUrl(this), "隐私声明"));
        // The result comes back through the version callbacks below.
        binding.checkVersionBtn.setOnClickListener(v -> presenter.checkAppVersion());
    }

    @Override
    public void onResume() {
        super.onResume();
        showStates();
    }

    private void showStates() {
        // work_bench defaults to 1, so any value other than 2 shows the mobile label; chatMsgSize
        // 1 means large.
        binding.workBenchSettingStatus.setText(PrefsStore.getInstance().get("work_bench", 1) == 2 ? "桌面版" : "移动版");
        binding.sizeModeSettingStatus.setText(PrefsStore.getInstance().get("chatMsgSize", 0) == 1 ? "大" : "标准");
        // The modulo keeps a stored value above 2 from indexing past the array, e.g. 4 shows the
        // label at index 1.
        binding.darkModeSettingStatus.setText(DARK_MODES[PrefsStore.getInstance().get("darkMode", 0) % DARK_MODES.length]);
    }

    private void openPage(String url, String title) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.KEY_URL, url);
        intent.putExtra(WebViewActivity.KEY_TITLE, title);
        // Sets the force-light-mode extra on both agreement pages.
        intent.putExtra(WebViewActivity.KEY_FORCE_LIGHT_MODE, true);
        startActivity(intent);
    }

    /**
     * Sends the app's log file to the log server.
     */
    private void uploadLog() {
        File log = Logger.getLogFile();
        // With no log file, the user gets a warning and nothing is sent.
        if (log == null || !log.exists()) {
            showWarnMsg("暂无日志");
            return;
        }
        // The whole file is sent as the form field named file, typed text/plain.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", log.getName(),
                RequestBody.create(MediaType.parse("text/plain"), log));
        showLoading();
        // A service is built for each call against a fixed host, and the subscription is
        // registered with the presenter through addSubscribe.
        presenter.addSubscribe(HttpUtil.initService("http://203.0.113.10:5117", DsApi.class).uploadLog(part)
                .compose(RxUtil.rxFlowableHelper())
                .subscribe((HashMap<String, Object> r) -> {
                    // The response body is ignored; any successful response counts as uploaded.
                    hideLoading();
                    showSuccessMsg("日志已上传");
                }, e -> {
                    // A failure hides the loading dialog as well, so it is gone either way.
                    hideLoading();
                    showErrorMsg("日志上传失败");
                }));
    }

    @Override
    public void checkVersionFinish() {
        Toasty.success(this, "当前版本已是最新版本").show();
    }

    @Override
    public void showForceDialog(AppVersionBean versionBean) {
        // A forced update starts the same downloader as an optional one.
        showUpdateDialog(versionBean);
    }

    @Override
    public void showUpdateDialog(AppVersionBean versionBean) {
        // Starts the updater with the download URL at once, with no confirmation dialog on this
        // screen.
        new update.AppUpdater.Builder().setUrl(versionBean.getDownloadUrl()).setContext(this).start();
    }

    /**
     * Login flow callbacks, which do nothing on this screen.
     */
    @Override
    public void onCheckUser(HashMap map, String service) {
    }

    @Override
    public void onLoginRet(boolean isSuccess, String errMsg) {
    }

    @Override
    public void onCheckRet(boolean isSuccess, String errMsg) {
    }
}
