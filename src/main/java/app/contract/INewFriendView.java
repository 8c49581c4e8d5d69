/*
 * View side of INewFriendPresenter: receives the requests as OrgTree entries, and a reply with
 * content text and an int code.
 */
package app.contract;

import com.os.soft.lztapp.bean.OrgTree;
import com.os.soft.lztapp.core.view.IBaseView;

import java.util.List;

public interface INewFriendView extends IBaseView {
        void showMyNewFriendList(List<OrgTree> orgTrees);
        void answerShow(String pContent,int code);
}
