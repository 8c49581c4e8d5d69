/*
 * Hosts the app's main screen: a three-page ViewPager2 holding a web workbench fragment, a
 * FragmentMine and a FragmentMessage, switched only through a bottom EasyNavigationBar. It also
 * takes the callbacks through which the message presenter, the socket layer and VoipUtil report
 * back. onCreate wires the view model, pages, navigation, broadcast receiver and app lifecycle
 * hooks, in that order. Broadcasts and presenter callbacks then flow into onNewMsg, the
 * unread-count updaters and the meeting handlers. Much shared state lives in the AppSession
 * singleton, whose pending fields are consumed and cleared in onDataLoadFinish.
 */
package com.os.soft.lztapp.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.presenter.MessagePresenter;

import cn.jpush.android.api.JPushInterface;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.luck.picture.lib.permissions.RxPermissions;
import com.next.easynavigation.view.EasyNavigationBar;
import com.os.soft.lztapp.R;
import com.os.soft.lztapp.bean.AppForegroundEvent;
import com.os.soft.lztapp.bean.MeetingListBean;
import com.os.soft.lztapp.bean.MessageEntity;
import com.os.soft.lztapp.bean.NotificationCountEvent;
import com.os.soft.lztapp.bean.TlkInfo;
import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.core.activity.PresenterActivity;
import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.core.chat.ChatManager;
import com.os.soft.lztapp.core.jiguang.AppService;
import com.os.soft.lztapp.core.util.AppUtil;
import com.os.soft.lztapp.core.util.MeetingCacheUtil;
import com.os.soft.lztapp.core.util.OSAppManager;
import com.os.soft.lztapp.core.util.RxUtil;
import com.os.soft.lztapp.core.util.VoipUtil;
import com.os.soft.lztapp.db.LztDB;
import com.os.soft.lztapp.logic.vm.MainViewModel;
import com.os.soft.lztapp.ui.activity.meeting.MeetingActivity;
import com.os.soft.lztapp.ui.dialog.ManualDialog;
import com.os.soft.lztapp.ui.fragment.FragmentMessage;
import com.os.soft.lztapp.ui.fragment.FragmentMine;
import com.os.soft.lztapp.ui.fragment.WebViewFragment;
import com.xuexiang.xui.utils.KeyboardUtils;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import app.session.AppSession;
import app.session.AuthStateListener;
import app.session.BadgeManager;
import app.session.EventBus;
import app.session.Logger;
import app.session.PrefsStore;
import app.session.ValueUtil;
import app.session.VpnManager;

import layout.MainBinding;

import app.contract.BaseMessagePresenter;
import app.contract.IChatView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends PresenterActivity<BaseMessagePresenter> implements IChatView {

    private static final String TAG = "MainActivityNetWork";
    /**
     * Action names for the sync and new-message broadcasts; both are added to the receiver's
     * filter in onCreate and are public so senders can use the same strings.
     */
    public static String BORCADCAST_SYNC_MSG = "syncMsg";
    public static String BORCADCAST_NEW_MSG = "newMsg";

    private Vibrator vibrator;


    /**
     * Elapsed-realtime stamp of the last vibration; playSound compares against it to allow at most
     * one vibration per 1500 ms.
     */
    private long lastVibratorTime = 0L;

    private MainBinding             binding;
    /**
     * The label and icon arrays are indexed by page position, so they must keep the same length
     * and order as the fragments list built in onCreate.
     */
    private String[]                tabText     = new String[]{"工作台", "我的", "消息"};
    private List<Fragment>          fragments   = new ArrayList<>();
    private int[]                   normalIcon  = new int[]{R.mipmap.tabbar_home, R.mipmap.tabbar_ucenter, R.mipmap.tabbar_msg};
    private int[]                   selectIcon  = new int[]{R.mipmap.tabbar_home_a, R.mipmap.tabbar_ucenter_a, R.mipmap.tabbar_msg_a};

    /**
     * Carries the delayed alias-binding task posted in onCreate; onDestroy clears it so the task
     * cannot run after the activity is gone.
     */
    public     Handler                 mHandler;
    public     FragmentMessage         msgFrag    = null;

    public MsgBroadcastReceiver broadcastReceiver;

    public WebViewFragment fragWeb = null;
    public MainViewModel mMainViewModel = null;

    /**
     * Maps a tab position to the millisecond time of its last reselect tap, used to detect double
     * taps; it is cleared on every page change and after each detected double tap.
     */
    private Map<Integer,Long> navigationBarDoubleClick = new HashMap<>();

    @Override
    public BaseMessagePresenter initPresenter() {
        return new MessagePresenter();
    }

    /**
     * RxPermissions emits true only when both CAMERA and RECORD_AUDIO are granted; then the call
     * is started with every argument passed through unchanged, otherwise a toast is shown on the
     * UI thread.
     */
    public void onMeetingCallMe(List<String> memberList, int type, int splitMode, String confID, String confName) {
        new RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(granted -> {
            if (granted) {

                VoipUtil.getInstance().startCallWithID(this, memberList, type, splitMode, confID, confName);
            } else {
                runOnUiThread(() -> Toast.makeText(this, "请打开摄像机和麦克风权限", Toast.LENGTH_SHORT).show());
            }
        });


    }

    /**
     * Tells MeetingActivity that the conference was cancelled, with the conference id under the
     * "from" extra, then stops local media and cancels the VoIP call.
     */
    public void onMeetingCancel(String confID) {
        Intent intent = new Intent();
        intent.putExtra("from", confID);
        intent.setAction(MeetingActivity.BORCADCAST_ACTION_CANCEL);
        sendBroadcast(intent);
        VoipUtil.getInstance().stopMedia();
        VoipUtil.getInstance().callCancel();
    }

    /**
     * Same broadcast pattern as onMeetingCancel but for the end of a meeting; it stops media
     * without calling callCancel.
     */
    public void onMeetingOff(String confID) {
        Intent intent = new Intent();
        intent.putExtra("from", confID);
        intent.setAction(MeetingActivity.BORCADCAST_ACTION_OFF);
        sendBroadcast(intent);
        VoipUtil.getInstance().stopMedia();
    }

    public void onMeetingJoin(List<String> memberList, int type, int splitMode, String confID, String confName) {
        new RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(granted -> {
            if (granted) {
                VoipUtil.getInstance().startMeetingWithID(this, memberList, type, splitMode, confID, confName);
            } else {
                runOnUiThread(() -> Toast.makeText(this, "请打开摄像机和麦克风权限", Toast.LENGTH_SHORT).show());
            }
        });
    }


    /**
     * Maps the reply status to a MeetingActivity action: 0 accept, 1 reject, 2 busy, any other
     * value the OTHER action.
     */
    public void onMeetingReply(String confID, String from, int status) {
        Intent intent = new Intent();
        intent.putExtra("from", confID);
        intent.putExtra("fromDevid", from);
        if (status == 0) {
            intent.setAction(MeetingActivity.BORCADCAST_ACTION_ACEPT);
        } else if (status == 1) {
            intent.setAction(MeetingActivity.BORCADCAST_ACTION_REJECT);
        } else if (status == 2) {
            intent.setAction(MeetingActivity.BORCADCAST_ACTION_BUSY);
        } else {
            intent.setAction(MeetingActivity.BORCADCAST_ACTION_OTHER);
        }
        // The broadcast is sent 500 ms later through a Handler on the calling thread's looper,
        // while stopMedia below runs at once, so media is already stopped when MeetingActivity
        // receives it.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(intent);
            }

        }, 500);

        VoipUtil.getInstance().stopMedia();
    }

    /**
     * Shows the forced-logout dialog only while mDisconnectDialog is null; the VPN logout listener
     * also fills that field, so whichever fires first suppresses the other dialog.
     */
    public void onKicked() {
        if (mDisconnectDialog == null) {
            // The message text depends on AppSession.flag; the dialog cannot be cancelled, so the
            // only way out is the button, which logs out and starts LoginActivity in a cleared new
            // task.
            mDisconnectDialog = MessageDialog.show("警告", AppSession.getInstance().flag ? "当前账号在另一台平板设备上登录成功，请确认是否是您本人的操作。" : "当前账号在另一台移动端设备上登录成功，请确认是否是您本人的操作。", "确定").setCancelable(false).setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                @Override
                public boolean onClick(MessageDialog dialog, View v) {
                    AppUtil.doLogout();
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    return false;
                }

            });
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is passed to KeyboardUtils before normal dispatch, so its keyboard handling
        // applies on every page.
        KeyboardUtils.dispatchTouchEvent(ev, this);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initStatusBar() {
        // Sets the status bar color first, then chooses light or dark status bar icons according
        // to BadgeManager.isLightStatusBar.
        getWindow().setStatusBarColor(getResources().getColor(R.color.chat_theme_title_background));
        if(BadgeManager.isLightStatusBar(this))
            StatusBarUtils.setStatusBarLightMode(this);
        else
            StatusBarUtils.setStatusBarDarkMode(this);
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be inflated before the observer below runs, because the observer writes
        // into binding.navigationBar.
        binding = MainBinding.inflate(getLayoutInflater());

        mMainViewModel= new ViewModelProvider(this).get(MainViewModel.class);
        // A null badge count from the LiveData is shown as 0 on navigation item 2, the message
        // page.
        mMainViewModel.getBadgeCount().observe(this, count -> {
            if(count == null)
                count = 0;
            binding.navigationBar.setMsgPointCount(2, count);
        });

        setContentView(binding.getRoot());
        // initNemo runs before the pages are built, so VoipUtil and the app lifecycle callback are
        // ready before any fragment exists.
        initNemo();

        // Passing null makes getWorkBenchWebBundle fall back to its default workbench URL.
        fragWeb = WebViewFragment.getInstance(getWorkBenchWebBundle(null));
        fragments.add(fragWeb);
        fragments.add(new FragmentMine());
        msgFrag = new FragmentMessage();
        fragments.add(msgFrag);

        binding.viewPager.setAdapter(new adapter.MainPagerAdapter(this, fragments));
        binding.viewPager.canScrollHorizontally(0);
        // Swiping is disabled, so pages change only through the navigation bar; an offscreen limit
        // of 2 keeps all three pages alive from any position, so the WebView is not recreated on
        // tab switches.
        binding.viewPager.setUserInputEnabled(false);
        binding.viewPager.setOffscreenPageLimit(2);
        binding.viewPager.registerOnPageChangeCallback(onMainPageChange);

        // The bar is bound to the pager with scrolling and smooth scrolling off, so tab taps jump
        // straight to the page.
        binding.navigationBar
                .titleItems(tabText) //tabText设置文字数组
                .normalIconItems(normalIcon) //normalIcon设置icon数组
                .selectIconItems(selectIcon) //selectIcon设置点击后长的icon数组
                .canScroll(false)
                .smoothScroll(false)
                .setupWithViewPager(binding.viewPager)
                .build();


        //设置切换监听，如果不需要监听可以不设置
        binding.navigationBar.setOnTabClickListener(new EasyNavigationBar.OnTabClickListener() {
            @Override
            public boolean onTabSelectEvent(View view, int position) {
                return false;
            }

            // Double-tap detection: a reselect at 1000 ms is stored; a second one at 1250 ms (250
            // < 300) clears the map and fires the action; a second one at 1400 ms only overwrites
            // the stored time.
            @Override
            public boolean onTabReSelectEvent(View view, int position) {
                Long currentTime = System.currentTimeMillis();
                Long oldTime = navigationBarDoubleClick.get(position);
                if(oldTime != null && (currentTime-oldTime)<300){
                    navigationBarDoubleClick.clear();
                    Logger.error("MainActivity","navigationBarDoubleClick",position);
                    // The double-tap action applies only to tab 0, only when AppSession.level is 1
                    // and the first page is a WebViewFragment; it then opens a new window in that
                    // fragment.
                    if(position==0 && AppSession.getInstance().level == 1 && fragments.get(0) instanceof WebViewFragment){
                        ((WebViewFragment) fragments.get(0)).createNewWindow("http://203.0.113.10:9031/#/todo-list-firstpage","getFWData()");
                    }
                }else {
                    navigationBarDoubleClick.put(position,currentTime);
                }
                // Returning false for both select and reselect leaves the bar's normal tab
                // handling in place.
                return false;
            }
        });

        // Starts the presenter's message load as soon as the screen is built.
        presenter.loadMessages();

        mHandler = new Handler();
        // After 5 seconds, if a user is logged in, AppUtil.bindAlias returns an id; only a
        // non-empty id is passed on to presenter.forwardMessage.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (AppSession.getInstance().user != null) {

                    String cid = AppUtil.bindAlias(MainActivity.this);
                    if (!TextUtils.isEmpty(cid)) {
                        presenter.forwardMessage(cid);
                    }
                }
            }
        }, 5 * 1000);



        Logger.debug("", "极光regsitid is " + JPushInterface.getRegistrationID(getApplicationContext()));


        // Registered as not exported, so only broadcasts sent from within this app reach it;
        // onDestroy unregisters it.
        broadcastReceiver = new MsgBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lzt.updateavatar.action");
        filter.addAction("go_web_from_msg");
        filter.addAction("meeting_room");
        filter.addAction("close_meeting");
        filter.addAction(BORCADCAST_SYNC_MSG);
        filter.addAction(BORCADCAST_NEW_MSG);
        filter.addAction("go_share");
        ContextCompat.registerReceiver(this, broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        AppService.start(this,false);
        AppUtil.createAppNotificationChannel(this);
        // On VPN logout the over-limit dialog is stored in mDisconnectDialog, which also blocks
        // the dialog in onKicked.
        VpnManager.getInstance().setStateListener(new AuthStateListener() {
            public void onLogout() {
                mDisconnectDialog = VpnManager.getInstance().showOverLimitDialog(MainActivity.this);
            }
        });
        // version is reset to 0 here; onPageSelected adds FLAG_SECURE on the message page only
        // when version is 1, and the flag is cleared below for the initial state.
        AppSession.getInstance().version=0;
        if (getWindow() != null) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Initialises VoipUtil and its SDK, then installs the app lifecycle callback that, on
     * foreground, moves VoIP to the foreground, posts AppForegroundEvent(1) and clears push and
     * app notifications; on background it posts AppForegroundEvent(2).
     */
    public void initNemo() {

        VoipUtil.getInstance().init(this);
        VoipUtil.getInstance().initXySDK();

        BaseApplication.app.setAppLifecycleCallBack(new BaseApplication.AppLifecycleCallBack() {
            @Override
            public void goForeground() {

                VoipUtil.getInstance().moveToForeground();
                EventBus.getInstance().post(new AppForegroundEvent(1));
                JPushInterface.clearAllNotifications(BaseApplication.app.getApplicationContext());
                AppUtil.clearAllNotifications(BaseApplication.app.getApplicationContext());
            }

            @Override
            public void goBackGround() {
                EventBus.getInstance().post(new AppForegroundEvent(2));
            }

        });
    }

    /**
     * Registers a lifecycle listener under the key "syncMessage" that calls presenter.stopMessages
     * on foreground; onDestroy removes it by the same key.
     */
    private void goFrontSyncMessage() {
        BaseApplication.app.addAppLifecycleListener("syncMessage", new BaseApplication.AppLifecycleCallBack() {
            @Override
            public void goForeground() {
                presenter.stopMessages();
            }

            @Override
            public void goBackGround() {

            }
        });
    }
    /**
     * On every page change, clears the double-tap record so tap timing never spans two tabs, sets
     * or clears FLAG_SECURE, then updates the status bar color.
     */
    private ViewPager2.OnPageChangeCallback     onMainPageChange    = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            navigationBarDoubleClick.clear();
            // Screenshots are blocked only on page 2 and only when AppSession.version is 1; any
            // other combination clears the flag.
            if(position==2 && AppSession.getInstance().version == 1) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
            else
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            changeStatusBarColor(position);
        }
    };

    /**
     * Index 3 gets the white title color; every other index gets the chat theme color.
     */
    private void changeStatusBarColor(int index){
        if(index == 3)
            getWindow().setStatusBarColor(getResources().getColor(R.color.white_title_background));
        else
            getWindow().setStatusBarColor(getResources().getColor(R.color.chat_theme_title_background));
    }



    @Override
    public void goChat(TlkInfo tlkInfo) {

        // Chat opens only when no MeetingActivity exists and there is either no meeting or its
        // state is above 1; otherwise the request is only logged.
        if (!OSAppManager.getAppManager().isActivityExisted(MeetingActivity.class) && (AppSession.getInstance().meeting == null || AppSession.getInstance().meeting.getState() > 1)) {
            // The update event carrying the talk id is posted before ChatActivity starts, so the
            // message list can react first.
            FragmentMessage.EvntUpdateUI event = new FragmentMessage.EvntUpdateUI();
            event.setTlk(tlkInfo.tlkId);
            EventBus.getInstance().post(event);
            Intent intent = new Intent(this, ChatActivity.class);
            // CLEAR_TOP removes any activities above an existing ChatActivity in the task; the
            // talk info goes over as its toString form.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("tlk_info", tlkInfo.toString());
            startActivity(intent);
        } else {
            Logger.debug("MainActivityNetWork", "go chat but voip");
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The "action" extra is compared case-insensitively; the checks are independent, but the
        // values differ, so at most one branch runs per intent.
        String action = null;
        if (intent != null) {
                action = intent.getStringExtra("action");
                if ("work_bench".equalsIgnoreCase(action)) {
                    if(fragWeb!=null){
                        fragWeb.reload(null);
                    }
                }
                if("close_all_window".equalsIgnoreCase(action)){
                    if(fragWeb!=null){
                        fragWeb.closeWindowGoMain();
                    }
                }
                if ("task".equalsIgnoreCase(action)) {
                    // "task" and "msg" jump to tabs 0 and 2 without animation.
                    binding.navigationBar.selectTab(0,false);
                }
                if ("msg".equalsIgnoreCase(action)) {
                    binding.navigationBar.selectTab(2, false);
                }
                if("schedule".equalsIgnoreCase(action)){
                    // "schedule" opens WebViewActivity on the schedule page with closing turned
                    // off through key_can_close false.
                    Intent WebIntent = new Intent(MainActivity.this, WebViewActivity.class);
                    String url = "http://203.0.113.10:9031#/mobile-schedule-self-page";
                    WebIntent.putExtra("Url_To_Be_Visited", url);
                    WebIntent.putExtra("com.xuexiang.xuidemo.base.webview.key_from", "web");
                    WebIntent.putExtra("com.xuexiang.xuidemo.base.webview.key_show_action", true);
                    WebIntent.putExtra("com.xuexiang.xuidemo.base.webview.key_can_close", false);
                    startActivity(WebIntent);
                }

        }
    }

    /**
     * A null or empty history falls back to the default workbench URL; the bundle keys are read by
     * WebViewFragment, and key_can_back false marks the page as the workbench root.
     */
    private Bundle getWorkBenchWebBundle(String history) {

        String url = history;
        if (TextUtils.isEmpty(url)) {
            int level = AppSession.getInstance().level;
            url = "http://203.0.113.10:9031";
        }
        Bundle                    bundle          = new Bundle();
        bundle.putString("com.xuexiang.xuidemo.base.webview.key_url", url);
        bundle.putString("com.xuexiang.xuidemo.base.webview.key_title", "工作台");
        bundle.putBoolean("com.xuexiang.xuidemo.base.webview.key_can_back", false);
        bundle.putString("com.xuexiang.xuidemo.base.webview.key_from", "index");
        return bundle;
    }


    @Override
    public void stateError() {

    }

    /**
     * Consumes pending launch requests held in AppSession, clearing each after use, so a second
     * call finds nothing left to do.
     */
    @Override
    public void onDataLoadFinish() {

        // A pending session id is marked read and reset to an empty string, not null.
        if (!TextUtils.isEmpty(AppSession.getInstance().sessionId)) {
            presenter.markRead(AppSession.getInstance().sessionId);
            AppSession.getInstance().sessionId = "";
        }
        // The language field holds a URL here; it is opened in WebViewActivity and then set to
        // null.
        if (!TextUtils.isEmpty(AppSession.getInstance().language)) {
            String url = AppSession.getInstance().language;

            Intent                    intent          = new Intent(MainActivity.this, WebViewActivity.class);
            intent.putExtra("Url_To_Be_Visited", url);
            intent.putExtra("com.xuexiang.xuidemo.base.webview.key_from", "web");
            intent.putExtra("com.xuexiang.xuidemo.base.webview.key_show_action", true);
            intent.putExtra("com.xuexiang.xuidemo.base.webview.key_can_close", false);
            startActivity(intent);
            AppSession.getInstance().language = null;
        }
        // A pending avatarUri is handed to ChatMessageForwardActivity as "share_uri", the same
        // path the go_share broadcast uses.
        if (AppSession.getInstance().avatarUri != null) {

            Intent intent = new Intent(this, ChatMessageForwardActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("share_uri", AppSession.getInstance().avatarUri);
            intent.putExtras(bundle);
            startActivity(intent);
            AppSession.getInstance().avatarUri = null;
        }

        // A deep link whose host is meeting, path /conference and query id=123 joins meeting "123"
        // under the user's name; an empty id skips the join.
        if (AppSession.getInstance().photoUri != null) {
            try {
                String host = AppSession.getInstance().photoUri.getHost();
                String path = AppSession.getInstance().photoUri.getPath();
                if ("meeting".equalsIgnoreCase(host) && "/conference".equalsIgnoreCase(path)) {
                    String meetingNumber = AppSession.getInstance().photoUri.getQueryParameter("id");
                    if (!TextUtils.isEmpty(meetingNumber)) {
                        VoipUtil.getInstance().joinMeeting(this, meetingNumber, null, AppSession.getInstance().user.getPersonName(), true, true);
                    }
                }
            } catch (Exception ex) {

            }
            // Kept outside the try so photoUri is cleared even when parsing or joining throws.
            AppSession.getInstance().photoUri = null;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending 5-second alias task, the "syncMessage" listener, the presenter's
        // resources and the receiver, in that order.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        BaseApplication.app.removeAppLifecycleListener("syncMessage");
        presenter.release();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // region is reset to an empty string each time the screen resumes.
        AppSession.getInstance().region = "";
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * The activity never finishes on back: on page 0 the WebViewFragment goes back through its
     * history if it can, otherwise the task moves to the background, which every other page also
     * does.
     */
    @Override
    public void onBackPressed() {
        if (binding.viewPager.getCurrentItem() == 0) {
            if (fragments.get(0) instanceof WebViewFragment) {
                if (!((WebViewFragment) fragments.get(0)).goBack()) {
                    moveTaskToBack(true);
                }
            }
        } else {
            moveTaskToBack(true);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the WebViewFragment only while page 0 is showing and holds a
        // WebViewFragment.
        if (binding.viewPager.getCurrentItem() == 0) {
            if (fragments.get(0) instanceof WebViewFragment) {
                ((WebViewFragment) fragments.get(0)).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 有新消息
     */
    public void onNewMsg(MessageEntity message) {

        // The message reaches the presenter only while the app is in the foreground; the
        // code-specific handling below runs either way.
        if (!BaseApplication.app.isAppInBackground()) {
            presenter.sendMessage(message);
        }
        // Code 5004 reads the target "id" from the JSON body, applies the rollback through
        // ChatManager and marks that message read; parse errors are swallowed.
        if (message.code == 5004) {
            try {
                JSONObject jsonObject = new JSONObject(message.body);
                String     id         = jsonObject.getString("id");
                ChatManager.getInstance().onReceiveRollBackMessage(message);
                LztDB.getInstance().messageDao().markMessageReadById(id).compose(RxUtil.rxCompletableHelper()).subscribe();
            } catch (Exception ex) {

            }
        } else if (message.code == 3001) {
            // Code 3001 deletes the stored group info keyed by the message's toUid.
            LztDB.getInstance().groupInfoDao().deleteByUid(message.toUid).compose(RxUtil.rxCompletableHelper()).subscribe();
        } else if (message.code == 2002) {
            try {
                String fromUid = message.fromUid;
                JSONObject jsonObject = new JSONObject(message.body);
                // Code 2002 continues only when "answer" is 1; if the current user sent the
                // message, the counterpart is toUid instead of fromUid.
                Integer answer = jsonObject.getInt("answer");
                if (answer != 1) {
                    return;
                }
                if (fromUid.equals(AppSession.getInstance().user.getPersonUuid())) {
                    fromUid = message.toUid;
                }
                // Only the first body per counterpart uid is kept, in both the AppSession cache
                // and the app cache view model; a repeat for a known uid is ignored.
                if (AppSession.getInstance().cache.containsKey(fromUid)) {
                    return;
                } else {
                    AppSession.getInstance().cache.put(fromUid, message.body);
                    BaseApplication.app.getAppCacheViewModel().put(fromUid, message.body);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (message.code == 2004) {
            // Code 2004 asks the presenter to refresh messages; other codes get no extra handling.
            presenter.refreshMessages();
        }
    }

    private MessageDialog mDisconnectDialog;


    /**
     * Sends the count to a launcher badge content provider through the "change_badge" call; any
     * exception is swallowed, so launchers without that provider are ignored.
     */
    public void showBadge(int count) {
        try {
            Logger.debug("", "角标角标" + count);
            Bundle bundle = new Bundle();
            bundle.putString("package", "cn.gov.dl.ywxt");
            bundle.putString("class", "com.os.soft.lztapp.ui.activity.SplashActivity");
            bundle.putInt("badgenumber", count);
            this.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle);
        } catch (Exception e) {

        }
    }

    public void updateUnReadCount(int type, int count) {
        Logger.debug(TAG, "updateUnReadCount" + count);
        // Type 1 updates navigation item 0, the app's unread total, the view model and a
        // foreground-only launcher badge, then posts a NotificationCountEvent of type 1.
        if (type == 1) {
            binding.navigationBar.setMsgPointCount(0, count);
            BaseApplication.app.setCurrentUnReadCount(count);
            mMainViewModel.setMessageUnreadCount(count);
            if(!BaseApplication.app.isAppInBackground()) {
                BadgeManager.setBadgeCount(this, count);
            }
            NotificationCountEvent unReadCountEvent = new NotificationCountEvent();
            unReadCountEvent.setType(1);
            unReadCountEvent.setCount(count);
            EventBus.getInstance().post(unReadCountEvent);
        }
        // Type 2 updates navigation item 1 and the view model; type 3 updates only the view model;
        // other types are ignored.
        if (type == 2) {
            binding.navigationBar.setMsgPointCount(1, count);
            mMainViewModel.setMineUnreadCount(count);
        }
        if (type == 3) {
            mMainViewModel.setExtraUnreadCount(count);
        }
    }

    /**
     * Tells listeners of "com.group.update" that the group with this id changed.
     */
    public void updateGroup(String groupId) {
        Intent intent = new Intent();
        intent.putExtra("groupId", groupId);
        intent.setAction("com.group.update");
        sendBroadcast(intent);
    }

    @Override
    public void updateUser(UserBean bean) {
        mMainViewModel.setUser(bean);
    }
    @Override
    public void updateMenu(String msg){
        mMainViewModel.setMenu(msg);
    }

    @Override
    public void playSound() {
        // The vibrator service is fetched on first use. Calls at 10000, 11000 and 11600 ms vibrate
        // at 10000, skip 11000 (1000 < 1500) and vibrate at 11600 (1600 ≥ 1500), each time for 200
        // ms.
        if(vibrator == null)
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        long time = SystemClock.elapsedRealtime();
        if(time - lastVibratorTime >= 1500){
            vibrator.vibrate(200);
            lastVibratorTime = time;
        }
    }
    public void videoMeetingInvite(String confID, String password, String fromDevId) {
        // Same camera and microphone gate as the other meeting entry points, then hands the
        // conference id, password and inviting device to VoipUtil.
        new RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(granted -> {
            if (granted) {
                VoipUtil.getInstance().videoMeetingCall(this, confID, password,fromDevId);
            } else {
                runOnUiThread(() -> Toast.makeText(this, "请打开摄像机和麦克风权限", Toast.LENGTH_SHORT).show());
            }
        });
    }

    public void loadWorkBench(String history) {
    }

    @Override
    public void setTextSizeTheme() {
        // Stored size 0 selects the normal theme and 1 the middle theme; any other value leaves
        // the current theme.
        int size = PrefsStore.getInstance().get("chatMsgSize", 0);
        if(size ==0) {
            setTheme(R.style.Theme_LztApp_NormalSize);
        }
        else if(size ==1 ) {
            setTheme(R.style.Theme_LztApp_MiddleSize);
        }
    }
    public void onSocketConnected() {
        mMainViewModel.onConnected();
    }

    public void onSocketDisconnected() {
        mMainViewModel.onDisconnected();
    }


    /**
     * A reconnect stops the presenter's message work before marking the view model connected
     * again.
     */
    public void onSocketReconnected() {
        Logger.debug("MainActivity","WebSocket onSocketReconnected");
        presenter.stopMessages();
        mMainViewModel.onConnected();
    }

    public void showDialog(String strURL) {
        // Update prompt: the positive button starts AppUpdater with the given URL and both buttons
        // dismiss the dialog.
        new MaterialDialog.Builder(this).title("请下载最新版本").content("当前版本不是最新版本，请下载最新版本").positiveColor(getColor(R.color.btn_bg_color)).negativeColor(Color.RED).negativeText(R.string.refuse).positiveText(R.string.sure).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                new update.AppUpdater.Builder().setUrl(strURL).setContext(MainActivity.this).start();
                dialog.dismiss();
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 消息广播接收,用于界面ui的更新
     */
    public class MsgBroadcastReceiver extends BroadcastReceiver {

        /**
         * The constructor is private, so only MainActivity creates the receiver.
         */
        private MsgBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BORCADCAST_SYNC_MSG.equals(action)) {
                presenter.stopMessages();
            } else if (BORCADCAST_NEW_MSG.equals(action)) {
                // The new-message broadcast carries the MessageEntity under the "msg" extra and is
                // routed through onNewMsg.
                MessageEntity msg = (MessageEntity) intent.getExtras().get("msg");
                onNewMsg(msg);
            } else if ("com.lzt.updateavatar.action".equals(action)) {
                if (fragWeb != null) {
                    fragWeb.callGetInfor();
                }
            } else if ("go_web_from_msg".equalsIgnoreCase(action)) {
                String data = intent.getStringExtra("data");
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                try {
                    // The data string is parsed to a map; mobileUrl is decoded by ValueUtil and
                    // then URI-decoded. With no URL but a message id, the message is only marked
                    // read.
                    String realUrl = Uri.decode(ValueUtil.decodeValue(ValueUtil.toMap(data).get("mobileUrl")));
                    String msgId = ValueUtil.asString(ValueUtil.toMap(data).get("id"), "");
                    if (TextUtils.isEmpty(realUrl) && !msgId.isEmpty()) {
                        presenter.markRead(msgId);
                        return;
                    }
                    Logger.debug("test_msg", "realUrl = ", realUrl);
                    // Notification links open in a closable WebViewActivity flagged with
                    // key_out_Web; any parsing failure is silently dropped.
                    Intent WebIntent = new Intent(MainActivity.this, WebViewActivity.class);
                    WebIntent.putExtra("Url_To_Be_Visited", realUrl);
                    WebIntent.putExtra("com.xuexiang.xuidemo.base.webview.key_from", "web");
                    WebIntent.putExtra("com.xuexiang.xuidemo.base.webview.key_show_action", true);
                    WebIntent.putExtra("com.xuexiang.xuidemo.base.webview.key_can_close", true);
                    WebIntent.putExtra("key_out_Web", true);
                    startActivity(WebIntent);
                } catch (Exception e) {
                }

            } else if ("go_share".equalsIgnoreCase(action)) {
                if(AppSession.getInstance().avatarUri != null) {
                    // In the background the share waits in a one-shot "goshare" listener that
                    // opens the forward screen on the next foreground and then removes itself; in
                    // the foreground it opens at once. Both paths clear avatarUri.
                    if (BaseApplication.app.isAppInBackground()) {
                        BaseApplication.app.addAppLifecycleListener("goshare", new BaseApplication.AppLifecycleCallBack() {
                            @Override
                            public void goForeground() {
                                Intent intent = new Intent(MainActivity.this, ChatMessageForwardActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("share_uri", AppSession.getInstance().avatarUri);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                AppSession.getInstance().avatarUri = null;
                                BaseApplication.app.removeAppLifecycleListener("goshare");
                            }

                            @Override
                            public void goBackGround() {

                            }
                        });
                    } else {
                        Intent i = new Intent(MainActivity.this, ChatMessageForwardActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("share_uri", AppSession.getInstance().avatarUri);
                        i.putExtras(bundle);
                        startActivity(i);
                        AppSession.getInstance().avatarUri = null;
                    }
                }
            } else if("meeting_room".equalsIgnoreCase(action)){
                String status = intent.getStringExtra("status");
                // Only the "leaveMeetingRoom" status closes the meeting named by meetingNum.
                if("leaveMeetingRoom".equalsIgnoreCase(status)){
                    String id = intent.getStringExtra("meetingNum");
                    VoipUtil.getInstance().closeMeeting(id);
                }
            } else if("close_meeting".equalsIgnoreCase(action)){
                // expiresTime defaults to 0, so the presenter schedules a close only for a
                // positive time.
                long id = intent.getLongExtra("expiresTime",0);
                if(id>0)
                    presenter.closeMeetingAt(id);
            }
        }
    }
    private MeetingCacheUtil mMeetingCacheUtil = new MeetingCacheUtil();
    /**
     * Hands the meeting list to MeetingCacheUtil for storage.
     */
    public void cacheMeeting(List<MeetingListBean> meetingListBeans) {
        mMeetingCacheUtil.saveMeeting(meetingListBeans);
    }

    private void showManualDialog() {
        // The manual dialog appears while "showManual2" is 0; only the agree button stores 1 and
        // opens the background settings screen, so any other dismissal lets it show again.
        int count = PrefsStore.getInstance().get("showManual2", 0);
        if(count == 0) {
            ManualDialog dialog = ManualDialog.newInstance();
            dialog.setDialogItemClickListener((v, items) -> {
                dialog.dismiss();
                if(v.getId() == R.id.agree_btn){
                    PrefsStore.getInstance().put("showManual2", 1);
                    Intent intent = new Intent(this, ManufacturerBackgroundSettingActivity.class);
                    startActivity(intent);
                }
            });
            dialog.show(getSupportFragmentManager(), "");
        }
    }

}
