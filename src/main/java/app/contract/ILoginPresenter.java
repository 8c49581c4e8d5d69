package app.contract;

import com.os.soft.lztapp.core.presenter.IBasePresenter;

/**
 * Presenter for ILoginView. It covers password, phone-code and image-code login, code checks and
 * registration.
 */
public interface ILoginPresenter extends IBasePresenter<ILoginView> {
    void doLoginPwAction(String loginName, String password, String key);
    void doPhoneLogin(String phone, String authCode);
    void doCodeLogin(String phone, String imgCode);
    void doCheckAuthCode(String phone, String authCode);
    void doRegister(String phone, String authCode, String passwd);
}
