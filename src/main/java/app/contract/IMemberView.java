/*
 * View driven by BaseOrgPresenter; it receives a single list of OrgTree entries to show.
 */
package app.contract;

import com.os.soft.lztapp.bean.OrgTree;
import com.os.soft.lztapp.core.view.IBaseView;

import java.util.List;

public interface IMemberView extends IBaseView {
    void showMyMemberList(List<OrgTree> orgTreeList);

}
