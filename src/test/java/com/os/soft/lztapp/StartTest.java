/*
 * Robolectric tests of the splash screen's start-up paths: privacy consent on the first start,
 * restoring a saved session, and the version check. setUp fixes the backend's version data and
 * resets the push stub's static flag, because that state would otherwise carry over between tests.
 * Each test seeds the preferences in "prefs_store" directly and then launches the splash. It then
 * waits for the next started screen, the privacy fragment or the latest dialog.
 */
package com.os.soft.lztapp;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.ui.activity.LoginActivity;
import com.os.soft.lztapp.ui.activity.MainActivity;
import com.os.soft.lztapp.ui.activity.SplashActivity;
import com.os.soft.lztapp.ui.dialog.PrivacyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.session.PrefsStore;
import cn.jpush.android.api.JPushInterface;
import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Kept so that single tests can raise the version the backend reports.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.get();
        // The baseline is version 124 with no forced update. The update tests raise it to 200 and
        // expect a dialog.
        backend.data.getAsJsonObject("version").addProperty("versionCode", 124);
        backend.data.getAsJsonObject("version").addProperty("forceUpdate", 0);
        // The stub keeps this flag in a static field, so without the reset a push start from an
        // earlier test would satisfy the consent check.
        JPushInterface.initialized = false;
    }

    private SplashActivity launch() {
        // setup() creates, starts and resumes the splash. It is not added to TestBackend's list,
        // so tearDown does not destroy it.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        return controller.get();
    }

    private static Intent next(SplashActivity splash) {
        // peek leaves the Intent in place while the wait polls. get then removes it, and gives
        // null if nothing started within 30 s.
        TestBackend.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    private static PrivacyDialog privacy(SplashActivity splash) {
        // The privacy dialog is a fragment added through the fragment manager, so the wait lets it
        // appear before it is looked up.
        TestBackend.await(() -> splash.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PrivacyDialog));
        for (Fragment f : splash.getSupportFragmentManager().getFragments()) {
            if (f instanceof PrivacyDialog) return (PrivacyDialog) f;
        }
        return null;
    }

    @After
    public void tearDown() {
        TestBackend.logout();
    }

    @Test
    public void firstStartAgreeStoresConsentStartsPushAndOpensLogin() {
        SplashActivity splash = launch();
        PrivacyDialog dialog = privacy(splash);
        assertNotNull("privacy dialog shown on first start", dialog);
        dialog.requireView().findViewById(R.id.agree_btn).performClick();
        // Agreeing stores 1 under "showPrivate", and a later start reads that value to skip the
        // dialog.
        assertEquals(1, PrefsStore.getInstance().get("showPrivate", 0));
        // Push is started only once consent is given.
        assertTrue(JPushInterface.initialized);
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void firstStartDisagreeLeavesTheApp() {
        SplashActivity splash = launch();
        privacy(splash).requireView().findViewById(R.id.cancel_btn).performClick();
        // Refusing finishes the splash and leaves the consent unset at 0.
        assertTrue(splash.isFinishing());
        assertEquals(0, PrefsStore.getInstance().get("showPrivate", 0));
    }

    @Test
    public void laterStartWithoutSessionOpensLogin() {
        // commit() writes synchronously, so the consent is in place before the splash reads it.
        // Mode 0 is MODE_PRIVATE.
        BaseApplication.app.getSharedPreferences("prefs_store", 0).edit().putInt("showPrivate", 1).commit();
        SplashActivity splash = launch();
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void savedSessionWithValidTokenGoesToMain() {
        // Stores a token that the backend issued, so the splash can validate it and go straight to
        // the main screen.
        TestBackend.rememberSession("zhangsan");
        SplashActivity splash = launch();
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void savedSessionWithUnknownTokenGoesToLogin() {
        BaseApplication.app.getSharedPreferences("prefs_store", 0).edit()
                .putInt("showPrivate", 1).putString("login_token", "expired").commit();
        SplashActivity splash = launch();
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() {
        // 200 is above the 124 set in setUp, so the check finds a newer version.
        backend.data.getAsJsonObject("version").addProperty("versionCode", 200);
        BaseApplication.app.getSharedPreferences("prefs_store", 0).edit().putInt("showPrivate", 1).commit();
        launch();
        // The dialog is read through ShadowDialog, which tracks the last dialog the app showed.
        assertTrue(TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("更新提示", shadowOf(dialog).getTitle().toString());
        assertEquals("发现新版本，请点击【确定】更新至最新版本。", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void forcedVersionOffersNoRefusal() {
        backend.data.getAsJsonObject("version").addProperty("versionCode", 200);
        backend.data.getAsJsonObject("version").addProperty("forceUpdate", 1);
        BaseApplication.app.getSharedPreferences("prefs_store", 0).edit().putInt("showPrivate", 1).commit();
        launch();
        assertTrue(TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前版本不可用，请点击【确定】更新至最新版本。", shadowOf(dialog).getMessage().toString());
        // A forced update hides the cancel button, leaving only the confirm choice.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }
}
