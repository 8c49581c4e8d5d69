/*
 * Presents one chat conversation. It loads stored messages from the local database and turns each
 * stored entity into a display record by resolving the sender's profile and rendering system, call
 * and recall texts, then passes the results to the attached view. attachView registers the
 * presenter with ChatManager for incoming, recalled and sending notifications, and detachView
 * removes those registrations. Outgoing text, media, call, receipt and group requests go to
 * ApiProxy or HTTP services, and small callbacks route their results to the view or the log. The
 * chatId field, set by loadMessages, decides which incoming messages are shown, and the call
 * fields carry the call kind from one buildMessageText call to the next.
 */
package app.presenter;

import contract.BaseChatPresenter;
import contract.ChatView;

import android.text.TextUtils;

import util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.os.soft.lztapp.api.ApiProxy;
import com.os.soft.lztapp.api.MessageApi;
import com.os.soft.lztapp.api.TodoApi;
import com.os.soft.lztapp.api.UseInfoApi;
import com.os.soft.lztapp.api.VideoMeetingApi;
import com.os.soft.lztapp.bean.GroupInfo;
import com.os.soft.lztapp.bean.Meeting;
import com.os.soft.lztapp.bean.MessageEntity;
import com.os.soft.lztapp.bean.MsgInfo;
import com.os.soft.lztapp.bean.RollBackMsgBean;
import com.os.soft.lztapp.bean.TextMessageBean;
import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.core.chat.ChatManager;
import com.os.soft.lztapp.core.chat.OnReceiveMessageListener;
import com.os.soft.lztapp.core.chat.OnReceiveRollBackMessageListener;
import com.os.soft.lztapp.core.chat.SendMessageListener;
import com.os.soft.lztapp.core.model.http.response.BaseResponse;
import com.os.soft.lztapp.core.util.ChatHandleMessageLogic;
import com.os.soft.lztapp.core.util.HttpUtil;
import com.os.soft.lztapp.core.util.RxUtil;
import com.os.soft.lztapp.db.LztDB;
import com.os.soft.lztapp.util.IdGenerator;

import app.session.CallConstants;
import app.session.AppSession;
import app.session.DeviceManager;
import app.session.Logger;
import app.session.ValueUtil;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.reactivestreams.Publisher;

import repository.ChatRepository;

public class ChatPresenter extends BaseChatPresenter implements OnReceiveMessageListener, OnReceiveRollBackMessageListener, SendMessageListener {
    //会议
    public long lastCallTime = 0L;
    /**
     * Service that startCall uses to create the meeting room before the call message is sent.
     */
    public UseInfoApi useInfoApi = HttpUtil.initService("http://203.0.113.10:9010", UseInfoApi.class);
    /**
     * Service that sends the 6001 call message that startCall builds.
     */
    public MessageApi messageApi = HttpUtil.initService("http://203.0.113.10:8023", MessageApi.class);

    /**
     * Highest sequence number accepted by markMaxReadSeq. It only rises, so a query result below
     * an earlier one is ignored.
     */
    public AtomicLong maxReadSeq = new AtomicLong();
    /**
     * Used by sendReceipt to post meeting receipts.
     */
    public VideoMeetingApi videoMeetingApi = HttpUtil.initService("http://203.0.113.10:7080", VideoMeetingApi.class);
    /**
     * Conversation currently on screen, set at the start of loadMessages. receiveMessages drops
     * messages whose tlk differs. startCall and the send methods take a parameter of the same
     * name, which hides this field inside them.
     */
    public String chatId;

    /**
     * Written when buildMessageText renders a 6001 message, and read when later 6003 and 6004
     * messages are rendered, so their text depends on which call message was built last.
     */
    public String callTypeText = "";//视频 或 语音
    /**
     * Call kind from the most recently rendered 6001 message. buildMessageText copies it into the
     * result map of every 6xxx message.
     */
    public int callType = 0;//视频 或 语音
    /**
     * Reply kind from the most recently rendered 6002 message. It is copied into that message's
     * map as callReplayType.
     */
    public int replyType;

    /**
     * Calls super.attachView first so the view is in place before any ChatManager callback
     * arrives. It then registers this presenter for new messages, recalls and send-progress
     * events.
     */
    @Override
    public void attachView(ChatView view) {
        super.attachView(view);
        ChatManager.getInstance().addOnReceiveMessageListener(this);
        ChatManager.getInstance().addOnReceiveRollBackMessageListener(this);
        ChatManager.getInstance().setSendMessageListener(this);
    }

    /**
     * An empty tlk returns at once. Otherwise it queries the latest unread message for this
     * conversation and the current user, and does the work on the io scheduler, so the config
     * write never runs on the UI thread.
     */
    public final void markMaxReadSeq(String tlk) {
        if (TextUtils.isEmpty(tlk)) {
            return;
        }
        addSubscribe(LztDB.getInstance().messageDao().findLatestUnreadTlkMessage(tlk, AppSession.getInstance().user.getPersonUuid())
                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .subscribe(seq -> {
                    //保存已读回执
                    if (maxReadSeq.get() > seq.seq) {
                        return;
                    }
                    // Keeps the larger of the stored value and the new seq.
                    maxReadSeq.set(Math.max((int) maxReadSeq.get(), seq.seq));

                    // For a message sent from this device, the in-memory maximum is updated but
                    // nothing is written to the conversation config.
                    if (seq.fromDevid.equalsIgnoreCase(DeviceManager.getInstance().getDeviceId()))//发送的消息
                        return;
                    // Persists the new maximum in the conversation config under "maxReadSeq".
                    // Success and failure are only logged.
                    ChatRepository.changeTlkConfigProp(tlk, "maxReadSeq", maxReadSeq.get()).subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onComplete() {
                            Logger.debug("chat", "changeTlkConfigProp onComplete");
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            Logger.debug("chat", "changeTlkConfigProp onError = " + e.getMessage());
                        }
                    });
                }));
    }

    /**
     * 加载消息列表
     * tlk 会话ID,uid id
     */
    @Override
    public void loadMessages(String tlk, String uid) {
        Logger.info("ChatPresenter", "加载消息列表", tlk);
        chatId = tlk;

        view.showLoading();

        markMaxReadSeq(tlk);

        // take(1) comes after the conversion, so only the first converted list is delivered and
        // the load completes once even if the query source emits again.
        LztDB.getInstance().messageDao().findTlkMessagesPaged(tlk, AppSession.getInstance().user.getPersonUuid(), 20)
                .flatMap(new Function<List<MessageEntity>, Flowable<List<MsgInfo>>>() {
                    @Override
                    public Flowable<List<MsgInfo>> apply(List<MessageEntity> messageEntities) throws Throwable {
                        return toMsgInfoList(messageEntities);
                    }
                })
                .take(1)
                .flatMap(new Function<List<MsgInfo>, Publisher<List<MsgInfo>>>() {
                    @Override
                    public Publisher<List<MsgInfo>> apply(List<MsgInfo> msgInfos) throws Throwable {
                        //显示50%的进度
                        for (MsgInfo msg : msgInfos) {
                            // Messages still in the sending state are shown at 50 percent
                            // progress, because no real upload progress is known when they are
                            // loaded.
                            if (msg.sendState == ApiProxy.STATE_SENDING) {
                                msg.progress = 50;
                            }
                        }
                        return Flowable.just(msgInfos);
                    }
                }).compose(RxUtil.rxFlowableHelper())
                .subscribe(t -> onChatMsgLoaded(t), e -> onChatMsgLoadError(e));
    }
    /**
     * Hides loading and hands the list to the view in ascending ts order, as sorted by
     * toMsgInfoList.
     */
    private void onChatMsgLoaded(List<MsgInfo> msgs) throws Throwable {
        Logger.info("ChatPresenter", "加载消息列表成功", msgs.size());
        view.hideLoading();
        view.onChatMsgLoad(msgs);
    }
    /**
     * Hides loading so the spinner does not stay up after a failure. The view's message list is
     * left unchanged.
     */
    private void onChatMsgLoadError(Throwable e) throws Throwable {
        view.hideLoading();
        Logger.info("ChatPresenter", "加载消息列表失败", e.getMessage(),e);
    }

    /**
     * 加载历史消息
     * tlk 会话ID,seq 起始序号
     */
    @Override
    public void loadHistoryMessages(String tlk, long seq) {
        LztDB.getInstance().messageDao().findTlkMessagesBefore(tlk, seq, AppSession.getInstance().user.getPersonUuid(), 20)
                .flatMap((Function<List<MessageEntity>, Flowable<List<MsgInfo>>>) messageEntities ->
                        toMsgInfoList(messageEntities)).take(1).compose(RxUtil.rxFlowableHelper())
                .subscribe(list -> onHistoryLoaded(list),e ->onHistoryLoadError(e));
    }
    private void onHistoryLoaded(List<MsgInfo> list) throws Throwable {
        Logger.info("ChatPresenter", "加载消息历史成功", list.size());
        view.loadMore(list);
    }
    /**
     * On failure the view still gets a loadMore call, with an empty list, and the error is logged.
     */
    private void onHistoryLoadError(Throwable e) throws Throwable {
        view.loadMore(new ArrayList<MsgInfo>());
        Logger.info("ChatPresenter", "加载消息历史失败", e.getMessage(),e);
    }




    @Override
    public void startCall(List<String> uid, int type, String chatId, int toType) {
        long time = System.currentTimeMillis();
        //频繁呼叫控制
        if ((time - lastCallTime) < CallConstants.MIN_CALL_INTERVAL) {
            view.showWarnMsg("呼叫过于频繁，请稍等再发起");
            return;
        }
        lastCallTime = time;
        view.showLoading();

        // Builds the envelope: a new id, the login params as sender, the chatId parameter as the
        // target uid, toType and code 6001. The body is attached only after the meeting number is
        // known.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", IdGenerator.generateId());
        jsonObject.add("from", AppSession.getInstance().buildLoginParams());
        JsonObject toJson = new JsonObject();
        toJson.addProperty("uid", chatId);
        jsonObject.add("to", toJson);
        jsonObject.addProperty("type", toType);
        jsonObject.addProperty("code", 6001);
        JsonArray members = new JsonArray();
        for (String member : uid) {
            members.add(member);
        }

        // A one-element array lets the lambda below record the meeting number for
        // onMeetingCallSuccess, which runs later.
        String[] meetingId = {""};
        addSubscribe(useInfoApi.createMeeting("通话")
                .flatMap(new Function<BaseResponse<Meeting>, Flowable<BaseResponse<HashMap<String, Object>>>>() {
                    @Override
                    public Flowable<BaseResponse<HashMap<String, Object>>> apply(BaseResponse<Meeting> meetingBaseResponse) throws Throwable {
                        // The meeting number goes into the call body and is also captured for
                        // opening the meeting screen.
                        Meeting meeting = meetingBaseResponse.getData();
                        Logger.debug("", "创建会议室号" + meeting.getMeetingNumber());

                        JsonObject body = new JsonObject();
                        body.addProperty("meetingId", meeting.getMeetingNumber());
                        meetingId[0] = meeting.getMeetingNumber();
                        body.add("members", members);
                        body.addProperty("callType", type);
                        jsonObject.add("body", body);
                        return messageApi.meetingCall(jsonObject);
                    }
                }).compose(RxUtil.rxFlowableHelper()).doOnNext(new Consumer<BaseResponse<HashMap<String, Object>>>() {
                    @Override
                    public void accept(BaseResponse<HashMap<String, Object>> hashMap) throws Throwable {
                        HashMap<String, Object> data = hashMap.getData();
                        // The sent call is saved locally only when the response holds a non-empty
                        // tlk and a positive seq. Otherwise nothing is stored, but the flow still
                        // goes on to the profile lookup.
                        String tlk = ValueUtil.asString(data.get("tlk"), "");
                        long seq = ValueUtil.asLong(data.get("seq"), -1L);
                        if (!tlk.isEmpty() && seq > 0L) {
                            long ts = ValueUtil.asLong(data.get("ts"));
                            MessageEntity messageEntity = new MessageEntity();
                            messageEntity.toUid = chatId;
                            messageEntity.code = 6001;
                            // The stored body is the string form of the same body JsonObject that
                            // was sent, so later rendering reads callType from it.
                            messageEntity.body = ValueUtil.asString(jsonObject.get("body"));
                            messageEntity.seq = seq;
                            messageEntity.tlk = tlk;
                            messageEntity.fromUid = AppSession.getInstance().user.getPersonUuid();
                            messageEntity.fromDevid = DeviceManager.getInstance().getDeviceId();
                            messageEntity.type = toType;
                            messageEntity.id = jsonObject.getAsJsonPrimitive("id").getAsString();
                            messageEntity.ts = ts;
                            messageEntity.syncKey = ValueUtil.asLong(data.get("synckey"));
                            messageEntity.ownerId = AppSession.getInstance().user.getPersonUuid();
                            // Inserts the message without waiting. It sets the conversation's
                            // maxReadSeq to this seq so that the caller's own call does not count
                            // as unread, runs the 6001 handling, and passes the entity to
                            // ChatManager.onReceiveMessage as a one-item list.
                            LztDB.getInstance().messageDao().insertMessage(messageEntity).compose(RxUtil.rxCompletableHelper()).subscribe();
                            ChatRepository.changeTlkConfigProp(tlk, "maxReadSeq", seq).subscribe();
                            ChatHandleMessageLogic.getInstance().handleMsg6001(messageEntity, true);
                            ChatManager.getInstance().onReceiveMessage(Collections.singletonList(messageEntity), false);
                        }
                    }
                }).flatMap(new Function<BaseResponse<HashMap<String, Object>>, Publisher<? extends List<UserBean>>>() {
                    @Override
                    public Publisher<? extends List<UserBean>> apply(BaseResponse<HashMap<String, Object>> callRes) throws Throwable {
                        // Resolves every uid in the member list to a UserBean for the meeting
                        // screen. The call response itself is not used further.
                        return getUserInfoList(uid);
                    }
                }).subscribe(t -> onMeetingCallSuccess(type, toType, chatId, meetingId, t), e -> onMeetingCallError(e)));
    }

    /**
     * Hides loading and shows a generic network error for a failure at any stage: room creation,
     * sending the call, or the profile lookup.
     */
    private void onMeetingCallError(Throwable e) throws Throwable {
        view.hideLoading();
        view.showErrorMsg("网络异常，请稍后重试");
        Logger.debug(MeetingPresenter.class.getSimpleName(), "网络失败，异常信息：" + e.getMessage(), e);
    }

    /**
     * meetingId[0] was filled in the first flatMap, before this success callback could run.
     */
    private void onMeetingCallSuccess(int type, int toType, String chatId, String[] meetingId, List<UserBean> users) throws Throwable {
        view.gotoMeetingAvtivity(users, type, toType, chatId, meetingId[0]);
    }

    @Override
    public void sendReceipt(String json) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscribe(videoMeetingApi.receipt(body).compose(RxUtil.rxFlowableHelper()).compose(RxUtil.handleAuthApiResult())
                .subscribe(new Consumer<HashMap>() {
                    @Override
                    public void accept(HashMap hashMap) throws Throwable {
                    }
                }, t -> onReceiptError(t)));
    }

    private void onReceiptError(Throwable t) throws Throwable {
        view.showErrorMsg("网络错误，视频会议回执提交失败。");
    }

    @Override
    public void reSendMessage(MsgInfo msgInfo) {
        Logger.info("ChatPresenter", "reSendMsg");
        ApiProxy.reSendMsg(msgInfo).compose(
                RxUtil.rxFlowableHelper()).subscribe(e -> onReSendSuccess(e), t -> onReSendMsgError(t));
    }

    @Override
    public void rollBackMessage(int type, String toUid, String id) {
        Logger.info("ChatPresenter", "rollBackMsg");
        addSubscribe(ApiProxy.rollBackMsg(type, toUid, id).compose(
                RxUtil.rxFlowableHelper()).subscribe(e -> onRollBackMsgSuccess(id, e), t -> onRollBackMsgError(id, t)));
    }

    private void onRollBackMsgSuccess(String msgId, Boolean sendSuccess) throws Throwable {
        view.rollBackMsgFinish(msgId, sendSuccess);
    }

    private void onRollBackMsgError(String msgId, Throwable throwable) throws Throwable {
        view.rollBackMsgFinish(msgId, false);
    }

    @Override
    public void sendFileMessage(int type, String chatId, String localPath) {
        Logger.info("ChatPresenter", "sendFileMsg");
        ApiProxy.sendFileMsg(type, chatId, localPath).compose(
                RxUtil.rxFlowableHelper()).subscribe(e -> onSendFileSuccess(e), t -> onSendFileMsgError(t));
    }

    @Override
    public void sendImageMessage(int type, String chatId, String localPath) {
        Logger.info("ChatPresenter", "sendImgMsg");
        ApiProxy.sendImgMsg(type, chatId, localPath).compose(
                RxUtil.rxFlowableHelper()).subscribe(e -> onSendImgSuccess(e), t -> onSendImgMsgError(t));
    }

    /**
     * 重新发送
     *
     * @param jsonMsg
     */
    @Override
    public void retrySendMedia(int type, String toUid, String jsonMsg) {
        MsgInfo msgInfo = MsgInfo.fromString(jsonMsg);
        if (msgInfo.code == 5002 && !TextUtils.isEmpty(msgInfo.localPath)) {
            sendImageMessage(type, toUid, msgInfo.localPath);
        }

        if (msgInfo.code == 5003 && !TextUtils.isEmpty(msgInfo.localPath)) {
            sendFileMessage(type, toUid, msgInfo.localPath);
        }
    }

    @Override
    public void sendReadReceipt(int toType, String toUid, String chatId) {
        if (AppSession.getInstance().user == null)
            return;

        LztDB.getInstance().messageDao().findMaxSeq(AppSession.getInstance().user.getPersonUuid(), chatId).observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                .flatMap(new Function<Long, SingleSource<Boolean>>() {
                    @Override
                    public SingleSource<Boolean> apply(Long sent) throws Throwable {
                        return sendReadReceiptSingle(toType, toUid, sent);
                    }
                }).compose(RxUtil.rxSingleHelper()).subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onSuccess(@NonNull Boolean aBoolean) {
                        Logger.debug("chat", "sendReadReceipt", aBoolean);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger.error("chat", e.getMessage());
                    }
                });
    }


    /**
     * A null or non-positive seq throws, so the flow ends in onError instead of sending a receipt
     * for nothing. Single.fromPublisher expects the ApiProxy publisher to emit exactly one value.
     */
    public static SingleSource<Boolean> sendReadReceiptSingle(int toType, String toUid, Long sent) throws Throwable {
        if (sent == null || sent <= 0L) {
            throw new Throwable("getTlkMaxSeq error");
        }
        return Single.fromPublisher(ApiProxy.sendReadReceipt(toType, toUid, sent));
    }

    @Override
    public void sendSoundMessage(int type, String chatId, String localPath, int duration) {
        Logger.info("ChatPresenter", "sendSoundMsg");
        ApiProxy.sendSoundMsg(type, chatId, duration, localPath).compose(
                RxUtil.rxFlowableHelper()).subscribe(e -> onSendSoundSuccess(e), t -> onSendSoundMsgError(t));
    }

    @Override
    public void sendTextMessage(int type, String chatId, TextMessageBean textMessageBean) {
        Logger.info("ChatPresenter", "sendTxtMsg");
        ApiProxy.sendTxtMsg(type, chatId, textMessageBean).compose(
                RxUtil.rxFlowableHelper()).subscribe(e -> onSendTxtSuccess(e), t -> onSendTxtMsgError(t));
    }

    @Override
    public void detachView() {
        super.detachView();
        ChatManager.getInstance().removeOnReceiveMessageListener(this);
        ChatManager.getInstance().removeOnReceiveRollBackMessageListener(this);
        ChatManager.getInstance().setSendMessageListener(null);
    }

    @Override
    public void loadGroupInfo(String groupId) {
        addSubscribe(ApiProxy.getGroupInfoById(groupId).compose(RxUtil.rxFlowableHelper())
                .subscribe(e -> onGroupInfoLoaded(e), t -> onNetworkError(t)));
    }

    private void onGroupInfoLoaded(GroupInfo e) throws Throwable {
        view.showGroup(e);
    }

    /**
     * 构建消息列表
     */
    public final Flowable<List<MsgInfo>> toMsgInfoList(List<MessageEntity> list) {
        return Flowable.fromIterable(list)
                .sorted((o1, o2) -> {
                    // Returns the sign of the long difference instead of casting it to int, so
                    // large timestamp gaps cannot overflow. Example: ts 2000 against 1000 gives 1,
                    // which puts 1000 first.
                    long cha = o1.ts - o2.ts;
                    if (cha > 0) {
                        return 1;
                    } else if (cha < 0) {
                        return -1;
                    }
                    return 0;
                }).concatMap(new Function<MessageEntity, Publisher<MsgInfo>>() {
                    @Override
                    public Publisher<MsgInfo> apply(MessageEntity messageEntity) throws Throwable {
                        return toMsgInfo(messageEntity);
                    }
                }).filter(new Predicate<MsgInfo>() {
                    @Override
                    public boolean test(MsgInfo e) throws Throwable {
                        return e.code != 99999;
                    }
                }).toList()
                .toFlowable();
    }

    /**
     * Copies the plain fields, then zips in the rendered text from buildMessageText and the
     * sender's profile. The result is one MsgInfo per entity. isMe and isSameDevice compare the
     * sender uid and device with the current user and device, ignoring case.
     */
    public final Flowable<MsgInfo> toMsgInfo(MessageEntity e) {
        MsgInfo msg = new MsgInfo();
        msg.dateTime = IdGenerator.formatDate(e.ts, false);
        msg.code = e.code;
        msg.ts = e.ts;
        msg.msgId = e.id;
        msg.isMe = e.fromUid.equalsIgnoreCase(AppSession.getInstance().user.getPersonUuid());
        msg.isSameDevice = e.fromDevid.equalsIgnoreCase(DeviceManager.getInstance().getDeviceId());
        msg.localPath = e.localPath;
        msg.sendState = e.sendState;
        msg.toUid = e.toUid;
        msg.tlk = e.tlk;
        msg.type = e.type;

        return Flowable.just(msg)
                .zipWith(buildMessageText(e), new BiFunction<MsgInfo, HashMap<String, Object>, MsgInfo>() {
                    @Override
                    public MsgInfo apply(MsgInfo msgInfo, HashMap<String, Object> messageText) throws Throwable {
                        // The map always holds "msg". "callType" is present only for 6xxx codes,
                        // and "callReplayType" only for 6002, so the other messages keep their
                        // default values.
                        msgInfo.message = (String) messageText.get("msg");
                        Integer type = (Integer) messageText.get("callType");
                        if (type != null) {
                            msgInfo.callType = type;
                        }
                        Integer msgType = (Integer) messageText.get("callReplayType");
                        if (msgType != null) {
                            msgInfo.callReplayType = msgType;
                        }
                        return msgInfo;
                    }
                })
                .zipWith(ApiProxy.getUserInfoById(e.fromUid), new BiFunction<MsgInfo, UserBean, MsgInfo>() {
                    @Override
                    public MsgInfo apply(MsgInfo msgInfo, UserBean userBean) throws Throwable {
                        // Only type 1 messages get a display name from the profile. For other
                        // types userName is null.
                        msgInfo.userName = e.type == 1 ? IdGenerator.displayName(userBean.getPersonUuid(), userBean.getPersonName()) : null;
                        msgInfo.personId = e.fromUid;
                        msgInfo.picUri = userBean.getProfilePicture();
                        return msgInfo;
                    }
                }).doOnNext(new Consumer<MsgInfo>() {
                    @Override
                    public void accept(MsgInfo msgInfo) throws Throwable {
                        /**
                         * 获取群中的nickName，显示到msgInfo的userName显示
                         */
                        if (!msgInfo.isMe && e.type == 1) {
                            // The group lookup is subscribed separately and not waited for.
                            // GroupNickNameConsumer writes the nickname into this same MsgInfo
                            // object whenever the group info arrives.
                            ApiProxy.getGroupInfoById(e.toUid).doOnNext(new GroupNickNameConsumer(ChatPresenter.this,e,msgInfo)).subscribe();
                        }
                    }
                });
    }


    /**
     * 解析消息内容
     */
    public final Flowable<HashMap<String, Object>> buildMessageText(MessageEntity msg) {
        Map body = new Gson().fromJson(msg.body, Map.class);
        Flowable<String> textFlowable = null;
        String text = "";
        switch (msg.code) {
            case 4002:
                break;
            case 3001://邀请群成员
                // The member-names marker stays literal here and is replaced by getMembersNames
                // output further down.
                text = "%1$s邀请群成员_catMemberNames(body)加入群聊";
                break;
            case 3002://将群成员移出群
                text = "%1$s将群成员_catMemberNames(body)移出群聊";
                break;
            case 3003://modify group name
                String name = ValueUtil.asString(body.get("name"));
                String announcement = ValueUtil.asString(body.get("announcement"));
                // A new name takes precedence over a new announcement. If neither field is
                // present, the text stays empty.
                if (!TextUtils.isEmpty(name)) {
                    text = "%1$s" + "将群名称修改为:" + name;
                } else if (!TextUtils.isEmpty(announcement)) {
                    text = "%1$s" + "将群公告修改为:" + announcement;
                }
                break;
            case 3004:
                break;
            case 3005:
                text = "%1$s退出群聊";
                break;
            case 3006:
                text = "%1$s解散该群聊";
                break;
            case 3007:
                text = "%1$s通过_catInviterName(body)的二维码加入群聊";
                break;
            case 5001:
                // 5001 is the only code that sets textFlowable: the body's "text" field, or ""
                // when it is absent.
                textFlowable = Flowable.just(ValueUtil.asString(body.get("text"), ""));
                break;
            case 5002:
                // This and the other media-style codes (5003, 5005–5008) pass the raw body JSON
                // through as the message text, with "{}" when the body is null.
                text = (msg.body == null) ? "{}" : msg.body;
                break;
            case 5003:
                text = (msg.body == null) ? "{}" : msg.body;
                break;
            case 5004:
                // For a recall, the target message is looked up synchronously by the "id" in the
                // body. If the target was a 5001 text message, a RollBackMsgBean carries its code
                // and text. Otherwise, or if parsing fails, the text is the body Map's toString.
                String targetId = ValueUtil.asString(body.get("id"), "");
                RollBackMsgBean rollBackMsgBean = null;
                MessageEntity msgEntity = null;
                if (!TextUtils.isEmpty(targetId)) {
                    msgEntity = LztDB.getInstance().messageDao().findMessageByIdSync(targetId, AppSession.getInstance().mmkvId);
                }
                try {
                    if (msgEntity != null && msgEntity.code == 5001) {
                        rollBackMsgBean = new RollBackMsgBean();
                        rollBackMsgBean.setTargetCode(msgEntity.code);
                        rollBackMsgBean.setTargetText(ValueUtil.asString(new Gson().fromJson(msgEntity.body, Map.class).get("text"), ""));
                    }
                } catch (Exception e) {

                }
                text = rollBackMsgBean != null ? new Gson().toJson(rollBackMsgBean) : body.toString();
                break;
            case 5005:
                text = (msg.body == null) ? "{}" : msg.body;
                break;
            case 5006:
                text = (msg.body == null) ? "{}" : msg.body;
                break;
            case 5007:
                text = (msg.body == null) ? "{}" : msg.body;
                break;
            case 5008:
                text = (msg.body == null) ? "{}" : msg.body;
                break;
            case 6001:// 呼叫
                Map jsonObject = ValueUtil.asMap(msg.body);
                int type = ValueUtil.asInt(jsonObject.get("callType"));
                // Stores the call kind in the shared fields: 0 means "语音" and any other value
                // "视频". These fields stay set for later 6003 and 6004 renderings.
                callType = type;
                if (type == 0) {
                    callTypeText = "语音";
                } else {
                    callTypeText = "视频";
                }
                text = callTypeText+"呼叫";
                break;
            case 6002:
                jsonObject = ValueUtil.asMap(msg.body);
                // replyType 0, 1 and 2 each get a text for the user's own reply and another for
                // the other party's. Any other value leaves the text empty.
                replyType = ValueUtil.asInt(jsonObject.get("replyType"));
                boolean isMe = msg.fromUid.equalsIgnoreCase(AppSession.getInstance().user.getPersonUuid());
                if (replyType == 0) {
                    //接通
                    if (isMe) {
                        text = "已接通";
                    } else {
                        text = "对方已接通";
                    }
                } else if (replyType == 1) {
                    //拒绝
                    if (isMe) {
                        text = "已拒绝";
                    } else {
                        text = "对方已拒绝";
                    }
                } else if (replyType == 2) {
                    //取消
                    if (isMe) {
                        text = "已取消";
                    } else {
                        text = "对方忙";
                    }
                }
                break;
            case 6003:
                //通话取消
                text = callTypeText+"通话取消";
                break;
            case 6004:
                //通话结束
                text = callTypeText+"通话结束";
                break;
            default:
                Logger.debug("Chat", "收到了未知类型的消息：" + msg);
                // Unknown codes are logged and shown as a notice that the message type is not
                // supported.
                text = "当前版本不支持此消息类型，请升级应用。";
                break;
        }
        // textFlowable is set only for 5001. Every other code emits the fixed text chosen above.
        Flowable<String> textSource = textFlowable == null ? Flowable.just(text) : textFlowable;
        // Copies the shared fields into finals now, so the values read here go into this message's
        // map even if another build changes the fields before the zip runs.
        final int msgCallType = callType;
        final int msgReplyType = replyType;
        return ApiProxy.getUserInfoById(msg.fromUid).zipWith(textSource, new BiFunction<UserBean, String, String>() {
            @Override
            public String apply(UserBean userBean, String s) throws Throwable {
                String you = "您";
                // For recalls, builds either "<name> 撤回了一条消息" or "您撤回了一条消息", stores it as
                // formatMsg inside the RollBackMsgBean JSON, and returns that JSON. If s cannot be
                // parsed into the bean, s is returned unchanged.
                if (msg.code == 5004) {//撤回消息需要单独判断
                    Logger.debug("test_edit", "Map body 3 ", s);
                    String senderName = IdGenerator.displayName(userBean.getPersonUuid(), userBean.getPersonName()) + " ";
                    String str = (!Objects.equals(userBean.getPersonUuid(), AppSession.getInstance().user.getPersonUuid()) ? senderName : you)
                            + "撤回了一条消息";
                    //把json变成字符串
                    RollBackMsgBean formatted = null;
                    try {
                        formatted = new Gson().fromJson(s, RollBackMsgBean.class);
                        formatted.setFormatMsg(str);
                    } catch (Exception e) {
                    }

                    if (formatted != null) {
                        return new Gson().toJson(formatted);
                    }
                    return s;
                }
                String prefix = "";
                String senderName;
                // The "name:" prefix exists only for type 1 messages, so in other conversations
                // another person's "%1$s" becomes "". Example: if displayName returns "Li",
                // "%1$s退出群聊" becomes "Li:退出群聊".
                if (msg.type == 1) {
                    senderName = IdGenerator.displayName(userBean.getPersonUuid(), userBean.getPersonName());
                } else {
                    senderName = "";
                }
                if (!senderName.isEmpty()) {
                    prefix = senderName + ":";
                }
                if (!Objects.equals(userBean.getPersonUuid(), AppSession.getInstance().user.getPersonUuid())) {
                    you = prefix;
                }
                // String.format runs only when the placeholder is present, so texts without it,
                // such as raw JSON bodies, are returned untouched.
                if (s.contains("%1$s")) {
                    return String.format(s, you);
                }
                return s;
            }
        }).zipWith(
                getMembersNames(body), new BiFunction<String, String, String>() {
                    @Override
                    public String apply(String s, String s2) {
                        // The pattern escapes the parentheses, because replaceAll treats its first
                        // argument as a regular expression.
                        return s.replaceAll("_catMemberNames\\(body\\)", s2);
                    }
                }).zipWith(
                getInviterName(body), new BiFunction<String, String, String>() {
                    @Override
                    public String apply(String s, String s2) throws Throwable {
                        return s.replaceAll("_catInviterName\\(body\\)", s2);
                    }
                })
                .flatMap(new Function<String, Publisher<HashMap<String, Object>>>() {
                    @Override
                    public Publisher<HashMap<String, Object>> apply(String textMsg) throws Throwable {
                        HashMap<String, Object> map = new HashMap();
                        map.put("msg", textMsg);
                        // Integer division selects codes 6000–6999. For example 6002/1000 is 6,
                        // while 5001/1000 is 5.
                        if (msg.code / 1000 == 6) {
                            map.put("callType", msgCallType);
                            if (msg.code == 6002) {
                                map.put("callReplayType", msgReplyType);
                            }
                        }
                        return Flowable.just(map);
                    }
                });
    }

    /**
     * Looks up each uid's profile and gathers the results into one list. flatMap may finish the
     * lookups in any order, so the list order is not guaranteed to match uid.
     */
    public final Flowable<List<UserBean>> getUserInfoList(List<String> uid) {
        return Flowable.fromIterable(uid).flatMap(new Function<String, Publisher<? extends UserBean>>() {
            @Override
            public Publisher<? extends UserBean> apply(String s) throws Throwable {
                return ApiProxy.getUserInfoById(s).flatMap(new Function<UserBean, Publisher<? extends UserBean>>() {
                    @Override
                    public Publisher<? extends UserBean> apply(UserBean s) throws Throwable {
                        return Flowable.just(s);
                    }
                });
            }
        }).toList().toFlowable();
    }

    /**
     * 邀请人
     */
    public final Flowable<String> getInviterName(Map body) {
        StringBuffer text = new StringBuffer();
        if (body != null && body.get("inviter") != null) {
            return Flowable.just(body).flatMap(new Function<Map, Publisher<String>>() {
                @Override
                public Publisher<String> apply(Map userMaps) throws Throwable {
                    return ApiProxy.getUserInfoById(ValueUtil.asString(((Map) userMaps.get("inviter")).get("uid"))).flatMap(new Function<UserBean, Publisher<? extends String>>() {
                        @Override
                        public Publisher<? extends String> apply(UserBean userBeans) throws Throwable {
                            return Flowable.just(userBeans.getPersonName());
                        }
                    });
                }
            });
        }
        return Flowable.just(text.toString());
    }

    /**
     * 显示名字：邀请群成员_catMemberNames(body)加入群聊
     */
    public final Flowable<String> getMembersNames(Map body) {
        if (body != null && !body.isEmpty()) {
            StringBuffer text = new StringBuffer();
            if (body.get("members") instanceof List) {
                return Flowable.fromIterable((List) body.get("members")).flatMap(new Function<String, Publisher<? extends String>>() {
                    @Override
                    public Publisher<? extends String> apply(String s) throws Throwable {
                        return ApiProxy.getUserInfoById(s).flatMap(new Function<UserBean, Publisher<? extends String>>() {
                            @Override
                            public Publisher<? extends String> apply(UserBean userBeans) throws Throwable {
                                return Flowable.just(userBeans.getPersonName());
                            }
                        });
                    }
                }).toList().toFlowable().flatMap(new Function<List<String>, Publisher<? extends String>>() {
                    @Override
                    public Publisher<? extends String> apply(List<String> strings) throws Throwable {
                        return Flowable.just(StringUtil.join("、", strings.toArray()));
                    }
                });
            }
            return Flowable.just(text.toString());
        } else {
            return Flowable.just("");
        }
    }

    @Override
    public void deleteMessage(String msgId) {
        Logger.info("ChatPresenter", "delMsg");
        LztDB.getInstance().messageDao().markMessageRead(msgId, AppSession.getInstance().user.getPersonUuid()).compose(RxUtil.rxCompletableHelper()).subscribe();
    }

    /**
     * 显示更新后的群
     */
    @Override
    public void updateGroupInfo(String tlkId) {
        addSubscribe(ApiProxy.updateGroupInfo(tlkId).compose(RxUtil.rxFlowableHelper()).subscribe(e -> onGroupInfoUpdated(e), t -> onUpdateGroupError(t)));
    }

    public static void onUpdateGroupError(Throwable t) throws Throwable {
    }

    private void onGroupInfoUpdated(GroupInfo e) throws Throwable {
        view.showGroup(e);
    }

    /**
     * 把对应内容清除
     */
    @Override
    public void clearChatNotifications(String tlk) {
        if (AppSession.getInstance().counts.size() > 0) {
            //找到ID对应的notificationId(通知ID)
            addSubscribe(
                    Flowable.fromIterable(new ArrayList<String>(AppSession.getInstance().counts.keySet()))
                            .flatMap(new Function<String, Publisher<Integer>>() {
                                @Override
                                public Publisher<Integer> apply(String id) throws Throwable {
                                    return LztDB.getInstance().messageDao().findMessageById(id, AppSession.getInstance().user.getPersonUuid()).flatMap(new Function<MessageEntity, Publisher<Integer>>() {
                                        @Override
                                        public Publisher<Integer> apply(MessageEntity msg) throws Throwable {
                                            if (msg.tlk.equalsIgnoreCase(tlk)) {
                                                Integer notificationId = AppSession.getInstance().counts.get(id);
                                                AppSession.getInstance().counts.remove(id);
                                                // -1 stands for nothing to clear. It is emitted for
                                                // messages of other conversations and for missing
                                                // ids, and the positive-id check below skips it.
                                                return notificationId != null ? Flowable.just(notificationId) : Flowable.just(-1);
                                            }

                                            return Flowable.just(-1);
                                        }
                                    });
                                }
                            }).compose(RxUtil.rxFlowableHelper()).subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer notificationId) throws Throwable {
                                    if (notificationId != null && notificationId > 0) {
                                        //通知更新
                                        view.clearNotification(notificationId);
                                    }
                                }
                            }, e -> onClearNotificationError(e))
            );
        }
    }

    public static void onClearNotificationError(Throwable e) throws Throwable {
    }


    @Override
    public void loadUserInfo(String uid) {
        addSubscribe(ApiProxy.getUserInfoById(uid).compose(RxUtil.rxFlowableHelper()).subscribe(e -> showUserInfo(e), t -> onNetworkError(t)));
    }

    private void showUserInfo(UserBean e) throws Throwable {
        view.showPerson(e);
    }

    /**
     * The static send and resend callbacks below log failures and ignore success, so the view is
     * not told about these results.
     */
    public static void onSendTxtMsgError(Throwable t) throws Throwable {
        Logger.info("ChatPresenter", "sendTxtMsg error", t.getMessage(),t);
    }

    public static void onSendTxtSuccess(Boolean b) throws Throwable {
    }

    public static void onSendSoundMsgError(Throwable t) throws Throwable {
        Logger.info("ChatPresenter", "sendSoundMsg error", t.getMessage(),t);
    }

    public static void onSendSoundSuccess(Boolean b) throws Throwable {
    }

    public static void onSendImgMsgError(Throwable t) throws Throwable {
        Logger.info("ChatPresenter", "sendImgMsg error", t.getMessage(),t);
    }

    public static void onSendImgSuccess(Boolean b) throws Throwable {

    }

    public static void onSendFileMsgError(Throwable t) throws Throwable {
        Logger.info("ChatPresenter", "sendFileMsg error", t.getMessage(),t);
    }

    public static void onSendFileSuccess(Boolean b) throws Throwable {

    }

    public static void onReSendMsgError(Throwable t) throws Throwable {
        Logger.info("ChatPresenter", "reSendMsg error", t.getMessage(),t);
    }

    public static void onReSendSuccess(Boolean b) throws Throwable {
    }


    @Override
    public void onReceiveRollBackMessage(MessageEntity msg) {
        handleRollBack(msg);
    }

    @Override
    public void onReceiveMessage(List<MessageEntity> list, boolean flag) {
        receiveMessages(list);
    }

    @Override
    public void checkTodoAndGoToTask(String todoId, String link) {
        addSubscribe(HttpUtil.initService("http://203.0.113.10:7000",TodoApi.class,true).checkTodoTaskStatus(todoId).flatMap(new Function<ResponseBody, Publisher<Boolean>>() {
            @Override
            public Publisher<Boolean> apply(ResponseBody responseBody) throws Throwable {
                boolean success = false;
                try {
                    //获取返回json
                    byte[] b = new byte[responseBody.byteStream().available()];
                    responseBody.byteStream().read(b);
                    String data = new String(b);
                    JSONObject info = new JSONObject(data);
                    String status = info.getString("data");
                    if ("RUNNING".equalsIgnoreCase(status)) {
                        success = true;
                    }
                } catch (Exception e) {

                }
                return Flowable.just(success);
            }
        }).compose(RxUtil.rxFlowableHelper()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isTodoRuning) throws Throwable {
                if (isTodoRuning) {
                    //需要去处理
                    view.goToDoTask(link);
                } else {
                    view.showWarnMsg("该待办已处理完毕");
                }
            }
        } , t->onNetworkError(t)));
    }

    /**
     * Shared error callback that shows a generic network error message.
     */
    private void onNetworkError(Throwable t) throws Throwable {
        view.showErrorMsg("网络异常，请稍后重试");
    }

    /**
     * 接收到消息
     */
    public final synchronized void receiveMessages(List<MessageEntity> list) {
        Flowable.fromIterable(list)
                .filter(new Predicate<MessageEntity>() {
                    @Override
                    public boolean test(MessageEntity msg) throws Throwable {
                        //不属于当前消息列表
                        if (!msg.tlk.equalsIgnoreCase(chatId)) {
                            return false;
                        }
                        if (msg.flag != 0) {
                            return false;
                        }
                        if (msg.code <= 3000 || msg.code == 3005 || msg.code == 3004) {
                            return false;
                        }
                        if (msg.code >= 4000 && msg.code <= 4999) {
                            return false;
                        }
                        return true;
                    }
                }).sorted((o1, o2) -> {
                    long cha = o1.ts - o2.ts;
                    if (cha > 0) {
                        return 1;
                    } else if (cha < 0) {
                        return -1;
                    }
                    return 0;
                }).concatMap(new Function<MessageEntity, Publisher<MsgInfo>>() {
                    @Override
                    public Publisher<MsgInfo> apply(MessageEntity messageEntity) throws Throwable {
                        return toMsgInfo(messageEntity);
                    }
                }).toList().toFlowable().compose(RxUtil.rxFlowableHelper())
                .subscribe(new Consumer<List<MsgInfo>>() {
                    @Override
                    public void accept(List<MsgInfo> msgInfos) throws Throwable {
                        view.receiveMessage(msgInfos);
                    }
                }, e -> onReceiveError(e));
    }

    public static void onReceiveError(Throwable e) throws Throwable {

    }

    /**
     * A 5004 message whose body holds an id, while a view is attached, emits that id. A 4004
     * message with type "delMsg" emits its msgId. The view then removes or replaces that message.
     * For any other message nothing reaches the view.
     */
    public final synchronized void handleRollBack(MessageEntity msg) {
        Flowable.just(msg).flatMap(new Function<MessageEntity, Publisher<String>>() {
            @Override
            public Publisher<String> apply(MessageEntity messageEntity) throws Throwable {
                if (messageEntity.code == 5004) {
                    String id = ValueUtil.asString(new Gson().fromJson(messageEntity.body, Map.class).get("id"), "");
                    if (!TextUtils.isEmpty(id) && view != null) {
                        return Flowable.just(id);
                    }
                }
                if (messageEntity.code == 4004
                        && ("delMsg").equalsIgnoreCase(ValueUtil.asString(ValueUtil.asMap(messageEntity.body).get("type"), ""))) {
                    return Flowable.just(ValueUtil.asString(ValueUtil.asMap(messageEntity.body).get("msgId")));
                }
                return null;
            }
        }).compose(RxUtil.rxFlowableHelper()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String id) throws Throwable {
                view.receiveRollBackMsg(id);
            }
        }, t -> onRollBackError(t));
    }

    public static void onRollBackError(Throwable t) throws Throwable {
    }

    @Override
    public void onSending(MessageEntity message) {
        Flowable.just(message).delay(1000, TimeUnit.MILLISECONDS).compose(RxUtil.rxFlowableHelper())
                .subscribe(new Consumer<MessageEntity>() {
                    @Override
                    public void accept(MessageEntity entity) throws Throwable {
                        view.sendingMessage(entity.id);
                    }
                }, e -> onSendingError(e));
    }

    public static void onSendingError(Throwable e) throws Throwable {
    }

    @Override
    public void fetchGroupInfo(String chatId) {
        addSubscribe(ApiProxy.getGroupInfoById(chatId).compose(RxUtil.rxFlowableHelper()).subscribe(e -> onGroupInfoFetched(e), t -> onNetworkError(t)));
    }

    private void onGroupInfoFetched(GroupInfo e) throws Throwable {
        view.showGroup(e);
    }
}
