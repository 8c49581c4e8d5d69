/*
 * View side of ILoginPresenter: a login result with a message, and raw HashMap results for code
 * and phone actions.
 */
package app.contract;

import com.os.soft.lztapp.core.view.IBaseView;

import java.util.HashMap;

public interface ILoginView extends IBaseView {
    void onLoginRet(boolean state,String msg);
    void onCodeAction(HashMap vcChange);
    void onPhoneAction(HashMap vc);
}
