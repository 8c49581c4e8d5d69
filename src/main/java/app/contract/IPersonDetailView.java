/*
 * View side of IPersonDetailPresenter: shows a UserBean and gets results for marking, deleting,
 * inviting (an Integer code) and chatting.
 */
package app.contract;

import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.core.view.IBaseView;

public interface IPersonDetailView extends IBaseView {
    void showPerson(UserBean userBean);
    void doMarkAction(String name);
    void doDelAction();
    void doInvitedAction(Integer code);
    void doTlkAtion(String tlkRet);
}
