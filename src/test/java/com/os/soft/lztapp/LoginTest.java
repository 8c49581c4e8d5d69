/*
 * Robolectric tests that drive the login screen and the screens it leads to: phone-code checks,
 * forgotten password, password change and the agreement pages. They run against the backend object
 * from TestBackend.get(), and read and sometimes change its users, tokens and SMS codes maps. Most
 * tests build an activity and fill fields on its binding. They then click and either read the
 * latest toast or wait, through TestBackend.await, for the next started activity. Tests that
 * change a backend user or the session put it back in a finally block.
 */
package com.os.soft.lztapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.garsadex.sdk.sso.Garsadex_g;
import com.garsadex.sdk.sso.Garsadex_p;
import com.garsadex.sdk.sso.SsoMonitor;
import com.google.gson.JsonObject;
import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.ui.activity.ChangePasswordActivity;
import com.os.soft.lztapp.ui.activity.LoginActivity;
import com.os.soft.lztapp.ui.activity.MainActivity;
import com.os.soft.lztapp.ui.activity.PhoneCodeActivity;
import com.os.soft.lztapp.ui.activity.PhoneCodeForgetPswActivity;
import com.os.soft.lztapp.ui.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import app.session.PrefsStore;
import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Set before each test. Its tokens, usersByName and smsCodes maps are read to check what the
     * app sent and to change account states.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.get();
    }

    /**
     * Waits until the activity has recorded a start request, then takes it. Peek leaves the
     * request in place, so the get that follows still finds it. Without the wait, a start that
     * follows a backend reply could still be missing when the get runs, and the get would return
     * null.
     */
    private static Intent next(Activity activity) {
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Polls until the latest toast has exactly this text and returns whether that happened before
     * await gave up. It is used where the toast follows a backend reply rather than a local check.
     */
    private static boolean toastShows(String text) {
        return TestBackend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Builds a fresh LoginActivity through its whole lifecycle, fills user, password and the
     * privacy box, then clicks login. The caller reads toasts or waits on the returned activity.
     */
    private LoginActivity login(String user, String password, boolean privacy) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.activityLoginBinding.emailEditText.setText(user);
        activity.activityLoginBinding.passwordEditText.setText(password);
        activity.activityLoginBinding.privacyTipCheckBox.setChecked(privacy);
        activity.activityLoginBinding.loginButton.performClick();
        return activity;
    }

    @Test
    public void loginRefusesUntickedPrivacyAndEmptyFields() {
        // Both fields are filled and only the privacy box is unticked, so the privacy toast shows
        // that this check blocks the login.
        LoginActivity activity = login("zhangsan", "Passw0rd!", false);
        assertEquals("请选中用户协议和隐私声明", ShadowToast.getTextOfLatestToast());
        // Each call builds a new activity. Only the first one is checked for a started screen at
        // the end.
        login("", "Passw0rd!", true);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        login("zhangsan", "", true);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // The first activity started nothing, so refusing the unticked box opened no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity activity = login("zhangsan", "wrong", true);
        // This toast text depends on the backend's reply, so it is awaited instead of being read
        // right after the click.
        assertTrue(toastShows("用户名或密码错误"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rightPasswordSavesTheUserAndOpensMain() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The remember box is toggled through its click handling. The second login screen built
        // below only comes up pre-filled if the credentials were kept.
        activity.activityLoginBinding.rememberCheckBox.performClick();
        activity.activityLoginBinding.emailEditText.setText("zhangsan");
        activity.activityLoginBinding.passwordEditText.setText("Passw0rd!");
        activity.activityLoginBinding.privacyTipCheckBox.setChecked(true);
        activity.activityLoginBinding.loginButton.performClick();
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        // The token stored under login_token must map back to zhangsan in the backend's tokens
        // map. This ties the saved token to the one issued for this user.
        assertEquals("zhangsan", backend.tokens.get(PrefsStore.getInstance().get("login_token", "")));
        // A brand-new login screen reads the remembered user and password back into its fields.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("zhangsan", again.activityLoginBinding.emailEditText.getText().toString());
        assertEquals("Passw0rd!", again.activityLoginBinding.passwordEditText.getText().toString());
    }

    @Test
    public void theVpnSsoFillsInTheLoginScreenWithTheUsersOwnPasswordAndSignsIn() {
        // Builds SSO info under the key lzt, holding one Garsadex_c for LoginActivity with four
        // Garsadex_g entries named et_email, et_passwd, privacyTipCB and btnLogin. Only the
        // et_email entry carries a value, zhangsan. The et_passwd entry is the only one with true
        // as its fourth argument.
        Garsadex_p.Garsadex_b info = new Garsadex_p.Garsadex_b();
        info.Garsadex_b.put("lzt", new ArrayList<>(Collections.singletonList(new Garsadex_p.Garsadex_c(LoginActivity.class.getName(), true,
                new Garsadex_g("et_email", "edit", "zhangsan", false, false, 0),
                new Garsadex_g("et_passwd", "edit", null, true, false, 0),
                new Garsadex_g("privacyTipCB", "check", null, false, false, 0),
                new Garsadex_g("btnLogin", "button", null, false, false, 0)))));
        // The monitor gets the application and then the info, both before the first LoginActivity
        // is built, so it is in place when that screen opens.
        SsoMonitor.getInstance().init(BaseApplication.app);
        SsoMonitor.getInstance().setSsoInfo(info);
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        // Idling the main looper runs work posted during setup, so the email field is filled
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("zhangsan", first.get().activityLoginBinding.emailEditText.getText().toString());
        // On the first visit the password entry has no value, so no login starts.
        assertNull(shadowOf(first.get()).getNextStartedActivity());
        // The user types the password and the screen is paused. The next login screen then comes
        // up with this same password filled in.
        first.get().activityLoginBinding.passwordEditText.setText("Passw0rd!");
        first.pause();

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // On the second build the password is filled in as well, and the login reaches
        // MainActivity without the test clicking anything.
        assertEquals(MainActivity.class.getName(), next(again).getComponent().getClassName());
        assertEquals("Passw0rd!", again.activityLoginBinding.passwordEditText.getText().toString());
        assertEquals("zhangsan", backend.tokens.get(PrefsStore.getInstance().get("login_token", "")));
    }

    @Test
    public void accountStatesOpenThePhoneCodeScreenInTheirMode() {
        // Each row holds a user, a password and the expected source extra. Each account's backend
        // state sends its login to PhoneCodeActivity in that mode. For example, wangwu with
        // Init1234! expects source initPsw, and the intent also carries wangwu as userName.
        String[][] cases = {{"wangwu", "Init1234!", "initPsw"}, {"zhaoliu", "Passw0rd!", "phone"},
                {"zhouba", "Passw0rd!", "root"}, {"sunqi", "Passw0rd!", "updatePSw"}};
        for (String[] c : cases) {
            // Set on every pass, although only the zhaoliu row depends on this 405 state.
            backend.usersByName.get("zhaoliu").addProperty("loginState", "405");
            Intent intent = next(login(c[0], c[1], true));
            assertEquals(PhoneCodeActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(c[2], intent.getStringExtra("source"));
            assertEquals(c[0], intent.getStringExtra("userName"));
        }
    }

    @Test
    public void bindingAPhoneWithTheSmsCodeLetsTheUserLogIn() {
        // Starts the phone screen directly with the extras a 405 login passes: source phone and
        // userName zhaoliu.
        Intent start = new Intent().putExtra("source", "phone").putExtra("userName", "zhaoliu");
        PhoneCodeActivity activity = Robolectric.buildActivity(PhoneCodeActivity.class, start).setup().get();
        activity.activityCodeBinding.etPhone.setText("13900000004");
        activity.activityCodeBinding.btnSendCode.performClick();
        assertTrue(toastShows("短信已发送"));
        // After a send the button shows a countdown. Seeing 59秒 proves the first tick has run, and
        // the button stays disabled while it counts.
        assertTrue(TestBackend.await(() -> "59秒".equals(activity.activityCodeBinding.btnSendCode.getText().toString())));
        assertTrue(!activity.activityCodeBinding.btnSendCode.isEnabled());
        // The code is taken from the backend's smsCodes map under the number it was sent to.
        // Entering it enables submit.
        activity.activityCodeBinding.etCode.setText(backend.smsCodes.get("13900000004"));
        assertTrue(activity.activityCodeBinding.btnSubmit.isEnabled());
        activity.activityCodeBinding.btnSubmit.performClick();
        // Submit returns to LoginActivity, and the backend user now holds the bound number and
        // loginState 200.
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
        JsonObject user = backend.usersByName.get("zhaoliu");
        assertEquals("13900000004", user.get("phoneNumber").getAsString());
        assertEquals("200", user.get("loginState").getAsString());
    }

    @Test
    public void forgottenPasswordSendsTheCodeAndChecksTheNewPasswordsRules() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forget_psw link must open the reset screen. The reset screen is then built on its
        // own, without that intent.
        login.findViewById(R.id.forget_psw).performClick();
        assertEquals(PhoneCodeForgetPswActivity.class.getName(), next(login).getComponent().getClassName());

        PhoneCodeForgetPswActivity forget = Robolectric.buildActivity(PhoneCodeForgetPswActivity.class).setup().get();
        forget.activityCodeBinding.edtUsername.setText("zhangsan");
        forget.activityCodeBinding.etPhone.setText("13800000002");
        // A number that does not belong to zhangsan brings the mismatch toast from the backend.
        forget.activityCodeBinding.btnSendCode.performClick();
        assertTrue(toastShows("用户名与手机号不匹配"));
        forget.activityCodeBinding.etPhone.setText("13800000001");
        forget.activityCodeBinding.btnSendCode.setEnabled(true);
        forget.activityCodeBinding.btnSendCode.performClick();
        assertTrue(toastShows("短信已发送"));
        forget.activityCodeBinding.etCode.setText(backend.smsCodes.get("13800000001"));
        forget.activityCodeBinding.btnNext.performClick();
        // The typed code reaches ChangePasswordActivity as the code extra, and it equals the code
        // the backend sent.
        Intent change = next(forget);
        assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());
        assertEquals(backend.smsCodes.get("13800000001"), change.getStringExtra("code"));

        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class, change).setup().get();
        // Each row holds the new password, the confirmation and the expected toast. The rows cover
        // empty fields, a mismatch, an all-lowercase-plus-digits password and a five-character
        // one. The last two get the same too-simple toast.
        String[][] cases = {{"", "", "请输入密码"}, {"Abcd1234", "Abcd12345", "确认密码与新密码不相同!"},
                {"abcd1234", "abcd1234", "密码过于简单!"}, {"Abc12", "Abc12", "密码过于简单!"}};
        for (String[] c : cases) {
            activity.binding.edit1.setText(c[0]);
            activity.binding.edit2.setText(c[1]);
            activity.binding.btnNext.performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        activity.binding.edit1.setText("abcd-123.");
        activity.binding.edit2.setText("abcd-123.");
        activity.binding.btnNext.performClick();
        // a strong password with symbols passes the check and is sent; the stand-in cannot read
        // what the app's scrambled key gives
        assertTrue(toastShows("新密码无法解密"));
    }

    @Test
    public void agreementLinksOpenTheirPagesOnTheConfiguredHost() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView tip = activity.activityLoginBinding.tipText;
        // The tip text carries clickable spans in order. The first and second each start
        // WebViewActivity with its page URL in Url_To_Be_Visited, on the configured host.
        ClickableSpan[] spans = ((Spanned) tip.getText()).getSpans(0, tip.getText().length(), ClickableSpan.class);
        String[] urls = {"http://127.0.0.1:9009/static/yhxy.html", "http://127.0.0.1:9009/static/yssm.html"};
        for (int i = 0; i < urls.length; i++) {
            spans[i].onClick(tip);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(urls[i], intent.getStringExtra("Url_To_Be_Visited"));
        }
    }

    @Test
    public void aPasswordWithUrlCharactersSignsIn() {
        JsonObject lisi = backend.usersByName.get("lisi");
        // Gives lisi a password containing +, ^, & and %. These characters change meaning when
        // sent unencoded in a query or form body. The finally block restores the usual password
        // and logs out.
        lisi.addProperty("password", "Fy+2026^&%star");
        try {
            LoginActivity activity = login("lisi", "Fy+2026^&%star", true);
            assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        } finally {
            lisi.addProperty("password", "Passw0rd!");
            TestBackend.logout();
        }
    }

    @Test
    public void anExpiredSessionOpensTheLoginScreenOnce() {
        // Opens a chat with lisi and then its info screen. The shadow ActivityManager is set to
        // report that info screen as the top of the task.
        com.os.soft.lztapp.ui.activity.ChatActivity chat = ChatTest.chatWith("zhangsan", "u-lisi", "李四");
        com.os.soft.lztapp.ui.activity.ChatInfoPrivateActivity info = TestBackend.start(com.os.soft.lztapp.ui.activity.ChatInfoPrivateActivity.class, OrgTest.tap(chat, "聊天信息"));
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = info.getComponentName();
        shadowOf((android.app.ActivityManager) info.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // Clearing every backend token makes the signed-in session's token unknown for the next
        // request.
        backend.tokens.clear();
        try {
            // Two reports are submitted. The first must start LoginActivity. The second must start
            // nothing within ten seconds, so an expired session opens the login screen only once.
            for (int i = 0; i < 2; i++) {
                Intent report = OrgTest.tap(info, "投诉");
                com.os.soft.lztapp.ui.activity.EditActivity edit = TestBackend.start(com.os.soft.lztapp.ui.activity.EditActivity.class, report);
                ((android.widget.EditText) edit.findViewById(R.id.editText)).setText("骚扰信息");
                edit.findViewById(R.id.submitButton).performClick();
                // Hands the edit screen's result back to the info screen, as the system would when
                // the edit screen finishes.
                shadowOf(info).receiveResult(report, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
                // Await is expected to return true only on the first pass.
                assertEquals(i == 0, TestBackend.await(() -> shadowOf(info).peekNextStartedActivity() != null, 10_000));
                Intent login = shadowOf(info).getNextStartedActivity();
                if (i == 0) assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            }
        } finally {
            TestBackend.logout();
        }
    }
}
