/*
 * Loads a city organisation tree for the view, either as sub-organisations or as a flat person
 * list, and then filters it locally. loadOrgTree picks the request by level: for an org it zips
 * the sub-organisation list with a synthetic leaders node built by loadOrgRootTree, otherwise it
 * fetches the department's people. Each result is appended to orgTreeList and sets listMode.
 * loadPersons later searches that same list in whichever mode was set, so it does nothing until a
 * load has succeeded.
 */
package app.presenter;

import com.os.soft.lztapp.api.OrgTreeApi;
import com.os.soft.lztapp.bean.OrgTree;
import com.os.soft.lztapp.core.model.http.response.BaseResponse;
import com.os.soft.lztapp.core.presenter.RxPresenter;
import com.os.soft.lztapp.core.util.HttpUtil;
import com.os.soft.lztapp.core.util.RxUtil;

import app.session.OrgTreeCache;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Publisher;

import app.contract.IOrgTreePresenter;
import app.contract.IOrgTreeView;

public class CityOrgTreePresenter extends RxPresenter<IOrgTreeView> implements IOrgTreePresenter {
    public OrgTreeApi orgTreeApi = HttpUtil.initService("http://203.0.113.10:7060", OrgTreeApi.class);
    /**
     * Appended to by every successful load and never cleared here, so a second load adds to the
     * first load's entries.
     */
    public List<OrgTree> orgTreeList = new ArrayList<>();
    // 1: showing a person list, 2: showing an org tree
    public int listMode = 0;

    @Override
    public void loadPersons(final String keyword) {
        // With listMode still 0, no load has succeeded yet and the call shows nothing.
        if (this.listMode == 1) {
            this.view.showPersonList(OrgTreeCache.search(this.orgTreeList, keyword));
        } else if (this.listMode == 2) {
            this.view.showOrgTree(OrgTreeCache.search(this.orgTreeList, keyword));
        }
    }

    @Override
    public void loadOrgTree(final String id, final String level, final String levelName) {
        // Every branch below calls hideLoading on both success and error.
        this.view.showLoading();
        if ("org".equalsIgnoreCase(level)) {
            addSubscribe(this.orgTreeApi.findNodeCity(id)
                    .flatMap(new Function<BaseResponse<List<OrgTree>>, Publisher<List<OrgTree>>>() {
                        @Override
                        public Publisher<List<OrgTree>> apply(BaseResponse<List<OrgTree>> subOrgResp) throws Throwable {
                            // zipWith pairs this one-item list with the single leaders node; a
                            // null data list makes Flowable.just throw, which ends in
                            // onOrgTreeError.
                            return Flowable.just(subOrgResp.getData())
                                    .zipWith(loadOrgRootTree(id, levelName),
                                            new BiFunction<List<OrgTree>, OrgTree, List<OrgTree>>() {
                                                @Override
                                                public List<OrgTree> apply(List<OrgTree> subOrgTrees, OrgTree rootTree) throws Throwable {
                                                    // The leaders node goes first, and only when it has
                                                    // at least one person; an empty one is dropped.
                                                    if (rootTree != null && rootTree.getChildren() != null && rootTree.getChildren().size() > 0) {
                                                        subOrgTrees.add(0, rootTree);
                                                    }
                                                    return subOrgTrees;
                                                }
                                            });
                        }
                    }).compose(RxUtil.rxFlowableHelper())
                    .subscribe(new Consumer<List<OrgTree>>() {
                        @Override
                        public void accept(List<OrgTree> orgTreeList) throws Throwable {
                            view.hideLoading();
                            // Example: no sub-organisations and a leaders node of three people
                            // give a one-item list, so those three are listed directly as people.
                            if (orgTreeList.size() == 1) {
                                // only the leaders node: show its people directly
                                if (orgTreeList.get(0).getUuid().endsWith("_div")) {
                                    // The callback's parameter shadows the field, hence the
                                    // qualified name.
                                    CityOrgTreePresenter.this.orgTreeList.addAll(orgTreeList.get(0).getChildren());
                                    listMode = 1;
                                    view.showPersonList(CityOrgTreePresenter.this.orgTreeList);
                                    return;
                                }
                            }
                            CityOrgTreePresenter.this.orgTreeList.addAll(orgTreeList);
                            listMode = 2;
                            view.showOrgTree(CityOrgTreePresenter.this.orgTreeList);
                        }
                    }, this::onOrgTreeError));
            return;
        }

        // Any level other than org, compared ignoring case, is treated as a department whose
        // main-account people are listed.
        Map<String, Object> req = new HashMap<>();
        req.put("mainAccount", true);
        req.put("depUuid", id);
        addSubscribe(this.orgTreeApi.findPersonCity(req)
                .flatMap(new Function<BaseResponse<List<OrgTree>>, Publisher<List<OrgTree>>>() {
                    @Override
                    public Publisher<List<OrgTree>> apply(BaseResponse<List<OrgTree>> personResp) throws Throwable {
                        return Flowable.just(personResp.getData());
                    }
                })
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(new Consumer<List<OrgTree>>() {
                    @Override
                    public void accept(List<OrgTree> treeList) throws Throwable {
                        view.hideLoading();
                        orgTreeList.addAll(treeList);
                        listMode = 1;
                        view.showPersonList(orgTreeList);
                    }
                }, this::onOrgTreeError));
    }

    /**
     * Ignores the throwable and shows one fixed message for every failure.
     */
    private void onOrgTreeError(Throwable throwable) throws Throwable {
        view.hideLoading();
        view.showErrorMsg("网络异常，请稍后重试");
    }

    /**
     * Builds the leaders node: its uuid is the org id plus the _div suffix that loadOrgTree tests
     * for, its name is levelName plus a fixed suffix, and its children are the org's main-account
     * people.
     */
    public final Flowable<OrgTree> loadOrgRootTree(final String id, final String levelName) {
        Map<String, Object> req = new HashMap<>();
        req.put("mainAccount", true);
        req.put("orgUuid", id);
        return this.orgTreeApi.findPersonCity(req)
                .flatMap(new Function<BaseResponse<List<OrgTree>>, Publisher<? extends OrgTree>>() {
                    @Override
                    public Publisher<? extends OrgTree> apply(BaseResponse<List<OrgTree>> personResp) throws Throwable {
                        OrgTree tree = new OrgTree(id + "_div", levelName + "领导");
                        tree.setChildType("ACCOUNT");
                        tree.setNodeType("ORG");
                        List<OrgTree> children = new ArrayList<>();
                        // A null response or null data leaves the children empty, which makes
                        // loadOrgTree leave the node out.
                        if (personResp != null && personResp.getData() != null) {
                            children.addAll(personResp.getData());
                        }
                        tree.setChildren(children);
                        return Flowable.just(tree);
                    }
                });
    }
}
