/*
 * View side of IFriendPresenter: a single OrgTree root, or a list of city organisation trees.
 */
package app.contract;

import com.os.soft.lztapp.bean.OrgTree;
import com.os.soft.lztapp.core.view.IBaseView;

import java.util.List;

public interface IOrgStructureView extends IBaseView {
    void showTree(OrgTree orgTree);
    void showCityOrgTree(List<OrgTree> orgTreeList);
}
