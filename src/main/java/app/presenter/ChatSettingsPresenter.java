/*
 * Handles the settings actions for one chat: clearing local records, reporting the chat, pinning
 * it and toggling do-not-disturb, and it reports each outcome back to the view. Each action builds
 * an Rx chain and registers it through the base presenter's addSubscribe. The server call always
 * comes first, and local storage changes only after that call succeeds. Pinning and do-not-disturb
 * show a loading indicator, and every outcome path of those two hides it again. Do-not-disturb
 * also reloads the whole friend map into the shared session cache before it writes the mute flag
 * to the local config row.
 */
package app.presenter;

import app.chat.BaseChatSettingsPresenter;
import app.chat.ChatSettingsView;

import com.google.gson.JsonObject;
import com.os.soft.lztapp.api.ApiProxy;
import com.os.soft.lztapp.api.MessageApi;
import com.os.soft.lztapp.api.UseInfoApi;
import com.os.soft.lztapp.bean.TlkConfig;
import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.core.model.http.response.BaseResponse;
import com.os.soft.lztapp.core.util.CommonSubscriber;
import com.os.soft.lztapp.core.util.HttpUtil;
import com.os.soft.lztapp.core.util.RxUtil;
import com.os.soft.lztapp.db.LztDB;
import com.os.soft.lztapp.util.IdGenerator;

import app.session.AppSession;
import app.session.ValueUtil;
import app.session.Logger;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.HashMap;

import org.reactivestreams.Publisher;

import repository.ChatRepository;

public class ChatSettingsPresenter extends BaseChatSettingsPresenter {
    /**
     * Two clients for two services: messageApi carries the do-not-disturb change and the friend
     * reload, and useInfoApi carries the report.
     */
    public MessageApi messageApi = HttpUtil.initService("http://203.0.113.10:8023", MessageApi.class);
    public UseInfoApi useInfoApi = HttpUtil.initService("http://203.0.113.10:9010", UseInfoApi.class);

    /**
     * Declared with throws Throwable so it can serve as the body of the Rx completion action in
     * clearChatRecords.
     */
    private void notifyRecordCleared() throws Throwable {
        view.onClearRecordComplete();
    }

    @Override
    public void clearChatRecords(String chatId) {
        // Records are cleared only for this chat and the logged-in user's person UUID, and the
        // view is told once the Completable finishes.
        addSubscribe(ChatRepository.clearChatRecord(chatId, AppSession.getInstance().user.getPersonUuid())
                .subscribe(()->{notifyRecordCleared();}));
    }

    @Override
    public void reportChat(String spaceId, String reason, String notes) {
        // The space id is sent under "chatId" and the reason under "content".
        JsonObject params = new JsonObject();
        params.addProperty("chatId", spaceId);
        params.addProperty("content", reason);
        // Auth-result handling runs before the thread helper, errors go to CommonSubscriber's own
        // handling, and onNext only shows a fixed success message.
        addSubscribe(useInfoApi.report(params)
                .compose(RxUtil.<HashMap>handleAuthApiResult())
                .compose(RxUtil.<HashMap>rxFlowableHelper())
                .subscribeWith(new CommonSubscriber<HashMap>(view) {
                    @Override
                    public void onNext(HashMap o) {
                        view.showSuccessMsg("已投诉");
                    }
                }));
    }

    @Override
    public void setTop(String chatId, String chatSpaceId, boolean top) {
        view.showLoading();
        // The server action code is 1 to pin and 2 to unpin, so top=true sends 1; the second
        // argument is fixed at 0.
        addSubscribe(ApiProxy.tlkTopSync(top ? 1 : 2, 0 ,
                AppSession.getInstance().user.getPersonUuid(), chatSpaceId)
            .subscribe(new Consumer<Boolean>() {
                private void notifyTopChanged(boolean top) throws Throwable {
                    view
                            .onTopChanged(top);
                }

                @Override
                public void accept(Boolean aBoolean) throws Throwable {
                    // Only a true result updates the local "isTop" property and then calls
                    // onTopChanged; false just hides loading, so the view gets no change callback.
                    if (aBoolean) {
                        view.hideLoading();
                        ChatRepository.changeTlkConfigProp(chatId, "isTop", top)
                                .subscribe(()->{notifyTopChanged(top);});
                    } else {
                        view.hideLoading();
                    }
                }
            },this::hideLoadingOnError));
    }

    /**
     * Used as setTop's error consumer, so a failed request still clears the loading indicator.
     */
    private void hideLoadingOnError(Throwable throwable) throws Throwable {
        view.hideLoading();
    }

    @Override
    public void setDoNotDisturb(String chatId, String chatSpaceId, Boolean doNotDisturb) {
        view.showLoading();
        JsonObject param = new JsonObject();
        // Builds a message envelope: a fresh id, the sender's login params, the chat space id as
        // the target uid, type 0 and code 2004.
        param.addProperty("id", IdGenerator.next());
        param.add("from", AppSession.getInstance().buildLoginParams());
        JsonObject to = new JsonObject();
        to.addProperty("uid", chatSpaceId);
        param.add("to", to);
        param.addProperty("type", 0);
        param.addProperty("code", 2004);
        JsonObject body = new JsonObject();
        // The boxed Boolean is unboxed here, so a null doNotDisturb throws before any request goes
        // out; true is sent as 1 and false as 0.
        body.addProperty("doNotDisturb",doNotDisturb?1:0);
        param.add("body", body);

        // The chain runs three steps in order: send the property change, reload all friends, then
        // persist locally; only the emission of propsFriends matters, and its map is not
        // inspected.
        addSubscribe(messageApi.propsFriends(param)
                .flatMap(new Function<HashMap<String, Object>, Publisher<?>>() {
                    @Override
                    public Publisher<?> apply(HashMap<String, Object> stringObjectHashMap) throws Throwable {
                        return messageApi.loadAllFriends(new JsonObject())
                                .doOnNext(new Consumer<BaseResponse<HashMap<String, Object>>>() {
                                    @Override
                                    public void accept(BaseResponse<HashMap<String, Object>> response) throws Throwable {
                                        // Clearing and then calling putAll replaces the session
                                        // cache wholesale, so friends missing from the response
                                        // drop out; the refreshed map is then pushed to the app
                                        // cache view model.
                                        AppSession.getInstance().cache.clear();
                                        AppSession.getInstance().cache.putAll(response.getData());

                                        BaseApplication.app.getAppCacheViewModel().updateFriendCache(AppSession.getInstance().cache);
                                        Logger.info("", "更新勿扰选项数据完毕！" + ValueUtil.stringify(response.getData().get(chatSpaceId)) );
                                    }
                                });
                    }
                })
                .flatMap(new Function<Object, Publisher<TlkConfig>>() {
                    @Override
                    public Flowable<TlkConfig> apply(Object o) throws Throwable {
                        // Reads this chat's config row for the current user, sets isMute, stamps
                        // ownerId and writes the row back, then re-emits it so the subscriber
                        // receives it.
                        return LztDB.getInstance().messageDao().findTlkConfigSingle(chatId, AppSession.getInstance().user.getPersonUuid())
                                .toFlowable().flatMap(new Function<TlkConfig, Flowable<TlkConfig>>() {
                                    @Override
                                    public Flowable<TlkConfig> apply(TlkConfig tlkConfig) throws Throwable {
                                        //LztDB更新勿扰选项数据
                                        tlkConfig.isMute = doNotDisturb;
                                        tlkConfig.ownerId = AppSession.getInstance().user.getPersonUuid();
                                        return LztDB.getInstance().messageDao().insertTlkConfig(tlkConfig)
                                                .andThen(Flowable.just(tlkConfig) );
                                    }
                                });
                    }
                })
                .compose(RxUtil.<TlkConfig>rxFlowableHelper())
                .subscribe(tlkConfig->{onDisturbSaved(doNotDisturb,tlkConfig);},
                        e->{onDisturbFailed(doNotDisturb,e);}));
    }

    /**
     * A failure in any of the three steps lands here, and the view is told the opposite of the
     * requested value, so a switch turned on goes back to off.
     */
    private void onDisturbFailed(Boolean doNotDisturb,Throwable e) throws Throwable {
        view.hideLoading();
        view.onDisturbChanged(!doNotDisturb);//通知view置反，在网络错误情况下
        Logger.info(ChatSettingsPresenter.class.getSimpleName(), "网络失败，异常信息：" + e.getMessage(), e);
    }

    /**
     * On success the view receives the requested value after loading is hidden.
     */
    private void onDisturbSaved(Boolean doNotDisturb, TlkConfig tlkConfig) throws Throwable {
        Logger.info("", "最终还是要去看看勿扰开关数据！");
        view.hideLoading();
        view.onDisturbChanged(doNotDisturb);
    }
}
