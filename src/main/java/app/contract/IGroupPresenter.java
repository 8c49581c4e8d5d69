/*
 * Presenter for IGroupView that loads a group by id, creates one from addresses, a key string and
 * an int, and adds members.
 */
package app.contract;

import com.os.soft.lztapp.core.presenter.IBasePresenter;

import java.util.List;

public interface IGroupPresenter extends IBasePresenter<IGroupView> {

    void loadGroup(String groupId);

    void createGroup(List<String> address, String keyStr, int val);

    void addMembers(List<String> members);
}
