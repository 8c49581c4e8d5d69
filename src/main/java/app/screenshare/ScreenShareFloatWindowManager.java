/*
 * Keeps one floating overlay window for screen sharing. attach stores the activity and its
 * WindowManager and measures the screen; showFloatView then builds the layout params and the float
 * view and adds the view, and removeFloatView takes it down again. The float view's callbacks
 * toggle its panel, start or end annotation (sending messages through NemoSDK), or leave the
 * window: stopScreenShare reports state 0 to the listener, and going back to the app reports 1.
 * dispatchMessages draws incoming annotation lines on the main thread. attach must run before
 * showFloatView, which needs windowManager and the measured sizes.
 */
package app.screenshare;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.log.L;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.ainemo.sdk.model.BaseMessage;
import com.ainemo.sdk.model.LineMessage;
import com.ainemo.sdk.model.ReceiptMessage;
import com.ainemo.sdk.otf.NemoSDK;
import com.ainemo.util.JsonUtil;
import com.xylink.uisdk.share.screen.ScreenShareFloatView;

import callback.FloatViewCallback;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;

import com.xuexiang.xui.utils.DensityUtils;
import screen.ScreenUtils;

public class ScreenShareFloatWindowManager {

    public WindowManager windowManager;
    public Activity activity;
    public ScreenShareFloatView floatView;
    /**
     * Rebuilt on each showFloatView and handed to the float view's constructor, so both share the
     * same params object.
     */
    public WindowManager.LayoutParams layoutParams;
    /**
     * Full display size from getRealMetrics, system bars included; buildLayoutParams places the
     * float window with these.
     */
    public int screenWidth, screenHeight;
    /**
     * Shorter and longer screen sides from ScreenUtils, with the longer side reduced by the
     * navigation bar; measureScreen only logs them.
     */
    public int screenMinSide, screenMaxSide;
    public int navBarHeight;
    /**
     * 160 by 90 dp converted to pixels for this activity's density, so the window keeps a 16:9
     * shape.
     */
    public int floatWidth, floatHeight;
    /**
     * True only between a successful addView in showFloatView and the next removeFloatView; it
     * guards against adding the view twice.
     */
    public boolean floatAdded = false;
    /**
     * May be null; every call to it is checked first.
     */
    public ScreenShareCallback listener;

    /**
     * Holder idiom: class initialisation runs once, so every getInstance call returns the same
     * object, created on first use.
     */
    public static final class InstanceHolder {
        public static final ScreenShareFloatWindowManager INSTANCE = new ScreenShareFloatWindowManager();

        public static ScreenShareFloatWindowManager getInstance() {
            return InstanceHolder.INSTANCE;
        }

    }

    public static ScreenShareFloatWindowManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Sets a hidden private flag by reflection, OR-ing it into privateFlags; getField finds only
     * public fields. If the class or either field cannot be found, the failure is logged and the
     * params stay as they were.
     */
    public final void applyNoMoveAnimation(WindowManager.LayoutParams layoutParams) {
        try {
            Class<?> LPCls = Class.forName("android.view.WindowManager$LayoutParams");
            Field privateFlagsField = LPCls.getField("privateFlags");
            Field animMove = LPCls.getField("PRIVATE_FLAG_NO_MOVE_ANIMATION");
            int privateFlagsValue = privateFlagsField.getInt(layoutParams);
            int animMoveFlag = animMove.getInt(layoutParams);
            privateFlagsField.setInt(layoutParams, (privateFlagsValue | animMoveFlag));
        } catch (ClassNotFoundException e) {
            L.i("ScreenShareFloatWindowManager", "resolve windowManager animation fail because ClassNotFoundException");
        } catch (Exception e){
            L.i("ScreenShareFloatWindowManager", "resolve windowManager animation fail because Unknown Exception");
        }
    }

    /**
     * Must come before showFloatView; a later call replaces the stored activity and remeasures.
     */
    public void attach(Activity activity) {
        this.activity = activity;
        this.windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        measureScreen();
    }

    /**
     * Example: ScreenUtils gives 1080 and 2340 with a 126 px navigation bar, so screenMinSide is
     * 1080 and screenMaxSide 2214.
     */
    public final void measureScreen() {
        DisplayMetrics scrMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(scrMetrics);
        screenWidth = scrMetrics.widthPixels;
        screenHeight = scrMetrics.heightPixels;

        floatWidth = DensityUtils.dp2px(activity, 160);
        floatHeight = DensityUtils.dp2px(activity, 90);

        boolean hasNavBar = ScreenUtils.hasNavigationBar(activity);
        navBarHeight = ScreenUtils.getNavigationBarHeight(activity);
        screenMinSide = ScreenUtils.getScreenWidth(activity);
        screenMaxSide = ScreenUtils.getScreenHeight(activity);

        // Sorting the two sides makes the result the same in portrait and landscape.
        int mx = Math.max(screenMaxSide, screenMinSide);
        int mn = Math.min(screenMaxSide, screenMinSide);

        screenMaxSide = mx;
        screenMinSide = mn;

        if(hasNavBar){
            screenMaxSide = screenMaxSide - ScreenUtils.getNavigationBarHeight(activity);
        }

        L.i("ScreenShareFloatWindowManager", "width : " + scrMetrics.widthPixels + ", height : " + scrMetrics.heightPixels);
        L.i("ScreenShareFloatWindowManager", "hasNavBar:"+hasNavBar+", navHeight:"+navBarHeight);
        L.i("ScreenShareFloatWindowManager", "minWidth:"+floatWidth +", minHeight : "+ floatHeight);
        L.i("ScreenShareFloatWindowManager", "maxWidth:"+screenMinSide+",maxHeight:"+screenMaxSide);
    }

    /**
     * Needs layoutParams built first, since the float view is created with them.
     */
    public final void initFloatView(){
        floatView = new ScreenShareFloatView(activity, layoutParams);
        floatView.setCallback(new FloatViewCallback() {
            @Override
            public void onFloatViewClick() {
                floatView.togglePanel();
            }

            @Override
            public void onStopShare() {
                L.i("ScreenShareFloatWindowManager", "stopScreenAndBackApp 1");
                stopScreenShare();

                //删除完小窗口后停止批注
                NemoSDK.getInstance().stopAnnotation();
            }

            @Override
            public void onBackToApp(Context context) {
                L.i("ScreenShareFloatWindowManager", "removeSmallWindow3");
                //移除小窗点击
                removeFloatView(false);
                //回到应用
                if(listener !=null) {
                    listener.onStateChanged(1);
                }
            }

            @Override
            public void onAnnotationStart() {
                NemoSDK.getInstance().startAnnotation();
                floatView.startAnnotation();
                BaseMessage message = new BaseMessage(9);
                NemoSDK.getInstance().sendAnnotationMessage(JsonUtil.toJson(message));
            }

            @Override
            public void onAnnotationEnd() {
                floatView.endAnnotation();
                BaseMessage message = new BaseMessage(10);
                NemoSDK.getInstance().sendAnnotationMessage(JsonUtil.toJson(message));
            }

            @Override
            public void onShareError(boolean isRoot) {
            }
        });
    }

    /**
     * Order matters: building the float view first would pass it stale or null layout params.
     */
    public final void setupWindow() {
        buildLayoutParams();
        initFloatView();
    }

    public final void buildLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();

        layoutParams.flags = 82344;

        // From Android O on, app overlays must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_SYSTEM_ERROR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.START | Gravity.TOP;

        layoutParams.width = floatWidth;
        layoutParams.height = floatHeight;
        // Centres horizontally and sits on the bottom edge: screen 1080 by 2340 with a 480 by 270
        // window gives x 300 and y 2070.
        layoutParams.x = (screenWidth - layoutParams.width) / 2;
        layoutParams.y = screenHeight - layoutParams.height;

        // Runs last so the flag lands on the finished params.
        applyNoMoveAnimation(layoutParams);
    }

    /**
     * msgList is read later on the main thread, so changes the caller makes before then are seen.
     * Type 1 is drawn and acknowledged with its cid, type 2 clears the lines, and other types are
     * ignored. With the float view removed, nothing is drawn, and lines are still acknowledged.
     */
    public void dispatchMessages(ArrayList<String> msgList) {
        // 处理数据，更新界面操作需要在UI线程中
        Observable.just(0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((flag) -> {
                    // Observable.just(0) only moves this loop to the main thread; its value is
                    // unused.
                    for (String msg : msgList) {
                        LineMessage lineMessage = JsonUtil.toObject(msg, LineMessage.class);
                        if (lineMessage.getType() == 1) {
                            if (floatView != null) floatView.drawLine(lineMessage);
                            //收到线条后回执
                            ReceiptMessage receipt = new ReceiptMessage(lineMessage.getCid());
                            NemoSDK.getInstance().sendAnnotationMessage(JsonUtil.toJson(receipt));
                        }
                        if (lineMessage.getType() == 2) {
                            if (floatView != null) floatView.clearLines();
                        }
                    }
                });
    }

    /**
     * Does nothing unless the view exists, attach has run and the view was added. Clearing
     * floatView and floatAdded lets showFloatView add a fresh view later.
     */
    public void removeFloatView(boolean release) {
        if (floatView != null && windowManager != null && floatAdded) {
            floatView.release(release);
            windowManager.removeViewImmediate(floatView);
            floatView = null;
            floatAdded = false;
        }
    }

    public void setListener(ScreenShareCallback listener) {
        this.listener = listener;
    }

    /**
     * Returns early when not attached, already shown or the activity is destroyed; otherwise each
     * call builds new params and a new view.
     */
    public void showFloatView(){
        if(windowManager == null || floatView !=null || floatAdded || activity.isDestroyed()){
            return;
        }
        setupWindow();
        windowManager.addView(floatView, layoutParams);
        floatAdded = true;
    }

    /**
     * The listener hears state 0 even when no window was present to remove.
     */
    public void stopScreenShare() {
        L.i("ScreenShareFloatWindowManager", "stopScreenAndBackApp");
        L.i("ScreenShareFloatWindowManager", "removeSmallWindow2");
        removeFloatView(true);
        if(listener != null){
            listener.onStateChanged(0);
        }
    }
}
