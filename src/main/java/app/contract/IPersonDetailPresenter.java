package app.contract;

import com.os.soft.lztapp.core.presenter.IBasePresenter;

/**
 * Presenter for IPersonDetailView. Every action is addressed by a single id string.
 */
public interface IPersonDetailPresenter extends IBasePresenter<IPersonDetailView> {
    void addFriends( String usrId);

    void updateUserMark(String id, String mark);

    void delFriends(String id);

    void sendInvited(String id);

    void addMember(String id);

    void  setTalk(String id);


}
