/*
 * Builds the contact list from the ids of the user's friends, turning each id into a user record
 * shaped as an OrgTree node. Ids come from the shared session cache when it has entries; otherwise
 * they come from a remote friend load that also refills that cache. With neither a cache nor a
 * device id, nothing is loaded. Entries without a person UUID are dropped, and the rest are sorted
 * by first letter and then by name before they reach the view. Errors are logged and shown as a
 * generic network message.
 */
package app.presenter;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.os.soft.lztapp.api.ApiProxy;
import com.os.soft.lztapp.api.MessageApi;
import com.os.soft.lztapp.api.OrgTreeApi;
import com.os.soft.lztapp.api.UseInfoApi;
import com.os.soft.lztapp.bean.OrgTree;
import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.core.model.http.response.BaseResponse;
import com.os.soft.lztapp.core.util.HttpUtil;
import com.os.soft.lztapp.core.util.RxUtil;

import app.session.AppSession;
import app.session.FirstLetterUtils;
import app.session.Logger;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.reactivestreams.Publisher;

import app.contract.BaseOrgPresenter;
import app.contract.IMemberView;

public class ContactPresenter extends BaseOrgPresenter {


    public OrgTreeApi orgTreeApi = HttpUtil.initService("http://203.0.113.10:7060", OrgTreeApi.class);

    public MessageApi messageApi = HttpUtil.initService("http://203.0.113.10:8023", MessageApi.class);
    /**
     * Built with the extra true flag; this is the client loadOrgs uses to fetch friends remotely.
     */
    public final MessageApi messageApiAlt = HttpUtil.initService("http://203.0.113.10:8023", MessageApi.class, true);

    public UseInfoApi useInfoApi = HttpUtil.initService("http://203.0.113.10:9010", UseInfoApi.class);

    /*加载联系人列表，按首字母排序后展示*/
    @Override
    public void loadOrgs() {
        Flowable<List<String>> userIdList = null;
        // A non-empty cache wins: its keys are the friend ids, copied into a new list so the chain
        // does not iterate the live key set.
        if (AppSession.getInstance().cache != null && AppSession.getInstance().cache.size() > 0) {//从Cache
            List<String> list = new ArrayList<>();
            list.addAll(AppSession.getInstance().cache.keySet());
            userIdList = Flowable.just(list);
        } else if (!TextUtils.isEmpty(AppSession.getInstance().devId)) { //从远程
            userIdList = messageApiAlt.loadAllFriends(new JsonObject()).flatMap(ContactPresenter::cacheFriendIds);
        }
        // Returning here leaves the view untouched, with neither a list nor an error.
        if(null == userIdList) return;

        addSubscribe(userIdList.flatMap(new Function<List<String>, Publisher<List<OrgTree>>>() {
            @Override
            public Publisher<List<OrgTree>> apply(List<String> userIdList) throws Throwable {
                // flatMap runs the lookups concurrently, so nodes arrive in completion order
                // rather than id order; the later sort gives the list a stable order.
                return Flowable.fromIterable(userIdList).flatMap(userId -> userTreeById(userId)) //通过userId 获取userBean
                        .filter(new Predicate<OrgTree>() {
                            @Override
                            public boolean test(OrgTree orgTree) throws Throwable {
                                // Nodes whose lookup yielded no person UUID are dropped.
                                return !TextUtils.isEmpty(orgTree.getPersonUuid());
                            }
                        }).toList().toFlowable();
            }
        }).flatMap(new Function<List<OrgTree>, Publisher<List<OrgTree>>>() {
            @Override
            public Publisher<List<OrgTree>> apply(List<OrgTree> orgTrees) throws Throwable {
                // Example: first letters Z, A, A with names "Ann" and "Amy" under A give Amy, Ann,
                // then the Z entry.
                return Flowable.just(orgTrees.stream()
                        // 先按姓名首字母排序，同首字母下按姓名升序排序
                        .sorted(Comparator.comparing(OrgTree::getFirstLetter)
                                .thenComparing(OrgTree::getNodeName))
                        .collect(Collectors.toList()));
            }
        }).compose(RxUtil.<List<OrgTree>>rxFlowableHelper()).subscribe(this::showMembers, this::showFriendsError));
    }


    /**
     * Refills the session cache from the response data and returns its keys; a null response or
     * null data returns an empty list and leaves the cache as it was.
     */
    public static Flowable<List<String>> cacheFriendIds(BaseResponse<HashMap<String, Object>> loadUserIdsAllResponse) throws Throwable {
        if (null != loadUserIdsAllResponse && null != loadUserIdsAllResponse.getData()) {
            AppSession.getInstance().cache.clear();
            AppSession.getInstance().cache.putAll(loadUserIdsAllResponse.getData());
            List<String> list = new ArrayList<>();
            list.addAll(AppSession.getInstance().cache.keySet());
            return Flowable.just(list);
        } else {
            return Flowable.just(new ArrayList<>());
        }
    }

    /**
     * Looks up one user and copies the record's fields into an ACCOUNT node, using the person name
     * as the node name and the account UUID as the node uuid.
     */
    public final Flowable<OrgTree> userTreeById(String userId) {
        return Flowable.just(userId).flatMap(new Function<String, Flowable<OrgTree>>() {
            @Override
            public Flowable<OrgTree> apply(String userId) throws Throwable {
                return ApiProxy.getUserInfoById(userId).flatMap(new Function<UserBean, Publisher<? extends OrgTree>>() {
                    @Override
                    public Publisher<? extends OrgTree> apply(UserBean userBean) throws Throwable {
                        OrgTree orgTree = new OrgTree();
                        orgTree.setNodeName(userBean.getPersonName());
                        orgTree.setDepName(userBean.getDepName());
                        orgTree.setOrgName(userBean.getOrgName());
                        orgTree.setJobName(userBean.getJobName());
                        orgTree.setPersonUuid(userBean.getPersonUuid());
                        orgTree.setUuid(userBean.getAccountUuid());
                        orgTree.setNodeType("ACCOUNT");
                        orgTree.setImActivation(userBean.getImActivation());
                        // Upper-casing with Locale.ROOT puts "a" and "A" in the same group
                        // whatever the device locale.
                        orgTree.firstLetter = FirstLetterUtils.getFirstLetter(orgTree.getNodeName()).toUpperCase(Locale.ROOT);
                        orgTree.setProfilePicture(userBean.getProfilePicture());
                        return Flowable.just(orgTree);
                    }
                });
            }
        });
    }


    private void showMembers(List<OrgTree> userTreeList) throws Throwable {
        view.showMyMemberList(userTreeList);
    }

    private void showFriendsError(Throwable throwable) throws Throwable {
        // The log keeps the full throwable, while the user sees only a fixed network-error
        // message.
        Logger.error("FragmentContact", "get Friends error", throwable.getMessage(), throwable);
        view.showErrorMsg("网络异常，请稍后重试");
    }

}
