/*
 * Shows the signed-in user's incoming friend requests and lets the user accept or reject them.
 * loadNewFriends watches the local new-friends table for the current person and turns each row
 * into a seed OrgTree. getFriendTree fills in each seed from a user-info lookup, and the view
 * receives the list sorted newest first. answerFriend posts a code-2002 answer message, stores the
 * returned message locally and passes it to the chat message logic. On acceptance it also sends a
 * fixed greeting text before the view is told the new state. Both flows keep their subscriptions
 * with addSubscribe and report failures through the view's loading and error methods.
 */
package app.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.os.soft.lztapp.api.ApiProxy;
import com.os.soft.lztapp.api.MessageApi;
import com.os.soft.lztapp.api.UseInfoApi;
import com.os.soft.lztapp.bean.MessageEntity;
import com.os.soft.lztapp.bean.OrgTree;
import com.os.soft.lztapp.bean.TableNewFriends;
import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.core.model.http.response.BaseResponse;
import com.os.soft.lztapp.core.presenter.RxPresenter;
import com.os.soft.lztapp.core.util.ChatHandleMessageLogic;
import com.os.soft.lztapp.core.util.HttpUtil;
import com.os.soft.lztapp.core.util.RxUtil;
import com.os.soft.lztapp.db.LztDB;
import com.os.soft.lztapp.util.IdGenerator;

import app.session.AppSession;
import app.session.FirstLetterUtils;
import app.session.Logger;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.reactivestreams.Publisher;

import app.contract.INewFriendPresenter;
import app.contract.INewFriendView;

public class NewFriendsPresenter extends RxPresenter<INewFriendView> implements INewFriendPresenter {
    /**
     * Service proxies are built once per presenter instance: messageApi carries the friend answer
     * and useInfoApi the per-user lookups in getFriendTree.
     */
    public MessageApi messageApi = HttpUtil.initService("http://203.0.113.10:8023", MessageApi.class);
    public UseInfoApi useInfoApi = HttpUtil.initService("http://203.0.113.10:9010", UseInfoApi.class);

    @Override
    public void loadNewFriends() {
        // The DAO returns a Flowable, so each later change to the table re-emits the whole list.
        // The query is scoped by the session user's person uuid, so AppSession's user must already
        // be set when this runs.
        Flowable<List<TableNewFriends>> newFriends = LztDB.getInstance().newFriendsDao().getNewFriends(AppSession.getInstance().user.getPersonUuid());

        // switchMap drops any enrichment still in flight when a newer table snapshot arrives, so
        // the view only receives the list built from the latest rows.
        Flowable<List<OrgTree>> friendTrees = newFriends.switchMap(new Function<List<TableNewFriends>, Publisher<List<OrgTree>>>() {
            @Override
            public Publisher<List<OrgTree>> apply(List<TableNewFriends> tableNewFriends) throws Throwable {
                List<OrgTree> list = new ArrayList<>();

                // Each row becomes a bare OrgTree holding only the target uid, the row status as
                // applyType and the row timestamp as addTime. getFriendTree later copies those two
                // values onto the fully populated node.
                for (TableNewFriends friends : tableNewFriends) {
                    String toUid = friends.getToUid();
                    OrgTree tree = new OrgTree();
                    tree.setPersonUuid(toUid);
                    tree.applyType = friends.getStatus();
                    tree.addTime = friends.getTs();

                    list.add(tree);
                }

                // Lookups run concurrently through flatMap, so they finish in no fixed order, and
                // the sort restores a stable one. toList waits for every lookup, so a single
                // failed request fails the whole snapshot. An empty table yields an empty list,
                // which still reaches showMyNewFriendList.
                return Flowable.fromIterable(list)
                        .flatMap(orgTree -> loadTree(orgTree))
                        .sorted(new Comparator<OrgTree>() {
                            @Override
                            public int compare(OrgTree o1, OrgTree o2) {
                                // The order is descending by addTime: timestamps 100 and 200 come
                                // out as 200 then 100, so the newest request is first.
                                return o2.addTime.compareTo(o1.addTime);
                            }
                        })
                        .toList()
                        .toFlowable();
            }

            private Publisher<OrgTree> loadTree(OrgTree orgTree) throws Throwable {
                return getFriendTree(orgTree);
            }
        });

        addSubscribe(friendTrees
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(
                        list -> onLoadSuccess(list),
                        this::onLoadError
                ));
    }

    /**
     * Any failure in the chain, from the database or the network, ends the stream and shows the
     * same fixed message; the throwable itself is not inspected.
     */
    private void onLoadError(Throwable throwable) throws Throwable {
        view.hideLoading();
        view.showErrorMsg("网络异常，请稍后重试");
    }

    private void onLoadSuccess(List<OrgTree> list) {
        view.hideLoading();
        view.showMyNewFriendList(list);
    }


    /**
     * Resolves one uuid into a display node through useInfoApi.getInfoById. When the response has
     * no data, a UserBean holding only a placeholder name is put in its place, so the node still
     * appears with every other field taken from that otherwise unset bean. applyType and addTime
     * come from the seed because the user-info response carries neither.
     */
    public final Flowable<OrgTree> getFriendTree(OrgTree orgTree) {
        return Flowable.just(orgTree.getPersonUuid())
                .flatMap(new Function<String, Flowable<OrgTree>>() {
                    @Override
                    public Flowable<OrgTree> apply(String uuid) throws Throwable {
                        return useInfoApi.getInfoById(uuid).flatMap(new Function<BaseResponse<UserBean>, Flowable<OrgTree>>() {
                            @Override
                            public Flowable<OrgTree> apply(BaseResponse<UserBean> response) throws Throwable {
                                if (response.getData() == null) {
                                    UserBean u = new UserBean();
                                    u.setPersonName("无此用户");
                                    response.setData(u);
                                }

                                UserBean bean = response.getData();

                                OrgTree tree = new OrgTree();
                                tree.setNodeName(bean.getPersonName());
                                tree.setDepName(bean.getDepName());
                                tree.setJobName(bean.getJobName());
                                tree.setPersonUuid(bean.getPersonUuid());
                                tree.setUuid(bean.getAccountUuid());
                                tree.setNodeType("ACCOUNT");
                                // Upper-casing with Locale.ROOT keeps the letter independent of
                                // the device locale; under a Turkish locale, for example, a
                                // lowercase i would otherwise become a dotted capital.
                                tree.firstLetter = FirstLetterUtils.getFirstLetter(tree.getNodeName()).toUpperCase(Locale.ROOT);
                                tree.setProfilePicture(bean.getProfilePicture());

                                tree.applyType = orgTree.applyType;
                                tree.addTime = orgTree.addTime;

                                tree.setImActivation(bean.getImActivation());

                                return Flowable.just(tree);
                            }
                        });
                    }
                });
    }

    @Override
    public void accept(String uid) {
        answerFriend(uid, 1);
    }

    @Override
    public void rejectFriend(String uid) {
        answerFriend(uid, 0);
    }

    /**
     * Builds a type-0, code-2002 message with a fresh id, the login parameters as sender, the
     * target uid as recipient and the answer in its body. accept passes 1 and rejectFriend passes
     * 0.
     */
    public final void answerFriend(String toUid, int answer) {
        view.showLoading();

        final String id = IdGenerator.newId();
        final JsonObject json = new JsonObject();
        json.addProperty("id", id);

        json.add("from", AppSession.getInstance().buildLoginParams());

        final JsonObject toObject = new JsonObject();
        toObject.addProperty("uid", toUid);
        json.add("to", toObject);

        json.addProperty("type", 0);
        json.addProperty("code", 2002);

        final JsonObject bodyObject = new JsonObject();
        bodyObject.addProperty("answer", answer);
        json.add("body", bodyObject);

        addSubscribe(
                messageApi.answerFriends(json).flatMap(new Function<HashMap<String, Object>, Publisher<?>>() {
                    @Override
                    public Publisher<?> apply(HashMap<String, Object> res) throws Throwable {
                        // The request's to, from and body objects are turned back into maps and
                        // merged into the server's data map, so the stored MessageEntity carries
                        // what was sent. The response must hold a data map; without one, put fails
                        // and the chain ends in onAnswerError.
                        Map to = new Gson().fromJson(toObject, HashMap.class);
                        Map from = new Gson().fromJson(AppSession.getInstance().buildLoginParams(), HashMap.class);
                        Map body = new Gson().fromJson(bodyObject, HashMap.class);

                        Map<String, Object> map = (Map<String, Object>) res.get("data");

                        map.put("to", to);
                        map.put("from", from);
                        map.put("body", body);

                        MessageEntity entity = MessageEntity.fromJson(map);
                        // code, type and ownerId are set after fromJson, so the stored row carries
                        // these values whatever the response contained.
                        entity.code = 2002;
                        entity.type = 0;
                        entity.ownerId = AppSession.getInstance().user.getPersonUuid();

                        // The insert is subscribed on its own and is not part of the returned
                        // chain, so a failed insert is only logged and does not stop the answer
                        // flow.
                        LztDB.getInstance().messageDao().insertMessage(entity).subscribe(new CompletableObserver() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                Logger.log("NewFriendPresenter", "insert answerFriends error = " + e.getMessage());
                            }
                        });

                        ChatHandleMessageLogic.getInstance().handMsg2002(entity);

                        // Only an acceptance sends the fixed greeting text. The Boolean it emits
                        // is replaced by toUid, so both branches hand the same value to
                        // onAnswerResult.
                        if (answer == 1) {
                            return ApiProxy.sendTxtMsg(0, toUid, "我通过了你的朋友验证请求，现在我们可以开始聊天了")
                                    .flatMap(new Function<Boolean, Publisher<?>>() {
                                        @Override
                                        public Publisher<?> apply(Boolean aBoolean) throws Throwable {
                                            return Flowable.just(toUid);
                                        }
                                    });
                        }

                        return Flowable.just(toUid);
                    }
                })
                        .compose(RxUtil.rxFlowableHelper())
                        .subscribe(
                                o -> onAnswerResult(answer, toUid, o),
                                this::onAnswerError
                        )
        );
    }

    /**
     * Besides showing the fixed message, this logs the full throwable with its stack.
     */
    private void onAnswerError(Throwable throwable) throws Throwable {
        view.hideLoading();
        view.showErrorMsg("网络异常，请稍后重试");
        Logger.logError(LogTag.class.getSimpleName(), "网络失败，异常信息：" + throwable.getMessage(), throwable);
    }

    /**
     * Maps the answer to the tag passed to answerShow: 1 gives 3, 0 gives 4 and any other value
     * gives 1. The emitted value is ignored.
     */
    private void onAnswerResult(int answer, String toUid, Object whatever) throws Throwable {
        view.hideLoading();
        int tag;
        if (answer == 1) {
            tag = 3; // 已添加好友
        } else if (answer == 0) {
            tag = 4; // 拒绝添加好友
        } else {
            tag = 1;
        }
        view.answerShow(toUid, tag);
    }
}
