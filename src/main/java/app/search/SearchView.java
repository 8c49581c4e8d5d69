package app.search;

import com.os.soft.lztapp.bean.SearchResultBean;
import com.os.soft.lztapp.core.view.IBaseView;

import java.util.List;

/**
 * The search screen: results, and how forwarding to a result went.
 */
public interface SearchView extends IBaseView {
    void showSearchResult(List<SearchResultBean> resultList);

    void sendSuccess();

    void sendFailed();
}
