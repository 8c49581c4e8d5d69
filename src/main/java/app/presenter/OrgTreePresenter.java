/*
 * Loads org structures for the view. loadFriends fetches the city-level node list. refreshFriends
 * fetches the current org's list, makes its first element the session-wide org tree and saves it
 * through OrgTreeCache. Both unwrap the response with handleResult and leave errors to
 * CommonSubscriber.
 */
package app.presenter;

import com.os.soft.lztapp.api.OrgTreeApi;
import com.os.soft.lztapp.bean.OrgTree;
import com.os.soft.lztapp.core.model.http.response.BaseResponse;
import com.os.soft.lztapp.core.presenter.RxPresenter;
import com.os.soft.lztapp.core.util.CommonSubscriber;
import com.os.soft.lztapp.core.util.HttpUtil;
import com.os.soft.lztapp.core.util.RxUtil;

import app.session.AppSession;
import app.session.OrgTreeCache;

import java.util.List;

import app.contract.IFriendPresenter;
import app.contract.IOrgStructureView;

public class OrgTreePresenter extends RxPresenter<IOrgStructureView>
        implements IFriendPresenter {

    public OrgTreeApi orgTreeApi = HttpUtil.initService("http://203.0.113.10:7060", OrgTreeApi.class);
    public OrgTreeApi cityOrgTreeApi = HttpUtil.initService("http://203.0.113.10:7060", OrgTreeApi.class);
    @Override
    public void loadFriends() {
        // No loading indicator is shown before this call, though onNext still hides one.
        addSubscribe(cityOrgTreeApi.findNodeCity()
                .compose(RxUtil.<BaseResponse<List<OrgTree>>>rxFlowableHelper())
                .compose(RxUtil.<List<OrgTree>>handleResult())
                .subscribeWith(new CommonSubscriber<List<OrgTree>>(view) {
                    @Override
                    public void onNext(List<OrgTree> trees) {
                        view.hideLoading();
                        view.showCityOrgTree(trees);
                    }
                }));
    }

    @Override
    public void refreshFriends() {
        view.showLoading();
        addSubscribe(orgTreeApi.getOrgList(AppSession.getInstance().user.getCurrentOrgUuid())
                .compose(RxUtil.<BaseResponse<List<OrgTree>>>rxFlowableHelper())
                .compose(RxUtil.<List<OrgTree>>handleResult())
                .subscribeWith(new CommonSubscriber<List<OrgTree>>(view) {
                    @Override
                    public void onNext(List<OrgTree> trees) {
                        view.hideLoading();
                        // The first element is taken as the root, so the list must be non-empty or
                        // get(0) throws inside onNext.
                        AppSession.getInstance().orgTree = trees.get(0);
                        // The tree is saved after the session field is set, so the cache and the
                        // session hold the same object.
                        OrgTreeCache.save( AppSession.getInstance().orgTree );

                        view.showTree(trees.get(0));
                    }
                }));
    }
}
