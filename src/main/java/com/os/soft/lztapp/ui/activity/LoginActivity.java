/*
 * Runs the login screen: it restores saved credentials, checks the user against the server, routes
 * the user to phone-code screens when the server asks for them, and opens MainActivity once login
 * succeeds. A click on the login button checks the network, the privacy checkbox and the
 * presenter's input validation, then calls requestVerifyCode. The presenter answers through
 * onCheckUser, and a "200" code there leads to doLogin, whose result comes back through
 * onLoginRet. doVPNAction can connect a VPN before the same requestVerifyCode call and shows the
 * link state through updateVpnState.
 */
package com.os.soft.lztapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.presenter.LoginPresenter;

import com.google.gson.internal.LinkedTreeMap;
import com.os.soft.lztapp.R;
import com.os.soft.lztapp.bean.AppVersionBean;
import com.os.soft.lztapp.core.activity.PresenterActivity;
import com.os.soft.lztapp.core.util.AppUtil;
import com.os.soft.lztapp.core.util.NetworkUtils;
import com.xuexiang.xui.utils.KeyboardUtils;

import app.session.LoginListener;
import app.session.VpnManager;
import app.session.PrefsUtil;
import app.session.PrefsStore;
import app.session.Logger;

import app.binding.LoginActivityBinding;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.List;

import view.LoginView;

/**
 * @ClassName : LoginActivity
 * @Description : 登录界面
 */
public class LoginActivity
        extends PresenterActivity<LoginPresenter>
        implements LoginView, View.OnClickListener {

    /**
     * Mirrors the remember-password checkbox: loaded from the "remember_psw" preference in
     * onCreate and updated by doRemPsw. It decides whether the password is stored along with the
     * user name.
     */
    public boolean checkRemPass = false;
    /**
     * Set only by onCheckRet; onClick reads it right after asking the presenter to validate the
     * input.
     */
    public boolean inputOk = false;
    public LoginActivityBinding activityLoginBinding;

    // Current authentication flow type
    private AuthType authType = AuthType.AUTH_TYPE_PASSWORD;
    /**
     * Held in authType: doVPNAction resets it to password auth before each VPN login, and
     * onSecondAuth switches it, so a later failure callback can tell which stage failed.
     */
    public enum AuthType {
        // Password-based authentication
        AUTH_TYPE_PASSWORD,
        // Secondary authentication
        AUTH_TYPE_SECOND
    }

    /**
     * finish() removes the login screen, so going back from MainActivity does not return here.
     */
    private void _goHome() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public void doRem(View view) {
        startActivity(new Intent(this, PhoneCodeForgetPswActivity.class));
    }

    public void doRemPsw(View view) {
        this.checkRemPass = ((CheckBox) view).isChecked();
    }

    /**
     * Does the same as _goHome; the integer argument is ignored.
     */
    public void syncKey(Integer integer) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void checkVersionFinish() {
    }

    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Stores the validation result for onClick to read; only a failure shows the message.
     */
    @Override
    public void onCheckRet(boolean success, String message) {
        this.inputOk = success;
        if (!success) {
            showErrorMsg(message);
        }
    }

    /**
     * Handles the account-check reply, trying the keys in order: "neterror", then "errors", then
     * the "code" inside "data". Codes "402", "405", "407" and "409" each open PhoneCodeActivity
     * with a different "source" extra, and any other code shows the server's "msg".
     */
    @Override
    public void onCheckUser(HashMap hashMap, String password) {
        // Network error handling
        if (hashMap.containsKey("neterror")) {
            showErrorMsg((String) hashMap.get("neterror"));
            return;
        }
        // Server validation errors
        if (hashMap.containsKey("errors")) {
            hideLoading();
            // Only the first error entry's "errmsg" is shown; each entry is a Gson LinkedTreeMap.
            List list = (List) hashMap.get("errors");
            showErrorMsg((String) ((LinkedTreeMap) list.get(0)).get("errmsg"));
            return;
        }

        // A missing "data" map or one with no "code" key is treated as a generic login failure.
        LinkedTreeMap linkedTreeMap = (LinkedTreeMap) hashMap.get("data");
        if (linkedTreeMap == null || !linkedTreeMap.containsKey("code")) {
            hideLoading();
            showErrorMsg("登录失败");
            return;
        }

        String code = (String) linkedTreeMap.get("code");
        String phoneNumber = (String) linkedTreeMap.get("phoneNumber");
        String userName = activityLoginBinding.emailEditText.getText().toString();

        // Codes are compared as strings, so the server must send them as JSON strings; a numeric
        // 200 would fall through to the final else branch.
        if ("200".equals(code)) {
            // Account check passed, proceed with login
            String inputPassword = activityLoginBinding.passwordEditText.getText() == null
                    ? "" : activityLoginBinding.passwordEditText.getText().toString();
            // The password is read again from the field, not from the method parameter, so any
            // edits made while the check was running are used.
            presenter.doLogin(userName, inputPassword);
        } else if ("402".equals(code)) {
            // Phone code verification required for initial password setup
            Intent intent = new Intent(this, PhoneCodeActivity.class);
            intent.putExtra("userName", userName);
            intent.putExtra("phoneNumber", phoneNumber);
            intent.putExtra("source", "initPsw");
            startActivity(intent);
        } else if ("405".equals(code)) {
            // Phone code verification required
            Intent intent = new Intent(this, PhoneCodeActivity.class);
            intent.putExtra("userName", userName);
            intent.putExtra("source", "phone");
            startActivity(intent);
        } else if ("407".equals(code)) {
            // Phone code verification required
            Intent intent = new Intent(this, PhoneCodeActivity.class);
            intent.putExtra("userName", userName);
            intent.putExtra("phoneNumber", phoneNumber);
            intent.putExtra("source", "root");
            // "407" is the only branch that forwards the password parameter to the next screen.
            intent.putExtra("password", password);
            startActivity(intent);
        } else if ("409".equals(code)) {
            // Password update required
            Intent intent = new Intent(this, PhoneCodeActivity.class);
            intent.putExtra("userName", userName);
            intent.putExtra("phoneNumber", phoneNumber);
            intent.putExtra("source", "updatePSw");
            startActivity(intent);
        } else {
            hideLoading();
            showErrorMsg((String) linkedTreeMap.get("msg"));
        }
    }

    @Override
    public void onClick(View view) {
        // The network check runs before the view id check, so any click routed here reports a
        // missing network first.
        if (!NetworkUtils.isNetworkConnected(this)) {
            showErrorMsg("网络不通,请检查您的网络状况");
            return;
        }
        // Only the login button continues past this point.
        if (view.getId() != R.id.btnLogin) return;

        // Hide keyboard
        KeyboardUtils.hideSoftInput(view);

        String userName = this.activityLoginBinding.emailEditText.getText().toString();
        String password = this.activityLoginBinding.passwordEditText.getText() == null
                ? "" : this.activityLoginBinding.passwordEditText.getText().toString();

        // Login is refused until the privacy checkbox is ticked, and validation is not run in that
        // case.
        if (!this.activityLoginBinding.privacyTipCheckBox.isChecked()) {
            Toasty.warning(this, "请选中用户协议和隐私声明").show();
            return;
        }

        // Validate input; the result arrives through onCheckRet
        this.presenter.validateLoginInput(userName, password);
        // Since inputOk is read immediately, only a result delivered before validateLoginInput
        // returns affects this click; otherwise the value from the previous attempt is used.
        if (!this.inputOk) {
            return;
        }

        // With remember-password off, an empty password is stored, which overwrites any saved one
        // while keeping the user name.
        if (this.checkRemPass) {
            AppUtil.saveVpnLoginInfo(this, userName, password);
        } else {
            AppUtil.saveVpnLoginInfo(this, userName, "");
        }
        PrefsUtil.putBooleanPref(this, "remember_psw", this.checkRemPass);
        // Verify user account
        String deviceId = PrefsStore.getInstance().getString("phone_equipment_id", "");
        this.presenter.requestVerifyCode(userName, password, deviceId);
    }

    @Override
    public void onBackPressed() {
        // The back key is disabled on this screen
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The view binding is created before any other view access; every later method reads the
        // fields through activityLoginBinding.
        activityLoginBinding = LoginActivityBinding.inflate(getLayoutInflater());
        setContentView(activityLoginBinding.getRoot());
        activityLoginBinding.loginButton.setOnClickListener(this);
        // Index 0 holds the saved user name and index 1 the saved password.
        String[] vpnLoginInfo = AppUtil.getVpnLoginInfo(this);
        String savedUserName = vpnLoginInfo[0];
        String savedPassword = vpnLoginInfo[1];
        checkRemPass = PrefsUtil.getBooleanPref(this, "remember_psw", false);
        if (!TextUtils.isEmpty(savedUserName)) {
            this.activityLoginBinding.emailEditText.setText(savedUserName);
        }
        // A saved password is filled in only when remember-password is on, so an empty or stale
        // stored value never shows up otherwise.
        if (checkRemPass && !TextUtils.isEmpty(savedPassword)) {
            this.activityLoginBinding.passwordEditText.setText(savedPassword);
        }
        this.activityLoginBinding.rememberCheckBox.setChecked(checkRemPass);
        this.activityLoginBinding.versionText.setText("v 1.2.4");

        // The two link ranges below are character indexes into this 12-character string: 3 to 7
        // covers the four characters of the user-agreement title, and 8 to 12 covers the four
        // characters of the privacy-statement title.
        SpannableStringBuilder privacyText = new SpannableStringBuilder("同意，用户协议、隐私声明");

        ForegroundColorSpan userAgreementColorSpan = new ForegroundColorSpan(ContextCompat.getColor(LoginActivity.this, R.color.btn_bg_color));
        ClickableSpan userAgreementClickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("Url_To_Be_Visited", AppUtil.getYhxyUrll(LoginActivity.this));
                intent.putExtra("Url_title", "用户协议");
                intent.putExtra("force_light_mode", true);
                startActivity(intent);
            }

            // Left empty so that ClickableSpan's default link colouring and underline are not
            // applied; the colour and underline spans added next provide that styling.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }
        };

        // The colour, click and underline spans share the same range [3, 7), so the whole
        // user-agreement title is styled and clickable as one link.
        privacyText.setSpan(userAgreementColorSpan, 3, 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        privacyText.setSpan(userAgreementClickSpan, 3, 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        privacyText.setSpan(new UnderlineSpan(), 3, 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(ContextCompat.getColor(LoginActivity.this, R.color.btn_bg_color));
        ClickableSpan privacyClickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("Url_To_Be_Visited", AppUtil.getYssmUrl(LoginActivity.this));
                intent.putExtra("Url_title", "隐私声明");
                intent.putExtra("force_light_mode", true);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
            }
        };

        // The range [8, 12) covers the privacy-statement title, after the separator at index 7.
        privacyText.setSpan(privacyColorSpan, 8, 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        privacyText.setSpan(privacyClickSpan, 8, 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        privacyText.setSpan(new UnderlineSpan(), 8, 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod, touches on the TextView are not dispatched to the
        // ClickableSpans and the links do nothing.
        this.activityLoginBinding.tipText.setMovementMethod(LinkMovementMethod.getInstance());
        this.activityLoginBinding.tipText.setText(privacyText);
    }

    @Override
    public void onLoginRet(boolean success, String message) {
        if (success) {
            // Save login credentials for next session
            String userName = this.activityLoginBinding.emailEditText.getText().toString();
            String password = this.activityLoginBinding.passwordEditText.getText() == null
                    ? "" : this.activityLoginBinding.passwordEditText.getText().toString();
            // Saves the credentials again after a successful login, using the same rule as
            // onClick: the password is stored only when remember-password is on.
            AppUtil.saveVpnLoginInfo(this, userName, this.checkRemPass ? password : "");
            // Opens the user database and records the login before _goHome finishes this activity.
            this.presenter.openUserDatabase(this);
            this.presenter.recordLoginOperation(false);
            _goHome();
        } else {
            showErrorMsg(message);
        }
    }

    public void onLogout() {

    }

    @Override
    public void showUpdateDialog(AppVersionBean appVersionBean) {

    }

    @Override
    public void showForceDialog(AppVersionBean appVersionBean) {

    }

    /**
     * Vpn连接
     */
    private void doVPNAction(String userName, String password) {
        // When the VPN is already enabled, it skips the VPN login and goes straight to
        // requestVerifyCode. Otherwise it logs in with the typed credentials and continues with
        // requestVerifyCode from the success callback.
        showLoading("VPN连接中...");
        if (VpnManager.getInstance().isEnabled()) {
            String deviceId = PrefsStore.getInstance().getString("phone_equipment_id", "");
            presenter.requestVerifyCode(userName, password, deviceId);

            updateVpnState(true);
            return;
        }
        // Reset before each attempt so that a failure is reported as a password failure unless
        // onSecondAuth has run first.
        authType = AuthType.AUTH_TYPE_PASSWORD;

        // The start time is captured so the success callback can log how many milliseconds the VPN
        // login took.
        long start = System.currentTimeMillis();
        // Server address (with protocol)
        VpnManager.getInstance().login("https://203.0.113.10", userName + "@ywxt", password, new LoginListener() {
            @Override
            public void onLoginFailed(int status, String desc) {
                // The listener callbacks may arrive off the main thread, so the view updates are
                // posted with runOnUiThread.
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateVpnState(false);
                        hideLoading();
                        // The failure toast appears only in the password stage; after onSecondAuth
                        // has switched authType, failures only hide the loading state and reset
                        // the VPN indicator.
                        if (authType == AuthType.AUTH_TYPE_PASSWORD) {
                            Toasty.warning(LoginActivity.this, desc).show();
                        }
                    }
                });
            }

            @Override
            public void onLoginSuccess() {
                Logger.debug("test_time", "登录VPN耗时" + (System.currentTimeMillis() - start) + "毫秒");
                Logger.debug("marsor", "vpn登陆成功开始实际登陆");
                String deviceId = PrefsStore.getInstance().getString("phone_equipment_id", "");
                // The server check starts from the callback thread, and only the indicator update
                // is posted to the UI thread.
                presenter.requestVerifyCode(userName, password, deviceId);

                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateVpnState(true);
                    }
                });
            }

            @Override
            public void onSecondAuth(String phoneNumber) {
                // Switching authType here silences the password-stage toast for any later failure.
                authType = AuthType.AUTH_TYPE_SECOND;
                Intent intent = new Intent(LoginActivity.this, PhoneCodeVpnSecondaryAuthActivity.class);
                intent.putExtra("phoneNumber", phoneNumber);
                // The secondary-auth screen is started with request code 999.
                startActivityForResult(intent, 999);
            }
        });
    }

    /**
     * INVISIBLE hides the VPN row but keeps its space in the layout, so the surrounding views do
     * not move when the state changes.
     */
    private void updateVpnState(boolean isOpen) {
        if (isOpen) {
            activityLoginBinding.vpnLayout.setVisibility(View.VISIBLE);
            activityLoginBinding.vpnCircleView.setBackgroundResource(R.drawable.circle_green);
            activityLoginBinding.vpnText.setText("VPN已连接");
        } else {
            activityLoginBinding.vpnLayout.setVisibility(View.INVISIBLE);
            activityLoginBinding.vpnCircleView.setBackgroundResource(R.drawable.circle_red);
            activityLoginBinding.vpnText.setText("VPN未连接");
        }
    }

}
