/*
 * Lists recent chats that messages can be forwarded to, turns a downloaded file into a message,
 * and forwards messages with optional text. loadRecent reads the stored chat configs for the
 * current user and pairs each one with its latest stored message through loadLastMessage. It hands
 * the sorted list to the view through onChatList, or through onChatListError if the query fails.
 * sendText downloads a file and returns the resulting MsgInfo to the view. sendMessage's outcome
 * goes to the result and error handlers, which show toasts and may notify the view.
 */
package app.presenter;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.os.soft.lztapp.api.ApiProxy;
import com.os.soft.lztapp.bean.MessageEntity;
import com.os.soft.lztapp.bean.MsgInfo;
import com.os.soft.lztapp.bean.TlkConfig;
import com.os.soft.lztapp.bean.TlkInfo;
import com.os.soft.lztapp.core.presenter.RxPresenter;
import com.os.soft.lztapp.core.util.AppUtil;
import com.os.soft.lztapp.core.util.RxUtil;
import com.os.soft.lztapp.db.LztDB;

import app.contract.IChatPresenter;
import app.contract.IMessageListView;
import app.session.AppSession;
import app.session.FileUtil;
import app.session.Logger;

import es.dmoral.toasty.Toasty;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Publisher;

/**
 * The handlers below run on the subscriber side of each stream and report to the view held by
 * RxPresenter; loadRecent registers its stream with addSubscribe, while sendText and sendMessage
 * subscribe directly.
 */
public class MsgForwardPresenter extends RxPresenter<IMessageListView> implements IChatPresenter
{
    /**
     * A false result shows the failure toast and stops. On true, code 5008 also shows a success
     * toast, and notifySuccess decides whether the view gets sendSuccess; for example, code 5002
     * with notifySuccess false ends with no visible feedback.
     */
    private void onForwardResult(final MsgInfo msgInfo, final boolean notifySuccess, final Boolean result) throws Throwable {
        if (!result) {
            showForwardFailed();
            return;
        }
        if (msgInfo.code == 5008) {
            Toasty.success(AppSession.getInstance().context, "\u5206\u4eab\u6210\u529f").show();
        }
        if (notifySuccess) {
            view.sendSuccess();
        }
    }
    
    /**
     * A null list is ignored, so the view keeps whatever list it showed before.
     */
    private void onChatList(final List list) throws Throwable {
        if (list != null) {
            view.showList(list);
        }
    }
    
    /**
     * Shared failure toast, used both for false results and by the error handlers.
     */
    private static void showForwardFailed() {
        Toasty.error(AppSession.getInstance().context, "\u8f6c\u53d1\u5931\u8d25").show();
    }

    /**
     * A forward-only stream that errors gets the same toast as one that returns false.
     */
    private static void onForwardError(final Throwable t) throws Throwable {
        showForwardFailed();
    }
    
    /**
     * Same outcome rules as onForwardResult, but result here is the AND of the forward and the
     * text send, so a failure of either one shows the failure toast.
     */
    private void onForwardWithTextResult(final MsgInfo msgInfo, final boolean notifySuccess, final Boolean result) throws Throwable {
        if (!result) {
            showForwardFailed();
            return;
        }
        if (msgInfo.code == 5008) {
            Toasty.success(AppSession.getInstance().context, "\u5206\u4eab\u6210\u529f").show();
        }
        if (notifySuccess) {
            view.sendSuccess();
        }
    }
    
    /**
     * Logs the error and still gives the view an empty list, so a database error shows as no chats
     * instead of leaving the list unset.
     */
    private void onChatListError(final Throwable t) throws Throwable {
        Logger.e("msgForward", "chat list error", t.getMessage(), t);
        view.showList(new ArrayList<>());
    }
    
    /**
     * Hides loading, shows the error text and passes null to uri2MsgInfo so the view learns no
     * message was produced. This runs on a network failure and also when the download yields an
     * empty path.
     */
    private void onDownloadError(final Throwable t) throws Throwable {
        view.hideLoading();
        view.showErrorMsg(t.getMessage());
        view.uri2MsgInfo(null);
    }
    
    private static void onForwardWithTextError(final Throwable t) throws Throwable {
        showForwardFailed();
    }
    
    /**
     * A failed lookup becomes an empty MessageEntity instead of an error, so one bad chat does not
     * break the zip in loadRecent. That empty entity has no uids, so the targetId filter later
     * drops the chat.
     */
    public final Flowable<MessageEntity> loadLastMessage(final String tlkId, final String toUid) {
        return LztDB.getInstance().messageDao().findLatestTlkMessageSingle(tlkId, toUid).onErrorReturnItem(new MessageEntity()).toFlowable();
    }

    @Override
    public void loadRecent() {
        // Each emitted list of configs is rebuilt into a sorted TlkInfo list, and the subscription
        // is kept through addSubscribe.
        this.addSubscribe(LztDB.getInstance().messageDao().findTlkConfigs(AppSession.getInstance().user.getPersonUuid()).flatMap(new Function<List<TlkConfig>, Publisher<List<TlkInfo>>>() {
            @Override
            public Publisher<List<TlkInfo>> apply(final List<TlkConfig> list) throws Throwable {
                return Flowable.fromIterable(list).filter(new Predicate<TlkConfig>() {
                    @Override
                    public boolean test(final TlkConfig tlkConfig) throws Throwable {
                        // Configs without a name or chatType are dropped before any message
                        // lookup.
                        return !TextUtils.isEmpty(tlkConfig.name) && tlkConfig.chatType != null;
                    }
                }).flatMap(new Function<TlkConfig, Publisher<TlkInfo>>() {
                    @Override
                    public Publisher<TlkInfo> apply(final TlkConfig tlkConfig) throws Throwable {
                        final TlkInfo tlkInfo = new TlkInfo();
                        tlkInfo.name = tlkConfig.name;
                        // pic becomes a one-element list that holds the config's single picture.
                        tlkInfo.pic = new ArrayList<>();
                        tlkInfo.pic.add(tlkConfig.pic);
                        tlkInfo.remark = tlkConfig.remark;
                        tlkInfo.isTop = tlkConfig.isTop;
                        tlkInfo.chatType = tlkConfig.chatType;
                        tlkInfo.tlkId = tlkConfig.tlkId;
                        // zipWith pairs this one TlkInfo with the single item from
                        // loadLastMessage. Because errors there are replaced with an empty entity,
                        // each surviving config yields exactly one TlkInfo.
                        return Flowable.just(tlkInfo).zipWith(MsgForwardPresenter.this.loadLastMessage(tlkConfig.tlkId, tlkConfig.ownerId), new BiFunction<TlkInfo, MessageEntity, TlkInfo>() {
                            @Override
                            public TlkInfo apply(final TlkInfo tlkInfo, final MessageEntity messageEntity) throws Throwable {
                                tlkInfo.ts = messageEntity.ts;
                                if (!TextUtils.isEmpty(messageEntity.toUid) && !TextUtils.isEmpty(messageEntity.fromUid)) {
                                    // The other party is whichever uid is not the current user: if
                                    // toUid matches the current user (ignoring case), fromUid is
                                    // taken, otherwise toUid; a message from A to me gives A, and
                                    // one from me to B gives B.
                                    tlkInfo.targetId = (messageEntity.toUid.equalsIgnoreCase(AppSession.getInstance().user.getPersonUuid()) ? messageEntity.fromUid : messageEntity.toUid);
                                }
                                else {
                                    // Without both uids the target is empty, and the next filter
                                    // removes the chat.
                                    tlkInfo.targetId = "";
                                }
                                return tlkInfo;
                            }
                        });
                    }
                }).filter(new Predicate<TlkInfo>() {
                    @Override
                    public boolean test(final TlkInfo tlkInfo) throws Throwable {
                        return !TextUtils.isEmpty(tlkInfo.targetId);
                    }
                }).sorted((info, other) -> {
                    // Pinned chats first, then the newest message first
                    if (info.isTop && !other.isTop) {
                        return -1;
                    }
                    if (other.isTop && !info.isTop) {
                        return 1;
                    }
                    // diff = other.ts - info.ts orders chats by descending ts. With info.ts 100
                    // and other.ts 200, diff is 100 and the result is 1, so info sorts after the
                    // newer chat; equal ts returns 0.
                    long diff = other.ts - info.ts;
                    if (diff > 0L) {
                        return 1;
                    }
                    if (diff >= 0L) {
                        return 0;
                    }
                    return -1;
                }).toList().toFlowable();
            }
        }).compose(RxUtil.rxFlowableHelper()).subscribe(list -> onChatList(list), t -> onChatListError(t)));
    }
    
    @Override
    public void sendText(String fileName, final String url) {
        // Loading is shown before the download and hidden by both the consumer and
        // onDownloadError.
        this.view.showLoading();
        if (TextUtils.isEmpty(fileName)) {
            // A blank fileName falls back to the name FileUtil derives from the url; name holds
            // the final value for the lambda below.
            fileName = FileUtil.getFileName(url);
        }
        final String name = fileName;
        // downloadFile's result is buffered into a Flowable. The download runs on the io scheduler
        // and results are delivered on the main thread, where the view calls happen.
        ApiProxy.downloadFile(url, fileName).toFlowable(BackpressureStrategy.BUFFER).flatMap(new Function<String, Publisher<MsgInfo>>() {
            @Override
            public Publisher<MsgInfo> apply(final String localPath) throws Throwable {
                if (!TextUtils.isEmpty(localPath)) {
                    final String lowerCase = localPath.toLowerCase();
                    final MsgInfo msgInfo = new MsgInfo();
                    msgInfo.localPath = localPath;
                    final JsonObject jsonObject = new JsonObject();
                    // message holds only a JSON object with the file name, e.g. {"name":"a.pdf"}.
                    jsonObject.addProperty("name", name);
                    msgInfo.message = jsonObject.toString();
                    // Paths ending in jpg, jpeg, png or peg (compared in lower case) get code 5002
                    // and anything else gets 5003; photo.PNG gives 5002 and report.pdf gives 5003.
                    if (!lowerCase.endsWith("jpg") && !lowerCase.endsWith("jpeg") && !lowerCase.endsWith("png") && !lowerCase.endsWith("peg")) {
                        msgInfo.code = 5003;
                    }
                    else {
                        msgInfo.code = 5002;
                    }
                    return Flowable.just(msgInfo);
                }
                // An empty local path becomes an error, so it reaches onDownloadError instead of
                // the consumer.
                throw new Throwable("\u6587\u4ef6\u8f6c\u50a8\u5931\u8d25");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MsgInfo>() {
            @Override
            public void accept(final MsgInfo msgInfo) throws Throwable {
                view.hideLoading();
                view.uri2MsgInfo(msgInfo);
            }
        }, t -> onDownloadError(t));
    }
    
    @Override
    public void sendMessage(final int chatType, final String targetId, final MsgInfo msgInfo, final String text, final boolean notifySuccess) {
        // msgInfo is filled in place: the caller's object gets the chat type, the target and a
        // chat id built from the current user, target and type.
        msgInfo.type = chatType;
        msgInfo.toUid = targetId;
        msgInfo.tlk = AppUtil.getChatID(AppSession.getInstance().user.getPersonUuid(), targetId, chatType);
        if (TextUtils.isEmpty(text)) {
            // With no text, only the forward request is sent.
            ApiProxy.forwardMsg(msgInfo).compose(RxUtil.rxFlowableHelper()).subscribe(result -> onForwardResult(msgInfo, notifySuccess, result), t -> onForwardError(t));
        }
        else {
            // Flowable.just(0).flatMap defers the text request, so the 200 ms sleep and the
            // sendTxtMsg call happen only when zipWith subscribes, not when sendMessage runs.
            final Flowable<Boolean> sendText = Flowable.just(0).flatMap(new Function<Integer, Publisher<Boolean>>() {
                @Override
                public Publisher<Boolean> apply(final Integer integer) throws Throwable {
                    Thread.sleep(200L);
                    return ApiProxy.sendTxtMsg(chatType, targetId, text);
                }
            });
            // zipWith waits for one result from each request and ANDs them, so success needs both
            // to be true; forward true and text false gives false and the failure toast.
            ApiProxy.forwardMsg(msgInfo).zipWith(sendText, new BiFunction<Boolean, Boolean, Boolean>() {
                @Override
                public Boolean apply(final Boolean forwarded, final Boolean sent) throws Throwable {
                    return forwarded && sent;
                }
            }).compose(RxUtil.rxFlowableHelper()).subscribe(result -> onForwardWithTextResult(msgInfo, notifySuccess, result), t -> onForwardWithTextError(t));
        }
    }
}
