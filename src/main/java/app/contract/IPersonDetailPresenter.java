/*
 * Presenter for IPersonDetailView with six actions, each taking one user id; markUser also takes
 * the remark text.
 */
package app.contract;

import com.os.soft.lztapp.core.presenter.IBasePresenter;

public interface IPersonDetailPresenter extends IBasePresenter<IPersonDetailView> {
    void addFriend(String uid);
    void markUser(String uid, String remark);
    void deleteUser(String uid);
    void inviteUser(String uid);
    void chatUser(String uid);
    void setTalk(String uid);


}
