/*
 * View filled by IPersonTreePresenter; user results arrive as UserBean lists and organisation
 * results as OrgTree lists.
 */
package app.contract;

import com.os.soft.lztapp.bean.OrgTree;
import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.core.view.IBaseView;

import java.util.List;

public interface IOrgSearchView extends IBaseView {
    void showResult(List<UserBean> userBeans);
    void showOrgResult(List<OrgTree> orgTrees);
}
