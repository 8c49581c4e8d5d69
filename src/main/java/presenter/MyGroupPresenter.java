/*
 * Answers a search with the logged-in user's group conversations as stored on the device. Each
 * stored group setting becomes a result, and the list goes to the view on RxUtil's schedulers, or
 * the error message goes there instead. Clearing a search reruns the same lookup, so every group
 * shows again.
 */
package presenter;

import com.os.soft.lztapp.bean.GroupInfoModel;
import com.os.soft.lztapp.bean.GroupTlkConfig;
import com.os.soft.lztapp.bean.SearchResultBean;
import com.os.soft.lztapp.core.presenter.RxPresenter;
import com.os.soft.lztapp.core.util.RxUtil;
import com.os.soft.lztapp.db.LztDB;

import java.util.ArrayList;
import java.util.List;

import app.contract.ISearchPresenter;
import app.contract.ISearchView;
import app.session.AppSession;

/**
 * My groups: the group conversations kept on this device, each as a result with the group's id,
 * name and picture.
 */
public class MyGroupPresenter extends RxPresenter<ISearchView> implements ISearchPresenter {
    @Override
    public void searchTlk(List<SearchResultBean> result) {
        // take(1) ends the stream after the first result, so later database changes do not push
        // new lists to the view.
        addSubscribe(LztDB.getInstance().messageDao().findGroupTlkConfigs(AppSession.getInstance().user.getPersonUuid())
                .take(1)
                .map(configs -> {
                    List<SearchResultBean> groups = new ArrayList<>();
                    for (GroupTlkConfig config : configs) groups.add(groupResult(config));
                    return groups;
                })
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(groups -> view.onTlkSessionData(groups), e -> view.showErrorMsg(e.getMessage())));
    }

    /**
     * A group conversation as a result: the group's id, name and picture.
     */
    public static SearchResultBean groupResult(GroupTlkConfig config) {
        SearchResultBean bean = new SearchResultBean();
        bean.setGroup(new GroupInfoModel(config.toUid, config.name, config.pic));
        // A missing name becomes an empty title, while the group model and the avatar keep the raw
        // values, null included.
        bean.setTitle(config.name == null ? "" : config.name);
        bean.setAvatar(config.pic);
        return bean;
    }

    @Override
    public void clearSearch() {
        searchTlk(new ArrayList<>());
    }
}
