/*
 * View side of IOrgTreePresenter: one OrgTree list for the loaded tree and another for the
 * keyword-filtered persons.
 */
package app.contract;

import com.os.soft.lztapp.bean.OrgTree;
import com.os.soft.lztapp.core.view.IBaseView;

import java.util.List;

public interface IOrgTreeView extends IBaseView {
    void showOrgTree(List<OrgTree> orgTreeList);
    void showPersonList(List<OrgTree> orgTreeList);
}
