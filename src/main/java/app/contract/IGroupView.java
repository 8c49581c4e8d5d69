/*
 * View side of IGroupPresenter, handed one GroupInfo, a list of member UserBeans, and a
 * no-argument request to finish.
 */
package app.contract;

import com.os.soft.lztapp.bean.GroupInfo;
import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.core.view.IBaseView;

import java.util.List;

public interface IGroupView extends IBaseView {
    void showGroup(GroupInfo groupInfo);

    void showMemberList(List<UserBean> userBeans);

    void finishView();
}
