/*
 * Runs the auth server's SMS-code requests and passes each reply to the attached ILoginView.
 * Request bodies are built by json from key-value pairs. Every call except sendPhoneCode passes
 * through checked, which turns a reply with a non-empty errors list into an ApiException. Every
 * failure ends in fail, which shows the server's message for an ApiException and a fixed network
 * text otherwise. register completes a device login and saves it through
 * LoginPresenter.saveSession, sharing that class's AppSession fields and stored keys.
 */
package app.presenter;

import com.google.gson.JsonObject;
import com.os.soft.lztapp.api.AuthApi;
import com.os.soft.lztapp.core.presenter.RxPresenter;
import com.os.soft.lztapp.core.util.HttpUtil;
import com.os.soft.lztapp.core.util.RxUtil;

import java.util.HashMap;
import java.util.Map;

import app.contract.ILoginPresenter;
import app.contract.ILoginView;
import app.session.AppSession;
import app.session.PrefsStore;
import io.reactivex.rxjava3.core.Flowable;

/**
 * The SMS flows of the auth server: binding a phone, verifying a new device, and the code that a
 * password change needs. Failures show the server's message.
 */
public class SmsCodePresenter extends RxPresenter<ILoginView> implements ILoginPresenter {
    public AuthApi authApi = HttpUtil.initService("http://203.0.113.10:9009", AuthApi.class, false);

    private static JsonObject json(String... pairs) {
        JsonObject object = new JsonObject();
        // Arguments are read as key, value pairs, and an odd trailing key is dropped. Example:
        // json("a", "1", "b") gives {"a":"1"}.
        for (int i = 0; i + 1 < pairs.length; i += 2) object.addProperty(pairs[i], pairs[i + 1]);
        return object;
    }

    /**
     * An answer whose "errors" list is not empty fails with the first error's message.
     */
    private static Flowable<HashMap> checked(Flowable<HashMap> source) {
        return source.flatMap(map -> {
            Object errors = map.get("errors");
            if (errors instanceof java.util.List && !((java.util.List) errors).isEmpty()) {
                Object first = ((java.util.List) errors).get(0);
                // When the first error is not a map, a fixed fallback text is used. A map without
                // errmsg gives the text null through String.valueOf.
                String msg = first instanceof Map ? String.valueOf(((Map) first).get("errmsg")) : "请求失败";
                return Flowable.error(new com.os.soft.lztapp.core.model.http.exception.ApiException(msg));
            }
            // Replies without errors, or with an empty errors list, pass through unchanged.
            return Flowable.just(map);
        });
    }

    private void fail(Throwable e) {
        // Does nothing when the view is detached; otherwise it hides the loading state before
        // showing the message.
        if (view == null) return;
        view.hideLoading();
        view.showErrorMsg(e instanceof com.os.soft.lztapp.core.model.http.exception.ApiException ? e.getMessage() : "网络异常，请稍后重试");
    }

    @Override
    public void sendCode(String userName, String phone) {
        addSubscribe(checked(authApi.sendUpdatePhoneCode(json("username", userName, "phoneNumber", phone)))
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(map -> view.onCodeAction(map), this::fail));
    }

    @Override
    public void bindPhone(String userName, String phone, String code) {
        addSubscribe(checked(authApi.updatePhone(json("username", userName, "phoneNumber", phone, "verifyCode", code)))
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(map -> view.onPhoneAction(map), this::fail));
    }

    /**
     * Asks for an SMS code to the phone on record, proving the user with the password.
     */
    @Override
    public void verifyCode(String userName, String encryptedPassword) {
        addSubscribe(checked(authApi.sendVerityUserNameCode(json("username", userName, "password", encryptedPassword)))
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(map -> view.onCodeAction(map), this::fail));
    }

    /**
     * Logs in on this new device with the password and the SMS code.
     */
    @Override
    public void register(String userName, String encryptedPassword, String code) {
        HashMap<String, String> account = new HashMap<>();
        account.put("username", userName);
        account.put("password", encryptedPassword);
        account.put("verifyCode", code);
        // The device id is read from PrefsStore and is an empty string when none was ever stored.
        account.put("deviceId", PrefsStore.getInstance().get("phone_equipment_id", ""));
        addSubscribe(checked(authApi.loginPwd(account))
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(map -> {
                    Object token = map.get("access_token");
                    // A reply that passed checked may still lack access_token; in that case the
                    // server's msg, or a fixed text, is reported.
                    if (token == null) {
                        view.onLoginRet(false, map.get("msg") == null ? "登录失败" : String.valueOf(map.get("msg")));
                        return;
                    }
                    // The token and account must be in AppSession before saveSession, which reads
                    // them. Any refresh token in the reply is not stored here.
                    AppSession.getInstance().token = String.valueOf(token);
                    AppSession.getInstance().account = userName;
                    LoginPresenter.saveSession();
                    view.onLoginRet(true, "");
                }, this::fail));
    }

    @Override
    public void sendPhoneCode(String userName, String phone) {
        // This call uses RxUtil.handleAuthApiResult instead of checked, so the errors list is not
        // inspected here; failures still reach fail.
        addSubscribe(authApi.sendVerityPhoneCode(json("username", userName, "phoneNumber", phone))
                .compose(RxUtil.rxFlowableHelper())
                .compose(RxUtil.handleAuthApiResult())
                .subscribe(map -> view.onCodeAction(map), this::fail));
    }
}
