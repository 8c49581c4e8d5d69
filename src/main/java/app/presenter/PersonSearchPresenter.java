/*
 * Runs two searches against the org tree service: a person search shown through showResult, and a
 * person tree search shown through showOrgResult. Both follow the same path. Each shows loading,
 * calls the API with the caller's query map, and applies the shared scheduler and
 * result-unwrapping transformers. On each emitted result it hides loading and passes the list to
 * the view.
 */
package app.presenter;

import com.os.soft.lztapp.api.OrgTreeApi;
import com.os.soft.lztapp.bean.OrgTree;
import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.core.presenter.RxPresenter;
import com.os.soft.lztapp.core.util.CommonSubscriber;
import com.os.soft.lztapp.core.util.HttpUtil;
import com.os.soft.lztapp.core.util.RxUtil;

import app.contract.IOrgSearchView;
import app.contract.IPersonTreePresenter;

import java.util.List;
import java.util.Map;

public class PersonSearchPresenter extends RxPresenter<IOrgSearchView> implements IPersonTreePresenter
{
    public OrgTreeApi orgTreeApi;
    
    {
        // The service is built in an instance initializer, so it exists before any query method
        // runs.
        this.orgTreeApi = HttpUtil.initService("http://203.0.113.10:7060", OrgTreeApi.class);
    }
    
    @Override
    public void queryUsers(final Map<String, String> map) {
        this.view.showLoading();
        // Errors are left to CommonSubscriber, which receives the view; only onNext hides loading
        // here, so loading is hidden only after a result arrives.
        this.addSubscribe(this.orgTreeApi.findPersonIM(map).compose(RxUtil.rxFlowableHelper()).compose(RxUtil.handleResult()).subscribeWith(new CommonSubscriber<List<UserBean>>(this.view) {
            @Override
            public void onNext(final List<UserBean> list) {
                PersonSearchPresenter.this.view.hideLoading();
                PersonSearchPresenter.this.view.showResult(list);
            }
        }));
    }
    
    @Override
    public void findPersonTreeIM(final Map<String, String> map) {
        this.view.showLoading();
        // Same flow as queryUsers, but the result is a list of OrgTree nodes and goes to
        // showOrgResult.
        this.addSubscribe(this.orgTreeApi.findPersonTreeIM(map).compose(RxUtil.rxFlowableHelper()).compose(RxUtil.handleResult()).subscribeWith(new CommonSubscriber<List<OrgTree>>(this.view) {
            @Override
            public void onNext(final List<OrgTree> list) {
                PersonSearchPresenter.this.view.hideLoading();
                PersonSearchPresenter.this.view.showOrgResult(list);
            }
        }));
    }
}
