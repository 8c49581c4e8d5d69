package app.contract;

import com.os.soft.lztapp.core.presenter.IBasePresenter;

/**
 * Presenter for IOrgStructureView. loadFriends loads the city organisations, and refreshFriends the own organisation tree.
 */
public interface IFriendPresenter extends IBasePresenter<IOrgStructureView> {
 void loadFriends();
 void refreshFriends();
}
