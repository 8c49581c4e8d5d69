/*
 * View side of IGroupCreatePresenter: it receives OrgTree member lists, a list of string ids for a
 * chat's non-members, and an org id with a key string when creation finishes.
 */
package app.contract;

import com.os.soft.lztapp.bean.OrgTree;
import com.os.soft.lztapp.core.view.IBaseView;

import java.util.List;

public interface IGroupCreateView extends IBaseView {
    void showAllOrgMember(List<OrgTree> chatListData);
    void finishCreate(String orgId,String keyStr);
    void showMyMemberList(List<OrgTree> departList);
    void showNonMemberList(List<String> resultList);
}
