package app.contract;

import com.os.soft.lztapp.core.presenter.IBasePresenter;

/**
 * Presenter for IOrgTreeView. loadOrgTree takes a root id, type and level name; loadPersons
 * filters the loaded list by a keyword.
 */
public interface IOrgTreePresenter extends IBasePresenter<IOrgTreeView> {
    void  loadOrgTree(String rootId,String type,String levelName);
    void loadPersons(String keyword);
}
