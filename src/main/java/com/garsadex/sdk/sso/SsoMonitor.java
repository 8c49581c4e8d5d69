/*
 * Watches the host app's activities and runs two modes on top of them: login mode, which walks the
 * controls of the configured page item that matches the resumed page and acts on each, and record
 * mode, which polls a server every second and, on command, captures the screen with its control
 * tree and uploads both. Lifecycle callbacks keep the resumed activity in a weak reference that
 * login and capture read. Server replies, delayed captures, upload failures and login steps are
 * all posted to MainHandler on the main looper, which calls back into the monitor. init must run
 * once before the entry points that read the current activity.
 */
package com.garsadex.sdk.sso;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import com.garsadex.sdk.sso.constants.SsoConsts;
import com.garsadex.sdk.utils.SFLogN;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reached through getInstance. It is the callback target for the two recovery tasks, whose results
 * arrive in the two boolean overrides, and for the hierarchy and custom-value notifications from
 * the Garsadex_m and web helpers.
 */
public class SsoMonitor implements Garsadex_j.Garsadex_c, Garsadex_i.Garsadex_c, Garsadex_m.Garsadex_d {
    private static final String TAG = "NewSSOMonitor";
    /**
     * Delay in ms between capture retries while web pages have not yet answered the hierarchy
     * request.
     */
    private static final int POST_UI_INFO_DELAY = 200;
    /**
     * The four MSG_ codes are the what values MainHandler dispatches on.
     */
    private static final int MSG_SERVER_COMMAND = 1;
    private static final int MSG_POST_FAIL = 2;
    private static final int MSG_DELAY_CAPTURE = 3;
    private static final int MSG_START_LOGIN = 4;

    /**
     * Fixed once in the constructor; it picks the helper used for non-native controls and the
     * capture strategy.
     */
    private static final int PLATFORM_MODE_NATIVE = 0;
    private static final int PLATFORM_MODE_WEB = 1;
    private static final int PLATFORM_MODE_REACT = 2;

    /**
     * A switch out of MODE_RECORD is accepted only toward MODE_IDLE; setRunMode rejects the rest.
     */
    private static final int MODE_IDLE = 0;
    private static final int MODE_LOGIN = 1;
    private static final int MODE_RECORD = 2;

    /**
     * FAIL_TYPE_AUTO_RESTART makes replaceHelper build a Garsadex_j task and FAIL_TYPE_RESTART a
     * Garsadex_i task; FAIL_TYPE_UNKNOWN means no failure is pending.
     */
    private static final int FAIL_TYPE_UNKNOWN = 0;
    private static final int FAIL_TYPE_AUTO_RESTART = 1;
    private static final int FAIL_TYPE_RESTART = 2;

    /**
     * Compared against the status code from Garsadex_e.Garsadex_d, which reaches
     * handleServerCommand in arg1.
     */
    private static final int SERVER_COMMAND_RECORD_START = 4097;
    private static final int SERVER_COMMAND_UI_INFO = 4098;
    private static final int SERVER_COMMAND_RECORD_END = 4099;
    private static final int SERVER_COMMAND_ERROR = 4352;
    private static final int ERROR_TYPE_FATAL = 2;
    /**
     * Compared with a strict greater-than, so the fourth non-fatal error in a row is the one that
     * triggers recovery.
     */
    private static final int MAX_ERROR_COUNT = 3;

    private Handler workHandler;
    private HandlerThread workThread;

    /**
     * The JVM initializes this nested class on the first call to get, so the private constructor
     * runs exactly once and lazily.
     */
    public static final class InstanceHolder {
        private static final SsoMonitor INSTANCE = new SsoMonitor();

        public static SsoMonitor get() {
            return InstanceHolder.INSTANCE;
        }
    }

    private static Class<?> windowManagerGlobalClass;

    static {
        // A missing WindowManagerGlobal class makes loading SsoMonitor itself fail with a
        // RuntimeException, while a SecurityException only leaves the field null, so
        // findWindowManagerViews then returns null.
        try {
            windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        } catch (SecurityException se) {
            se.printStackTrace();
        }
    }

    /**
     * Created by startRecordTimer and shut down and nulled by stopScheduler;
     * captureCurrentActivity also uses it to run the upload off the main thread.
     */
    private ScheduledExecutorService scheduledExecutor;

    private boolean initialized = false;
    private int runMode = MODE_IDLE;
    /**
     * True from startRecordTimer until stopScheduler; server commands and delayed captures that
     * arrive while it is false are dropped.
     */
    private boolean recordEnabled = false;
    /**
     * Set by startLogin and cleared only by cancelLogin, which removes queued login messages only
     * while this flag is set.
     */
    private boolean loginPending = false;

    /**
     * failCount counts errors since the last resetFailState; failType and failMessage keep the
     * recovery kind and toast text so a later resume can show the task again.
     */
    private int failCount = 0;
    private int failType = 0;
    private String failMessage = null;
    /**
     * Flattened items from the last setSsoInfo; replaced as a whole there and emptied when login
     * mode ends.
     */
    private ArrayList<Garsadex_p.Garsadex_c> ssoItems = new ArrayList<>();

    /**
     * While set, applyRunState reports record mode to the helpers whatever runMode is, and each
     * resumed activity restarts the auto-restart recovery task.
     */
    private boolean requestRecording = false;
    /**
     * Passed to each HierarchyCallback; after this many ms a web capture stops waiting for page
     * replies.
     */
    private int captureTimeoutMs = 5000;
    /**
     * Holds the resumed activity, or a reference to null after a pause, so get() returning null
     * means nothing is in the foreground.
     */
    private WeakReference<Activity> currentActivityRef;
    private Application application;
    /**
     * Going to the background resets the walk of every item, so a login starts over when the app
     * returns.
     */
    private final Garsadex_l.Garsadex_a_2.Garsadex_b foregroundListener = new Garsadex_l.Garsadex_a_2.Garsadex_b() {
        @Override
        public void onBecameForeground() {
        }

        @Override
        public void onBecameBackground() {
            resetItems();
        }
    };

    private final ComponentCallbacks2 memoryCallbacks = new ComponentCallbacks2() {
        // 界面隐藏(切到后台)时也会被调用
        @Override
        public void onTrimMemory(int level) {
            // The TRIM_MEMORY_RUNNING_ levels are lower than TRIM_MEMORY_UI_HIDDEN and are
            // ignored; UI_HIDDEN and the background levels pass.
            if (level < TRIM_MEMORY_UI_HIDDEN) {
                return;
            }
            // An activity that is still resumed means the UI has not actually gone away, so item
            // progress is kept.
            if (currentActivityRef != null && currentActivityRef.get() != null) {
                return;
            }
            SFLogN.info(TAG, "into background, reset sso timer");
            resetItems();
        }

        @Override
        public void onLowMemory() {
        }

        @Override
        public void onConfigurationChanged(Configuration configuration) {
        }
    };
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // In React mode the helper is told about each started activity before it resumes.
            if (platformMode == PLATFORM_MODE_REACT) {
                reactHelper.Garsadex_e(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Ignored activities leave currentActivityRef untouched, so the previous activity
            // stays current.
            if (shouldIgnoreActivity(activity)) {
                return;
            }
            SFLogN.info(TAG, "activity:" + activity.getClass().getName());
            currentActivityRef = new WeakReference<>(activity);
            // While recording is requested, any running login task is finished, the mode drops to
            // idle and the auto-restart recovery task is shown on this activity.
            if (requestRecording) {
                if (runMode != MODE_IDLE) {
                    if (loginTask != null) {
                        loginTask.Garsadex_b();
                    }
                    loginTask = null;
                }
                setRunMode(MODE_IDLE);
                resetFailState();
                replaceHelper(activity, FAIL_TYPE_AUTO_RESTART, null);
            } else if (runMode == MODE_RECORD && failType != FAIL_TYPE_UNKNOWN) {
                replaceHelper(activity, failType, failMessage);
            } else {
                // Otherwise a login is attempted for the page now in front; checkLogin does
                // nothing outside login mode.
                checkLogin(LoginReason.RESTART_LOGIN);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (shouldIgnoreActivity(activity)) {
                return;
            }
            SFLogN.info(TAG, "activity:" + activity.getClass().getName());
            // Cleared before the work below so that queued logins and captures abort when they
            // run.
            currentActivityRef = new WeakReference<>(null);
            cancelLogin();
            // Typed values are saved on every pause so they can be restored into the items when
            // login mode starts again.
            saveCustomValues(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
    /**
     * Bound to the main looper, so every message it handles runs on the UI thread.
     */
    private MainHandler mainHandler = new MainHandler(Looper.getMainLooper(), this);
    private Garsadex_j loginTask;
    private Garsadex_i pageLoginTask;
    private Garsadex_k viewResolver = new Garsadex_k();

    private final com.garsadex.sdk.sso.web.Garsadex_j webHelper = com.garsadex.sdk.sso.web.Garsadex_j.Garsadex_d();
    private final Garsadex_m.Garsadex_b reactHelper = Garsadex_m.Garsadex_b.Garsadex_a();
    private final Garsadex_c defaultHandler = new Garsadex_d();
    private final int platformMode;

    /**
     * The React check runs first, so a React app that the web helper also accepts is still treated
     * as React.
     */
    private SsoMonitor() {
        if (Garsadex_r.Garsadex_e.Garsadex_a()) {
            platformMode = PLATFORM_MODE_REACT;
        } else if (webHelper.Garsadex_f()) {
            platformMode = PLATFORM_MODE_WEB;
        } else {
            platformMode = PLATFORM_MODE_NATIVE;
        }
    }

    public static SsoMonitor getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Reads the static default instance named by getWindowManagerFieldName from
     * WindowManagerGlobal, then that instance's mViews list of window root views, and copies the
     * list to an array. Any reflection failure is logged and gives null.
     */
    public View[] findWindowManagerViews() {
        try {
            Field mViews = windowManagerGlobalClass.getDeclaredField("mViews");
            Field mDefaultWindowManager = windowManagerGlobalClass.getDeclaredField(getWindowManagerFieldName());
            mViews.setAccessible(true);
            mDefaultWindowManager.setAccessible(true);
            return ((ArrayList<View>) mViews.get(mDefaultWindowManager.get(null))).toArray(new View[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Scans a copy, so a change to ssoItems during the loop does not affect it; null entries are
     * skipped and an empty or null list gives false.
     */
    public boolean hasRunningItem() {
        if (ssoItems == null || ssoItems.size() == 0) {
            return false;
        }
        ArrayList<Garsadex_p.Garsadex_c> tempArray = new ArrayList<>(ssoItems);
        for (Garsadex_p.Garsadex_c element : tempArray) {
            if ((element != null) && element.Garsadex_f()) {
                return true;
            }
        }
        return false;
    }

    private String getWindowManagerFieldName() {
        return "sDefaultWindowManager";
    }

    /**
     * Calling with the current mode only re-applies state. Otherwise the old mode is torn down,
     * runMode changes, the helpers are told, and the new mode is started. Example: LOGIN to RECORD
     * clears the items and cache and then starts polling; RECORD to LOGIN is logged and refused.
     */
    public void setRunMode(int newMode) {
        if (runMode == newMode) {
            applyRunState();
            return;
        }
        SFLogN.info(TAG, "switchRunMode:%d-->%d", runMode, newMode);
        if ((runMode == MODE_RECORD)
                && (newMode != MODE_IDLE)) {
            SFLogN.info(TAG, "can't switch record mode to login mode");
            return;
        }
        switch (runMode) {
            case MODE_LOGIN:
                updateItemsMode(false);
                break;
            case MODE_RECORD:
                updateRecordTimer(false);
                break;
        }
        runMode = newMode;
        applyRunState();
        switch (runMode) {
            case MODE_LOGIN:
                updateItemsMode(true);
                break;
            case MODE_RECORD:
                updateRecordTimer(true);
                break;
        }
    }

    /**
     * Native mode has no helper to inform, so for it this only computes the mode.
     */
    private void applyRunState() {
        int mode = runMode;
        if (requestRecording) {
            mode = MODE_RECORD;
        }
        if (platformMode == PLATFORM_MODE_REACT) {
            reactHelper.Garsadex_a(mode, ssoItems);
        } else if (platformMode == PLATFORM_MODE_WEB) {
            webHelper.Garsadex_a(mode, ssoItems);
        }
    }

    /**
     * A recovery success resumes record mode: through setRunMode when recording was requested,
     * which starts the timer, or by restarting the timer directly. A failure gives up and returns
     * to the host app. Either way the request flag is cleared last, so setRunMode above still sees
     * it.
     */
    @Override
    public void Garsadex_a(boolean success) {
        resetFailState();
        if (success) {
            if (requestRecording) {
                setRunMode(MODE_RECORD);
            } else {
                startRecordTimer();
            }
        } else {
            launchHostApp();
        }
        requestRecording = false;
    }

    /**
     * Same handling as the other recovery result without the requested-recording branch; this is
     * also the target of the end flow in handleServerCommand.
     */
    @Override
    public void Garsadex_b(boolean success) {
        resetFailState();
        if (success) {
            startRecordTimer();
        } else {
            launchHostApp();
        }
    }

    /**
     * Leaves recording entirely: idle mode, no pending request, app mode set to playback, and the
     * data provider asked to launch the host app with the current activity, which may be null when
     * backgrounded.
     */
    private void launchHostApp() {
        setRunMode(MODE_IDLE);
        getInstance().setRequestRecording(false);
        SSOInfoManager.getInstance().updateAppSsoMode(SsoConsts.AppSsoMode.MODE_PLAYBACK);
        SSOInfoManager.getInstance().getDataProvider().launcherHostApp(currentActivityRef.get());
    }

    @Override
    public void Garsadex_a(String hierarchy, Garsadex_m.Garsadex_g element) {
        // A HIERARCHY notification lets runLogin decide through Garsadex_o whether to start over;
        // any other kind forces a restart of the page's walk.
        checkLogin((element == Garsadex_m.Garsadex_g.HIERARCHY) ? LoginReason.HIERARCHY_CHANGED : LoginReason.RESTART_LOGIN);
    }

    /**
     * Looks up the custom control for this page and element among ssoItems and writes the new
     * value into the control and the cache only when it differs from the cached one; newValue must
     * be non-null because equals is called on it.
     */
    @Override
    public void Garsadex_a(String pageSsoId, com.garsadex.sdk.sso.web.Garsadex_d element, String newValue) {
        if ((ssoItems == null) || ssoItems.isEmpty()) {
            return;
        }
        Garsadex_g customWebCtrl = Garsadex_r.Garsadex_c.Garsadex_a(ssoItems, element, pageSsoId);
        if (customWebCtrl == null) {
            SFLogN.debug(TAG, "element(%s) not found in custom web control", element);
            return;
        }
        String customControlId = customWebCtrl.toString();
        String cachedValue = Garsadex_b.Garsadex_c().Garsadex_a(customControlId);
        if (!newValue.equals(cachedValue)) {
            SFLogN.info(TAG, "update custom--->" + customControlId);
            customWebCtrl.Garsadex_f(newValue);
            Garsadex_b.Garsadex_c().Garsadex_b(customControlId, newValue);
        } else {
            SFLogN.info(TAG, "custom data has cached!no need update --->" + customControlId);
        }
    }

    /**
     * Ending login mode drops the items, any queued login and calls Garsadex_e on the cache.
     * Starting it calls Garsadex_a on the cache with the app context, copies cached values into
     * the items, resets every walk and tries a login on the current page.
     */
    private void updateItemsMode(boolean start) {
        if (!start || ssoItems == null) {
            ssoItems.clear();
            cancelLogin();
            Garsadex_b.Garsadex_c().Garsadex_e();
        } else {
            Garsadex_b.Garsadex_c().Garsadex_a(application.getApplicationContext());
            //restore custom web values from cache
            flushCustomValues();
            resetItems();
            checkLogin(LoginReason.RESTART_LOGIN);
        }
    }

    /**
     * Fail state is reset both ways, so a new recording session never inherits the error count of
     * the previous one.
     */
    private void updateRecordTimer(boolean start) {
        resetFailState();
        if (start) {
            startRecordTimer();
        } else {
            stopScheduler();
        }
    }

    public void switchToIdleMode() {
        setRunMode(MODE_IDLE);
    }

    /**
     * Ignored while in record mode, so a recording session is not turned back into login mode.
     */
    public void setSsoInfoWhenIdle(Garsadex_p.Garsadex_b ssoInfo) {
        if (runMode == MODE_LOGIN || runMode == MODE_IDLE) {
            setSsoInfo(ssoInfo);
        }
    }

    /**
     * When already in login mode setRunMode only re-applies state, so the explicit checkLogin
     * covers that case; when switching into it, checkLogin runs twice, but startLogin drops the
     * earlier queued request so only one login runs.
     */
    public void setSsoInfo(Garsadex_p.Garsadex_b ssoInfo) {
        if (requestRecording) {
            SFLogN.error(TAG, "currently request recording, not set sso info");
            return;
        }
        SFLogN.info(TAG, "setSSOInfo " + ssoInfo);
        ssoItems = collectItems(ssoInfo);
        setRunMode(MODE_LOGIN);
        checkLogin(LoginReason.RESTART_LOGIN);
    }

    public void setRequestRecording(boolean recording) {
        requestRecording = recording;
        applyRunState();
    }

    public boolean isRequestRecording() {
        return requestRecording;
    }

    /**
     * Merges the lists in the Garsadex_b map into one list in the map's iteration order, skipping
     * null lists; a null info or map gives an empty list.
     */
    private ArrayList<Garsadex_p.Garsadex_c> collectItems(Garsadex_p.Garsadex_b ssoInfo) {
        if ((ssoInfo == null) || (ssoInfo.Garsadex_b == null)) {
            return new ArrayList<>();
        }
        ArrayList<Garsadex_p.Garsadex_c> result = new ArrayList<>();
        for (ArrayList<Garsadex_p.Garsadex_c> items : ssoInfo.Garsadex_b.values()) {
            if (items != null) {
                result.addAll(items);
            }
        }
        return result;
    }

    /**
     * For each item whose Garsadex_e is true, walks its controls and sets each one whose
     * Garsadex_l is true to the cached value stored under its toString. Garsadex_l runs on the
     * item before and after the walk, and Garsadex_j once per control so Garsadex_k eventually
     * returns null.
     */
    private void flushCustomValues() {
        Garsadex_b cachedResult = Garsadex_b.Garsadex_c();
        for (Garsadex_p.Garsadex_c e : ssoItems) {
            if (!e.Garsadex_e()) {
                continue;
            }
            Garsadex_g element;
            e.Garsadex_l();
            while ((element = e.Garsadex_k()) != null) {
                e.Garsadex_j();
                if (element.Garsadex_l()) {
                    element.Garsadex_f(cachedResult.Garsadex_a(element.toString()));
                }
            }
            e.Garsadex_l();
        }
    }

    /**
     * Works only in login mode. Data is written when a field changed or when Garsadex_d() reports
     * values still pending.
     */
    private void saveCustomValues(Activity activity) {
        if (runMode != MODE_LOGIN) {
            return;
        }
        Garsadex_b cachedResult = Garsadex_b.Garsadex_c();
        // Must run before the pending check below so the values read from the screen are part of
        // what gets saved.
        boolean saveData = syncInputValues(activity, cachedResult);
        if (cachedResult.Garsadex_d()) {
            SFLogN.info(TAG, "save uncommitted custom web values!");
            cachedResult.Garsadex_a();
            saveData = true;
        }
        if (saveData) {
            Garsadex_b.Garsadex_c().Garsadex_e();
        }
    }

    /**
     * Finds the item whose id equals the current page id and, for each native control with
     * Garsadex_l true, reads the text of its EditText. A null cached value counts as empty, so an
     * empty field with nothing cached is no change, while cached "a" and typed "ab" writes "ab" to
     * the cache and the control.
     */
    private boolean syncInputValues(Activity activity, Garsadex_b changedResult) {
        String pageId = getCurrentPageId(activity);
        Garsadex_p.Garsadex_c currentPage = null;
        for (Garsadex_p.Garsadex_c p : ssoItems) {
            if (TextUtils.equals(pageId, p.Garsadex_c())) {
                currentPage = p;
                break;
            }
        }
        if (currentPage == null) {
            return false;
        }
        View contentView = activity.findViewById(android.R.id.content);
        if (contentView == null) {
            return false;
        }
        boolean hasUpdate = false;
        currentPage.Garsadex_l();
        while (currentPage.Garsadex_k() != null) {
            Garsadex_g element = currentPage.Garsadex_k();
            // Stepping before the continue checks keeps the loop from stalling on a skipped
            // control.
            currentPage.Garsadex_j();
            if (!element.Garsadex_l()) {
                continue;
            }
            if (element.Garsadex_h()) {
                continue;
            }
            View targetView = viewResolver.Garsadex_a(contentView, element);
            if (targetView == null) {
                SFLogN.error(TAG, "find control fail,id:" + element);
                continue;
            }
            String key = element.toString();
            // The resolved view is cast to EditText, so controls passing the checks above must
            // resolve to text fields.
            String newValue = ((EditText) targetView).getText().toString();
            String oldValue = changedResult.Garsadex_a(key);
            if (oldValue == null) {
                oldValue = "";
            }
            if (!TextUtils.equals(oldValue, newValue)) {
                changedResult.Garsadex_a(key, newValue);
                element.Garsadex_f(newValue);
                hasUpdate = true;
            }
        }
        currentPage.Garsadex_l();
        return hasUpdate;
    }

    /**
     * Only React mode adds a second key, built from the view the React helper gives for this
     * activity; other modes pass null.
     */
    private String getCurrentPageId(Activity activity) {
        return Garsadex_p.Garsadex_c.Garsadex_a(
                activity, platformMode == PLATFORM_MODE_REACT
                        ? Garsadex_r.Garsadex_c.Garsadex_c(reactHelper.Garsadex_c(activity))
                        : null);
    }

    /**
     * Only the first item whose id equals the current page id is queued; the login itself runs
     * later on the main thread.
     */
    private void checkLogin(LoginReason reason) {
        if (runMode != MODE_LOGIN) {
            SFLogN.info(TAG, "checkLogin mRunMode:" + runMode);
            return;
        }
        Activity activity = currentActivityRef.get();
        if (activity == null) {
            SFLogN.info(TAG, "checkLogin activity: null");
            return;
        }
        String pageId = getCurrentPageId(activity);
        for (Garsadex_p.Garsadex_c p : ssoItems) {
            if (TextUtils.equals(pageId, p.Garsadex_c())) {
                startLogin(new LoginRequest(reason, p));
                return;
            }
        }
        SFLogN.info(TAG, "no SSOItem match this page: " + pageId);
    }

    /**
     * arg1 is the status code from the poll. arg2 carries the image size limit for UI_INFO or the
     * error type for ERROR, and obj the error message. Codes not listed are ignored.
     */
    private void handleServerCommand(Message message) {
        if (!recordEnabled) {
            SFLogN.info(TAG, "sso record is disable now");
            return;
        }
        SFLogN.debug(TAG, "onServerCommand .... msg=" + message);
        switch (message.arg1) {
            case SERVER_COMMAND_RECORD_START:
                resetFailState();
                break;
            case SERVER_COMMAND_UI_INFO:
                SFLogN.info(TAG, "SERVER_COMMAND_UI_INFO .... ");
                int imageMaxLength = message.arg2;
                resetFailState();
                collectAndCapture(imageMaxLength, true, null);
                break;
            // The scheduler is stopped before the end flow starts. Its callback treats the end as
            // a failed restart through Garsadex_b(false).
            case SERVER_COMMAND_RECORD_END:
                SFLogN.info(TAG, "SERVER_COMMAND_RECORD_END .... ");
                resetFailState();
                stopScheduler();
                com.garsadex.sdk.sso.activity.utils.Garsadex_a_2.Garsadex_a(currentActivityRef.get(),
                        new com.garsadex.sdk.sso.activity.utils.Garsadex_a_2.Garsadex_b() {
                    @Override
                    public void Garsadex_a() {
                        SsoMonitor.this.Garsadex_b(false);
                    }
                });
                break;
            case SERVER_COMMAND_ERROR:
                handleFailure(message.arg2, (String) message.obj);
                break;
        }
    }

    /**
     * Every other command resets failCount, so only consecutive errors add up. A fatal error
     * recovers at once with auto-restart; otherwise errors one to three are only counted and the
     * fourth stops polling and recovers with restart. failType stays set so later resumes show the
     * task again.
     */
    private void handleFailure(int errorType, String message) {
        failCount++;
        if (errorType == ERROR_TYPE_FATAL) {
            stopScheduler();
            failType = FAIL_TYPE_AUTO_RESTART;
            failMessage = message;
            replaceHelper(currentActivityRef.get(), failType, failMessage);
        } else if (failCount > MAX_ERROR_COUNT) {
            stopScheduler();
            failType = FAIL_TYPE_RESTART;
            failMessage = message;
            replaceHelper(currentActivityRef.get(), failType, failMessage);
        }
    }

    private void resetFailState() {
        failCount = 0;
        failType = FAIL_TYPE_UNKNOWN;
        failMessage = null;
    }

    /**
     * Does nothing for a null activity or FAIL_TYPE_UNKNOWN. A task of the requested kind is not
     * recreated when it already belongs to this activity and its Garsadex_d() is true. Otherwise
     * both tasks get Garsadex_b() before the new one is made.
     */
    private void replaceHelper(Activity activity, int failType, String message) {
        if ((activity == null) || (failType == FAIL_TYPE_UNKNOWN)) {
            return;
        }
        if (failType == FAIL_TYPE_AUTO_RESTART) {
            if ((loginTask != null) && (loginTask.Garsadex_c() == activity) && loginTask.Garsadex_d()) {
                return;
            }
        } else if (failType == FAIL_TYPE_RESTART) {
            if ((pageLoginTask != null) && (pageLoginTask.Garsadex_c() == activity) && pageLoginTask.Garsadex_d()) {
                return;
            }
        }
        // Both tasks are finished whichever kind is requested, so at most one of them is active;
        // the other field keeps its finished instance.
        if (loginTask != null) {
            loginTask.Garsadex_b();
        }
        if (pageLoginTask != null) {
            pageLoginTask.Garsadex_b();
        }
        // The toast uses the application context so it is not tied to the activity's lifetime.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
        if (failType == FAIL_TYPE_AUTO_RESTART) {
            loginTask = new Garsadex_j(activity, this);
            loginTask.Garsadex_a();
        } else if (failType == FAIL_TYPE_RESTART) {
            pageLoginTask = new Garsadex_i(activity, this);
            pageLoginTask.Garsadex_a();
        }
    }

    /**
     * Removes every queued login, including delayed retries and the step delays that runLogin
     * posts.
     */
    private void cancelLogin() {
        if (loginPending) {
            loginPending = false;
            mainHandler.removeMessages(MSG_START_LOGIN);
        }
    }

    /**
     * Only the latest request stays queued; it runs on a later pass of the main loop, after the
     * current lifecycle callback returns.
     */
    private void startLogin(LoginRequest loginRequest) {
        loginPending = true;
        SFLogN.info(TAG, "startLogin, info=" + loginRequest);
        mainHandler.removeMessages(MSG_START_LOGIN);
        mainHandler.obtainMessage(MSG_START_LOGIN, loginRequest).sendToTarget();
    }

    /**
     * Runs on the main thread from MSG_START_LOGIN. It aborts when nothing is in front or the page
     * changed since queuing, and otherwise acts on the item's controls in order until one fails or
     * asks for a delay.
     */
    private void runLogin(LoginRequest loginRequest) {
        Activity activity = currentActivityRef.get();
        if (activity == null) {
            SFLogN.info(TAG, "in background, login aborted");
            return;
        }
        Garsadex_p.Garsadex_c ssoItem = loginRequest.item;
        String currentPageId = getCurrentPageId(activity);
        if (!TextUtils.equals(ssoItem.Garsadex_c(), currentPageId)) {
            SFLogN.info(TAG, "currentPageId(%s) != ssoItem.id(%s), login aborted", currentPageId, ssoItem.Garsadex_c());
            return;
        }
        LoginReason reason = loginRequest.reason;
        // RESTART_LOGIN always starts the item over with Garsadex_l(). HIERARCHY_CHANGED does so
        // only when Garsadex_o() allows it, and otherwise does nothing. CONTINUE_LOGIN resumes
        // without resetting.
        if (reason == LoginReason.RESTART_LOGIN) {
            ssoItem.Garsadex_l();
        } else if (reason == LoginReason.HIERARCHY_CHANGED) {
            if (ssoItem.Garsadex_o()) {
                ssoItem.Garsadex_l();
            } else {
                SFLogN.info(TAG, "Hierarchy Changed, but current page(%s) not need login yet, aborted", currentPageId);
                return;
            }
        }
        // Repostings below reuse this request, so a retry or delayed step resumes the walk where
        // it stopped instead of starting over.
        loginRequest.reason = LoginReason.CONTINUE_LOGIN;
        ssoItem.Garsadex_i();
        // The walk ends only when Garsadex_k() returns null, so every path that stays in the loop
        // must call Garsadex_j().
        while (true) {
            Garsadex_g ssoCtrl = ssoItem.Garsadex_k();
            if (ssoCtrl == null) {
                break;
            }
            // A button is counted as done without clicking unless both Garsadex_n() and Garsadex_a()
            // are true.
            boolean skipClick = ssoCtrl.Garsadex_f().equals("button") && (!ssoItem.Garsadex_n() || !ssoItem.Garsadex_a());
            boolean success = skipClick || performAction(activity, ssoCtrl);
            if (!success) {
                SFLogN.error(TAG, "action fail,sso ctrl:" + ssoCtrl.Garsadex_k());
                // Controls with Garsadex_h true are served by the web or React helper; they are
                // not retried here, and a later hierarchy notification calls checkLogin. A native
                // control is retried after 1000 ms and, since Garsadex_j was not called, the same
                // control runs again.
                if (ssoCtrl.Garsadex_h()) {
                    SFLogN.info(TAG, "WebControl, not retry, wait hierarchy changed");
                    return;
                } else {
                    SFLogN.info(TAG, "Native Control, retry after 1000");
                    Message delayMessage = mainHandler.obtainMessage(MSG_START_LOGIN, loginRequest);
                    mainHandler.sendMessageDelayed(delayMessage, 1000);
                    return;
                }
            }
            // A positive Garsadex_b() is a delay in ms applied after this control is handled and
            // before the next one runs.
            if ((ssoCtrl.Garsadex_b() > 0)) {
                // Stepping before the delay makes the delayed run start at the following control.
                ssoItem.Garsadex_j();
                Message delayMessage = mainHandler.obtainMessage(MSG_START_LOGIN, loginRequest);
                mainHandler.sendMessageDelayed(delayMessage, ssoCtrl.Garsadex_b());
                return;
            }
            ssoItem.Garsadex_j();
        }
        SFLogN.info(TAG, "login finish");
        // Reached only when the walk ends without a failure or delay.
        ssoItem.Garsadex_h();
    }

    /**
     * In React mode no view is resolved here and the handler gets a null view; in other modes a
     * missing content view or unresolved control fails the action.
     */
    private boolean performAction(Activity activity, Garsadex_g element) {
        View targetView = null;
        if (platformMode != PLATFORM_MODE_REACT) {
            View contentView = activity.findViewById(android.R.id.content);
            if (contentView == null) {
                String id = Garsadex_p.Garsadex_c.Garsadex_a(activity, null);
                SFLogN.error(TAG, "find content view fail,id:" + id);
                return false;
            }
            targetView = viewResolver.Garsadex_a(contentView, element);
            if (targetView == null) {
                String id = Garsadex_p.Garsadex_c.Garsadex_a(activity, null);
                SFLogN.error(TAG, "find view fail,id:" + id + " control:" + element + "isWebControl:" + element.Garsadex_h());
                return false;
            }
        }
        Garsadex_c handler = getHandler(activity, element);
        if (handler != null) {
            return handler.Garsadex_a(activity, element, targetView);
        }
        return false;
    }

    /**
     * Native controls go to defaultHandler; the rest go to the web helper's handler in web mode
     * and the React helper's in any other mode.
     */
    private Garsadex_c getHandler(Activity activity, Garsadex_g element) {
        if (!element.Garsadex_h()) {
            return defaultHandler;
        } else if (platformMode == PLATFORM_MODE_WEB) {
            return webHelper.Garsadex_c();
        } else {
            return reactHelper.Garsadex_b();
        }
    }

    /**
     * Polls right away and then 1000 ms after each poll finishes, so a slow request never overlaps
     * the next one.
     */
    private void startRecordTimer() {
        recordEnabled = true;
        resetFailState();
        scheduledExecutor = Executors.newScheduledThreadPool(2);
        scheduledExecutor.scheduleWithFixedDelay(new Runnable() {
            public void run() {
                sendRecordMessage();
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs on an executor thread and makes the server request through Garsadex_d. It only packs
     * the result into a message, so all state changes happen on the main thread.
     */
    private void sendRecordMessage() {
        Garsadex_e recordHelper = new Garsadex_e(Garsadex_f.Garsadex_a("record_url"),
                Garsadex_f.Garsadex_a("rand_code"));
        int statusCode = recordHelper.Garsadex_d();
        Message msg = mainHandler.obtainMessage(MSG_SERVER_COMMAND, statusCode, 0, null);
        if (statusCode == SERVER_COMMAND_ERROR) {
            msg.arg2 = recordHelper.Garsadex_c();
            msg.obj = recordHelper.Garsadex_b();
        } else if (statusCode == SERVER_COMMAND_UI_INFO) {
            msg.arg2 = recordHelper.Garsadex_a();
        }
        mainHandler.sendMessage(msg);
    }

    /**
     * recordEnabled is cleared first so commands already queued are dropped; shutdownNow also
     * interrupts a poll or upload in progress.
     */
    private void stopScheduler() {
        recordEnabled = false;
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
        }
    }

    /**
     * Calls Garsadex_l and Garsadex_m on every item so each login starts again from its first
     * control.
     */
    private void resetItems() {
        if (ssoItems == null) {
            return;
        }
        for (Garsadex_p.Garsadex_c ssoItem : ssoItems) {
            ssoItem.Garsadex_l();
            ssoItem.Garsadex_m();
        }
    }

    /**
     * Later capture attempts arrive here from MainHandler with the size limit in arg2 and the
     * pending callback or React data in obj.
     */
    private void onDelayCapture(Message msg) {
        if (!recordEnabled) {
            SFLogN.info(TAG, "sso record is disable now");
            return;
        }
        SFLogN.debug(TAG, "onDelayCaptureWebView .... msg=" + msg);
        collectAndCapture(msg.arg2, false, msg.obj);
    }

    /**
     * Native mode captures at once. Web mode sends a hierarchy request to every WebView, never
     * captures on the first try, and retries every 200 ms. Example: two WebViews with one reply
     * retry until 5000 ms have passed and then capture without web controls. React mode captures
     * at once unless the helper will deliver data through CaptureCallback.
     */
    private void collectAndCapture(int imageMaxLength, boolean firstTry, Object cbkData) {
        SFLogN.debug(TAG, "tryCapture ... ");
        Activity activity = currentActivityRef.get();
        if (activity == null) {
            SFLogN.error(TAG, "foreground activity is null!");
            return;
        }
        if (!firstTry && (cbkData == null)) {
            SFLogN.error(TAG, "error cbk data!!");
            return;
        }
        View contentView = activity.findViewById(android.R.id.content);
        if (contentView == null) {
            SFLogN.error(TAG, "get content view fail");
            return;
        }
        View rootView = getRootView(activity);
        if (rootView == null) {
            SFLogN.error(TAG, "get root view fail");
            return;
        }
        ArrayList<View> customViews = collectWindowViews(activity);
        boolean readyToCapture = true;
        ArrayList<com.garsadex.sdk.sso.web.Garsadex_e> webControls = new ArrayList<>();
        switch (this.platformMode) {
            case PLATFORM_MODE_WEB:
                ArrayList<WebView> webControlHosts = viewResolver.Garsadex_a(contentView, customViews);
                if ((webControlHosts != null) && (webControlHosts.size() != 0)) {
                    if (firstTry) {
                        // One callback is shared by all WebViews and counts their replies against
                        // the number of hosts.
                        HierarchyCallback valueCbk = new HierarchyCallback(webControlHosts.size(), captureTimeoutMs);
                        for (WebView host : webControlHosts) {
                            String token = "request_update_html_hierarchy_" + SystemClock.uptimeMillis();
                            SFLogN.info(TAG, "request update html hierarchy! token:" + token);
                            webHelper.Garsadex_a(host, token, valueCbk);
                        }
                        if (valueCbk.isAllReceived()) {
                            webControls = webHelper.Garsadex_a(webControlHosts);
                        }
                        readyToCapture = false;
                        cbkData = valueCbk;
                    } else {
                        HierarchyCallback valueCbk = (HierarchyCallback) cbkData;
                        if (valueCbk.isAllReceived()) {
                            webControls = webHelper.Garsadex_a(webControlHosts);
                        } else if (!valueCbk.isTimedOut()) {
                            SFLogN.info(TAG, "wait web page data!!");
                            readyToCapture = false;
                        } else {
                            SFLogN.info(TAG, "wait web page data timeout!no wait!");
                        }
                    }
                }
                break;
            case PLATFORM_MODE_REACT:
                if (firstTry) {
                    boolean captureWebCtrl = reactHelper.Garsadex_a(
                            activity, viewResolver, mainHandler, new CaptureCallback(imageMaxLength));
                    // A true result means the helper will post the web data later through
                    // CaptureCallback, so nothing is captured now.
                    readyToCapture = !captureWebCtrl;
                } else {
                    com.garsadex.sdk.sso.web.Garsadex_e webControl = (com.garsadex.sdk.sso.web.Garsadex_e) cbkData;
                    webControls.add(webControl);
                }
                break;
        }
        if (readyToCapture) {
            captureCurrentActivity(contentView, rootView, customViews, webControls, imageMaxLength);
        } else {
            if (platformMode == PLATFORM_MODE_WEB) {

                // 延时重试截图, 等待网页数据返回
                SFLogN.debug(TAG, String.format(Locale.getDefault(), "try after: %d ms", POST_UI_INFO_DELAY));
                Message m = mainHandler.obtainMessage(MSG_DELAY_CAPTURE, 0, imageMaxLength, cbkData);

                // Only one delayed capture is kept pending, so repeated tries do not pile up.
                mainHandler.removeMessages(MSG_DELAY_CAPTURE);
                mainHandler.sendMessageDelayed(m, POST_UI_INFO_DELAY);
            }
        }
    }

    /**
     * Keeps the window roots that are shown and belong to this activity, apart from its own decor
     * view, such as its dialogs and popups.
     */
    private ArrayList<View> collectWindowViews(Activity activity) {
        ArrayList<View> customViews = new ArrayList<>();
        View[] windowManagerViews = findWindowManagerViews();
        if (windowManagerViews != null) {
            for (View child : windowManagerViews) {
                if (isActivityView(activity, child)) {
                    customViews.add(child);
                }
            }
        }
        return customViews;
    }

    private View getRootView(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            return null;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return null;
        }
        return decorView.getRootView();
    }

    /**
     * Fits the longer side to imageMaxLength and never enlarges. Example: 1000x2000 with a limit
     * of 1000 gives 0.5, while 800x600 with a limit of 1280 gives 1.0. A limit of zero gives 0.
     */
    private float getScale(Bitmap screen, int imageMaxLength) {
        float scale;
        if (screen.getWidth() > screen.getHeight()) {
            if (screen.getWidth() > imageMaxLength) {
                scale = (float) imageMaxLength / screen.getWidth();
            } else {
                scale = 1.0f;
            }
        } else {
            if (screen.getHeight() > imageMaxLength) {
                scale = (float) imageMaxLength / screen.getHeight();
            } else {
                scale = 1.0f;
            }
        }
        return scale;
    }

    /**
     * Each side is truncated: 1000x2000 at 0.5 gives 500x1000.
     */
    private int[] getScaledSize(Bitmap image, float scale) {
        return new int[]{
                (int) (image.getWidth() * scale),
                (int) (image.getHeight() * scale)};
    }

    private void showPostFail(int statusCode, String message) {
        SFLogN.error(TAG, "post fail,error：" + message);
        Activity activity = currentActivityRef.get();
        if (activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Draws the screen, scales it, updates the resolver with the scale, React flag and real app
     * size, and builds the control JSON and page id on the main thread; only the upload runs on
     * the executor. The reported size comes from getScale, while the posted bitmap may be smaller
     * because of the 500 KB check and the 0.5 floor in zoomBitmap.
     */
    private boolean captureCurrentActivity(final View contentView, final View rootView, final ArrayList<View> windowViews,
                                           ArrayList<com.garsadex.sdk.sso.web.Garsadex_e> webControls, int imageMaxLength) {
        final Activity activity = currentActivityRef.get();
        SFLogN.info(TAG, "captureCurrentActivity ...");
        if (activity == null) {
            SFLogN.error(TAG, "foreground activity is null!");
            return false;
        }
        Bitmap screen = captureView(rootView, windowViews, webControls);
        if (screen == null) {
            SFLogN.error(TAG, "get current activity screen capture fail");
            return false;
        }
        float scale = getScale(screen, imageMaxLength);
        SFLogN.info(TAG, "captureCurrentActivity scale: " + scale + "  getWidth: " + screen.getWidth() + "  getHeight: " + screen.getHeight() + "  imageMaxLength: " + imageMaxLength);
        final int[] size = getScaledSize(screen, scale);

        double sourceBmpSize = getBitmapSizeKb(screen);
        SFLogN.info(TAG, "before zoomImage size: " + sourceBmpSize);
        final Bitmap scaleBmp;
        // Above the 500 KB JPEG estimate the requested scale is ignored and the image is halved
        // instead.
        if (sourceBmpSize > 500) {
            scaleBmp = zoomBitmap(screen, 0.5f);
        } else {
            scaleBmp = zoomBitmap(screen, scale);
        }
        SFLogN.info(TAG, "after zoomImage size: " + getBitmapSizeKb(scaleBmp));
        SFLogN.info(TAG, "captureCurrentActivity scaleBmp.getWidth: " + scaleBmp.getWidth() + "  scaleBmp.getHeight: " + scaleBmp.getHeight());
        // The full-size capture is freed here; only the scaled copy is handed to the upload.
        screen.recycle();
        viewResolver.Garsadex_a(scale);
        boolean isReactAct = isReactActivity(activity);
        viewResolver.Garsadex_a(isReactAct);
        if (isReactAct) {
            SFLogN.info(TAG, "current activity is ReactActivity.no use view.ID for SSO! activity is:" + activity);
        }
        Rect appRealSize = Garsadex_k.Garsadex_b(rootView);
        viewResolver.Garsadex_c(appRealSize);
        final JSONArray controls = viewResolver.Garsadex_a(contentView, windowViews, webControls);
        final String id = getPageId(activity, webControls);
        SFLogN.info(TAG, "prepare post isReactActivity:" + isReactAct);
        try {
            final JSONObject info = new JSONObject();
            info.put("id", id);
            info.put("size", String.format("%dx%d", size[0], size[1]));
            info.put("controls", controls);
            scheduledExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    postUIInfo(info, scaleBmp);
                }
            });
            return true;
        } catch (Exception e) {
            SFLogN.error(TAG, "post ui info fail", e);
        }
        return false;
    }

    /**
     * In React mode with exactly one web control, the id includes a key built from that control's
     * Garsadex_a field; otherwise it comes from the activity alone.
     */
    private String getPageId(Activity activity, List<com.garsadex.sdk.sso.web.Garsadex_e> webControls) {
        String id = null;
        if (platformMode == PLATFORM_MODE_REACT && webControls != null && 1 == webControls.size()) {
            //反正只有一个WebControl
            id = Garsadex_p.Garsadex_c.Garsadex_a(
                    activity, Garsadex_r.Garsadex_c.Garsadex_c(webControls.get(0).Garsadex_a));
        } else {
            id = Garsadex_p.Garsadex_c.Garsadex_a(activity, null);
        }
        return id;
    }

    /**
     * Matching by class name walks the superclass chain without needing the React classes on the
     * classpath.
     */
    private boolean isReactActivity(final Activity activity) {
        Class<?> activityClazz = activity.getClass();
        do {
            if ("com.facebook.react.ReactActivity".equals(activityClazz.getName())) {
                return true;
            }
            activityClazz = activityClazz.getSuperclass();
        } while (activityClazz != null);

        return false;
    }

    /**
     * Unwraps one ContextThemeWrapper layer, as dialog windows often use, then compares with the
     * activity or its base context.
     */
    private boolean isActivityView(Activity activity, View view) {
        if ((view == null) || !view.isShown() || (activity == null)) {
            return false;
        }
        Context context = view.getContext();
        if (context instanceof ContextThemeWrapper) {
            context = ((ContextThemeWrapper) context).getBaseContext();
        }
        Context currentContext = activity.getBaseContext();
        return (activity.equals(context) || (currentContext.equals(context))) && (view != activity.getWindow().getDecorView());
    }

    /**
     * Draws the given root view into an RGB_565 bitmap, then each web screenshot at its screen
     * position minus the root's screen position, then the extra windows on top at the canvas
     * origin. Example: root at 0,0 and a shot at 0,240 lands at y=240. A zero-sized view makes
     * createBitmap throw, which gives null.
     */
    private Bitmap captureView(View contentView, ArrayList<View> customViews, List<com.garsadex.sdk.sso.web.Garsadex_e> webControls) {
        try {
            Bitmap bitmap = Bitmap.createBitmap(contentView.getWidth(), contentView.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            contentView.draw(canvas);
            //在此把WebView的截屏图画上去
            int[] viewLoc = {0, 0};
            contentView.getLocationOnScreen(viewLoc);
            for (com.garsadex.sdk.sso.web.Garsadex_e webControl : webControls) {
                Garsadex_m.Garsadex_h webShot = webControl.Garsadex_b();
                if (webShot == null) {
                    continue;
                }
                Bitmap webCapture = webShot.Garsadex_c;
                if (webCapture == null) {
                    continue;
                }
                int[] webCtrlLocDelta = webShot.Garsadex_d;
                canvas.drawBitmap(webCapture, webCtrlLocDelta[0] - viewLoc[0], webCtrlLocDelta[1] - viewLoc[1], null);
            }
            if (customViews != null) {
                for (View custom : customViews) {
                    custom.draw(canvas);
                }
            }
            return bitmap;
        } catch (Exception e) {
            SFLogN.error(TAG, "capture activity fail", e);
        }
        return null;
    }

    /**
     * PNG is lossless, so Android ignores the quality argument; a failed compress gives null.
     */
    private byte[] compressPng(Bitmap bitmap) {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 80, output)) {
                SFLogN.error(TAG, "compress bitmap fail");
                return null;
            }
            return output.toByteArray();
        } catch (Exception e) {
            SFLogN.error(TAG, "compress bitmap exception", e);
        }
        return null;
    }

    /**
     * Runs on the executor with a new Garsadex_e per upload; a failure goes back to the main
     * thread as MSG_POST_FAIL with the status code and message.
     */
    private void postUIInfo(final JSONObject info, final Bitmap bmp) {
        Garsadex_e recordHelper = new Garsadex_e(Garsadex_f.Garsadex_a("record_url"),
                Garsadex_f.Garsadex_a("rand_code"));
        SFLogN.debug(TAG, "test postUIInfo:\n", info.toString());
        boolean success = recordHelper.Garsadex_a(info, compressPng(bmp));
        if (!success) {
            String message = recordHelper.Garsadex_b();
            int statusCode = recordHelper.Garsadex_c();
            Message failure = mainHandler.obtainMessage(MSG_POST_FAIL, statusCode, 0, message);
            mainHandler.sendMessage(failure);
        }
    }

    private void startWorkThread() {
        workThread = new HandlerThread("WorkHandlerThread");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
    }

    /**
     * Repeated calls do nothing. The resolver options and the React helper's handler are set
     * before the callbacks are registered, so the first lifecycle event already sees them.
     */
    public void init(Application application) {
        if (initialized) {
            return;
        }
        SFLogN.info(TAG, String.format("init monitor, pid:%d, tid:%d", android.os.Process.myPid(), android.os.Process.myTid()));

        this.application = application;

        currentActivityRef = new WeakReference<>(null);
        Garsadex_k.Garsadex_a_2 option = new Garsadex_k.Garsadex_a_2();
        switch (this.platformMode) {
            case PLATFORM_MODE_WEB:
                option.Garsadex_a = false;
                option.Garsadex_b = true;
                break;
            case PLATFORM_MODE_REACT:
                option.Garsadex_a = true;
                option.Garsadex_b = false;
                reactHelper.Garsadex_a(mainHandler, this);
                break;
            default:
                option.Garsadex_a = false;
                option.Garsadex_b = false;
                break;
        }
        startWorkThread();
        viewResolver.Garsadex_a(option);

        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        application.registerComponentCallbacks(memoryCallbacks);
        Garsadex_l.Garsadex_a_2.Garsadex_c().Garsadex_a(foregroundListener);
        initialized = true;
    }

    /**
     * Scales are clamped to at least 0.5 and filtered. If the result still estimates above 500 KB,
     * it is halved again recursively, each step leaving about a quarter of the pixels. Any failure
     * gives null.
     */
    public Bitmap zoomBitmap(Bitmap image, float scale) {
        if (scale < 0.5f) {
            scale = 0.5f;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        try {
            Bitmap zoomBmp = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);

            double size = getBitmapSizeKb(zoomBmp);
            SFLogN.info(TAG, "zoomImage get bitmap size: " + size);
            if (size > 500) {
                return zoomBitmap(zoomBmp, 0.5f);
            }
            return zoomBmp;
        } catch (Exception e) {
            SFLogN.error(TAG, "scale bitmap fail", e);
        }
        return null;
    }

    // 获取bitmap大小
    private double getBitmapSizeKb(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return (baos.toByteArray().length / 1024.0f);
    }

    public void post(Runnable r) {
        mainHandler.post(r);
    }

    /**
     * Holds the owner weakly, but the owner is the static singleton, so the reference stays set.
     */
    public static class MainHandler extends Handler {
        private WeakReference<SsoMonitor> ownerRef;

        public MainHandler(Looper looper, SsoMonitor owner) {
            super(looper);
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            SsoMonitor owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SERVER_COMMAND:
                    // A new server command or a failed upload cancels any pending delayed capture,
                    // so an unfinished web wait is dropped.
                    removeMessages(MSG_DELAY_CAPTURE);
                    owner.handleServerCommand(msg);
                    break;
                case MSG_DELAY_CAPTURE:
                    owner.onDelayCapture(msg);
                    break;
                case MSG_POST_FAIL:
                    removeMessages(MSG_DELAY_CAPTURE);
                    owner.showPostFail(msg.arg1, (String) msg.obj);
                    break;
                case MSG_START_LOGIN:
                    LoginRequest loginRequest = (LoginRequest) msg.obj;
                    owner.runLogin(loginRequest);
                    break;
            }
        }
    }

    /**
     * Counts WebView replies against the expected count. The increment and the check are
     * synchronized on the callback, and the timeout is measured from construction with
     * uptimeMillis.
     */
    public static class HierarchyCallback implements ValueCallback<String> {
        public int expectedCount;
        public int receivedCount;
        public int timeoutMs;
        private long startTime;

        private HierarchyCallback(int count, int timeoutMs) {
            this.expectedCount = count;
            this.timeoutMs = timeoutMs;
            this.receivedCount = 0;
            startTime = SystemClock.uptimeMillis();
        }

        synchronized private void onValueReceived() {
            this.receivedCount++;
        }

        synchronized private boolean isAllReceived() {
            return this.expectedCount == this.receivedCount;
        }

        private boolean isTimedOut() {
            return SystemClock.uptimeMillis() - startTime > timeoutMs;
        }

        @Override
        public void onReceiveValue(String value) {
            // The counts are read before the increment, so the first reply logs 0 received.
            SFLogN.info(TAG, String.format(Locale.getDefault(), " get html hierarchy over ! [%d/%d] value:%s", receivedCount, expectedCount, value));
            onValueReceived();
        }
    }

    /**
     * Drops data for an activity that is no longer current and otherwise posts it as a delayed
     * capture, with the image size limit in arg2 as onDelayCapture expects.
     */
    public class CaptureCallback implements Garsadex_m.Garsadex_c {
        private final int imageMaxLength;

        @Override
        public void Garsadex_a(Activity activity, com.garsadex.sdk.sso.web.Garsadex_e data) {
            if (activity != SsoMonitor.this.currentActivityRef.get()) {
                return;
            }
            SsoMonitor.this.mainHandler.obtainMessage(MSG_DELAY_CAPTURE, 0, imageMaxLength, data).sendToTarget();
        }

        private CaptureCallback(int imageMaxLength) {
            this.imageMaxLength = imageMaxLength;
        }
    }

    public static class LoginRequest {
        /**
         * Left mutable because runLogin switches it to CONTINUE_LOGIN before reposting the same
         * request.
         */
        public LoginReason reason;
        public final Garsadex_p.Garsadex_c item;

        public LoginRequest(LoginReason reason, Garsadex_p.Garsadex_c item) {
            this.reason = reason;
            this.item = item;
        }

        @Override
        public String toString() {
            return "{reason: " + reason + ", page: " + item.Garsadex_c() + "}";
        }
    }

    public enum LoginReason {
        RESTART_LOGIN,
        CONTINUE_LOGIN,
        HIERARCHY_CHANGED
    }

    /**
     * An activity is ignored when it is null, when the data provider excludes it, or when any
     * class in its hierarchy has the name checked in the loop.
     */
    private boolean shouldIgnoreActivity(Activity activity) {
        if (activity == null) {
            return true;
        }
        if (SSOInfoManager.getInstance().getDataProvider().ignoreActivityForPlayback(activity)) {
            return true;
        }
        Class<?> activityClazz = activity.getClass();
        do {
            if ("org.kymjs.aframe.ui.activity.BaseSplash".equals(activityClazz.getName())) {
                return true;
            }
            activityClazz = activityClazz.getSuperclass();
        } while (activityClazz != null);
        return false;
    }
}
