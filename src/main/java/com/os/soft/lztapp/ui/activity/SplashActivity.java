/*
 * Chooses the first screen at launch. Before showing anything, it reads the launch intent: a
 * launcher relaunch, a shared file or a notification tap may hand off to a running main screen and
 * finish at once, while a cold start records share, link and notification data in AppSession. It
 * then runs the version check and the token check side by side. The shared counter mGoPage records
 * which of the two has finished first, and whichever finishes second opens the main screen or the
 * login page. loginSuccess, loginFailed and checkUpdateFinish are synchronized so the two results
 * cannot both see the starting state.
 */
package com.os.soft.lztapp.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import app.presenter.LoginPresenter;

import app.binding.ActivitySplashBinding;

import app.session.AppSession;
import app.session.BadgeManager;
import app.session.Logger;
import app.session.PrefsStore;
import app.session.ValueUtil;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.huawei.hms.jos.JosApps;
import com.os.soft.lztapp.R;
import com.os.soft.lztapp.bean.AppVersionBean;
import com.os.soft.lztapp.core.activity.PresenterActivity;
import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.core.util.AppUtil;
import com.os.soft.lztapp.core.util.OSAppManager;
import com.os.soft.lztapp.core.util.ShareLocalFileUtil;
import com.os.soft.lztapp.ui.dialog.PrivacyDialog;
import com.os.soft.lztapp.util.IdGenerator;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import es.dmoral.toasty.Toasty;

import update.CheckUpdateCallback;

import view.LoginView;

import helper.AppExitHelper;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 初始化界面
 *
 */
public class SplashActivity extends PresenterActivity<LoginPresenter> implements LoginView {
    /**
     * Log tag used by every Logger call in this class.
     */
    private static final String TAG = SplashActivity.class.getSimpleName();
    public ActivitySplashBinding splashBinding;

    /**
     * 默认值为3，版本检查和登录都未完成
     * 0代表版本检查已完成，登录未完成
     * 1代表登录成功，版本检查未完成
     * 2代表登录失败，版本检查未完成
     */
    public AtomicInteger mGoPage = new AtomicInteger(3);

    /**
     * No-op: nothing in the splash flow acts on this callback.
     */
    @Override
    public void onCheckUser(HashMap map, String service) {

    }

    public void syncKey(Integer result) {

    }

    public void onLogout() {

    }

    @Override
    public void onLoginRet(boolean isSuccess, String errMsg) {

    }

    @Override
    public void onCheckRet(boolean isSuccess, String errMsg) {

    }

    @Override
    public LoginPresenter initPresenter() {
        // Supplies the presenter that onCreate uses for session restore, token checks, the version
        // check and opening the user database.
        return new LoginPresenter();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Masking keeps only the night bits of uiMode, so the other mode flags do not affect the
        // test. Only a switch to dark is handled; a later switch back to light leaves the black
        // background in place.
        int currentNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
            // Night mode is active, we're using dark theme
            splashBinding.rootLayout.setBackgroundResource(R.color.black);
            splashBinding.splashText.setTextColor(Color.WHITE);
        }
    }

    /**
     * A file shared from another app: kept for the main screen, which opens the forward screen
     * with it, and copied in meanwhile.
     */
    private boolean shareIn() {
        // The extra is read before the action test, but a non-SEND intent or one without a stream
        // URI returns false and leaves the session untouched.
        Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        if (!Intent.ACTION_SEND.equals(getIntent().getAction()) || uri == null) return false;
        // Stored in the session so a screen opened later can pick the shared URI up.
        AppSession.getInstance().avatarUri = uri;
        ShareLocalFileUtil.getInstance().save(this, uri);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first, so a notification-started launch also clears the tray once the privacy
        // agreement has been given.
        clearNotification();
        // 会议链接：主界面加载完后入会
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) AppSession.getInstance().photoUri = getIntent().getData();
        //不是任务栈根部：从启动器再次打开则直接关闭，从通知打开则转交给已存在的主界面
        if (!isTaskRoot()) {
            // Another activity already sits below this one, so the app is running. Each branch
            // below finishes without inflating a layout.
            Logger.warn(TAG, "this is not root task");
            if (getIntent() != null) {
                // A launcher tap into a running task just closes the splash, which brings the
                // existing screens back instead of restarting the flow.
                if (getIntent().getAction() != null
                        && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                        && Intent.ACTION_MAIN.equalsIgnoreCase(getIntent().getAction())) {
                    finish();
                    return;
                } else if (shareIn()) {
                    // 分享进来且主界面已打开：转交给主界面
                    if (OSAppManager.getAppManager().isActivityExisted(MainActivity.class)) sendBroadcast(new Intent("go_share"));
                    finish();
                    return;
                } else {
                    // Notification taps carry "type" and "data" extras. Other intents fall through
                    // to the normal startup below.
                    String type = getIntent().getStringExtra("type");
                    String data = getIntent().getStringExtra("data");
                    if ("notification".equals(type)) {
                        String tag = TAG;
                        Logger.warn(tag, "notification click open App");
                        // 点击了通知去打开App
                        Logger.info(tag, "notification data = " + data);
                        Logger.info("test_msg", "notification click open App");
                        Logger.info("test_msg", "notification data = ", data);
                        //查看此界面是否已经打开
                        if(OSAppManager.getAppManager().isActivityExisted(MainActivity.class)){
                            Logger.info(tag, "MainActivity isAExisted");
                            // The raw notification payload is forwarded by broadcast. If the main
                            // screen is not open, nothing is sent and the splash still finishes.
                            Intent intent = new Intent("go_web_from_msg");
                            intent.putExtra("data", data);
                            sendBroadcast(intent);
                        }
                        finish();
                        return;
                    }
                }
            }
        }else {
            Logger.warn(TAG, "this is root task");
            // shareIn runs only when an intent exists. A shared file skips notification parsing,
            // because the condition short-circuits on its true result.
            if (getIntent() != null && !shareIn()) {
                String type = getIntent().getStringExtra("type");
                String data = getIntent().getStringExtra("data");
                if ("notification".equals(type)) {
                    Logger.warn(TAG, "notification click startup App");
                    Logger.info("test_msg", "notification click startup App");
                    Logger.info("test_msg", "notification data = ", data);
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            // The JSON-like payload is parsed once per field. "id" becomes
                            // sessionId, and the decoded "mobileUrl" is kept in the session, for
                            // example "a%2Fb" becomes "a/b". Any parse error is swallowed so a bad
                            // payload still lets the app start.
                            AppSession.getInstance().sessionId = ValueUtil.asString(ValueUtil.toMap(data).get("id"));
                            String url = ValueUtil.asString(ValueUtil.toMap(data).get("mobileUrl"));
                            String realUrl = Uri.decode(url);
                            Logger.info("test_msg", "realUrl = ", realUrl);
                            AppSession.getInstance().language = realUrl;
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
        // Inflated only after all the early-return paths, so a splash that closes at once never
        // builds its view.
        splashBinding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(splashBinding.getRoot());
        darkMode();
        //在这里生成一个唯一设备id
        checkEquipmentId();
        // Runs before restoreSession and the two checks, so the workbench level is already set
        // when the next screen opens.
        setWorkBenchUrl();
        //恢复其他数据
        presenter.restoreSession();
        //检查版本信息
        checkUpdate();
        //判断是否token过期
        if (presenter.isTokenValid()) {
            // Asynchronous: if the server rejects the token, one refresh is tried. Either way,
            // exactly one of loginSuccess or loginFailed is reached.
            presenter.checkTokenValidity(ok -> {
                if (!ok) {
                    presenter.refreshToken(b -> {
                        if (b) {
                            loginSuccess();
                        } else {
                            loginFailed();
                        }
                    });
                } else {
                    loginSuccess();
                }
            });
        } else {
            Logger.warn(TAG, "refresh token not ok");
            // No usable token, so the login half of the state machine fails without a network
            // call.
            loginFailed();
        }
    }

    private void clearNotification() {
        //用户已同意隐私政策时清除通知栏
        int showPrivate = PrefsStore.getInstance().get("showPrivate", 0);
        // Nonzero means the user has agreed to the privacy dialog, which writes 1.
        if (showPrivate != 0) {
            JPushInterface.clearAllNotifications(getApplicationContext());
        }
    }

    /**
     * 检查是否是暗黑模式
     */
    private void darkMode(){
        // Stored value 2 forces dark and 1 forces light. 0 or any other value follows the system.
        int darkMode = PrefsStore.getInstance().get("darkMode", 0);
        if (darkMode == 2) {
            //使用暗夜模式
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (darkMode == 1) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }

    /**
     * 跳转到不同的界面
     *
     * @param cls 跳转的目的界面
     */
    private void goClass(final Class cls) {
        // Delays navigation by 500 ms on the calling thread's looper. finish() after startActivity
        // removes the splash from the back stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this, cls);
                startActivity(intent);
                finish();
            }
        }, 500);
    }
    /**
     * If the version check is still running (3), this records 1 and waits. If it has finished (0),
     * it navigates now. Trace: version done first sets 0, then login success goes home. In states
     * 1 or 2 the call does nothing.
     */
    private synchronized void loginSuccess() {
        Logger.debug(TAG, "loginSuccess");
        if (mGoPage.intValue() == 3) {
            Logger.debug(TAG, "check version not finish");
            mGoPage.set(1);
        } else if (mGoPage.intValue() == 0) {
            Logger.debug(TAG, "check version finish go home");
            goHome();
        }
    }

    /**
     * Mirrors loginSuccess: 3 becomes 2 and waits for the version check, 0 goes to the login page,
     * and any other state is ignored.
     */
    private synchronized void loginFailed() {
        Logger.debug(TAG, "loginFailed");
        if (mGoPage.intValue() == 3) {
            Logger.debug(TAG, "check version not finish");
            mGoPage.set(2);
        } else if (mGoPage.intValue() == 0) {
            Logger.debug(TAG, "check version finish go login");
            goLoginPage();
        }
    }

    private void goHome() {
        // Opens the user's database and records the login before the delayed move to the main
        // screen.
        presenter.openUserDatabase(this);
        presenter.recordLoginOperation(true);
        goClass(MainActivity.class);
    }

    /**
     * 设置登录页面切换逻辑
     */
    private void goLoginPage() {
        // Same flag that clearNotification reads. 0 means the privacy dialog has never been
        // accepted.
        int showPrivate = PrefsStore.getInstance().get("showPrivate", 0);
        //如果用户没有首次同意，则弹窗表单
        if (showPrivate == 0) {
            PrivacyDialog dialog = PrivacyDialog.newInstance();
            dialog.setDialogItemClickListener((view, args) -> {
                dialog.dismiss();
                int viewId = view.getId();
                if (viewId == R.id.agree_btn) {
                    //用户点击同意，设置标记并初始化SDK
                    PrefsStore.getInstance().put("showPrivate", 1);
                    // Push SDK setup is deferred until consent, and on later launches this branch
                    // is skipped.
                    initSDK();
                    goClass(LoginActivity.class);
                } else if (viewId == R.id.cancel_btn) {
                    //直接退出程序
                    AppExitHelper.exit();
                }
            });
            // Showing a dialog on a destroyed fragment manager would throw, for example when the
            // splash has already closed while the checks were running.
            if (!getSupportFragmentManager().isDestroyed()) {
                dialog.show(getSupportFragmentManager(), "");
            }
        } else {
            goClass(LoginActivity.class);
        }
    }

    /**
     * 初始化第三方SDK
     */
    private void initSDK() {
        // Grants collection consent before resuming and initialising push, so the SDK starts with
        // authorisation already set.
        String tag = TAG;
        Logger.info(tag, "initThirdPartSDK");
        //极光推送初始化
        JCollectionAuth.setAuth(getApplication(), true);
        JPushInterface.resumePush(getApplication());
        JPushInterface.init(getApplication());
        JPushInterface.setDebugMode(true);
    }

    /**
     * 检查是否需要更新版本信息
     */
    private void checkUpdate() {
        //需要更新就判断是否强制更新
        if ("huawei".equalsIgnoreCase(AppUtil.getChannel(this))) {
            //升级检查
            JosApps.getAppUpdateClient(this)
                    .checkAppUpdate(this, BaseApplication.app.initHuaweiCheckUpdateCallBack(this, new CheckUpdateCallback() {
                        @Override
                        public void checkFinish() {
                            SplashActivity.this.checkUpdateFinish();
                        }
                    }));
        } else {
            // On other channels the presenter runs the check. Its outcome comes back through
            // checkVersionFinish or the update dialogs below.
            presenter.checkAppVersion();
        }
    }

    /**
     * The version-side twin of loginSuccess and loginFailed. 3 becomes 0 and waits for login, 1
     * goes home, 2 goes to login. A repeated call in state 0 does nothing.
     */
    private synchronized void checkUpdateFinish() {
        String tag = TAG;
        Logger.warn(tag, "checkUpdateFinish");
        if (mGoPage.intValue() == 3) {
            Logger.warn(tag, "check login no finish");
            mGoPage.set(0);
        } else if (mGoPage.intValue() == 1) {
            Logger.warn(tag, "check login finish go home");
            goHome();
        } else if (mGoPage.intValue() == 2) {
            Logger.warn(tag, "check login finish go login");
            goLoginPage();
        }
    }

    /**
     * 检查设备Id，去生成唯一设备id
     */
    private void checkEquipmentId() {
        // Generated only when none is stored, so the id stays stable across launches once written.
        String id = PrefsStore.getInstance().get("phone_equipment_id", "");
        if (TextUtils.isEmpty(id)) {
            PrefsStore.getInstance().put("phone_equipment_id", IdGenerator.generate());
        }
    }

    /**
     * 根据本地不同选项。设置url
     */
    private void setWorkBenchUrl() {
        //首次安装App时设置默认工作台模式
        int level = PrefsStore.getInstance().get("work_bench", 0);
        // The default flag is recomputed on every launch, but a level is chosen only when none is
        // stored (0): 2 if the flag is true, otherwise 1. After that the stored level always wins.
        AppSession.getInstance().flag = BadgeManager.defaultWorkBenchFlag(this);
        if (level == 0) {
            if (AppSession.getInstance().flag) {
                AppSession.getInstance().level = 2;
                PrefsStore.getInstance().put("work_bench", 2);
            } else {
                AppSession.getInstance().level = 1;
                PrefsStore.getInstance().put("work_bench", 1);
            }
        } else {
            AppSession.getInstance().level = level;
        }
    }

    @Override
    public void checkVersionFinish() {
        // Presenter callback for a finished check that needs no dialog.
        checkUpdateFinish();
    }

    @Override
    public void showForceDialog(AppVersionBean versionBean) {
        // Not cancelable and with only a confirm button, so checkUpdateFinish is never called. The
        // splash sends the user to the app store and closes without going further.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title("更新提示")
                .content("当前版本不可用，请点击【确定】更新至最新版本。")
                .backgroundColor(getColor(R.color.white))
                .positiveColor(getColor(R.color.btn_bg_color))
                .negativeColor(Color.RED)
                .positiveText(R.string.sure)
                .cancelable(false)
                .onPositive((dialog, which) -> {
                    Toasty.success(this, "跳转应用商店进行更新。").show();
                    dialog.dismiss();
                    //跳转应用商店更新并关闭当前界面
                    BadgeManager.openAppStore(this);
                    finish();
                })
                .show();
    }

    @Override
    public void showUpdateDialog(AppVersionBean versionBean) {
        // Confirm leaves for the app store. Refuse closes the dialog and lets the startup continue
        // through checkUpdateFinish.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title("更新提示")
                .content("发现新版本，请点击【确定】更新至最新版本。")
                .positiveColor(getColor(R.color.btn_bg_color))
                .negativeColor(Color.RED)
                .cancelable(false)
                .negativeText(R.string.refuse)
                .positiveText(R.string.sure)
                .onPositive((dialog, which) -> {
                    //跳转应用商店更新并关闭当前界面
                    BadgeManager.openAppStore(this);
                    finish();
                })
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                    checkUpdateFinish();
                })
                .show();
    }

}
