package app.contract;

import com.os.soft.lztapp.core.presenter.IBasePresenter;

/**
 * Presenter for INewFriendView. It loads the requests and accepts or refuses one by the person's
 * uuid.
 */
public interface INewFriendPresenter extends IBasePresenter<INewFriendView> {
    void loadNewFriends();
    void accept(String agree);
    void rejectFriend(String del);
}
