/*
 * Drives password login and keeps its session across starts, with every request going through
 * addSubscribe and each answer handed to the attached LoginView. Tokens, account and user live in
 * two places: the AppSession singleton for the running app, and PrefsStore under the login_* keys
 * for the next start. restoreSession must run before the token checks, since they read the token
 * it puts into AppSession. isTokenValid looks only at that token locally, checkTokenValidity asks
 * the server, and refreshToken is the fallback. A password login runs validateLoginInput,
 * requestVerifyCode, then doLogin, whose takeTokens and saveSession write both stores.
 */
package app.presenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.os.soft.lztapp.api.AuthApi;
import com.os.soft.lztapp.api.VersionApi;
import com.os.soft.lztapp.bean.AppVersionBean;
import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.core.presenter.RxPresenter;
import com.os.soft.lztapp.core.util.HttpUtil;
import com.os.soft.lztapp.core.util.RxUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import app.session.AppSession;
import app.session.Logger;
import app.session.PrefsStore;
import view.LoginView;

/**
 * Password login and the saved session: the account check, the login itself, the token check and
 * refresh at start, and the version check.
 */
public class LoginPresenter extends RxPresenter<LoginView> {
    private static final String TAG = "LoginPresenter";
    private static final String KEY_TOKEN = "login_token";
    /**
     * The refresh token lives only in PrefsStore, never in AppSession: takeTokens stores it and
     * refreshToken reads it.
     */
    private static final String KEY_REFRESH = "login_refresh_token";
    private static final String KEY_ACCOUNT = "login_account";
    private static final String KEY_USER = "login_user";

    public AuthApi authApi = HttpUtil.initService("http://203.0.113.10:9009", AuthApi.class, false);
    public VersionApi versionApi = HttpUtil.initService("http://203.0.113.1:6800/", VersionApi.class, true);

    /**
     * Forgets the saved tokens (logout).
     */
    public static void clearSavedSession() {
        // Empty strings stand for no session, so restoreSession then skips the user and
        // isTokenValid returns false. The account key is not cleared here, so the last account
        // name stays stored after logout.
        PrefsStore store = PrefsStore.getInstance();
        store.put(KEY_TOKEN, "");
        store.put(KEY_REFRESH, "");
        store.put(KEY_USER, "");
    }

    /**
     * Keeps the session so the next start can skip the login screen.
     */
    public static void saveSession() {
        // Reads AppSession, so the token and account must be set before this is called. A null
        // user is stored as an empty string, which restoreSession skips. The refresh token is not
        // written here.
        AppSession session = AppSession.getInstance();
        PrefsStore store = PrefsStore.getInstance();
        store.put(KEY_TOKEN, session.token);
        store.put(KEY_ACCOUNT, session.account);
        store.put(KEY_USER, session.user == null ? "" : new Gson().toJson(session.user));
    }

    /**
     * Puts the saved token, account and user back into the session.
     */
    public void restoreSession() {
        AppSession session = AppSession.getInstance();
        PrefsStore store = PrefsStore.getInstance();
        session.token = store.get(KEY_TOKEN, "");
        session.account = store.get(KEY_ACCOUNT, "");
        String user = store.get(KEY_USER, "");
        // With no stored user, session.user and mmkvId keep whatever they already held. Otherwise
        // the JSON is parsed back, and mmkvId is taken from the person uuid.
        if (!TextUtils.isEmpty(user)) {
            session.user = new Gson().fromJson(user, UserBean.class);
            session.mmkvId = session.user.getPersonUuid();
        }
    }

    public boolean isTokenValid() {
        // Only checks that a token is present, without asking the server; checkTokenValidity is
        // the server-side check.
        return !TextUtils.isEmpty(AppSession.getInstance().token);
    }

    /**
     * Asks the auth server whether the saved token is still active.
     */
    public void checkTokenValidity(Consumer<Boolean> callback) {
        // The token counts as valid unless the reply has an error key or active is exactly false,
        // so a reply without active passes. Example: {active=true} gives true, {active=false}
        // gives false, {error=...} gives false, and a failed request gives false after a warning.
        addSubscribe(authApi.checkToken(AppSession.getInstance().token)
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(map -> callback.accept(!map.containsKey("error") && !Boolean.FALSE.equals(map.get("active"))),
                        e -> {
                            Logger.warn(TAG, "check token failed", e);
                            callback.accept(false);
                        }));
    }

    /**
     * Trades the saved refresh token for a new token.
     */
    public void refreshToken(Consumer<Boolean> callback) {
        // With no stored refresh token no request is made, and the callback gets false at once,
        // synchronously.
        String refresh = PrefsStore.getInstance().get(KEY_REFRESH, "");
        if (TextUtils.isEmpty(refresh)) {
            callback.accept(false);
            return;
        }
        Map<String, String> options = new HashMap<>();
        options.put("grant_type", "refresh_token");
        // Values are URL-encoded with Uri.encode before they go into the options map.
        options.put("refresh_token", Uri.encode(refresh));
        addSubscribe(authApi.refreshToken(options)
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(map -> callback.accept(takeTokens(map)), e -> callback.accept(false)));
    }

    /**
     * Returns false and changes nothing when the reply lacks access_token. Otherwise the token
     * goes into AppSession and PrefsStore. The refresh token is replaced only when the reply
     * carries one, so an older one is kept.
     */
    private boolean takeTokens(HashMap map) {
        Object token = map.get("access_token");
        if (token == null) return false;
        AppSession.getInstance().token = String.valueOf(token);
        PrefsStore.getInstance().put(KEY_TOKEN, String.valueOf(token));
        if (map.get("refresh_token") != null) {
            PrefsStore.getInstance().put(KEY_REFRESH, String.valueOf(map.get("refresh_token")));
        }
        return true;
    }

    /**
     * The signed-in user's data lives under their id.
     */
    public void openUserDatabase(Context context) {
        UserBean user = AppSession.getInstance().user;
        if (user != null) {
            // mmkvId is left unchanged when no user is signed in.
            AppSession.getInstance().mmkvId = user.getPersonUuid();
        }
    }

    public void recordLoginOperation(boolean automatic) {
        // Stamps wall-clock milliseconds, and logs the account along with whether the saved
        // session or a password was used.
        AppSession.getInstance().lastLoginTime = System.currentTimeMillis();
        Logger.info(TAG, automatic ? "login with saved session" : "login with password", AppSession.getInstance().account);
    }

    public void checkAppVersion() {
        addSubscribe(versionApi.checkAndroidVersion("android")
                .compose(RxUtil.rxFlowableHelper())
                .compose(RxUtil.handleAuthApiResult())
                .subscribe(bean -> {
                    // The view may be detached by the time the reply arrives, so each callback
                    // checks it first.
                    if (view == null) return;
                    // Example: with server code 12 and app code 11, forceUpdate true shows the
                    // force dialog and false the update dialog. With server code 11 or lower the
                    // check just finishes.
                    if (bean.getVersionCode() <= BaseApplication.getVersionCode()) {
                        view.checkVersionFinish();
                    } else if (bean.isForceUpdate()) {
                        view.showForceDialog(bean);
                    } else {
                        view.showUpdateDialog(bean);
                    }
                }, e -> {
                    // A failed check is logged and then reported as finished, the same as an
                    // up-to-date app.
                    Logger.warn(TAG, "version check failed", e);
                    if (view != null) view.checkVersionFinish();
                }, () -> {
                }));
    }

    /**
     * Both fields must be filled; the answer goes to onCheckRet before this returns.
     */
    public void validateLoginInput(String userName, String password) {
        // Runs synchronously and needs an attached view. The user name is checked first, so with
        // both fields empty only the user name prompt is sent.
        if (TextUtils.isEmpty(userName)) {
            view.onCheckRet(false, "请输入用户名");
        } else if (TextUtils.isEmpty(password)) {
            view.onCheckRet(false, "请输入密码");
        } else {
            view.onCheckRet(true, "");
        }
    }

    /**
     * Checks the account before login; the server's answer (data.code, data.phoneNumber, data.msg
     * or errors) goes to onCheckUser, a failed request as "neterror".
     */
    public void requestVerifyCode(String userName, String password, String deviceId) {
        // Parameters are URL-encoded. The password is passed to onCheckUser unchanged, together
        // with the reply.
        view.showLoading();
        Map<String, String> options = new HashMap<>();
        options.put("username", Uri.encode(userName));
        options.put("password", Uri.encode(password));
        options.put("deviceId", Uri.encode(deviceId));
        addSubscribe(authApi.phoneNumber(options)
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(map -> {
                    if (view != null) view.onCheckUser(map, password);
                }, e -> {
                    if (view == null) return;
                    view.hideLoading();
                    // A failed request becomes a reply-shaped map with a single neterror key and a
                    // fixed message, so onCheckUser handles both cases the same way.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("neterror", "网络异常，请稍后重试");
                    view.onCheckUser(map, password);
                }));
    }

    public void doLogin(String userName, String password) {
        HashMap<String, String> account = new HashMap<>();
        account.put("username", userName);
        account.put("password", password);
        addSubscribe(authApi.loginPwd(account)
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(map -> {
                    if (view == null) return;
                    view.hideLoading();
                    // takeTokens sets the token before the account is set, and both must be in
                    // AppSession before saveSession reads them. Without an access token, the
                    // server's msg is shown, or a fixed text when msg is absent.
                    if (takeTokens(map)) {
                        AppSession.getInstance().account = userName;
                        saveSession();
                        view.onLoginRet(true, "");
                    } else {
                        view.onLoginRet(false, map.get("msg") == null ? "登录失败" : String.valueOf(map.get("msg")));
                    }
                }, e -> {
                    // A failed request hides the loading state and reports a fixed network
                    // message.
                    if (view == null) return;
                    view.hideLoading();
                    view.onLoginRet(false, "网络异常，请稍后重试");
                }));
    }
}
