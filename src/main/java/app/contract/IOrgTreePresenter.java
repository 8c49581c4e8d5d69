package app.contract;

import com.os.soft.lztapp.core.presenter.IBasePresenter;

/**
 * Presenter for IOrgTreeView. getOrgTree takes a root id, type and keyword; loadMoreOrgPerson
 * takes one org id.
 */
public interface IOrgTreePresenter extends IBasePresenter<IOrgTreeView> {
    void  getOrgTree(String rootId,String type,String keyword);
    void loadMoreOrgPerson(String orgId);
}
