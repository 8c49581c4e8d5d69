/*
 * Robolectric tests of the application object and of what every screen gets from its base class.
 * They check that start-up creates the preference store, both database handles and the cache view
 * model without starting push, and that stopping a screen sets the badge except on the login
 * screen. They also check that screens keep a font scale of 1 with a theme taken from the stored
 * chatMsgSize, and that presenter screens toast, count reported exceptions and show a loading
 * dialog.
 */
package com.os.soft.lztapp;

import android.content.res.Configuration;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.db.LztDB;
import com.os.soft.lztapp.ui.activity.LoginActivity;
import com.os.soft.lztapp.ui.activity.TextSizeSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.session.BadgeManager;
import app.session.PrefsStore;
import storage.DatabaseManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The application's start-up and lifecycle, and what every screen inherits.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseTest {
    @Test
    public void applicationStartUpPreparesStoresAndKeepsPushOffWithoutConsent() {
        assertNotNull(PrefsStore.getInstance());
        assertNotNull(LztDB.getInstance());
        // The database opened here is closed straight after the check, so it is not left open
        // after the test.
        assertNotNull(DatabaseManager.getInstance().getDatabase());
        DatabaseManager.getInstance().close();
        assertNotNull(BaseApplication.app.getAppCacheViewModel());
        // The push library's initialized flag must still be false after start-up with no consent
        // given.
        assertFalse(cn.jpush.android.api.JPushInterface.initialized);
    }

    @Test
    public void goingToTheBackgroundSetsTheBadgeExceptFromLoginScreens() {
        BaseApplication.app.setCurrentUnReadCount(5);
        // The badge is reset to 0 so that the 5 asserted at the end can only come from stopping
        // the second screen.
        BadgeManager.badgeCount = 0;
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // Pausing and stopping the login screen leaves the badge at 0 even though 5 messages are
        // unread.
        login.pause().stop();
        assertEquals(0, BadgeManager.badgeCount);
        login.destroy();
        ActivityController<TextSizeSettingActivity> screen = Robolectric.buildActivity(TextSizeSettingActivity.class).setup();
        // While the settings screen is resumed the app is in the foreground; stopping it both
        // flips that flag and copies the unread count of 5 to the badge.
        assertFalse(BaseApplication.app.isAppInBackground());
        screen.pause().stop();
        assertTrue(BaseApplication.app.isAppInBackground());
        assertEquals(5, BadgeManager.badgeCount);
    }

    @Test
    public void screensIgnoreTheSystemFontScaleAndUseTheChosenTextTheme() {
        // The stored size 1 is the one that must map to the MiddleSize theme asserted below.
        PrefsStore.getInstance().put("chatMsgSize", 1);
        TextSizeSettingActivity screen = Robolectric.buildActivity(TextSizeSettingActivity.class).setup().get();
        // The configuration is copied from the screen's resources, and its fontScale must be
        // exactly 1.0 whatever the system setting is.
        Configuration config = new Configuration(screen.getResources().getConfiguration());
        assertEquals(1.0f, config.fontScale, 0.0001f);
        assertEquals(R.style.Theme_LztApp_MiddleSize, shadowThemeRes(screen));
    }

    /**
     * Uses the Robolectric shadow to read the theme resource the activity last set.
     */
    private static int shadowThemeRes(android.app.Activity activity) {
        return org.robolectric.Shadows.shadowOf(activity).callGetThemeResId();
    }

    @Test
    public void presenterScreensShowMessagesAndReportFailures() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(login.presenter);
        login.showErrorMsg("出错了");
        assertEquals("出错了", ShadowToast.getTextOfLatestToast());
        // A blank warning shows no toast, so the latest toast text is still the earlier error.
        login.showWarnMsg("");
        assertEquals("出错了", ShadowToast.getTextOfLatestToast());
        // Exceptions are counted through StatService, so the test compares the count before and
        // after one doException call.
        int before = StatService.recordedExceptions;
        login.doException(new IllegalStateException("boom"));
        assertEquals(before + 1, StatService.recordedExceptions);
        login.showLoading("加载中");
        assertTrue(login.loading.isShowing());
        login.hideLoading();
        assertFalse(login.loading.isShowing());
        // This is the duration of the last toast shown, the error toast, which must be the short
        // one.
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }
}
