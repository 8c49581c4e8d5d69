package app.contract;

import com.os.soft.lztapp.bean.TlkInfo;
import com.os.soft.lztapp.core.presenter.IBasePresenter;

import java.util.List;

/**
 * Presenter for IGroupCreateView. It covers selection, paging, single adds, and group creation
 * from a key string plus an id list.
 */
public interface IGroupCreatePresenter extends IBasePresenter<IGroupCreateView>  {
    void createGroup();
    void loadMoreList();
    void doAddGroupSingle(TlkInfo args);
    void doCreateGroup(String keyStr, List<String> args);
    void chooseCheckBox(List<String> data, boolean checkAll);
    void getUnMemberList(String keyStr, List<String> args);
    void clearSelect();
}
