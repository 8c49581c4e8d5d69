package app.contract;

import com.os.soft.lztapp.bean.SearchResultBean;
import com.os.soft.lztapp.core.presenter.IBasePresenter;

import java.util.List;

/**
 * Presenter for ISearchView. findMessage receives the search results to be processed.
 */
public interface ISearchPresenter extends IBasePresenter<ISearchView> {
    void findMessage(List<SearchResultBean> result);
    void  backUser();
}
