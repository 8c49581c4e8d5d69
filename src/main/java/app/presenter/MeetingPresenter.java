/*
 * Presenter for a call and group screen. It starts a call in two steps: it creates a meeting on
 * the user-info service, then sends a type-1, code-6001 message carrying the meeting number,
 * member list and call type through the message service. It also resolves member ids to profiles
 * in one list and loads group details, handing each result to the view. All subscriptions go
 * through addSubscribe so the base presenter can dispose of them.
 */
package app.presenter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.os.soft.lztapp.api.ApiProxy;
import com.os.soft.lztapp.api.MessageApi;
import com.os.soft.lztapp.api.UseInfoApi;
import com.os.soft.lztapp.bean.GroupInfo;
import com.os.soft.lztapp.bean.Meeting;
import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.core.model.http.response.BaseResponse;
import com.os.soft.lztapp.core.presenter.RxPresenter;
import com.os.soft.lztapp.core.util.HttpUtil;
import com.os.soft.lztapp.core.util.RxUtil;
import com.os.soft.lztapp.util.IdGenerator;

import app.contract.IGroupPresenter;
import app.contract.IGroupView;
import app.session.AppSession;
import app.session.Logger;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.HashMap;
import java.util.List;

import org.reactivestreams.Publisher;

public class MeetingPresenter extends RxPresenter<IGroupView> implements IGroupPresenter{

    /**
     * Used only to create the meeting.
     */
    public UseInfoApi useInfoApi;
    /**
     * Used only to send the call message.
     */
    public MessageApi messageApi;
    public MeetingPresenter() {
        this.useInfoApi = HttpUtil.initService("http://203.0.113.10:9010", UseInfoApi.class);
        this.messageApi = HttpUtil.initService("http://203.0.113.10:8023", MessageApi.class);
    }

    /**
     * 邀请成员
     **/
    @Override
    public void createGroup(List<String> members, String id, int callType) {
       //发送消息

        JsonObject from = AppSession.getInstance().buildLoginParams();
        JsonObject to = new JsonObject();
        // to carries the id argument as its uid.
        to.addProperty("uid", id);
        JsonObject params = new JsonObject();
        params.addProperty("id", IdGenerator.newId());
        params.add("from",from);
        params.add("to", to);
        params.addProperty("type", 1);
        params.addProperty("code", 6001);
        // The member array is the given ids followed by the logged-in person's uuid, so the caller
        // is last. An id that is already in members is added a second time.
        JsonArray users= new JsonArray();
        for (String uid : members) {
            users.add(uid);
        }

        users.add(AppSession.getInstance().user.getPersonUuid());
        String[] meetingNumber = new String[]{""};
        // The meeting must exist first because its number goes into the call message body. If
        // createMeeting fails, meetingCall is never sent and the error path runs.
        addSubscribe(this.useInfoApi.createMeeting("通话")
                .flatMap(new Function<BaseResponse<Meeting>, Flowable<BaseResponse<HashMap<String, Object>>>>() {
                    @Override
                    public Flowable<BaseResponse<HashMap<String, Object>>> apply(BaseResponse<Meeting> meeting) throws Throwable {
                        // getData is used without a check, so a response without data throws on
                        // getMeetingNumber and reaches onMeetingCallError.
                        Meeting me = meeting.getData();
                        Logger.log("", "创建会议室号"+me.getMeetingNumber());
                        JsonObject body = new JsonObject();
                        body.addProperty("meetingId", me.getMeetingNumber());
                        meetingNumber[0] = me.getMeetingNumber();
                        body.add("members",users);
                        body.addProperty("callType", callType);
                        // body is attached to the shared params object only here, once the meeting
                        // number is known.
                        params.add("body", body);
                        return messageApi.meetingCall( params);
                    }
                })
                .compose(RxUtil.rxFlowableHelper())
                .subscribe((v)->onMeetingCallSuccess(v), (e)->onMeetingCallError(e))
        );

    }
    /**
     * Any successful reply closes the screen; the response content is not checked.
     */
    private void onMeetingCallSuccess(BaseResponse res) throws Throwable {
        view.hideLoading();
        view.finishView();
    }
    private void onMeetingCallError(Throwable throwable) throws Throwable{
        view.hideLoading();
        view.showErrorMsg("网络异常，请稍后重试");
        Logger.logError(LogTag.class.getSimpleName(),"网络失败，异常信息："+throwable.getMessage(), throwable);
    }
    @Override
    public void addMembers(List<String> members) {

       //查询用户信息
        addSubscribe(getUserInfos(members)
                .subscribe((t)->onMembersLoaded(t), (e)->logError(e))
        );
    }
    private void onMembersLoaded(List<UserBean> users) throws Throwable{
        view.showMemberList(users);
    }
    /**
     * Static logger used as addMembers' error path.
     */
    public static void logError(Throwable t) throws Throwable{
        Logger.logError(LogTag.class.getSimpleName(), "网络失败，异常信息：" +
                t.getMessage(), t);
    }
    @Override
    public void loadGroup(String groupId) {

            // Errors reuse onMeetingCallError, so a failed group load shows the same network
            // message and is logged.
            addSubscribe(ApiProxy.getGroupInfoById(groupId)
                    .compose(RxUtil.rxFlowableHelper())
                    .subscribe(new Consumer<GroupInfo>() {
                        @Override
                        public void accept(GroupInfo group) throws Throwable {
                            onGroupLoaded(group);
                        }
            }, (e)->onMeetingCallError(e)));


    }
    private void onGroupLoaded(GroupInfo g) throws Throwable{
        view.showGroup(g);

    }
    /**
     * flatMap merges the per-id lookups, so the list follows completion order, not the order of
     * ids. toList emits once after every lookup completes. An empty id list gives an empty list,
     * and one failed lookup fails the whole result.
     */
    public final Flowable<List<UserBean>> getUserInfos(List<String> ids){
        return Flowable.fromIterable(ids)
                .flatMap(new Function<String, Publisher<? extends UserBean>>() {
                    @Override
                    public Publisher<? extends UserBean> apply(String  id) throws Throwable {
                        return ApiProxy.getUserInfoById(id)
                                .flatMap(new Function<UserBean, Publisher<? extends UserBean>>() {
                                    @Override
                                    public Publisher<? extends UserBean> apply(UserBean userBean) throws Throwable {
                                        return Flowable.just(userBean);
                                    }
                                });
                    }
                })
                .toList().toFlowable();
    }

}
