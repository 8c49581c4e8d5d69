package app.contract;

import com.os.soft.lztapp.bean.SearchResultBean;
import com.os.soft.lztapp.core.presenter.IBasePresenter;

import java.util.List;

/**
 * Presenter for ISearchView: searchTlk reloads the group conversations into new results (the
 * list given is the view's own), clearSearch loads them the first time.
 */
public interface ISearchPresenter extends IBasePresenter<ISearchView> {
    void searchTlk(List<SearchResultBean> result);
    void  clearSearch();
}
