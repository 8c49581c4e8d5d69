package app.contract;

import com.os.soft.lztapp.core.presenter.IBasePresenter;

/**
 * Presenter for ILoginView: SMS codes, binding a phone, verifying a new device and the codes of
 * the password flows.
 */
public interface ILoginPresenter extends IBasePresenter<ILoginView> {
    void sendCode(String userName, String phone);
    void bindPhone(String userName, String phone, String code);
    void verifyCode(String userName, String encryptedPassword);
    void register(String userName, String encryptedPassword, String code);
    void sendPhoneCode(String userName, String phone);
}
