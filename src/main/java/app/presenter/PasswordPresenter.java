/*
 * Sends a password reset request. The new password is encrypted by RsaUtil with a fixed key
 * string, then put with the username and verification code into a JSON body for updatePassword.
 * The response passes through the auth result transformer, and its map reaches the view's
 * onPasswdAction.
 */
package app.presenter;

import com.google.gson.JsonObject;
import com.os.soft.lztapp.api.AuthApi;
import com.os.soft.lztapp.core.presenter.RxPresenter;
import com.os.soft.lztapp.core.util.CommonSubscriber;
import com.os.soft.lztapp.core.util.HttpUtil;
import com.os.soft.lztapp.core.util.RxUtil;

import app.contract.IPasswordPresenter;
import app.contract.IPasswordView;
import app.session.RsaUtil;

import java.util.HashMap;

public class PasswordPresenter extends RxPresenter<IPasswordView> implements IPasswordPresenter
{
    public final AuthApi authApi;
    public final AuthApi passwordApi;
    
    public PasswordPresenter() {
        this.authApi = HttpUtil.initService("http://203.0.113.10:9009", AuthApi.class, false);
        this.passwordApi = HttpUtil.initService("http://203.0.113.10:9009", AuthApi.class, false);
    }
    
    @Override
    public void submitPassword(final String username, final String verifyCode, final String newPassword) {
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", username);
        jsonObject.addProperty("verifyCode", verifyCode);
        // If encryption throws, the stack trace is printed, encryptedPassword stays null, and the
        // request is still sent with that null value.
        String encryptedPassword = null;
        try {
            encryptedPassword = RsaUtil.encrypt(newPassword, "MIGfMA0GCSoBMEs6EVROORTIS3OSRGIKdKZNjSOn/pVqTjBExrP1KivLRPRyMnEHHxAaX2R6cbAvpMYfwHDqeEKrHdUJhGq7+m4WOko0Z59EGUCdewMO1nrqZ4VVEIok4jOMXEhX1KBuE/1esiAr02z4dHE5ZxyhbVvjSP6lljgTGU68frM5d3JBN0PDvQ6RaUb3TXSvICYP9xapgVIRJTDY");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // newPassword and validPassword carry the same encrypted value, so the confirmation field
        // always matches.
        jsonObject.addProperty("newPassword", encryptedPassword);
        jsonObject.addProperty("validPassword", encryptedPassword);
        // rxFlowableHelper and then handleAuthApiResult are applied before subscribing;
        // CommonSubscriber receives the view, and the subscription is registered through
        // addSubscribe.
        this.addSubscribe(this.passwordApi.updatePassword(jsonObject).compose(RxUtil.rxFlowableHelper()).compose(RxUtil.handleAuthApiResult()).subscribeWith(new CommonSubscriber<HashMap>(this.view) {
            @Override
            public void onNext(final HashMap hashMap) {
                PasswordPresenter.this.view.onPasswdAction(hashMap);
            }
        }));
    }
}
