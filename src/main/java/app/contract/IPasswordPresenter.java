package app.contract;

import com.os.soft.lztapp.core.presenter.IBasePresenter;

/**
 * Presenter for IPasswordView. sendpw takes the current password plus the new one entered twice.
 */
public interface IPasswordPresenter extends IBasePresenter<IPasswordView> {
    void sendpw(String rawPw, String newPw, String cofirmPw);
}
