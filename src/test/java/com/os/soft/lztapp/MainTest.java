/*
 * Robolectric tests of the signed-in app: the main screen's workbench and mine tab, the settings
 * screens, the foreground service and its notification, pushed pages, the QR card and scanning,
 * and avatar and log uploads. Tests sign in through TestBackend, click views, and read the next
 * started activity from the application's shadow. Many checks wait through TestBackend.await
 * because their outcome follows a backend reply. The backend's maps (aliases, files, pcLogins,
 * usersByName) show what the app sent. tearDown logs out after every test.
 */
package com.os.soft.lztapp;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.next.easynavigation.view.EasyNavigationBar;
import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.core.jiguang.AppService;
import com.os.soft.lztapp.core.jiguang.MyJPushMessageReceiver;
import com.os.soft.lztapp.ui.activity.AppSettingActivity;
import com.os.soft.lztapp.ui.activity.CustomCaptureActivity;
import com.os.soft.lztapp.ui.activity.QRCodeLoginActivity;
import com.os.soft.lztapp.ui.activity.LoginActivity;
import com.os.soft.lztapp.ui.activity.MainActivity;
import com.os.soft.lztapp.ui.activity.ManufacturerBackgroundSettingActivity;
import com.os.soft.lztapp.ui.activity.MeetingCacheActivity;
import com.os.soft.lztapp.ui.activity.MyQrCodeActivity;
import com.os.soft.lztapp.ui.activity.PersonSettingActivity;
import com.os.soft.lztapp.ui.activity.PhoneCodeActivity;
import com.os.soft.lztapp.ui.activity.SplashActivity;
import com.os.soft.lztapp.ui.activity.TextSizeSettingActivity;
import com.os.soft.lztapp.ui.activity.WebViewActivity;
import com.os.soft.lztapp.ui.activity.WorkBenchSettingActivity;
import com.os.soft.lztapp.ui.fragment.FragmentMine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.binding.AppSettingBinding;
import cn.jpush.android.api.NotificationMessage;
import app.session.AppSession;
import app.session.PrefsStore;
import app.session.PrefsStore;
import binding.FragmentMineBinding;
import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * Backend from TestBackend.get(), read to see aliases, stored files, PC login states and user
     * records.
     */
    private Backend backend;
    /**
     * The running application. Its shadow records activity and service starts used by most
     * assertions.
     */
    private Application app;

    @Before
    public void setUp() {
        backend = TestBackend.get();
        app = BaseApplication.app;
    }

    private static void signIn(String user) {
        TestBackend.signIn(user);
    }

    /**
     * Starts MainActivity for the user and then waits the full ten seconds, because the condition
     * is never true. This gives start-up work such as loading the workbench and binding the push
     * alias time to finish before the test reads anything.
     */
    private MainActivity main(String user) {
        MainActivity main = TestBackend.startMain(user);
        TestBackend.await(() -> false, 10_000);
        return main;
    }

    /**
     * Returns a binding over the first FragmentMine's view among the main screen's fragments, or
     * null when none is attached.
     */
    private static FragmentMineBinding mine(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMine) return FragmentMineBinding.bind(f.getView());
        }
        return null;
    }

    /**
     * Returns the first WebView in depth-first order under the view, or null when there is none.
     */
    private static WebView web(View view) {
        List<WebView> found = webViews(view, new ArrayList<>());
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Takes the next start recorded on the application, or null when none is left.
     */
    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * First drains every start already recorded, so the one read after the click is the click's
     * own. If the click starts nothing, started() returns null and getComponent throws a
     * NullPointerException.
     */
    private String clickAndGetScreen(View row) {
        while (started() != null) ;
        row.performClick();
        return started().getComponent().getClassName();
    }

    @After
    public void tearDown() {
        TestBackend.logout();
    }

    @Test
    public void mainShowsTheWorkbenchWithTheTokenAndMineWithTheUsersNameAndMenu() {
        MainActivity main = main("lisi");
        WebView web = web(main.getWindow().getDecorView());
        // The workbench loads its base address, and the session token is set as a dlct-token
        // cookie for that host.
        assertEquals("http://127.0.0.1:9031", shadowOf(web).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie("http://127.0.0.1:9031").contains("dlct-token=" + AppSession.getInstance().token));
        FragmentMineBinding mine = mine(main);
        assertEquals("李四", mine.tvName.getText().toString());
        // For lisi the conference and disk rows are hidden and the task row is shown.
        assertEquals(View.GONE, mine.menuConference.getVisibility());
        assertEquals(View.GONE, mine.menuDisk.getVisibility());
        assertEquals(View.VISIBLE, mine.menuTask.getVisibility());
        // The backend's aliases map gains the user id u-lisi once start-up has bound the push
        // alias.
        assertTrue("push alias bound after start", backend.aliases.containsKey("u-lisi"));
    }

    /**
     * Walks the tree depth-first in child order and adds every WebView, including ones nested
     * inside other groups. It fills and returns the caller's list.
     */
    private static List<WebView> webViews(View view, List<WebView> found) {
        if (view instanceof WebView) found.add((WebView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) webViews(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    @Test
    public void workbenchDoubleTapOpensTheTodoWindowAndBackClosesIt() {
        MainActivity main = main("zhangsan");
        AppSession.getInstance().level = 1;
        EasyNavigationBar tabs = main.findViewById(R.id.navigationBar);
        tabs.getTab(0).performClick();
        tabs.getTab(0).performClick();
        List<WebView> windows = webViews(main.getWindow().getDecorView(), new ArrayList<>());
        assertEquals(2, windows.size());
        assertEquals("http://127.0.0.1:9031/#/todo-list-firstpage", shadowOf(windows.get(1)).getLastLoadedUrl());
        main.onBackPressed();
        assertEquals(1, webViews(main.getWindow().getDecorView(), new ArrayList<>()).size());
        assertTrue(!main.isFinishing());
    }

    @Test
    public void mineRowsOpenTheirScreens() {
        // Each row must start its own screen. clickAndGetScreen drains older starts before every
        // click.
        FragmentMineBinding mine = mine(main("zhangsan"));
        assertEquals(MyQrCodeActivity.class.getName(), clickAndGetScreen(mine.btnQrCode));
        assertEquals(PersonSettingActivity.class.getName(), clickAndGetScreen(mine.btnPersonSetting));
        assertEquals(AppSettingActivity.class.getName(), clickAndGetScreen(mine.btnAppSetting));
        assertEquals(MeetingCacheActivity.class.getName(), clickAndGetScreen(mine.btnMeetingCache));
        // The disk row has no screen class of its own. It opens WebViewActivity with the disk
        // address in KEY_URL.
        mine.menuDisk.performClick();
        Intent disk = started();
        assertEquals(WebViewActivity.class.getName(), disk.getComponent().getClassName());
        assertEquals("http://203.0.113.20:7096", disk.getStringExtra(WebViewActivity.KEY_URL));
    }

    @Test
    public void appSettingsOpenTheirScreens() {
        signIn("zhangsan");
        // Built directly after sign-in. Only the binding is kept, to reach the rows.
        AppSettingBinding settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get().binding;
        assertEquals(TextSizeSettingActivity.class.getName(), clickAndGetScreen(settings.sizeModeSettingBtn));
        assertEquals(WorkBenchSettingActivity.class.getName(), clickAndGetScreen(settings.workBenchSettingBtn));
        assertEquals(ManufacturerBackgroundSettingActivity.class.getName(), clickAndGetScreen(settings.userAutoSettingBtn));
        // The change-password row goes to PhoneCodeActivity in changePSw mode for the signed-in
        // user, not to ChangePasswordActivity.
        settings.changePswSettingBtn.performClick();
        Intent change = started();
        assertEquals(PhoneCodeActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("changePSw", change.getStringExtra("source"));
        assertEquals("zhangsan", change.getStringExtra("userName"));
    }

    @Test
    public void logoutForgetsTheSessionAndOpensLogin() {
        main("zhangsan");
        // The token is stored under login_token first, so the logoff's clearing of it to empty can
        // be seen.
        PrefsStore.getInstance().put("login_token", AppSession.getInstance().token);
        PersonSettingActivity person = Robolectric.buildActivity(PersonSettingActivity.class).setup().get();
        person.binding.logoffButton.performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("", PrefsStore.getInstance().get("login_token", ""));
    }

    @Test
    public void foregroundNotificationShowsTheCountsFromTheServer() {
        signIn("zhangsan");
        // Creating the service starts the work that posts notification 155. The notification's
        // remote content view is inflated to read the task count 3 and the schedule count 2 that
        // the backend reports for zhangsan.
        Robolectric.buildService(AppService.class).create();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(TestBackend.await(() -> {
            Notification n = shadowOf(manager).getNotification(155);
            if (n == null) return false;
            View view = n.contentView.apply(app, null);
            return "3".equals(((TextView) view.findViewById(R.id.task_count_tv)).getText().toString())
                    && "2".equals(((TextView) view.findViewById(R.id.schedule_count_tv)).getText().toString());
        }));
    }

    @Test
    public void webViewActivityLoadsTheUrlWithTheTokenCookie() {
        signIn("zhangsan");
        // The requested URL and the one loaded differ in host only, while port and path stay the
        // same. The token cookie is set for the loaded URL.
        Intent intent = new Intent(app, WebViewActivity.class).putExtra(WebViewActivity.KEY_URL, "http://203.0.113.20:7330/page");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = web(activity.getWindow().getDecorView());
        assertNotNull(web);
        TestBackend.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://127.0.0.1:7330/page", shadowOf(web).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie("http://127.0.0.1:7330/page").contains("dlct-token=" + AppSession.getInstance().token));
    }

    @Test
    public void anOpenedPushNotificationOpensItsPageAfterStart() {
        NotificationMessage message = new NotificationMessage();
        // The extras hold an id and a URL-encoded mobileUrl. The page opened at the end carries
        // that URL decoded.
        message.notificationExtras = "{\"id\":\"n1\",\"mobileUrl\":\"http%3A%2F%2F203.0.113.20%3A7330%2Ftodo%2F7\"}";
        new MyJPushMessageReceiver().onNotifyMessageArrived(app, message);
        // Opening the notification starts SplashActivity with type notification rather than the
        // page itself.
        new MyJPushMessageReceiver().onNotifyMessageOpened(app, message);
        Intent splash = started();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("notification", splash.getStringExtra("type"));

        // With a remembered session, the splash moves on to MainActivity. MainActivity then opens
        // the pushed page in WebViewActivity.
        TestBackend.rememberSession("zhangsan");
        SplashActivity activity = TestBackend.start(SplashActivity.class, splash);
        assertTrue(TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        TestBackend.start(MainActivity.class, shadowOf(activity).getNextStartedActivity());
        Intent page = started();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://203.0.113.20:7330/todo/7", page.getStringExtra(WebViewActivity.KEY_URL));
    }

    @Test
    public void myQrCardEncodesMyIdAndExpiry() throws Exception {
        mine(main("zhangsan")).btnQrCode.performClick();
        MyQrCodeActivity card = TestBackend.start(MyQrCodeActivity.class, started());
        String text = decode(card.binding.qrImage);
        // The card text is the user id, a plus sign and a 13-digit number, the width of a
        // millisecond epoch time.
        assertTrue(text, text.matches("u-zhangsan\\+\\d{13}"));
        card.binding.saveButton.performClick();
        assertEquals("保存到相册", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * What the QR code the image shows says, read back by ZXing.
     */
    static String decode(android.widget.ImageView image) {
        // A one-slot array lets the lambda pass the text out. Await keeps calling read until the
        // image holds a code ZXing can decode.
        String[] text = new String[1];
        assertTrue(TestBackend.await(() -> (text[0] = read(image)) != null));
        return text[0];
    }

    /**
     * Returns null while the drawable is not a bitmap or no code is found, so decode keeps
     * polling. Pixels are copied out as ARGB ints for RGBLuminanceSource and binarized with
     * HybridBinarizer before QRCodeReader runs.
     */
    private static String read(android.widget.ImageView image) {
        if (!(image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable)) return null;
        android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                    new com.google.zxing.RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void aScannedPcLoginCodeIsConfirmedOrCancelled() {
        mine(main("zhangsan")).btnQrCode.performClick();
        MyQrCodeActivity card = TestBackend.start(MyQrCodeActivity.class, started());
        // Two fresh codes from the backend. The first is confirmed with loginButton and the second
        // cancelled with cancelButton. Each pcLogins entry must leave waiting and end as
        // authorized or cancelled with the user's name.
        String[] codes = {backend.pcLoginCode(), backend.pcLoginCode()};
        int[] buttons = {R.id.loginButton, R.id.cancelButton};
        String[] states = {"authorized:zhangsan", "cancelled:zhangsan"};
        for (int i = 0; i < 2; i++) {
            // The scanned text goes straight into onActivityResult, as if the capture screen had
            // returned it.
            card.onActivityResult(MyQrCodeActivity.REQUEST_CODE, android.app.Activity.RESULT_OK,
                    new Intent().putExtra(CustomCaptureActivity.RESULT_TEXT, codes[i]));
            assertTrue(TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null));
            Intent login = started();
            assertEquals(QRCodeLoginActivity.class.getName(), login.getComponent().getClassName());
            QRCodeLoginActivity activity = TestBackend.start(QRCodeLoginActivity.class, login);
            activity.findViewById(buttons[i]).performClick();
            String code = codes[i];
            assertTrue(TestBackend.await(() -> !"waiting".equals(backend.pcLogins.get(code))));
            assertEquals(states[i], backend.pcLogins.get(code));
        }
    }

    @Test
    public void aScannedPersonCardOpensTheProfileAndAnExpiredOneIsRefused() {
        mine(main("zhangsan")).btnQrCode.performClick();
        MyQrCodeActivity card = TestBackend.start(MyQrCodeActivity.class, started());
        // A card that expires a minute from now opens the profile with orgUuId u-lisi and from
        // qrcode.
        card.onActivityResult(MyQrCodeActivity.REQUEST_CODE, android.app.Activity.RESULT_OK,
                new Intent().putExtra(CustomCaptureActivity.RESULT_TEXT, "u-lisi+" + (System.currentTimeMillis() + 60_000)));
        assertTrue(TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent profile = started();
        assertEquals("u-lisi", profile.getStringExtra("orgUuId"));
        assertEquals("qrcode", profile.getStringExtra("from"));

        // A card that expired a minute ago gives the expired toast and starts nothing.
        card.onActivityResult(MyQrCodeActivity.REQUEST_CODE, android.app.Activity.RESULT_OK,
                new Intent().putExtra(CustomCaptureActivity.RESULT_TEXT, "u-lisi+" + (System.currentTimeMillis() - 60_000)));
        assertTrue(TestBackend.await(() -> "二维码已过期".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals(null, shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void textSizeAndWorkbenchModeAreKeptAndRestartTheMainScreen() {
        signIn("zhangsan");
        TextSizeSettingActivity size = TestBackend.start(TextSizeSettingActivity.class, null);
        // Choosing the alternate size stores chatMsgSize 1 and sends action change_work_bench to
        // restart the main screen. A new WorkBenchSettingActivity then reads that size back as its
        // text size theme.
        size.binding.alternateSizeOption.performClick();
        assertEquals(1, (int) PrefsStore.getInstance().get("chatMsgSize", 0));
        assertEquals("change_work_bench", started().getStringExtra("action"));
        assertEquals(1, TestBackend.start(WorkBenchSettingActivity.class, null).getTextSizeTheme());

        WorkBenchSettingActivity desktop = TestBackend.start(WorkBenchSettingActivity.class, null);
        // Picking the desktop option and confirming sets the session level to 2, stores work_bench
        // 2 and sends the same restart action.
        OrgTest.tap(desktop, "桌面版");
        desktop.binding.changeWorkbenchButton.performClick();
        assertEquals(2, AppSession.getInstance().level);
        assertEquals(2, (int) PrefsStore.getInstance().get("work_bench", 0));
        assertEquals("change_work_bench", started().getStringExtra("action"));
    }

    @Test
    public void uploadANewAvatar() throws Exception {
        main("zhangsan");
        PersonSettingActivity settings = TestBackend.start(PersonSettingActivity.class, null);
        java.io.File picked = new java.io.File(app.getCacheDir(), "avatar.png");
        // The picked file holds a few UTF-8 bytes rather than a real image. The test checks that
        // those exact bytes reach the backend's file store.
        java.nio.file.Files.write(picked.toPath(), "头像".getBytes("UTF-8"));
        settings.onActivityResult(PersonSettingActivity.REQUEST_PICK_AVATAR, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picked)));
        com.google.gson.JsonObject me = backend.usersByName.get("zhangsan");
        try {
            assertTrue(TestBackend.await(() -> me.has("profilePicture") && me.get("profilePicture").getAsString().endsWith(".jpg")));
            // The stored key is the profilePicture URL with its host prefix cut off. The session
            // user's picture must end with that same path.
            String path = me.get("profilePicture").getAsString().replace("http://203.0.113.10:9010", "");
            assertEquals("头像", new String(backend.files.stored.get(path), "UTF-8"));
            assertTrue(AppSession.getInstance().user.getProfilePicture().endsWith(path));
        } finally {
            // Removes the picture field afterwards, whether or not the checks passed.
            me.remove("profilePicture");
        }
    }

    @Test
    public void theBackgroundManualOpensTheSettingsItsPageAsksFor() {
        signIn("zhangsan");
        ManufacturerBackgroundSettingActivity manual = TestBackend.start(ManufacturerBackgroundSettingActivity.class, null);
        // The manual page is loaded with a brand query parameter.
        String url = shadowOf(manual.binding.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:9009/static/manual.html?brand="));
        // setNotificationPermission must open the system's app notification settings for this
        // package.
        manual.setNotificationPermission();
        assertTrue(TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent settings = started();
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(android.provider.Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void aFilePreviewOpensThePreviewPageOnTheConfiguredHost() throws Exception {
        signIn("zhangsan");
        AppSettingActivity top = TestBackend.start(AppSettingActivity.class, null);
        // openPrePage is static, and its start is recorded on the settings screen, which is the
        // current top activity here.
        WebViewActivity.openPrePage("/files/方案.pdf", "pdf", "7", "m-1");
        Intent preview = shadowOf(top).getNextStartedActivity();
        assertEquals("文件预览", preview.getStringExtra(WebViewActivity.KEY_TITLE));
        WebView web = web(TestBackend.start(WebViewActivity.class, preview).getWindow().getDecorView());
        assertTrue(TestBackend.await(() -> shadowOf(web).getLastLoadedUrl() != null));
        // The file path travels URL-encoded in accessFilePath, with its slashes as %2F.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://127.0.0.1:7060/#/preview-page?accessFilePath=%2Ffiles%2F"));
    }

    @Test
    public void logoutStopsTheForegroundServiceAndTheNextLoginStartsItAgain() {
        main("zhangsan");
        // Starting main starts AppService. Logoff stops it, and signing in again as lisi starts it
        // once more.
        assertEquals(AppService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        PersonSettingActivity person = Robolectric.buildActivity(PersonSettingActivity.class).setup().get();
        person.binding.logoffButton.performClick();
        assertEquals(AppService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        main("lisi");
        assertEquals(AppService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aPushOpenedWhileTheMainScreenRunsOpensItsPage() {
        main("zhangsan");
        while (started() != null) ;
        // Drains earlier starts first. The splash is marked as not the task root and only created.
        // It then opens the pushed page directly, with mobileUrl decoded into KEY_URL.
        Intent tapped = new Intent(app, SplashActivity.class).putExtra("type", "notification")
                .putExtra("data", "{\"id\":\"n2\",\"mobileUrl\":\"http%3A%2F%2F203.0.113.20%3A7330%2Ftodo%2F8\"}");
        org.robolectric.android.controller.ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, tapped);
        shadowOf(splash.get()).setIsTaskRoot(false);
        splash.create();
        assertTrue(TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent page = started();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://203.0.113.20:7330/todo/8", page.getStringExtra(WebViewActivity.KEY_URL));
    }

    @Test
    public void theLogIsUploadedFromTheSettings() {
        main("zhangsan");
        AppSettingBinding settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get().binding;
        // The upload ends with the uploaded toast, and the backend's file store holds a path
        // ending in /app.log.
        settings.uploadLogBtn.performClick();
        assertTrue(TestBackend.await(() -> "日志已上传".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertTrue(backend.files.stored.keySet().stream().anyMatch(path -> path.endsWith("/app.log")));
    }
}
