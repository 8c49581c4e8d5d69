package app.contract;

import com.os.soft.lztapp.bean.TlkInfo;
import com.os.soft.lztapp.core.presenter.IBasePresenter;

import java.util.List;

/**
 * Presenter for IGroupCreateView: org members, friends, a chat's non-members, creating a group
 * from chosen ids, and adding or removing a group's members.
 */
public interface IGroupCreatePresenter extends IBasePresenter<IGroupCreateView>  {
    void loadContacts();
    void confirmGroup();
    void selectTlk(TlkInfo args);
    void addToGroup(String keyStr, List<String> args);
    void selectMembers(List<String> data, boolean addToContacts);
    void removeFromGroup(String keyStr, List<String> args);
    void clearSelection();
}
