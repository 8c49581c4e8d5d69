/*
 * View side of ISearchPresenter; the group conversation results arrive as one SearchResultBean
 * list.
 */
package app.contract;

import com.os.soft.lztapp.bean.SearchResultBean;
import com.os.soft.lztapp.core.view.IBaseView;

import java.util.List;

public  interface ISearchView extends IBaseView {
    void onTlkSessionData(List<SearchResultBean> msgTlkResult);
}
