package app.contract;

import com.os.soft.lztapp.core.presenter.IBasePresenter;

/**
 * Presenter for IOrgStructureView. It loads the friend list, and loadMore fetches further entries.
 */
public interface IFriendPresenter extends IBasePresenter<IOrgStructureView> {
 void loadMyfriendList();
 void loadMore();
}
