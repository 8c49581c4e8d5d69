package app.contract;

import com.os.soft.lztapp.core.presenter.IBasePresenter;

/**
 * Presenter for IPasswordView: sets a new password with the SMS code that proves the user.
 */
public interface IPasswordPresenter extends IBasePresenter<IPasswordView> {
    void submitPassword(String username, String verifyCode, String newPassword);
}
