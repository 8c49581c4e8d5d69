/*
 * Process-wide application object. onCreate initializes storage, UI and push libraries in a set
 * order, publishes itself in the static app field, and builds an application-scoped ViewModelStore
 * for AppCacheViewModel. Foreground and background are tracked two ways: an activity-lifecycle
 * callback counts started activities, records when the count reaches zero and tells the returning
 * BaseActivity whether to reload, while a ProcessLifecycleOwner observer fans the same transitions
 * out to listeners registered by id. Going to the background pushes the unread count to the
 * launcher badge. Static helpers read version info and open the login screen at most once per five
 * seconds, and an inner class handles the result of a Huawei update check.
 */
package com.os.soft.lztapp.core.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.kongzue.dialogx.DialogX;
import com.os.soft.lztapp.core.activity.BaseActivity;
import com.os.soft.lztapp.core.util.OSAppManager;
import com.os.soft.lztapp.db.LztDB;
import com.os.soft.lztapp.logic.vm.AppCacheViewModel;
import com.os.soft.lztapp.ui.activity.CommonPdfEditorActivity;
import com.os.soft.lztapp.ui.activity.LoginActivity;
import com.os.soft.lztapp.ui.activity.MeetingCacheActivity;
import com.os.soft.lztapp.ui.activity.MeetingInfoCacheActivity;
import com.os.soft.lztapp.ui.activity.PhoneCodeActivity;
import com.os.soft.lztapp.ui.activity.PhoneCodeForgetPswActivity;
import com.os.soft.lztapp.ui.activity.PhoneCodeVpnSecondaryAuthActivity;
import com.os.soft.lztapp.ui.activity.SplashActivity;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import app.session.AppSession;
import app.session.BadgeManager;
import app.session.PrefsStore;
import app.session.Logger;

import io.reactivex.rxjava3.exceptions.UndeliverableException;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import storage.DatabaseManager;
import storage.EmmContext;

import update.CheckUpdateCallback;

import helper.AppExitHelper;

public class BaseApplication extends Application implements ViewModelStoreOwner {
    private static final String TAG = "BaseApplication";
    /**
     * Assigned in onCreate; static helpers such as getPackageInfo and jumpLogin dereference it, so
     * they need onCreate to have run.
     */
    public static BaseApplication app;
    /**
     * Target of jumpLogin, set to LoginActivity in onCreate; while it is null, jumpLogin does
     * nothing.
     */
    public static Class<?> loginClass;
    public static final int loginRequestCode = 9001;
    /**
     * Starts at 0, so the first jumpLogin call always passes the time check.
     */
    private static long lastJumpLogin;
    /**
     * Single listener driven by the activity counter; the id-keyed map below is driven by
     * ProcessLifecycleOwner instead.
     */
    @Deprecated
    private AppLifecycleCallBack appLifecycleCallBack;

    /**
     * Number of activities between onStart and onStop; 0 means none is visible, which
     * isAppInBackground reports.
     */
    private int mActivityVisibleCount = 0;
    /**
     * elapsedRealtime when the count last fell to 0, or 0 while visible and before the first trip
     * to the background; elapsedRealtime keeps counting during sleep and ignores wall-clock
     * changes.
     */
    private long mAppHideTime = 0;

    private HuaweiCheckUpdateCallBack huaweiCheckUpdateCallBack;
    /**
     * Keyed by caller id; adding with an id already present replaces that listener.
     */
    private HashMap<String, AppLifecycleCallBack> appLifecycleCallBackHashMap;

    public int getCurrentUnReadCount() {
        return currentUnReadCount;
    }

    public void setCurrentUnReadCount(int currentUnReadCount) {
        this.currentUnReadCount = currentUnReadCount;
    }

    private int currentUnReadCount = 0;

    public AppCacheViewModel getAppCacheViewModel() {
        return mAppCacheViewModel;
    }

    private AppCacheViewModel mAppCacheViewModel;
    private ViewModelProvider.Factory mViewModelProviderFactory;
    private ViewModelStore mAppViewModelStore;

    public BaseApplication() {
        appLifecycleCallBackHashMap = new HashMap<>();
    }

    /**
     * Returns null if the lookup throws, after printing the stack trace.
     */
    private static PackageInfo getPackageInfo() {
        PackageInfo pi = null;
        try {
            PackageManager pm = app.getPackageManager();
            pi = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    // 针对https处理
    public static void handleSSLHandshake() {
        try {
            // Passing null key and trust managers makes init use the platform defaults, so this
            // installs a standard TLS socket factory for HttpsURLConnection. Any exception is
            // swallowed and leaves the previous default in place.
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

        } catch (Exception ignored) {
        }

    }

    private void initThirdPartSDK(Application application) {
        // Push is set up only when the stored showPrivate value is exactly 1; with the default 0,
        // nothing here runs.
        int type = PrefsStore.getInstance().getInt("showPrivate", 0);
        Logger.debug(TAG, "initThirdPartSDK type = " + type);
        if (type == 1) {
            //极光推送
            JCollectionAuth.setAuth(application, true);
            JPushInterface.resumePush(application);
            JPushInterface.init(application);
            JPushInterface.setDebugMode(true);
        }
    }

    //静态方法跳转登录界面
    public static void jumpLogin(Activity activity) {
        // Time check example: a jump at t=0 records the time, a call at 3000 ms is ignored and one
        // at 6000 ms proceeds. The timestamp is set before the top-activity test, so a call that
        // finds the login screen already on top still restarts the five-second window.
        if (loginClass != null && System.currentTimeMillis() - lastJumpLogin >= 5000) { //超过5秒才允许跳 登陆界面
            lastJumpLogin = System.currentTimeMillis();
            //防止重复跳转登录界面
            ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            // Reads only the top task and compares its top activity's class name with loginClass,
            // so a login screen that is already showing is not stacked again.
            List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(1);
            ComponentName topActivity = runningTasks.get(0).topActivity;
            boolean equals = topActivity.getClassName().equals(loginClass.getName());
            if(equals){
                //当前激活的界面和登陆的一致,则不进行二次登陆
                return;
            }
            Intent intent = new Intent(activity, loginClass);
            // Started for result with loginRequestCode (9001), so the calling activity can see the
            // login outcome in onActivityResult.
            activity.startActivityForResult(intent, loginRequestCode);
        }

    }

    private void registerActivityLifecycle() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // Activities are added to OSAppManager when created and removed when destroyed, so
                // its list follows the activities the system has created and not yet destroyed.
                OSAppManager.getAppManager().addActivity(activity);
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                OSAppManager.getAppManager().removeActivity(activity);
                Logger.debug("test_life", "onActivityDestroyed = " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

                // A count of 0 at onStart means the app is coming back to the foreground.
                if (mActivityVisibleCount == 0) { // 进入到前台
                    // mAppHideTime is nonzero only after a real trip to the background, so the
                    // first launch calls neither hook. Example: hidden for 15000 ms gives 5000 > 0
                    // and appNeedReload; hidden for 8000 ms or exactly 10000 ms gives a value of 0
                    // or less and appGoFront. Only the activity being started gets the call, and
                    // only if it extends BaseActivity.
                    if (mAppHideTime != 0 && activity instanceof BaseActivity) {
                        BaseActivity activityPade = (BaseActivity) activity;
                        long hideTime = SystemClock.elapsedRealtime() - mAppHideTime;
                        Logger.debug("test_life", "App在后台时间 = " + hideTime);
                        long minutes = (hideTime - 10000L);
                        if (minutes > 0) {
                            activityPade.appNeedReload();
                        } else {
                            activityPade.appGoFront();
                        }
                    }
                    Logger.debug("test_life", "App进入前台");

                    if (Objects.nonNull(appLifecycleCallBack)) {
                        appLifecycleCallBack.goForeground();
                    }
                    if (!(activity instanceof SplashActivity)
                            && !(activity instanceof LoginActivity)
                            && !(activity instanceof MeetingCacheActivity)
                            && !(activity instanceof MeetingInfoCacheActivity)
                            && !(activity instanceof CommonPdfEditorActivity)
                            && !(activity instanceof PhoneCodeActivity)
                            && !(activity instanceof PhoneCodeForgetPswActivity)
                            && !(activity instanceof PhoneCodeVpnSecondaryAuthActivity)
                    ) {
                    }
                }
                // Cleared on every start, so hidden time is measured again only after the next
                // drop to zero.
                mAppHideTime = 0;
                mActivityVisibleCount++;
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // Decrementing before the test means the stop of the last visible activity brings
                // the count to 0 and marks the move to the background.
                mActivityVisibleCount--;
                if (mActivityVisibleCount == 0) {
                    mAppHideTime = SystemClock.elapsedRealtime();
                    Logger.debug("test_life", "App进入后台");
                    if (Objects.nonNull(appLifecycleCallBack)) {
                        appLifecycleCallBack.goBackGround();
                    }
                    // The badge is skipped when the last activity to stop is a splash, login,
                    // phone-code, meeting-cache or PDF-editor screen; otherwise it is set to the
                    // stored unread count.
                    if (!(activity instanceof SplashActivity)
                            && !(activity instanceof LoginActivity)
                            && !(activity instanceof MeetingCacheActivity)
                            && !(activity instanceof MeetingInfoCacheActivity)
                            && !(activity instanceof CommonPdfEditorActivity)
                            && !(activity instanceof PhoneCodeActivity)
                            && !(activity instanceof PhoneCodeForgetPswActivity)
                            && !(activity instanceof PhoneCodeVpnSecondaryAuthActivity)
                    ) {
                        BadgeManager.setBadgeCount(activity, getCurrentUnReadCount());
                    }
                }
            }
        });
        // A second, independent foreground and background signal: ProcessLifecycleOwner reports
        // start and stop for the whole process. Each registered listener is told, in no set order,
        // and null entries are skipped.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onCreate(LifecycleOwner owner) {
            }

            @Override
            public void onDestroy(LifecycleOwner owner) {
            }

            @Override
            public void onPause(LifecycleOwner owner) {
            }

            @Override
            public void onResume(LifecycleOwner owner) {
            }

            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                Iterator<Map.Entry<String, AppLifecycleCallBack>> iterator = appLifecycleCallBackHashMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, AppLifecycleCallBack> next = iterator.next();
                    String key = next.getKey();
                    AppLifecycleCallBack listener = next.getValue();
                    if (listener != null) {
                        listener.goForeground();
                    }
                }
            }

            @Override
            public void onStop(@NonNull LifecycleOwner owner) {
                // Same walk as onStart, but each listener gets goBackGround.
                Iterator<Map.Entry<String, AppLifecycleCallBack>> iterator = appLifecycleCallBackHashMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, AppLifecycleCallBack> next = iterator.next();
                    String key = next.getKey();
                    AppLifecycleCallBack listener = next.getValue();
                    if (listener != null) {
                        listener.goBackGround();
                    }
                }
            }
        });
    }

    public void addAppLifecycleListener(String id, final AppLifecycleCallBack listener) {
        appLifecycleCallBackHashMap.put(id, listener);
    }

    public void clearAppLifecycleListener(String id) {
        appLifecycleCallBackHashMap.clear();
    }

    public HuaweiCheckUpdateCallBack getHuaweiCheckUpdateCallBack() {
        return huaweiCheckUpdateCallBack;
    }

    /**
     * Creates the callback once; later calls return the first instance, keeping the first context
     * and checkUpdateFinish and ignoring the new arguments.
     */
    public HuaweiCheckUpdateCallBack initHuaweiCheckUpdateCallBack(Context context, final CheckUpdateCallback checkUpdateFinish) {
        if (huaweiCheckUpdateCallBack != null)
            return huaweiCheckUpdateCallBack;
        huaweiCheckUpdateCallBack = new HuaweiCheckUpdateCallBack(context, checkUpdateFinish);
        return huaweiCheckUpdateCallBack;
    }

    /**
     * True before any activity starts and whenever every started activity has stopped.
     */
    public boolean isAppInBackground() {
        return mActivityVisibleCount == 0;
    }

    @Override
    public void onCreate() {
        // 非主进程的 WebView 使用独立的数据目录
        webviewSetPath(this);
        // The WebView directory suffix is set before super.onCreate and every library init,
        // because it must be set before the process first uses WebView.
        super.onCreate();
        Logger.error(TAG, "App startup");
        // app must be assigned before the AppSession call below, which reads it through
        // BaseApplication.app, and before any static helper runs.
        app = this;
        loginClass = LoginActivity.class;
        AppSession.getInstance().flag = BadgeManager.getFlag(BaseApplication.app);
        MMKV.initialize(this);
        com.xuexiang.xui.XUI.init(this);
        com.xuexiang.xui.XUI.debug(false);
        AppExitHelper.init(this);
        DialogX.init(this);
        // PrefsStore is initialized before initThirdPartSDK reads showPrivate from it.
        PrefsStore.init(app.getApplicationContext());
        LztDB.init(app.getApplicationContext());
        EmmContext emmContext = new EmmContext(this);
        DatabaseManager.init(emmContext);
        handleSSLHandshake();
        initThirdPartSDK(this);//初始化极光推送
        registerActivityLifecycle();
        Logger.init(this);

        // The store must exist before the ViewModelProvider below, which uses this application as
        // its ViewModelStoreOwner; AppCacheViewModel therefore lives as long as the process.
        mAppViewModelStore = new ViewModelStore();
        mViewModelProviderFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(this);
        mAppCacheViewModel = new ViewModelProvider(this,mViewModelProviderFactory).get(AppCacheViewModel.class);
        // With a handler installed, undeliverable Rx errors are logged instead of reaching the
        // thread's uncaught-exception handler; an UndeliverableException is unwrapped so that its
        // cause is logged.
        RxJavaPlugins.setErrorHandler(e -> {
            Logger.error("RxJavaError", "Get UndeliverableException", (e instanceof UndeliverableException ? e.getCause() : e));
        });
    }

    public void removeAppLifecycleListener(String id) {
        appLifecycleCallBackHashMap.remove(id);
    }

    @Deprecated
    public void setAppLifecycleCallBack(AppLifecycleCallBack appLifecycleCallBack) {
        this.appLifecycleCallBack = appLifecycleCallBack;
    }

    /**
     * 9.0 以上非主进程的 webView 数据目录设置
     *
     * @param context
     */
    public void webviewSetPath(Context context) {
        // From Android 9, processes cannot share one WebView data directory. Every process except
        // the main one, whose name equals the package name, gets its own process name as a suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(context);
            if (!getApplicationContext().getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    public String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches the running process list against this process's pid; returns null when context
        // is null or no entry matches.
        for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    @Override
    public @NonNull
    ViewModelStore getViewModelStore() {
        // Null until onCreate creates the store.
        return mAppViewModelStore;
    }

    static {
        // Runs when the class loads, before any layout exists. Each SmartRefreshLayout without its
        // own header or footer gets the classic ones, with the footer drawable sized 20.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) ->
                new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) ->
                new ClassicsFooter(context).setDrawableSize(20.f));
    }

    /**
     * Implemented by both the deprecated single callback and the id-keyed listeners; goForeground
     * and goBackGround fire on the transitions detected above.
     */
    public interface AppLifecycleCallBack {
        void goForeground();

        void goBackGround();
    }

    /**
     * App 升级回调
     */
    public class HuaweiCheckUpdateCallBack implements CheckUpdateCallBack {
        /**
         * Held weakly, so keeping this callback in the application does not keep the context
         * alive; the update dialog is skipped once the context has been collected.
         */
        private WeakReference<Context> mContextWeakReference;
        private CheckUpdateCallback checkUpdateFinish;

        public HuaweiCheckUpdateCallBack(Context context, final CheckUpdateCallback checkUpdateFinish) {
            this.mContextWeakReference = new WeakReference<>(context);
            this.checkUpdateFinish = checkUpdateFinish;
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            if (Objects.nonNull(intent)) {
                // Absent extras read as -99 for the ints and false for compulsoryUpdateCancel;
                // status and the failure fields are only logged.
                int status = intent.getIntExtra("status", -99);
                Logger.debug(TAG, "check update status is:" + status);
                int rtnCode = intent.getIntExtra("failcause", -99);
                String rtnMessage = intent.getStringExtra("failreason");
                boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);
                Logger.debug(TAG, "rtnCode = " + rtnCode + "rtnMessage = " + rtnMessage);
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                // An ApkUpgradeInfo extra means an update exists: the update dialog is shown and
                // checkFinish is not called. Any other value, including none, ends the check
                // through checkFinish.
                if (info instanceof ApkUpgradeInfo) {
                    Context context = mContextWeakReference.get();
                    if (Objects.nonNull(context)) {
                        JosApps.getAppUpdateClient(context).showUpdateDialog(context, (ApkUpgradeInfo) info, true);
                    }
                    Logger.debug(TAG, "check update success and there is a new update");
                } else {
                    checkUpdateFinish.checkFinish();
                }
                Logger.debug(TAG, "check update isExit=" + isExit);
                // When compulsoryUpdateCancel is true the process exits, whichever branch ran
                // above.
                if (isExit) {
                    System.exit(0);
                }
            } else {
                // A null intent also ends the check.
                checkUpdateFinish.checkFinish();
            }

        }

        /**
         * The remaining callbacks do nothing, so checkFinish is reached only through onUpdateInfo.
         */
        @Override
        public void onMarketInstallInfo(Intent intent) {

        }

        @Override
        public void onMarketStoreError(int i) {

        }

        @Override
        public void onUpdateStoreError(int i) {

        }
    }

}
