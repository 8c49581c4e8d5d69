/*
 * Drives message sync and related chat actions for the chat view. stopMessages either starts
 * startSync or, while syncing is set or requests wait, queues a request in syncQueue. startSync
 * pages through the server by sync key, and each page goes through saveMessages
 * (MessageBeanMapper, MessageHandleFunction, MessageSaver) into SyncCompleteConsumer, which calls
 * trySyncNext and then dispatchMessages. The presenter also loads the current user into
 * AppSession, resolves a chat for markRead, binds a push alias, refreshes the friend cache and
 * schedules meeting closure. Several of these wait for AppSession fields by polling every 100 ms.
 */
package app.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.os.soft.lztapp.api.MeetingCacheApi;
import com.os.soft.lztapp.api.MessageApi;
import com.os.soft.lztapp.api.MessageCenterApi;
import com.os.soft.lztapp.api.OrgTreeApi;
import com.os.soft.lztapp.api.OtherApi;
import com.os.soft.lztapp.api.QRCodeApi;
import com.os.soft.lztapp.api.TodoApi;
import com.os.soft.lztapp.api.UseInfoApi;
import com.os.soft.lztapp.api.VersionApi;
import com.os.soft.lztapp.bean.MessageBean;
import com.os.soft.lztapp.bean.ChatMeetingBean;
import com.os.soft.lztapp.bean.MessageEntity;
import com.os.soft.lztapp.core.util.VoipUtil;
import com.os.soft.lztapp.bean.TlkConfig;
import com.os.soft.lztapp.bean.TlkInfo;
import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.bean.UserMenuBean;
import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.ui.activity.MainActivity;
import com.os.soft.lztapp.core.model.http.response.AuthApiBaseResponse;
import com.os.soft.lztapp.core.model.http.response.BaseResponse;
import com.os.soft.lztapp.core.util.AppUtil;
import com.os.soft.lztapp.core.util.ChatHandleMessageLogic;
import com.os.soft.lztapp.core.util.HttpUtil;
import com.os.soft.lztapp.core.util.RxUtil;
import com.os.soft.lztapp.db.LztDB;
import com.tencent.mmkv.MMKV;

import app.contract.BaseMessagePresenter;
import app.contract.IChatView;
import app.session.AppSession;
import app.session.DeviceManager;
import app.session.Logger;
import app.session.PrefsStore;
import app.session.ValueUtil;

import sync.SyncKeyHolder;

import repository.ChatRepository;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.reactivestreams.Publisher;

/**
 * 消息的接收
 * 聊天来往信息查询处理
 */
public class MessagePresenter extends BaseMessagePresenter {
    public final MessageApi messageApi = HttpUtil.initService("http://203.0.113.1:8023", MessageApi.class, true);
    public final UseInfoApi useInfoApi = HttpUtil.initService("http://203.0.113.1:9010", UseInfoApi.class, true);
    public final MessageCenterApi messageCenterApi = HttpUtil.initService("http://203.0.113.1:9020", MessageCenterApi.class, true);
    public final OrgTreeApi orgTreeApi = HttpUtil.initService("http://203.0.113.1:7060", OrgTreeApi.class, true);
    public final VersionApi versionApi = HttpUtil.initService("http://203.0.113.1:6800/", VersionApi.class, true);
    public final TodoApi todoApi = HttpUtil.initService("http://203.0.113.1:7000", TodoApi.class, true);
    public final OtherApi otherApi = HttpUtil.initService("http://203.0.113.1:8023", OtherApi.class, true);
    public QRCodeApi qrCodeApi = HttpUtil.initService("http://203.0.113.1:9010", QRCodeApi.class, true);
    public MeetingCacheApi meetingCacheApi = HttpUtil.initService("http://203.0.113.1:7070", MeetingCacheApi.class, true);


    /**
     * True from startSync until trySyncNext finds the queue empty or release runs; stopMessages
     * reads it to choose between queuing and starting a sync.
     */
    public AtomicBoolean syncing = new AtomicBoolean(false);
    /**
     * Holds pending sync requests; only whether it has entries matters, since startSync clears it.
     * With capacity 10000, offer drops a request when the queue is full.
     */
    public Queue<String> syncQueue = new LinkedBlockingQueue<>(10000);
    public ChatHandleMessageLogic chatHandler = ChatHandleMessageLogic.getInstance();

    @Override
    public void loadMessages() {
        // Nothing is loaded without a view, because both the success and the error callbacks call
        // into it.
        if (view == null) {
            return;
        }
        view.showLoading();
        Logger.log("MainPresenter", "dealAllData");
        // 获取用户信息，成功后保存用户信息并加载用户菜单
        addSubscribe(useInfoApi.getMyInfo()
                .flatMap((Function<BaseResponse<UserBean>, Publisher<UserBean>>) response -> {
                    Logger.log("MainPresenter", "getMyInfo");
                    return Flowable.just(response.getData());
                })
                .flatMap((Function<UserBean, Publisher<Boolean>>) user -> {
                    Logger.log("MainPresenter", "getMyInfo success");
                    // The person uuid doubles as the id under which fetchUserMenu stores the menu.
                    String areaId = user.getPersonUuid();
                    // 加载用户的菜单
                    fetchUserMenu(areaId);
                    // markRead, forwardMessage, sendMessage and MessageBeanMapper read these
                    // session fields, so they must be set before those run.
                    AppSession.getInstance().user = user;
                    AppSession.getInstance().mmkvId = user.getPersonUuid();
                    MMKV.defaultMMKV().putString("App.one().currentUserId", AppSession.getInstance().mmkvId);
                    String oldUserId = PrefsStore.getInstance().getString("User_Id_Only_One", "");
                    // PrefsStore keeps a single user id under this key, replaced on every load.
                    PrefsStore.getInstance().putString("User_Id_Only_One", user.getPersonUuid());
                    // 将用户信息存在数据库中
                    LztDB.getInstance().userDao().insertUser(user).compose(RxUtil.rxCompletableHelper()).subscribe();
                    String deviceId = DeviceManager.getInstance().getDeviceId();
                    Logger.print(MessagePresenter.class.getSimpleName(), "deviceID is " + deviceId);

                    boolean isSame = oldUserId.equalsIgnoreCase(user.getPersonUuid());
                    return Flowable.just(isSame);
                })
                .flatMap((Function<Boolean, Flowable<Integer>>) aBoolean -> {
                    return Flowable.just(1);
                })
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(this::onUserInfoLoaded, this::onUserInfoError));
    }

    private void onUserInfoLoaded(Integer ret) throws Throwable {
        // Device login runs only after the whole chain succeeds, so it always sees the session
        // user set above.
        DeviceManager.getInstance().login(BaseApplication.app);
        view.hideLoading();
        view.updateUser(AppSession.getInstance().user);
        view.onDataLoadFinish();
    }

    private void onUserInfoError(Throwable throwable) throws Throwable {
        view.hideLoading();
        // On failure the view only hides the loading state; nothing is retried.
        Logger.log("MainPresenter", "加载用户数据失败，异常信息：" + throwable.getMessage(), throwable);
    }


    private void onSyncError(Throwable e) throws Throwable {
        Logger.log("SyncMessage", "消息同步失败", e.getMessage(), e);
        // 消息同步失败，继续处理队列中的同步请求
        trySyncNext();
        e.printStackTrace();
    }

    public final void trySyncNext() {
        Logger.log("SyncMessage", "尝试同步");
        // 尝试从队列中取新同步数据的新消息
        String val = syncQueue.poll();

        if (!TextUtils.isEmpty(val)) {
            Logger.log("SyncMessage", "队列中有缓存，进行同步");

            // 同步消息
            startSync();
        } else {
            Logger.log("SyncMessage", "队列中无缓存，同步结束");
            // 没有新消息同步，同步状态设置为false
            syncing.set(false);
        }
    }

    public static boolean isSyncComplete(AtomicInteger remanCnt, int limit) throws Throwable {
        // With limit 100, a remainCount of 250 gives false and another page is fetched; 40 gives
        // true and paging stops.
        return remanCnt.intValue() < limit;
    }

    private void saveMessages(AtomicInteger remanCnt, int limit, List<MessageBean> entityList) throws Throwable {
        Logger.log("SyncMessage", "开始转化消息对象", entityList.size());
        // Runs once per page: each bean maps to an entity, the page is gathered back into one list
        // for MessageHandleFunction, saved by MessageSaver and then passed to
        // SyncCompleteConsumer. This subscription is not passed to addSubscribe.
        Flowable.fromIterable(entityList)
                .flatMap(new MessageBeanMapper(this))
                .toList()
                .toFlowable()
                .flatMap(new MessageHandleFunction(this))
                .doOnNext(new MessageSaver(this, remanCnt, limit))
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(new SyncCompleteConsumer(this));
    }


    @Override
    public void checkHasMessageFromLostTime(long downTimeTs) {
        throw null;
    }

    @Override
    public void clearMessages() {
        DeviceManager.getInstance().destroy();
    }

    @Override
    public void sendMessage(MessageEntity msg) {
        // A failed config lookup falls back to a new TlkConfig so the sound check still runs.
        LztDB.getInstance().messageDao().findTlkConfigSingle(msg.tlk, AppSession.getInstance().user.getPersonUuid())
                .onErrorReturnItem(new TlkConfig())
                .toFlowable()
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(tlkConfig -> playSoundIfNeeded(msg, tlkConfig), MessagePresenter::onNetworkError);
    }

    private void playSoundIfNeeded(MessageEntity msg, TlkConfig tlkConfig) throws Throwable {
        // Integer division selects codes 5000 to 5999 (5001 / 1000 = 5); messages sent by the
        // current user never play a sound.
        if ((msg.code / 1000 == 5 && !msg.fromUid.equals(AppSession.getInstance().user.getPersonUuid()))) {
            if (!tlkConfig.isMute) {
                view.playSound();
            }
        }
    }

    public static void onNetworkError(Throwable throwable) throws Throwable {
        Logger.print(ChatSettingsPresenter.class.getSimpleName(), "网络失败，异常信息：" + throwable.getMessage(), throwable);
    }

    @Override
    public void markRead(String msgId) {
        Logger.log("MainPresenter", "goChatByMsgId", msgId);
        // timer plus repeatUntil polls every 100 ms until the session has a user and a device id;
        // takeLast(1) passes only the final tick, so the lookup below runs once.
        addSubscribe(Flowable.timer(100, TimeUnit.MILLISECONDS)
                .repeatUntil(() -> AppSession.getInstance().user != null && !TextUtils.isEmpty(AppSession.getInstance().devId)).takeLast(1)
                .flatMap(aLong -> LztDB.getInstance().messageDao().findMessageById(msgId, AppSession.getInstance().user.getPersonUuid()).flatMap(new Function<MessageEntity, Publisher<TlkInfo>>() {
                    @Override
                    public Publisher<TlkInfo> apply(MessageEntity entity) throws Throwable {
                        String tlkId = AppUtil.getChatID(entity.fromUid, entity.toUid, entity.type);
                        TlkInfo tlkInfo = new TlkInfo();
                        String targetId = "";
                        // For type 1 the target is toUid with chatType 1; otherwise it is the
                        // other party: toUid when the current user sent the message, fromUid when
                        // someone else did.
                        if (entity.type == 1) {
                            targetId = entity.toUid;
                            tlkInfo.tlkId = tlkId;
                            tlkInfo.chatType = 1;
                            tlkInfo.targetId = targetId;
                        } else {
                            targetId = entity.fromUid.equalsIgnoreCase(AppSession.getInstance().user.getPersonUuid()) ? entity.toUid : entity.fromUid;
                            tlkInfo.chatType = 0;
                            tlkInfo.tlkId = tlkId;
                            tlkInfo.targetId = targetId;
                        }
                        return Flowable.just(tlkInfo);
                    }
                }).flatMap(new Function<TlkInfo, Publisher<TlkInfo>>() {
                    @Override
                    public Publisher<TlkInfo> apply(TlkInfo tlkInfo) throws Throwable {
                        // A lookup error is replaced by an empty TlkConfig so navigation still
                        // goes ahead.
                        return LztDB.getInstance().messageDao().findTlkConfigSingle(tlkInfo.tlkId, AppSession.getInstance().user.getPersonUuid())
                                .toFlowable()
                                .onErrorResumeWith(Flowable.just(new TlkConfig()))
                                .flatMap(new Function<TlkConfig, Publisher<? extends TlkInfo>>() {
                                    @Override
                                    public Publisher<? extends TlkInfo> apply(TlkConfig tlkConfig) throws Throwable {
                                        // When the stored config lacks an id or a name, a
                                        // background load is started and the TlkInfo is emitted at
                                        // once without name or pic, rather than waiting for the
                                        // load.
                                        if (TextUtils.isEmpty(tlkConfig.tlkId) || TextUtils.isEmpty(tlkConfig.name)) {
                                            ChatRepository.loadTlkConfig(tlkInfo.targetId, tlkInfo.chatType).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new CompletableObserver() {
                                                @Override
                                                public void onSubscribe(@NonNull Disposable d) {

                                                }

                                                @Override
                                                public void onComplete() {

                                                }

                                                @Override
                                                public void onError(@NonNull Throwable e) {

                                                }
                                            });
                                        } else {
                                            // The pic list gets the config picture only when it is
                                            // non-empty, so it can be empty.
                                            tlkInfo.pic = new ArrayList<>();
                                            if (!TextUtils.isEmpty(tlkConfig.pic)) {
                                                tlkInfo.pic.add(tlkConfig.pic);
                                            }
                                            tlkInfo.name = tlkConfig.name;
                                            return Flowable.just(tlkInfo);
                                        }
                                        return Flowable.just(tlkInfo);
                                    }
                                });
                    }
                }))
                .take(1)
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(tlkInfo -> {
                    // take(1) above means only the first resolved TlkInfo opens a chat.
                    view.goChat(tlkInfo);
                }, MessagePresenter::onGoChatError));
    }

    public static void onGoChatError(Throwable throwable) throws Throwable {
        Logger.log("MainPresenter", "goChatByMsgId error", throwable.getMessage(), throwable);
    }

    @Override
    public void forwardMessage(String notiAlias) {
        // Polls every 100 ms until mmkvId and token are both set, then sends one request binding
        // the alias to the current person uuid.
        addSubscribe(Flowable.timer(100, TimeUnit.MILLISECONDS)
                .repeatUntil(() -> !TextUtils.isEmpty(AppSession.getInstance().mmkvId) && !TextUtils.isEmpty(AppSession.getInstance().token)).takeLast(1)
                .flatMap(new Function<Long, Publisher<AuthApiBaseResponse<HashMap>>>() {
                    @Override
                    public Publisher<AuthApiBaseResponse<HashMap>> apply(Long aLong) throws Throwable {
                        Map<String, String> alias = new HashMap<>();
                        alias.put("personUuid", AppSession.getInstance().mmkvId);
                        alias.put("alia", notiAlias);
                        return messageCenterApi.bindingClient(alias);
                    }
                })
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(new Consumer<AuthApiBaseResponse<HashMap>>() {
                    @Override
                    public void accept(AuthApiBaseResponse<HashMap> response) throws Throwable {

                    }
                }, MessagePresenter::onBindAliasError));
    }

    public static void onBindAliasError(Throwable throwable) throws Throwable {

    }

    @Override
    public void refreshMessages() {
        messageApi.loadAllFriends(new JsonObject())
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(new Consumer<BaseResponse<HashMap<String, Object>>>() {
                    @Override
                    public void accept(BaseResponse<HashMap<String, Object>> response) throws Throwable {
                        // The cache is cleared before putAll, so friends missing from the response
                        // are dropped rather than kept.
                        AppSession.getInstance().cache.clear();
                        AppSession.getInstance().cache.putAll(response.getData());
                        BaseApplication.app.getAppCacheViewModel().updateFriends(AppSession.getInstance().cache);
                    }
                }, MessagePresenter::onLoadFriendsError);
    }

    public static void onLoadFriendsError(Throwable throwable) throws Throwable {
    }

    @Override
    public void stopMessages() {
        Logger.log("SyncMessage", "收到同步动作");


        // A sync already running or requests already waiting means this request is queued;
        // trySyncNext serves it when the current sync ends or fails.
        if (syncing.get() || !syncQueue.isEmpty()) {
            Logger.log("SyncMessage", "正在执行同步或者队列不为空，将同步动作插入队列");
            // 正在进行同步，或者队列不为空，同步动作插入队列
            syncQueue.offer("newMsg");
        } else {
            Logger.log("SyncMessage", "队列为空，开始同步");
            // 队列为空，开始同步
            startSync();
        }
    }

    public final JsonObject buildSyncParams(int limit, long syncKeyValue) {
        // For example, limit 100 and key 120 give {"synckey":120,"limit":100}.
        JsonObject syncParams = new JsonObject();
        syncParams.addProperty("synckey", syncKeyValue);
        syncParams.addProperty("limit", limit);
        return syncParams;
    }
    /*
     * 日志输出
     *
     * @param msg 输出内容
     */
    public final void logInfo(String msg) {
        Logger.print("MainPresenter", msg);
    }


    /*
     * 开始消息拉去同步
     */
    public final void startSync() {
        Logger.log("SyncMessage", "进入同步方法，开始同步");
        // Clearing here means every request queued so far is covered by this sync.
        syncing.set(true);
        syncQueue.clear();

        // remanCnt is shared by the page handler, the repeatUntil check and MessageSaver within
        // this one sync; limit is the page size sent to the server.
        AtomicInteger remanCnt = new AtomicInteger(0);
        int limit = 100;

        // Waits in 100 ms steps until the session counter is non-negative before the first
        // request.
        addSubscribe(Flowable.timer(100, TimeUnit.MILLISECONDS)
                .repeatUntil(() -> AppSession.getInstance().counter.longValue() >= 0L).takeLast(1)
                .flatMap((Function<Long, Flowable<BaseResponse<HashMap<String, Object>>>>) aLong -> {
                    if (AppSession.getInstance().counter.longValue() < 0L) {
                        throw new Throwable("sync key not ready");
                    }
                    // Takes the larger key, so a holder value of 120 and a counter of 95 send 120.
                    // The repeatUntil below re-runs this whole chain for each page, so each
                    // request starts from the counter raised by the previous page.
                    long correctSyncKey = Math.max(SyncKeyHolder.value.longValue(), AppSession.getInstance().counter.longValue());
                    Logger.log("SyncMessage", "同步消息Key", correctSyncKey);
                    return messageApi.syncMessage(buildSyncParams(limit, correctSyncKey));
                })  // 发起同步请求
                .flatMap(new Function<BaseResponse<HashMap<String, Object>>, Flowable<List<MessageBean>>>() {
                    @Override
                    public Flowable<List<MessageBean>> apply(BaseResponse<HashMap<String, Object>> response) throws Throwable {
                        HashMap<String, Object> data = response.getData();
                        // A missing remainCount counts as 0, which ends paging after this page.
                        int orgVal = ValueUtil.toInt(data.get("remainCount"), 0);
                        Logger.log("SyncMessage", "同步消息remainCnt", orgVal);
                        remanCnt.set(orgVal);
                        Object msgList = data.get("msgList");
                        if (msgList instanceof List) {
                            List<MessageBean> retMessages = new ArrayList<>();
                            if (AppSession.getInstance().counter.get() < 0L) {
                                AppSession.getInstance().counter.set(0L);
                            }
                            Logger.log("SyncMessage", "同步消息 count", ((List) msgList).size());
                            for (Object objMessage : (List) msgList) {
                                if (objMessage instanceof Map) {
                                    Map map = (Map) objMessage;

                                    //从json到bean的转换
                                    MessageBean msgBean = MessageBean.fromJson(map);
                                    // The counter is raised before the skip checks below, so
                                    // skipped messages still advance the key and are not fetched
                                    // again.
                                    long synckey = ValueUtil.toLong(map.get("synckey"), 0L);
                                    AppSession.getInstance().counter.set(Math.max(AppSession.getInstance().counter.longValue(), synckey));
                                    // A 3005 sent by the current user is dropped, and so is a 3007
                                    // sent by the current user from this device.
                                    if (msgBean.code == 3005 && msgBean.fromUid.equalsIgnoreCase(AppSession.getInstance().user.getPersonUuid())) {
                                        continue;
                                    } else if (msgBean.code == 3007 && msgBean.fromUid.equalsIgnoreCase(AppSession.getInstance().user.getPersonUuid()) && msgBean.fromDevid.equalsIgnoreCase(DeviceManager.getInstance().getDeviceId())) {
                                        continue;
                                    }

                                    // body中code为5006的5001消息按5006处理
                                    if (msgBean.code == 5001) {
                                        String bodyStr = msgBean.body;
                                        HashMap bodyMap = ValueUtil.parseJson(bodyStr);
                                        int code = ValueUtil.toInt(bodyMap.get("code"));
                                        if (code == 5006) {
                                            msgBean.code = 5006;
                                        }
                                    }
                                    retMessages.add(msgBean);
                                }
                            }
                            // The key is persisted only when at least one message was kept; a page
                            // of only skipped messages raises the counter in memory alone.
                            if (retMessages.size() > 0) {
                                Logger.log("SyncMessage", "更新同步Key", AppSession.getInstance().counter.get());
                                ChatRepository.saveSyncKey(AppSession.getInstance().counter.get())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(Schedulers.io())
                                        .subscribe(new CompletableObserver() {
                                            @Override
                                            public void onSubscribe(@NonNull Disposable d) {

                                            }

                                            @Override
                                            public void onComplete() {

                                            }

                                            @Override
                                            public void onError(@NonNull Throwable e) {

                                            }
                                        });
                            }
                            return Flowable.just(retMessages);
                        } else {
                            // A msgList that is not a List fails the whole sync, which ends in
                            // onSyncError.
                            return Flowable.error(new Throwable("结果列表为空，或者消息不是一个List"));
                        }
                    }
                })
                .repeatUntil(() -> isSyncComplete(remanCnt, limit))
                .doOnNext(messageBeans -> saveMessages(remanCnt, limit, messageBeans))
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(MessagePresenter::onSyncDataReceived, this::onSyncError));
    }

    public static void onSyncDataReceived(List entityList) throws Throwable {

    }

    public final void fetchUserMenu(String agentId) {
        // An empty id returns without loading, since the menu is stored under this id.
        if (TextUtils.isEmpty(agentId)) {
            return;
        }
        useInfoApi.getUserMenu()
                .compose(RxUtil.rxFlowableHelper())
                .compose(RxUtil.handleAuthApiResult())
                .subscribe(new Consumer<UserMenuBean>() {
                    @Override
                    public void accept(UserMenuBean userMenuBean) throws Throwable {
                        String buttons = userMenuBean.getButtons();
                        // Null buttons become "" so both MMKV and the view receive a string.
                        if (buttons == null) {
                            buttons = "";
                        }
                        // The menu is kept per user, in the MMKV instance named by agentId.
                        MMKV.mmkvWithID(agentId).putString("user_menu", buttons);
                        if (view != null) {
                            view.updateMenu(buttons);
                        }
                    }
                }, MessagePresenter::onUserMenuError);
    }


    public static void onUserMenuError(Throwable throwable) throws Throwable {
    }

    //    消息处理
    public final void dispatchMessages(List<MessageEntity> entityList) {
        // Meeting messages are preprocessed by chatHandler first; only the list it returns is
        // dispatched.
        List<MessageEntity> preProcessedMsgs = chatHandler.preprocessMeetingMsg(entityList);
        for (MessageEntity msg : preProcessedMsgs) {
            String data = new Gson().toJson(msg);
            logInfo(data);
            // needHandle false, set by MessageBeanMapper for messages ChatRepository reports as
            // handled, skips both the broadcast and the handler.
            if (!msg.needHandle) {
                continue;
            }
            // Every handled message is broadcast before the switch, limited to this app's package;
            // codes not listed in the switch get only the broadcast.
            BaseApplication.app.sendBroadcast(new Intent(MainActivity.BORCADCAST_NEW_MSG)
                    .setPackage(BaseApplication.app.getPackageName()).putExtra("msg", msg));
            switch (msg.code) {
                case 4004:
                    chatHandler.handleMsg4004(msg);
                    break;
                case 4008:
                    chatHandler.handleMsg4008(msg);
                    break;
                case 2001:
                    chatHandler.handMsg2001(msg);
                    break;
                case 2002:
                    chatHandler.handMsg2002(msg);
                    break;
                case 2003:
                    chatHandler.handMsg2003(msg);
                    break;
                case 6001:
                    chatHandler.handleMsg6001(msg);
                    break;
                case 6002:
                    chatHandler.handleMsg6002(msg);
                    break;
                case 6003:
                    chatHandler.handleMsg6003(msg);
                    break;
                case 6004:
                    chatHandler.handleMsg6004(msg);
                    break;
                case 6100:
                    chatHandler.handleMsg6100(msg);
                    break;
                case 6101:
                    chatHandler.handleMsg6101(msg);
                    break;
                case 3002:
                    chatHandler.handleMsg3002(msg);
                    break;
                case 3003:
                    chatHandler.handleMsg3003(msg);
                    break;
                case 3004:
                    chatHandler.handleMsg3004(msg);
                    break;
                case 3005:
                    chatHandler.handleMsg3005(msg);
                    break;
                case 3006:
                    chatHandler.handleMsg3006(msg);
                    break;

                case 3007:
                    chatHandler.handleMsg3007(msg);
                    break;
            }

        }
    }



    /**
     * Stops syncing: pending syncs are dropped and running requests disposed.
     */
    @Override
    public void release() {
        syncQueue.clear();
        // Resetting the flag lets the next stopMessages start a sync instead of queuing.
        syncing.set(false);
        mCompositeDisposable.clear();
    }

    /**
     * Closes the meeting under way when its time (epoch ms) is reached.
     */
    @Override
    public void closeMeetingAt(long expiresTime) {
        // Times in the past clamp to 0 so the timer fires at once; an expiry 5000 ms ahead waits
        // 5000 ms.
        long delay = Math.max(0L, expiresTime - System.currentTimeMillis());
        addSubscribe(Flowable.timer(delay, TimeUnit.MILLISECONDS)
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(t -> {
                    // The meeting is read when the timer fires, not when it was scheduled, and it
                    // is closed only if it still exists with state 1 or lower.
                    ChatMeetingBean meeting = AppSession.getInstance().meeting;
                    if (meeting != null && meeting.getState() <= 1) {
                        VoipUtil.getInstance().closeMeeting(meeting.confId);
                    }
                }));
    }
}
