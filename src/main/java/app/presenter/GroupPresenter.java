/*
 * Backs a group-chat create and edit screen. Each public operation runs an RxJava chain against
 * the message or user-info service and finishes in a handler that hides the view's loading state
 * and either passes results to the view or shows a network-error message. Group membership changes
 * (create, invite, remove) send JSON envelopes from buildInviteBody or buildRemoveBody, and after
 * a successful reply they fire a delete of the stored group row for that gid. Friend lists come
 * from AppSession's shared cache, which is refilled from loadAllFriends when needed, and
 * queryUserTree turns each id into an OrgTree. Most chains go through addSubscribe, but
 * loadContacts, selectTlk and addGroupToContact subscribe directly.
 */
package app.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.os.soft.lztapp.api.ApiProxy;
import com.os.soft.lztapp.api.MessageApi;
import com.os.soft.lztapp.api.UseInfoApi;
import com.os.soft.lztapp.bean.GroupInfo;
import com.os.soft.lztapp.bean.OrgTree;
import com.os.soft.lztapp.bean.TlkInfo;
import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.core.model.http.response.BaseResponse;
import com.os.soft.lztapp.core.presenter.RxPresenter;
import com.os.soft.lztapp.core.util.HttpUtil;
import com.os.soft.lztapp.core.util.RxUtil;
import com.os.soft.lztapp.db.LztDB;
import com.os.soft.lztapp.util.IdGenerator;

import app.session.AppSession;
import app.session.FirstLetterUtils;
import app.session.Logger;
import app.session.OrgTreeCache;
import app.session.ValueUtil;

import app.contract.IGroupCreateView;
import app.contract.IGroupCreatePresenter;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.reactivestreams.Publisher;

public class GroupPresenter extends RxPresenter<IGroupCreateView> implements IGroupCreatePresenter {
    /**
     * Used for every group and friend call. It is created once in the constructor and never
     * reassigned.
     */
    public final MessageApi messageApi;
    /**
     * Used only by queryUserTree, to look up one user per id.
     */
    public UseInfoApi useInfoApi;

    public GroupPresenter() {
        // Both clients are built when the presenter is constructed, before any view call reaches
        // it.
        messageApi = HttpUtil.initService("http://203.0.113.10:8023", MessageApi.class, true);
        useInfoApi = HttpUtil.initService("http://203.0.113.10:9010", UseInfoApi.class);
    }

    @Override
    public void loadContacts() {
        view.showLoading();
        Flowable.just(AppSession.getInstance().orgTree).flatMap(new Function<OrgTree, Publisher<? extends List<OrgTree>>>() {
            @Override
            public Publisher<? extends List<OrgTree>> apply(OrgTree t) throws Throwable {
                return Flowable.just(OrgTreeCache.collectMembers(AppSession.getInstance().orgTree, ""));
            }
        }).compose(RxUtil.rxFlowableHelper()).subscribe(list -> showOrgMembers(list), throwable -> onOrgMembersError(throwable));
    }

    private void showOrgMembers(final List<OrgTree> list) throws Throwable {
        this.view.hideLoading();
        this.view.showAllOrgMember(list);
    }

    private void onOrgMembersError(final Throwable throwable) throws Throwable {
        throwable.printStackTrace();
        this.view.hideLoading();
    }

    /**
     * Sends {"gid": gid} and turns the reply into a success flag. The subscription is not
     * registered through addSubscribe, and no view method is called; the outcome is only recorded
     * in the session cache and the log.
     */
    public final void addGroupToContact(final String gid) {
        JsonObject req = new JsonObject();
        req.addProperty("gid", gid);
        this.messageApi.addGroupToContact(req).flatMap(new Function<HashMap<String, Object>, Publisher<Boolean>>() {
            @Override
            public Publisher<Boolean> apply(HashMap<String, Object> map) throws Throwable {
                // Only an errCode that ValueUtil.asInt reads as 200 counts as success. A missing
                // or different code emits false rather than an error, so it reaches
                // onAddGroupToContact instead of the error handler.
                if (ValueUtil.asInt(map.get("errCode")) == 200) {
                    return Flowable.just(true);
                }
                return Flowable.just(false);
            }
        }).subscribe(success -> onAddGroupToContact(gid, success), throwable -> onAddGroupToContactError(throwable));
    }

    /**
     * Marks the gid as added by putting a placeholder object under it in tempCache, so only the
     * key's presence matters. A false result is only logged.
     */
    public static void onAddGroupToContact(final String gid, final Boolean success) throws Throwable {
        if (success.booleanValue()) {
            AppSession.getInstance().tempCache.put(gid, new Object());
            Logger.log("group", "addGroupToContact success");
            return;
        }
        Logger.log("group", "addGroupToContact error");
    }

    /**
     * Runs only when the request itself fails, for example on a network error; a reply with
     * another errCode goes to onAddGroupToContact instead.
     */
    public static void onAddGroupToContactError(final Throwable throwable) throws Throwable {
        Logger.log("group", "addGroupToContact error = " + throwable.getMessage());
    }

    @Override
    public void selectMembers(final List<String> members, final boolean addToContacts) {
        view.showLoading();
        // create the group, invite the members, optionally save it to contacts, then set the group name
        addSubscribe(this.messageApi.createGroupInfo(new JsonObject())
                .compose(RxUtil.handleMessageApiResult())
                .flatMap(new Function<HashMap<String, Object>, Publisher<String>>() {
                    @Override
                    public Publisher<String> apply(HashMap<String, Object> map) throws Throwable {
                        // The create reply's "uid" field is the new group id. A null or empty uid
                        // becomes an error carrying the "failed to create group chat" text.
                        // onCreateGroupError writes that text only to the log; the user sees the
                        // generic network message.
                        String gid = ValueUtil.asString(map.get("uid"));
                        if (gid != null && !gid.isEmpty()) {
                            return Flowable.just(gid);
                        }
                        return Flowable.error(new Throwable("未能创建群聊！"));
                    }
                })
                .flatMap(new Function<String, Publisher<HashMap<String, String>>>() {
                    @Override
                    public Publisher<HashMap<String, String>> apply(String gid) throws Throwable {
                        // The invite targets the group just created and lists the selected member
                        // ids in their given order.
                        JsonObject req = buildInviteBody(gid, members);
                        return messageApi.inviteGroupInfo(req)
                                .compose(RxUtil.handleMessageApiResult())
                                .flatMap(new Function<HashMap<String, Object>, Publisher<HashMap<String, String>>>() {
                                    @Override
                                    public Publisher<HashMap<String, String>> apply(HashMap<String, Object> map) throws Throwable {
                                        // The delete is subscribed on its own and not awaited, so
                                        // the chain emits the gid/tlk map whether or not the
                                        // delete has finished or failed.
                                        LztDB.getInstance().groupInfoDao().deleteByUid(gid)
                                                .compose(RxUtil.rxCompletableHelper())
                                                .subscribe();
                                        HashMap<String, String> res = new HashMap<>();
                                        res.put("gid", gid);
                                        // tlk is taken from the invite reply, not the create
                                        // reply, and is handed on to finishCreate.
                                        res.put("tlk", ValueUtil.asString(map.get("tlk")));
                                        return Flowable.just(res);
                                    }
                                });
                    }
                })
                .doOnNext(new Consumer<HashMap<String, String>>() {
                    @Override
                    public void accept(HashMap<String, String> map) throws Throwable {
                        String gid = map.get("gid");
                        // addGroupToContact starts a separate request. Its success or failure does
                        // not change this chain, which moves on to naming the group at once.
                        if (addToContacts) {
                            addGroupToContact(gid);
                        }
                    }
                })
                .flatMap(new Function<HashMap<String, String>, Publisher<HashMap<String, String>>>() {
                    @Override
                    public Publisher<HashMap<String, String>> apply(HashMap<String, String> map) throws Throwable {
                        String gid = map.get("gid");
                        JsonObject req = new JsonObject();
                        // The rename envelope has the same shape as buildInviteBody's (id, from,
                        // to.uid, type 1), but with code 3003 and a body holding only the default
                        // name "群聊" (group chat) instead of a members array.
                        req.addProperty("id", IdGenerator.generate());
                        req.add("from", AppSession.getInstance().buildLoginParams());
                        JsonObject to = new JsonObject();
                        to.addProperty("uid", gid);
                        req.add("to", to);
                        req.addProperty("type", 1);
                        req.addProperty("code", 3003);
                        JsonObject body = new JsonObject();
                        body.addProperty("name", "群聊");
                        req.add("body", body);
                        return messageApi.propGroup(req)
                                .flatMap(new Function<BaseResponse<HashMap<String, Object>>, Publisher<? extends HashMap<String, String>>>() {
                                    @Override
                                    public Publisher<? extends HashMap<String, String>> apply(BaseResponse<HashMap<String, Object>> r) throws Throwable {
                                        return Flowable.just(map);
                                    }
                                });
                    }
                })
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(map -> onCreateGroupResult(map), throwable -> onCreateGroupError(throwable)));
    }

    /**
     * Both values come from the chain's final map: the gid from the create step and the tlk from
     * the invite reply.
     */
    private void onCreateGroupResult(final HashMap<String, String> map) throws Throwable {
        String gid = map.get("gid");
        String tlk = map.get("tlk");
        view.hideLoading();
        this.view.finishCreate(gid, tlk);
    }

    /**
     * Every failure in the create chain ends here, including the missing-uid error. The view
     * always gets the same message, and the throwable's text goes only to the log.
     */
    private void onCreateGroupError(final Throwable throwable) throws Throwable {
        this.view.hideLoading();
        this.view.showErrorMsg("网络异常，请稍后重试");
        Logger.log(GroupPresenter.class.getSimpleName(), "createGroup error :" + throwable.getMessage());
    }

    @Override
    public void confirmGroup() {
        this.view.showLoading();
        addSubscribe(this.messageApi.loadAllFriends(new JsonObject())
                .flatMap(new Function<BaseResponse<HashMap<String, Object>>, Publisher<List<OrgTree>>>() {
                    @Override
                    public Publisher<List<OrgTree>> apply(BaseResponse<HashMap<String, Object>> resp) throws Throwable {
                        // Clearing before putAll makes the cache match this reply exactly, so
                        // friends missing from the reply are dropped. The ViewModel is then
                        // updated with the same map.
                        AppSession.getInstance().cache.clear();
                        AppSession.getInstance().cache.putAll(resp.getData());
                        BaseApplication.app.getAppCacheViewModel().updateFriends(AppSession.getInstance().cache);

                        List<String> lists = new ArrayList<>();
                        lists.addAll(AppSession.getInstance().cache.keySet());
                        Logger.log("listsize", "size is " + lists.size());
                        // flatMap runs the lookups concurrently and emits results in completion
                        // order, not key order. sorted() then imposes a fixed order. For example,
                        // ids resolving to "Zhao" (Z) and "Li" (L) come out as Li, Zhao whichever
                        // reply arrives first.
                        return Flowable.fromIterable(lists)
                                .flatMap(new Function<String, Publisher<OrgTree>>() {
                                    @Override
                                    public Publisher<OrgTree> apply(String s) throws Throwable {
                                        return queryUserTree(s);
                                    }
                                })
                                .sorted(new FirstLetterComparator())
                                .toList()
                                .toFlowable();
                    }
                })
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(list -> onMyMembersLoaded(list), throwable -> onLoadFriendsError(throwable)));
    }

    private void onMyMembersLoaded(final List<OrgTree> list) throws Throwable {
        this.view.hideLoading();
        this.view.showMyMemberList(list);
    }

    private void onLoadFriendsError(final Throwable throwable) throws Throwable {
        this.view.hideLoading();
        this.view.showErrorMsg("网络异常，请稍后重试");
    }

    @Override
    public void selectTlk(final TlkInfo info) {
        List<String> members = new ArrayList<>();
        if (info.chatType == 0) {
            members.add(AppSession.getInstance().user.getPersonUuid());
            members.add(info.targetId);
            this.view.showNonMemberList(members);
        } else {
            ApiProxy.getGroupInfoById(info.targetId)
                    .compose(RxUtil.rxFlowableHelper()).subscribe(new Consumer<GroupInfo>() {
                        @Override
                        public void accept(GroupInfo group) throws Throwable {
                            // members holds a JSON array text. Parsing with the raw List.class
                            // gives an ArrayList whose elements are whatever Gson makes of each
                            // JSON value; string ids arrive as Strings.
                            final List<String> members = new Gson().fromJson(group.members, List.class);
                            view.showNonMemberList(members);
                        }
                    }, throwable -> onLoadFriendsError(throwable));
        }
    }

    /**
     * Turns one user id into an OrgTree node of type "ACCOUNT". Because the request is made inside
     * flatMap, getInfoById runs only when the returned Flowable is subscribed, not when this
     * method is called.
     */
    public final Flowable<OrgTree> queryUserTree(String id) {
        return Flowable.just(id)
                .flatMap(new Function<String, Flowable<OrgTree>>() {
                    @Override
                    public Flowable<OrgTree> apply(String id) throws Throwable {
                        return useInfoApi.getInfoById(id)
                                .flatMap(new Function<BaseResponse<UserBean>, Flowable<OrgTree>>() {
                                    @Override
                                    public Flowable<OrgTree> apply(BaseResponse<UserBean> resp) throws Throwable {
                                        // When the service returns no data, a placeholder user
                                        // named "无此用户" (no such user) is used, with every other
                                        // field left unset. Its personUuid is therefore empty, and
                                        // clearSelection's filter drops it, while confirmGroup
                                        // still lists it.
                                        if (resp.getData() == null) {
                                            UserBean bean = new UserBean();
                                            bean.setPersonName("无此用户");
                                            resp.setData(bean);
                                        }
                                        UserBean data = resp.getData();
                                        OrgTree tree = new OrgTree();
                                        tree.setNodeName(data.getPersonName());
                                        tree.setDepName(data.getDepName());
                                        tree.setOrgName(data.getOrgName());
                                        tree.setJobName(data.getJobName());
                                        tree.setPersonUuid(data.getPersonUuid());
                                        // The node carries two ids: personUuid comes from the
                                        // person record, and uuid from the account record.
                                        tree.setUuid(data.getAccountUuid());
                                        tree.setNodeType("ACCOUNT");
                                        tree.setImActivation(data.getImActivation());
                                        // firstLetter is the sort key for FirstLetterComparator.
                                        // Locale.ROOT keeps the upper-casing the same whatever the
                                        // device language is.
                                        tree.firstLetter = FirstLetterUtils.getFirstLetter(tree.getNodeName()).toUpperCase(Locale.ROOT);
                                        tree.setProfilePicture(data.getProfilePicture());
                                        return Flowable.just(tree);
                                    }
                                });
                    }
                });
    }


    @Override
    public void removeFromGroup(final String id, final List<String> members) {
        addSubscribe(this.messageApi.removeGroupInfo(buildRemoveBody(id, members))
                .compose(RxUtil.handleMessageApiResult())
                .doOnNext(new Consumer<HashMap<String, Object>>() {
                    @Override
                    public void accept(HashMap<String, Object> map) throws Throwable {
                        LztDB.getInstance().groupInfoDao().deleteByUid(id)
                                .compose(RxUtil.rxCompletableHelper())
                                .subscribe();
                    }
                })
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(map -> handleRemoveSuccess(id, map), throwable -> handleRemoveError(throwable)));
    }

    private void handleRemoveSuccess(final String id, final HashMap<String, Object> map) throws Throwable {
        this.view.hideLoading();
        this.view.finishCreate(id, ValueUtil.asString(map.get("tlk")));
    }

    private void handleRemoveError(final Throwable throwable) throws Throwable {
        this.view.hideLoading();
        this.view.showErrorMsg("网络异常，请稍后重试");
    }

    /**
     * Builds the remove envelope. It holds a fresh id, the login params as "from", the group id as
     * to.uid, type 1, code 3002 and body.members. Members are copied in list order, so an empty
     * list sends an empty array. It differs from buildInviteBody only in the code.
     */
    public final JsonObject buildRemoveBody(final String gid, final List<String> members) {
        JsonObject req = new JsonObject();
        req.addProperty("id", IdGenerator.generate());
        req.add("from", AppSession.getInstance().buildLoginParams());
        JsonObject to = new JsonObject();
        to.addProperty("uid", gid);
        req.add("to", to);
        req.addProperty("type", 1);
        req.addProperty("code", 3002);
        JsonObject body = new JsonObject();
        JsonArray memberArray = new JsonArray();
        for (String member : members) {
            memberArray.add(member);
        }
        body.add("members", memberArray);
        req.add("body", body);
        return req;
    }

    /**
     * Builds the invite envelope, which has the same shape as the remove one but with code 3001.
     * selectMembers and addToGroup both use it.
     */
    public final JsonObject buildInviteBody(final String gid, final List<String> members) {
        JsonObject req = new JsonObject();
        req.addProperty("id", IdGenerator.generate());
        req.add("from", AppSession.getInstance().buildLoginParams());
        JsonObject to = new JsonObject();
        to.addProperty("uid", gid);
        req.add("to", to);
        req.addProperty("type", 1);
        req.addProperty("code", 3001);
        JsonObject body = new JsonObject();
        JsonArray memberArray = new JsonArray();
        for (String member : members) {
            memberArray.add(member);
        }
        body.add("members", memberArray);
        req.add("body", body);
        return req;
    }

    @Override
    public void addToGroup(final String id, final List<String> members) {
        addSubscribe(this.messageApi.inviteGroupInfo(buildInviteBody(id, members))
                .compose(RxUtil.handleMessageApiResult())
                .doOnNext(new Consumer<HashMap<String, Object>>() {
                    @Override
                    public void accept(HashMap<String, Object> map) throws Throwable {
                        LztDB.getInstance().groupInfoDao().deleteByUid(id)
                                .compose(RxUtil.rxCompletableHelper())
                                .subscribe();
                    }
                })
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(map -> onInviteResult(id, map), throwable -> onInviteError(throwable)));
    }

    private void onInviteResult(final String gid, final HashMap<String, Object> map) throws Throwable {
        this.view.hideLoading();
        this.view.finishCreate(gid, ValueUtil.asString(map.get("tlk")));
    }

    private void onInviteError(final Throwable throwable) throws Throwable {
        this.view.hideLoading();
        this.view.showErrorMsg("网络异常，请稍后重试");
    }

    @Override
    public void clearSelection() {
        this.view.showLoading();

        // use the cached friend ids when present, otherwise load them from the server
        Flowable<List<String>> idsSource;
        // The cached ids are reused only when the cache exists and is non-empty. An empty cache
        // therefore always triggers a fresh loadAllFriends.
        if (AppSession.getInstance().cache != null && AppSession.getInstance().cache.size() > 0) {
            List<String> lists = new ArrayList<>();
            lists.addAll(AppSession.getInstance().cache.keySet());
            idsSource = Flowable.just(lists);
        } else {
            idsSource = messageApi.loadAllFriends(new JsonObject())
                    .flatMap(new Function<BaseResponse<HashMap<String, Object>>, Publisher<List<String>>>() {
                        @Override
                        public Publisher<List<String>> apply(BaseResponse<HashMap<String, Object>> resp) throws Throwable {
                            // On this path the cache is refilled the same way confirmGroup refills
                            // it, so both screens read the same friend map afterwards.
                            AppSession.getInstance().cache.clear();
                            AppSession.getInstance().cache.putAll(resp.getData());
                            BaseApplication.app.getAppCacheViewModel().updateFriends(AppSession.getInstance().cache);

                            List<String> lists = new ArrayList<>();
                            lists.addAll(AppSession.getInstance().cache.keySet());
                            return Flowable.just(lists);
                        }
                    });
        }

        addSubscribe(idsSource
                .flatMap(new Function<List<String>, Publisher<List<OrgTree>>>() {
                    @Override
                    public Publisher<List<OrgTree>> apply(List<String> ids) throws Throwable {
                        return Flowable.fromIterable(ids)
                                .flatMap(new Function<String, Publisher<OrgTree>>() {
                                    @Override
                                    public Publisher<OrgTree> apply(String id) throws Throwable {
                                        return queryUserTree(id);
                                    }
                                })
                                .filter(new Predicate<OrgTree>() {
                                    @Override
                                    public boolean test(OrgTree tree) throws Throwable {
                                        // This drops nodes without a personUuid, such as the "no
                                        // such user" placeholders from queryUserTree. For example,
                                        // if three ids are cached and one is unknown to the
                                        // server, two members are shown.
                                        return !TextUtils.isEmpty(tree.getPersonUuid());
                                    }
                                })
                                .toList()
                                .toFlowable();
                    }
                })
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(list -> onAllOrgMembersLoaded(list), throwable -> onListOrgError(throwable)));
    }

    private void onAllOrgMembersLoaded(final List<OrgTree> list) throws Throwable {
        this.view.hideLoading();
        this.view.showAllOrgMember(list);
    }

    private void onListOrgError(final Throwable throwable) throws Throwable {
        this.view.hideLoading();
        this.view.showErrorMsg("网络异常，请稍后重试");
    }

    /**
     * Orders nodes by comparing their firstLetter strings, as set in queryUserTree. Case
     * differences do not affect the order because firstLetter is upper-cased there; each node must
     * have a non-null firstLetter.
     */
    public class FirstLetterComparator implements Comparator<OrgTree> {
        @Override
        public int compare(OrgTree o1, OrgTree o2) {
            return o1.firstLetter.compareTo(o2.firstLetter);
        }
    }
}
