/*
 * Presenter for a person's detail screen that turns view actions into HTTP calls to a message
 * service and into reads and writes on the local message database, then reports back to the view.
 * Most actions build a message envelope with an id, from, to, type, code and body, send it through
 * RxUtil.rxFlowableHelper, and register the subscription with addSubscribe so the base presenter
 * can dispose of it. Most success handlers hide the loading indicator and call one view action.
 * Most error handlers hide it, show a network error text and log. The inherited view field is
 * dereferenced on results, so a view must be attached.
 */
package app.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.os.soft.lztapp.api.ApiProxy;
import com.os.soft.lztapp.api.MessageApi;
import com.os.soft.lztapp.api.UseInfoApi;
import com.os.soft.lztapp.bean.MessageEntity;
import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.core.model.http.response.MsgApiBaseResponse;
import com.os.soft.lztapp.core.presenter.RxPresenter;
import com.os.soft.lztapp.core.util.CommonSubscriber;
import com.os.soft.lztapp.core.util.HttpUtil;
import com.os.soft.lztapp.core.util.RxUtil;
import com.os.soft.lztapp.db.LztDB;
import com.os.soft.lztapp.util.IdGenerator;

import app.contract.IPersonDetailPresenter;
import app.contract.IPersonDetailView;
import app.dao.MessageDao;
import app.session.AppSession;
import app.session.Logger;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Function;

import java.util.HashMap;
import java.util.Map;

import org.reactivestreams.Publisher;

public class FriendPresenter extends RxPresenter<IPersonDetailView> implements IPersonDetailPresenter{

    public UseInfoApi useInfoApi;
    /**
     * Message-service client that receives every envelope request below.
     */
    public MessageApi messageApi;
    /**
     * Local message table, queried by addFriend; inviteUser and setTalk fetch their own handle
     * from LztDB instead of using this field.
     */
    public MessageDao dao;
    /**
     * Both clients and the DAO are created in the constructor, so the presenter can serve actions
     * as soon as it exists.
     */
    public FriendPresenter() {
        this.useInfoApi = HttpUtil.initService("http://203.0.113.10:9010", UseInfoApi.class);
        this.messageApi = HttpUtil.initService("http://203.0.113.10:8023", MessageApi.class);
        this.dao = LztDB.getInstance().messageDao();
    }

    @Override
    public void addFriend(String uid) {
        // Queries the DAO's findUnreadPrivateMessage with uid and the logged-in person's uuid. A
        // null AppSession user throws here. Failures are only logged, so the loading indicator
        // keeps whatever state it had.
        addSubscribe(dao.findUnreadPrivateMessage(uid, AppSession.getInstance().user.getPersonUuid())
                .compose(RxUtil.rxFlowableHelper())
                .subscribe((v)->onTlkLoaded(v), (e)->logNetworkError(e))
        );

    }
    /**
     * Runs for each entity the query emits and passes its tlk to the view unchanged, including
     * null.
     */
    private void onTlkLoaded(MessageEntity messageEntity) throws Throwable{
        view.hideLoading();
        view.doTlkAtion(messageEntity.tlk);
    }

    /**
     * 修改好友
     * */
    @Override
    public void markUser(String uid, String remark) {
        // Loading is shown before the request; both the success and the error handler hide it
        // again.
        view.showLoading();
        JsonObject from = AppSession.getInstance().buildLoginParams();
        JsonObject to = new JsonObject();
        to.addProperty("uid", uid);
        JsonObject body = new JsonObject();
        body.addProperty("remark", remark);
        JsonObject params = new JsonObject();
        // A new id is generated for each request. from is the session's login parameters, to names
        // the friend, and type 0 (private) with code 2004 carries the new remark in body.
        params.addProperty("id", IdGenerator.newId());
        params.add("from", from);
        params.add("to", to);
        params.addProperty("type", 0);
        params.addProperty("code", 2004);
        params.add("body", body);

        addSubscribe(messageApi.propsFriends(params)
                .compose(RxUtil.rxFlowableHelper())
                .subscribe((v)->onMarkSuccess(remark, v), (e)->onMarkError(e))
        );
    }
    /**
     * The response map is ignored. The view shows the remark that was passed in, not anything read
     * back from the server.
     */
    private void onMarkSuccess(String remark, HashMap data) throws Throwable{
        view.hideLoading();
        view.doMarkAction(remark);
    }
    /**
     * Logs under LogTag's simple name, with the exception message appended to the text.
     */
    private void onMarkError(Throwable throwable) throws Throwable{
        view.hideLoading();
        view.showErrorMsg("网络异常，请稍后重试");
        Logger.logError(LogTag.class.getSimpleName(),"网络失败，异常信息："+throwable.getMessage(), throwable);
    }
    @Override
    public void deleteUser(String uid) {
        // Sends a bare uid object without the envelope the other actions use, and shows no loading
        // indicator.
        JsonObject params = new JsonObject();
        params.addProperty("uid",uid);
        addSubscribe(messageApi.makeFriends(params)
                .compose(RxUtil.rxFlowableHelper())
                .subscribe((v)->onFriendRequestSuccess(v), (e)->onFriendRequestError(e))
        );

    }
    /**
     * Static and empty, so deleteUser's response is not used.
     */
    public static void onFriendRequestSuccess(HashMap data) throws Throwable {
    }
    /**
     * Errors from deleteUser end here with no log and no view feedback.
     */
    public static void onFriendRequestError(Throwable throwable) throws Throwable{
    }
    @Override
    public void inviteUser(String uid) {
        // Sends a code 2003 envelope with empty text through delFriends. The reply becomes a flag,
        // and only a true flag leads to local cleanup.
        view.showLoading();
        JsonObject from = AppSession.getInstance().buildLoginParams();
        JsonObject to = new JsonObject();
        to.addProperty("uid", uid);
        JsonObject body = new JsonObject();
        body.addProperty("text", "");
        JsonObject params = new JsonObject();
        params.addProperty("id", IdGenerator.newId());
        params.add("from", from);
        params.add("to", to);
        params.addProperty("type", 0);
        params.addProperty("code", 2003);
        params.add("body", body);
        addSubscribe(messageApi.delFriends(params)
                .flatMap(new Function<MsgApiBaseResponse<HashMap<String, Object>>, Publisher<Boolean>>() {
                    @Override
                    public Publisher<Boolean> apply(MsgApiBaseResponse<HashMap<String, Object>> res) throws Throwable {
                        // The flag is true only for errorCode exactly 200. Example: 200 gives
                        // true; 500 gives false and skips the database step.
                        return Flowable.just( 200 ==res.getErrorCode());
                    }
                })
                .flatMap(new Function<Boolean, Publisher<Boolean>>() {
                    @Override
                    public Publisher<Boolean> apply(Boolean res) throws Throwable {
                        // A false flag passes straight through, so no local state changes.
                        if (!res) {
                            return Flowable.just(res);
                        }
                        // andThen emits the original flag only after the Completable update
                        // finishes. If the update fails, the error goes to onDeleteError instead
                        // of onDeleteResult.
                        return LztDB.getInstance().messageDao()
                                .markOwnedPersonMessagesRead(uid, AppSession.getInstance().user.getPersonUuid())
                                .compose(RxUtil.rxCompletableHelper())
                                .andThen(Flowable.just(res));
                    }
                })
                .compose(RxUtil.rxFlowableHelper())
                .subscribe((v)->onDeleteResult(uid, v),(e)->onDeleteError(e))
        );

    }
    /**
     * On true, the uid is removed from the session cache and then from the application cache view
     * model before the view is told to act. On false, only the error message is shown.
     */
    private void onDeleteResult(String pid, Boolean res) throws Throwable{
        if(res  ){
            AppSession.getInstance().cache.remove(pid);
            //更新应用
            BaseApplication.app.getAppCacheViewModel().removeUser(pid);
            view.hideLoading();
            view.doDelAction();
        }else {
            view.hideLoading();
            view.showErrorMsg("网络异常，请稍后重试");
        }
    }
    private void onDeleteError(Throwable throwable) throws Throwable{
        view.hideLoading();
        view.showErrorMsg("网络异常，请稍后重试");
        Logger.logError(LogTag.class.getSimpleName(),"网络失败，异常信息："+throwable.getMessage(), throwable);
    }
    /**
     * Fetches fresh user info for uid and passes it to showPerson. CommonSubscriber is built with
     * the view and handles onError, so no error handler is given here.
     */
    @Override
    public void chatUser(String uid) {
        view.showLoading();
        addSubscribe(ApiProxy.updateUserInfoById(uid)
                .compose(RxUtil.rxFlowableHelper())
                .subscribeWith(new CommonSubscriber<UserBean>(view){

                    @Override
                    public void onNext(UserBean user) {
                        view.hideLoading();
                        view.showPerson(user);
                    }
                    //错误交由父类
                }));

    }
    @Override
    public void setTalk(String uid) {
        // Sends a code 2001 invite. On reply, it stores a local MessageEntity built from the
        // response's data plus the request's own to, from and body.
        view.showLoading();
        //type 0 私聊，1群聊
        //code 2001 邀请加入（人）
        JsonObject from = AppSession.getInstance().buildLoginParams();
        JsonObject to = new JsonObject();
        to.addProperty("uid", uid);
        JsonObject body = new JsonObject();
        body.addProperty("text", "");
        JsonObject params = new JsonObject();
        params.addProperty("id", IdGenerator.newId());
        params.add("from", from);
        params.add("to", to);
        params.addProperty("type", 0);
        params.addProperty("code", 2001);
        params.add("body", body);

        addSubscribe(messageApi.inviteFriends( params)
                .compose(RxUtil.rxFlowableHelper())
                .flatMap(new Function<HashMap<String, Object>, Flowable<MessageEntity>>() {
                    @Override
                    public Flowable<MessageEntity> apply(HashMap<String, Object> s) throws Throwable {
                        //添加到数据库
                        HashMap toMap = new Gson().fromJson(to, HashMap.class);
                        HashMap fromMap = new Gson().fromJson(AppSession.getInstance().buildLoginParams(), HashMap.class);
                        HashMap bodyMap = new Gson().fromJson(body, HashMap.class);
                        // If the reply has no data map, the put below throws and onInviteError
                        // handles it.
                        Map data = (Map) s.get("data");
                        data.put("to", toMap);
                        data.put("from", fromMap);
                        data.put("body", bodyMap);
                        MessageEntity messageEntity = MessageEntity.fromJson(data);
                        //数据库存的记得代码是2001
                        messageEntity.code = 2001;
                        messageEntity.type = 0;
                        messageEntity.ownerId = AppSession.getInstance().user.getPersonUuid();
                        // The insert is called inside the stream before the entity is emitted, so
                        // anything it throws also reaches onInviteError.
                        LztDB.getInstance().messageDao().insertMessage(messageEntity);
                        return Flowable.just(messageEntity);
                    }
                })
                .subscribe((t)->onInvitedSuccess(t), (e)->onInviteError(e))
        );
    }
    private void onInvitedSuccess(MessageEntity messageEntity) throws Throwable{
        view.hideLoading();
        // The stored entity is not used; the view always receives the fixed value 1.
        view.doInvitedAction(1);
    }
    private void onInviteError(Throwable throwable) throws Throwable{
        view.hideLoading();
        view.showErrorMsg("网络异常，请稍后重试");
        Logger.logError(LogTag.class.getSimpleName(),"加载用户数据失败，异常信息："+throwable.getMessage(), throwable);
    }

    /**
     * Static handler and addFriend's only error path: it logs and leaves the view untouched.
     */
    public static void logNetworkError(Throwable t) throws Throwable{
        Logger.logError(LogTag.class.getSimpleName(), "网络失败，异常信息：" +
                t.getMessage(), t);

    }
}
