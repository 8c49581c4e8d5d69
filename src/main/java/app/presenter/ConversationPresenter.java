package app.presenter;

import contract.BaseConversationPresenter;
import contract.ConversationView;

import android.text.TextUtils;

import util.StringUtil;

import com.google.gson.Gson;
import com.os.soft.lztapp.api.ApiProxy;
import com.os.soft.lztapp.bean.GroupInfo;
import com.os.soft.lztapp.bean.MessageEntity;
import com.os.soft.lztapp.bean.TlkConfig;
import com.os.soft.lztapp.bean.TlkInfo;
import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.core.util.ImageUtil;
import com.os.soft.lztapp.core.util.RxUtil;
import com.os.soft.lztapp.core.view.IBaseView;
import com.os.soft.lztapp.db.LztDB;
import com.os.soft.lztapp.util.IdGenerator;

import app.session.AppSession;
import app.session.Logger;
import app.session.ValueUtil;

import repository.ChatRepository;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

public class ConversationPresenter extends BaseConversationPresenter {

    @Override
    public void setTopConversation(String tlkId, String targetId, boolean isTop) {
        ApiProxy.tlkTopSync(isTop ? 1 : 2, 1, AppSession.getInstance().user.getPersonUuid(), targetId)
                .subscribe((Boolean topState) -> {
                    if (topState) {
                        getViewForHideLoading(this).hideLoading();
                        ChatRepository.changeTlkConfigProp(tlkId, "isTop", isTop).subscribe(() -> {
                            waitAndLoadConversations(false);
                        });
                    } else {
                        getViewForHideLoadingError(this).hideLoading();
                    }
                }, this::hideLoadingOnError);
    }

    @Override
    public void waitAndLoadConversations(boolean showWaiting) {
        addSubscribe(Flowable.timer(100, TimeUnit.MILLISECONDS)
                .repeatUntil(() -> AppSession.getInstance().user != null && !TextUtils.isEmpty(AppSession.getInstance().devId))
                .compose(RxUtil.rxFlowableHelper())
                .subscribe((Long aLong) -> {
                    if (AppSession.getInstance().user != null && !TextUtils.isEmpty(AppSession.getInstance().devId)) {
                        if (getViewForCheck(this) == null) {
                            return;
                        }
                        if (showWaiting) {
                            getViewForLoading(this).showLoading();
                        }
                        refreshConversations(this);
                    }
                }));
    }

    @Override
    public void markReadByTarget(String targetId) {
        ChatRepository.markRead(targetId, AppSession.getInstance().user.getPersonUuid()).subscribeOn(Schedulers.io()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onComplete() {
                waitAndLoadConversations(false);
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }
        });
    }

    private void hideLoadingOnError(Throwable throwable) throws Throwable {
        view.hideLoading();
    }

    /*
    刷新会话列表数据
     */

    private void refreshConversations(ConversationPresenter conversationPresenter) {
        conversationPresenter.loadConversations();
    }

    private IBaseView getViewForLoading(ConversationPresenter conversationPresenter) {
        return conversationPresenter.view;
    }

    private void onConversationsRefreshed(List<TlkInfo> list) throws Throwable {
        Logger.log("MsgPresenter", "刷新会话列表数据", list.size());
        if (view == null)
            return;
        view.hideLoading();
    }

    private void onConversationsLoadError(Throwable throwable) throws Throwable {
        Logger.log("MsgPresenter", "加载会话列表失败", throwable.getMessage(), throwable);
        if (view == null)
            return;
        view.hideLoading();
        view.showErrorMsg("加载服务器消息出错。请检查服务器。");
    }

    /*
    消息列表发生变化，应该重新渲染当前列表
     */
    private Flowable<List<TlkInfo>> onMessagesChanged(List<MessageEntity> list) {
        Logger.log("MsgPresenter", "message表数据变动", list.size());
        return Flowable.fromIterable(list)
                .flatMap((MessageEntity item) -> {
                    return createTlkInfo(item);
                })
                .sorted(ConversationPresenter::compareConversations)
                .filter(new Predicate<TlkInfo>() {
                    @Override
                    public boolean test(TlkInfo item) throws Throwable {
                        return !item.invalid;
                    }
                })
                .toList()
                .toFlowable();
    }

    private Disposable conversations;

    public final void loadConversations() {
        Logger.log("MsgPresenter", "加载会话列表");
        if (conversations != null) {
            mCompositeDisposable.remove(conversations);
        }
        addSubscribe(conversations = LztDB.getInstance().messageDao().findLatestMessagePerTlk(AppSession.getInstance().user.getPersonUuid())
                .concatMap(this::onMessagesChanged)
                .doOnNext((List<TlkInfo> list) -> {
                    ((ConversationView) getViewForConversationList(this)).postConversationList(list);
                })
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(this::onConversationsRefreshed, this::onConversationsLoadError)
        );
    }

    /*
    置顶的会话排在前面，其余按时间倒序
     */
    private static int compareConversations(TlkInfo left, TlkInfo right) {
        if (left.isTop && !right.isTop) {
            return -1;
        } else if (right.isTop && !left.isTop) {
            return 1;
        }
        long compare = right.ts - left.ts;
        if (compare > 0) {
            return 1;
        } else if (compare < 0) {
            return -1;
        } else {
            return 0;
        }
    }

    private IBaseView getViewForCheck(ConversationPresenter conversationPresenter) {
        return conversationPresenter.view;
    }

    private IBaseView getViewForHideLoading(ConversationPresenter conversationPresenter) {
        return conversationPresenter.view;
    }

    private IBaseView getViewForHideLoadingError(ConversationPresenter conversationPresenter) {
        return conversationPresenter.view;
    }

    private IBaseView getViewForConversationList(ConversationPresenter conversationPresenter) {
        return conversationPresenter.view;
    }

    /*
    message -> tlkinfo，并且存入db
     */
    public final Flowable<TlkInfo> createTlkInfo(MessageEntity message) {
        TlkInfo tlkInfo = new TlkInfo();
        //会话id
        tlkInfo.tlkId = message.tlk;
        tlkInfo.ts = message.ts;
        tlkInfo.lastTime = IdGenerator.formatTime(tlkInfo.ts);
        tlkInfo.originMsg = message;
        tlkInfo.chatType = message.type;
        tlkInfo.targetId = message.toUid.equalsIgnoreCase(AppSession.getInstance().user.getPersonUuid()) ? message.fromUid : message.toUid;
        tlkInfo.sendState = message.sendState;
        if (tlkInfo.targetId == null || tlkInfo.targetId.length() <= 4) {
            tlkInfo.invalid = true;//目标id无效
            return Flowable.just(tlkInfo);
        }
        return Flowable.just(tlkInfo)
                .zipWith(buildMessageText(message), (TlkInfo conversation, String bodyText) -> {
                    conversation.lastMsg = bodyText;
                    return conversation;
                })
                .zipWith(loadPeerJobName(message), (TlkInfo conversation, String peerJob) -> {
                    conversation.job = peerJob;
                    return conversation;
                })
                .zipWith(LztDB.getInstance().messageDao().findTlkConfigSingle(message.tlk, AppSession.getInstance().user.getPersonUuid())
                        .toFlowable().doOnNext((TlkConfig first) -> {
                            if (first != null && (first.name == null || first.name.isEmpty())) {
                                /*错误的数据*/
                                throw new Throwable(new Gson().toJson(first));
                            }
                        }).onErrorResumeNext(throwable -> {
                            return buildTlkConfig(message).doOnNext((second) -> {
                                TlkConfig remote = null;
                                String errorBody = throwable.getMessage();
                                try {
                                    remote = new Gson().fromJson(errorBody, TlkConfig.class);
                                } catch (Exception ignore) {

                                }
                                if (second == null || "error".equalsIgnoreCase(second.tlkId)) {

                                    return;
                                }
                                if (!message.fromUid.equalsIgnoreCase(AppSession.getInstance().user.getPersonUuid())) {
                                    //消息不是自己发出的，已读位置从0开始
                                    second.maxReadSeq = 0;
                                    if (remote != null) {
                                        second.isTop = remote.isTop;
                                        second.atReadSeq = remote.atReadSeq;
                                    }
                                } else if (remote != null) {
                                    second.maxReadSeq = remote.maxReadSeq;
                                    second.isTop = remote.isTop;
                                    second.atReadSeq = remote.atReadSeq;
                                }
                                Logger.log("MsgPresenter", "生成会话成功，插入数据库");
                                (remote == null ? LztDB.getInstance().messageDao().insertTlkConfigIfAbsent(second) : LztDB.getInstance().messageDao().insertTlkConfig(second)).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe();
                            }).onErrorReturn(throwableTlkConfig -> {
                                Logger.log("MsgPresenter", "生成会话失败", throwableTlkConfig.getMessage(), throwableTlkConfig);
                                TlkConfig errorConfig = new TlkConfig();
                                errorConfig.tlkId = "error";//配置错误标识
                                return errorConfig;
                            });
                        }),
                        (TlkInfo conversation, TlkConfig tlkConfig) -> {
                            if (tlkConfig == null || "error".equalsIgnoreCase(tlkConfig.tlkId)) {
                                conversation.invalid = true;//配置项错误的消息
                                Logger.warn(ConversationPresenter.class.getSimpleName(), "tlkConfig is null");
                                return conversation;
                            }
                            if (tlkConfig.remark == null || tlkConfig.remark.isEmpty()) {
                                conversation.name = tlkConfig.name == null || tlkConfig.name.isEmpty() ? "群聊" : tlkConfig.name;
                            } else {
                                conversation.name = tlkConfig.remark;
                            }
                            conversation.pic.add(tlkConfig.pic);
                            conversation.isTop = tlkConfig.isTop;
                            conversation.isMute = tlkConfig.isMute;
                            conversation.remark = tlkConfig.remark;
                            if (tlkConfig.atReadSeq > 0) {
                                conversation.isAtMe = tlkConfig.maxReadSeq - tlkConfig.atReadSeq < 0;//@消息尚未读到
                            }
                            conversation.draftMsg = tlkConfig.draftMsg;
                            if ("SYSTEM-99999996".equalsIgnoreCase(conversation.targetId)) {
                                LztDB.getInstance().messageDao().countUnreadNotices(tlkConfig.tlkId, AppSession.getInstance().user.getPersonUuid()).doOnSuccess(new SystemUnReadCountConsumer(this, conversation))
                                        .observeOn(Schedulers.io())
                                        .subscribeOn(Schedulers.io())
                                        .blockingSubscribe();
                                return conversation;
                            }
                            if (tlkConfig.tlkId.equalsIgnoreCase(AppSession.getInstance().region)) {
                                conversation.unReadCnt = 0;
                            } else {
                                LztDB.getInstance().messageDao().countUnreadSince(tlkConfig.tlkId, tlkConfig.maxReadSeq, AppSession.getInstance().user.getPersonUuid()).doOnSuccess(new UnReadCountConsumer(this, conversation))
                                        .observeOn(Schedulers.io())
                                        .subscribeOn(Schedulers.io())
                                        .blockingSubscribe();
                            }
                            return conversation;
                        });
    }

    /*
    缓存头像
     */
    public Flowable<String> loadHeadIcon(MessageEntity message) {
        if (message.type == 0) {
            String userId = message.toUid.equalsIgnoreCase(AppSession.getInstance().user.getPersonUuid()) ? message.fromUid : message.toUid;
            return ApiProxy.getUserInfoById(userId).flatMap((UserBean userBean) -> {
                        String pic = userBean.getProfilePicture();
                        if (pic == null || pic.isEmpty()) {
                            pic = ImageUtil.defHeaderImg();
                        } else {
                            ImageUtil.getCachePathByGlide(BaseApplication.app.getApplicationContext(), pic)
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(Schedulers.io())
                                    .subscribe(new Consumer<String>() {
                                        @Override
                                        public void accept(String s) throws Throwable {

                                        }
                                    }, ConversationPresenter::_cacheError);
                        }
                        return Flowable.just(pic);
                    }
            );
        }
        return ApiProxy
                .getGroupInfoById(message.toUid)
                .flatMap(new Function<GroupInfo, Publisher<? extends List<String>>>() {
                    @Override
                    public Publisher<? extends List<String>> apply(GroupInfo groupInfo) throws Throwable {
                        List<Object> ids = new Gson().fromJson(groupInfo.members, List.class);
                        if (ids == null || ids.size() == 0) {
                            Logger.warn("MsgPresenter", "_generalHeadIcon group  members empty");
                            return Flowable.just(new ArrayList<>());
                        }
                        List<String> idList = new ArrayList<>();
                        for (Object userId : ids) {
                            idList.add(userId.toString());
                        }
                        return Flowable.just(idList);
                    }
                }).flatMap(new Function<List<String>, Publisher<List<String>>>() {
                    @Override
                    public Publisher<List<String>> apply(List<String> idList) throws Throwable {
                        return Flowable.fromIterable(idList).flatMap((String ele) -> {
                            Flowable.timer(100, TimeUnit.MILLISECONDS).subscribe();
                            return ApiProxy.getUserInfoById(ele).flatMap((UserBean userBean) -> {
                                String pic = userBean.getProfilePicture();
                                if (pic == null || pic.isEmpty()) {
                                    pic = "";
                                }
                                return Flowable.just(pic);
                            });
                        }).toList().toFlowable();
                    }
                })
                .flatMap((List<String> picList) -> ImageUtil.mergeImages(picList))
                .onErrorReturn(ConversationPresenter::defaultHeadIconOnError);
    }

    private static String defaultHeadIconOnError(Throwable throwable) throws Throwable {
        Logger.warn("MsgPresenter", "_generalHeadIcon error = " + throwable.getMessage());
        return ImageUtil.defHeaderImg();
    }

    private static void _cacheError(Throwable throwable) throws Throwable {

    }

    @NonNull
    public Flowable<String> loadPeerJobName(MessageEntity messageEntity) {
        if (messageEntity.type == 1) {
            return Flowable.just("");
        }
        String peerId = messageEntity.toUid.equalsIgnoreCase(AppSession.getInstance().user.getPersonUuid()) ? messageEntity.fromUid : messageEntity.toUid;
        return ApiProxy
                .getUserInfoById(peerId)
                .flatMap(userBean -> {
                    if (userBean == null || userBean.getJobName() == null) {
                        return Flowable.just("");
                    }
                    return Flowable.just(userBean.getJobName());
                });
    }

    @NonNull
    public Flowable<TlkConfig> buildTlkConfig(MessageEntity message) {
        Logger.log("MsgPresenter", "根据message数据生成会话");
        Flowable<TlkConfig> configFlowable;
        if (message.type == 1) {
            configFlowable = ApiProxy.getGroupInfoById(message.toUid)
                    .flatMap((GroupInfo groupInfo) -> {
                        TlkConfig ret = new TlkConfig();
                        if (groupInfo.members == null) {
                            Logger.warn(ConversationPresenter.class.getSimpleName(), "empty group tlkId = " + message.tlk);
                            ret.tlkId = "error";//配置错误标识
                            return Flowable.just(ret);
                        }
                        ret.members = groupInfo.members;
                        ret.chatType = 1;
                        ret.tlkId = message.tlk;

                        Map map = new Gson().fromJson(groupInfo.props, Map.class);
                        String name = "群聊";
                        if (map != null) {
                            name = ValueUtil.toStrOr(map.get("name"), name);
                        }
                        ret.name = name;
                        ret.work = "";
                        ret.isTop = false;
                        ret.isMute = false;
                        ret.ownerId = message.ownerId;

                        Map mProps = new Gson().fromJson(groupInfo.mprops, Map.class);
                        if (mProps != null && mProps.containsKey(AppSession.getInstance().user.getPersonUuid())) {
                            Object value = mProps.get(AppSession.getInstance().user.getPersonUuid());
                            if (value != null && value instanceof Map) {
                                int donotdisturb = ValueUtil.toIntOr(((Map) value).get("doNotDisturb"), 0);
                                ret.isMute = donotdisturb == 1;
                                ret.remark = ValueUtil.toStrOr(((Map) value).get("remark"), "");
                            }
                        }
                        ret.maxReadSeq = message.seq;
                        return Flowable.just(ret);
                    });
        } else {
            String peerUid = message.toUid.equalsIgnoreCase(AppSession.getInstance().user.getPersonUuid()) ? message.fromUid : message.toUid;
            configFlowable = ApiProxy.getUserInfoById(peerUid).zipWith(Flowable.just(message), (UserBean userBean, MessageEntity sameMessage) -> {
                TlkConfig ret = new TlkConfig();
                ret.members = peerUid;
                ret.chatType = 0;
                ret.tlkId = message.tlk;

                ret.name = IdGenerator.displayName(userBean.getPersonUuid(), userBean.getPersonName());

                ret.work = userBean.getJobName();
                ret.isTop = false;
                ret.isMute = false;
                ret.ownerId = message.ownerId;
                if (AppSession.getInstance().cache.containsKey(userBean.getPersonUuid())) {
                    Object value = AppSession.getInstance().cache.get(userBean.getPersonUuid());
                    if (value instanceof Map) {
                        int donotdisturb = ValueUtil.toIntOr(((Map) value).get("doNotDisturb"), 0);
                        ret.isMute = donotdisturb == 1;
                    }
                }
                ret.maxReadSeq = message.seq;

                return ret;
            });
        }
        return configFlowable.zipWith(loadHeadIcon(message), (TlkConfig attach, String pic) -> {
            attach.pic = pic;
            return attach;
        });
    }

    /*
    生成会话列表中显示的最后一条消息文本
     */
    @NonNull
    public final Flowable<String> buildMessageText(MessageEntity message) {
        Map map = new Gson().fromJson(message.body, Map.class);
        Flowable<String> _text = null;
        String suffix = "";
        switch (message.code) {
            case 5001: {
                _text = Flowable.just(ValueUtil.toStrOr(map.get("text"), "")).flatMap(new Function<String, Publisher<String>>() {
                    @Override
                    public Publisher<String> apply(String draft) throws Throwable {
                        draft = draft.replace("%", "%%");
                        return Flowable.just("%1$s" + draft);//占位符1
                    }
                });
            }
            break;
            case 5002: {
                suffix = "%1$s";//占位符1
                suffix += "[图片]";
            }
            break;
            case 5003: {
                suffix = "%1$s";//占位符1
                suffix += "[文件]";
            }
            break;
            case 3007: {
                suffix = "%1$s";//占位符1
                suffix += "通过_catInviterName(body)的二维码加入群聊";//占位符2
            }
            break;
            case 3005: {
                suffix = "%1$s";/*占位符1*/
                suffix += "退出群聊";
            }
        }
        switch (message.code) {
            case 3003:
                String name = ValueUtil.toStr(map.get("name"));
                String notice = ValueUtil.toStr(map.get("announcement"));
                if (!TextUtils.isEmpty(name)) {
                    suffix = "%1$s" + "将群名称修改为:" + name.replace("%", "%%");
                } else if (!TextUtils.isEmpty(notice)) {
                    suffix = "%1$s" + "将群公告修改为:" + notice.replace("%", "%%");
                }
                break;
            case 3004:
                break;
            case 3002:
                suffix = "%1$s";/*占位符1*/
                suffix += "将群成员_catMemberNames(body)移出群聊";//占位符2
                break;
            case 3001:
                suffix = "%1$s";
                suffix += "邀请群成员_catMemberNames(body)加入群聊";//占位符2
                break;
            case 3006: {
                suffix = "%1$s";
                suffix += "解散该群聊";
            }
            break;
        }
        switch (message.code) {
            case 6001:
            case 6002:
            case 6003:
            case 6004:
                suffix = "[语音通话]";
                break;
        }
        switch (message.code) {
            case 5006:
                suffix = ValueUtil.toStrOr(map.get("text"), "待办提醒");
                break;
            case 5004:
                suffix = "%1$s";//占位符1
                suffix += "撤回了一条消息";
                break;
            case 5005:
                suffix = "%1$s";//占位符1
                suffix += "[语音]";
                break;
            case 5007:
                suffix = "[会议邀请]";
                break;
            case 5008:
                suffix = "[政务云盘]";
                break;
        }
        /*
        未知类型的消息
         */
        switch (message.code) {
            case 3001:
            case 3002:
            case 3003:
            case 3004:
            case 3005:
            case 3006:
            case 3007:
            case 4002:
            case 5001:
            case 5002:
            case 5003:
            case 5004:
            case 5005:
            case 5006:
            case 5007:
            case 5008:
            case 6001:
            case 6002:
            case 6003:
            case 6004:
            case 99999:
                break;
            default:
                if (message.code / 1000 == 5) {
                    suffix = "当前版本不支持此消息类型，请升级应用。";
                }
                Logger.warn("Msg", "收到了未知类型的消息：" + message);
                break;
        }
        if (_text == null) {
            _text = Flowable.just(suffix);
        }
        return ApiProxy.getUserInfoById(message.fromUid)
                .zipWith(_text, new BiFunction<UserBean, String, String>() {
                    @Override
                    public String apply(UserBean userBean, String s) throws Throwable {
                        String name = message.type == 1 ? IdGenerator.displayName(userBean.getPersonUuid(), userBean.getPersonName()) : "";
                        name = name.isEmpty() ? "" : name + ":";
                        if (s.contains("%1$s")) {
                            return String.format(s, name);
                        }
                        return s;
                    }
                })
                .zipWith(buildMemberNames(map), (tmp, s) -> tmp.replaceAll("_catMemberNames\\(body\\)", s))
                .zipWith(buildInviterName(map), (tmp, s) -> tmp.replaceAll("_catInviterName\\(body\\)", s));
    }

    /*
    取出群成员名单
     */
    @NonNull
    public final Flowable<String> buildMemberNames(Map map) {
        StringBuffer names = new StringBuffer();
        if (map == null || map.get("members") == null || !(map.get("members") instanceof List)) {
            return Flowable.just(names.toString());
        }
        return Flowable.fromIterable((List<String>) map.get("members"))
                .flatMap(new Function<String, Publisher<? extends String>>() {
                    @Override
                    public Publisher<? extends String> apply(String id) throws Throwable {
                        return ApiProxy.getUserInfoById(id).flatMap(new Function<UserBean, Publisher<? extends String>>() {
                            @Override
                            public Publisher<? extends String> apply(UserBean userBean) throws Throwable {
                                return Flowable.just(userBean.getPersonName());
                            }
                        });
                    }
                })
                .toList()
                .toFlowable()
                .flatMap(new Function<List<String>, Publisher<? extends String>>() {
                    @Override
                    public Publisher<? extends String> apply(List<String> strings) throws Throwable {
                        return Flowable.just(StringUtil.join("、", strings.toArray()));
                    }
                });
    }

    /*
    取出直接邀请人名称
     */
    @NonNull
    public final Flowable<String> buildInviterName(Map map) {
        StringBuffer names = new StringBuffer();
        if (map == null || map.get("inviter") == null) {
            return Flowable.just(names.toString());
        }
        return Flowable.just(map)
                .flatMap(new Function<Map, Publisher<? extends String>>() {
                    @Override
                    public Publisher<? extends String> apply(Map map) throws Throwable {
                        return ApiProxy.getUserInfoById(ValueUtil.toStr(((Map) map.get("inviter")).get("uid")))
                                .flatMap(new Function<UserBean, Publisher<? extends String>>() {
                                    @Override
                                    public Publisher<? extends String> apply(UserBean userBean) throws Throwable {
                                        return Flowable.just(userBean.getPersonName());
                                    }
                                });
                    }
                });
    }
}
