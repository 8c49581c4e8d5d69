/*
 * View side of IPasswordPresenter; the result of a submit comes back as a raw HashMap.
 */
package app.contract;

import com.os.soft.lztapp.core.view.IBaseView;

import java.util.HashMap;

public interface IPasswordView extends IBaseView {
    void onPasswdAction(HashMap retMap);
}
