package app.contract;

import com.os.soft.lztapp.core.presenter.IBasePresenter;

/**
 * Presenter for INewFriendView. It loads the list and accepts or deletes entries by a string
 * argument.
 */
public interface INewFriendPresenter extends IBasePresenter<INewFriendView> {
    void loadFriendList();
    void accept(String agree);
    void delMyfirend(String del);
}
