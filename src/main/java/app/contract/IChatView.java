/*
 * View side of BaseMessagePresenter: callbacks take a conversation to open, a sound request, a
 * load-finished signal, a menu username and a user.
 */
package app.contract;

import com.os.soft.lztapp.bean.TlkInfo;
import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.core.view.IBaseView;

public interface IChatView extends IBaseView {
    void goChat(TlkInfo tlkInfo);
    void playSound();
    void onDataLoadFinish();
    void updateMenu(String username);
    void updateUser(UserBean userBean);

}
