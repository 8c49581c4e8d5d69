/*
 * handleScanResult reads the scanner's text and has the user centre decrypt it. act then
 * dispatches on the returned type: person, group or login. The callback gets the first say for
 * person cards and group chats, and a default screen opens from the activity only when it returns
 * false. Every request starts loading through the callback and stops it on both success and
 * failure. All requests are held in one CompositeDisposable, which onDestroy clears so late
 * answers stop arriving.
 */
package com.os.soft.lztapp.core.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.os.soft.lztapp.api.MessageApi;
import com.os.soft.lztapp.api.QRCodeApi;
import com.os.soft.lztapp.bean.QRCodeDecryptBean;
import com.os.soft.lztapp.bean.TlkInfo;
import com.os.soft.lztapp.ui.activity.ChatActivity;
import com.os.soft.lztapp.ui.activity.CustomCaptureActivity;
import com.os.soft.lztapp.ui.activity.PersonDetailActivity;
import com.os.soft.lztapp.ui.activity.QRCodeLoginActivity;
import com.os.soft.lztapp.util.IdGenerator;
import com.xuexiang.xqrcode.XQRCode;

import app.session.AppSession;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Acts on a scanned QR code as the user centre reads it: a person's card opens their profile, a
 * group's card joins the group and opens its chat, a PC-login code opens the confirmation. It also
 * makes a group's card.
 */
public class QRCodeResultUtil {
    /**
     * Values of the decrypted qrType field that act tells apart; anything else is reported as
     * unrecognised.
     */
    public static final String TYPE_PERSON = "0";
    public static final String TYPE_GROUP = "1";
    public static final String TYPE_LOGIN = "2";

    /**
     * Answers arrive on the main thread, since each request here observes there through
     * rxFlowableHelper.
     */
    public interface HandleQRCodeResultCallBack {
        void showMessage(String msg);

        /**
         * True when the caller handled a person's card itself.
         */
        boolean goPerson();

        /**
         * True when the caller opened the chat itself.
         */
        boolean goChat(TlkInfo tlkInfo);

        void startLoading();

        void stopLoading();
    }

    public interface CreateQRCodeResultCallBack {
        void showMessage(String msg);

        void success(Bitmap bitmap);

        void startLoading();

        void stopLoading();
    }

    /**
     * Starts the default screens whenever the callback declines to handle a result.
     */
    private final Activity activity;
    private final HandleQRCodeResultCallBack callBack;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public QRCodeResultUtil(Activity activity, HandleQRCodeResultCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    /**
     * Service for the user centre, used both to decrypt scanned codes and to generate group cards.
     */
    private static QRCodeApi userCentre() {
        return HttpUtil.initService("http://203.0.113.10:9010", QRCodeApi.class);
    }

    public void handleScanResult(Intent data) {
        // A null intent and an empty text both end with a message and send no request.
        String content = data == null ? null : data.getStringExtra(CustomCaptureActivity.RESULT_TEXT);
        if (TextUtils.isEmpty(content)) {
            callBack.showMessage("未识别到二维码");
            return;
        }
        JsonObject request = new JsonObject();
        request.addProperty("qrCode", content);
        callBack.startLoading();
        // handleAuthApiResult turns an answer carrying errors into a failure with the server's
        // message, which the error branch shows; a null message falls back to a generic one.
        disposables.add(userCentre().qrCodeDecrypt(request)
                .compose(RxUtil.handleAuthApiResult())
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(bean -> {
                    callBack.stopLoading();
                    // The scanned text travels along because a login code falls back to it when
                    // the answer has no uuid.
                    act(bean, content);
                }, e -> {
                    callBack.stopLoading();
                    callBack.showMessage(e.getMessage() == null ? "二维码无效" : e.getMessage());
                }));
    }

    private void act(QRCodeDecryptBean bean, String content) {
        if (TYPE_PERSON.equals(bean.getQrType())) {
            // The profile opens only when the callback returns false; the uuid goes in as orgUuId
            // with from set to qrcode.
            if (!callBack.goPerson()) {
                Intent intent = new Intent(activity, PersonDetailActivity.class);
                intent.putExtra("orgUuId", bean.getUuid());
                intent.putExtra("from", "qrcode");
                activity.startActivity(intent);
            }
        } else if (TYPE_GROUP.equals(bean.getQrType())) {
            joinGroup(bean.getUuid());
        } else if (TYPE_LOGIN.equals(bean.getQrType())) {
            Intent intent = new Intent(activity, QRCodeLoginActivity.class);
            // Prefers the uuid from the answer and otherwise passes the raw scanned text on.
            intent.putExtra("qrCode", bean.getUuid() == null ? content : bean.getUuid());
            activity.startActivity(intent);
        } else {
            callBack.showMessage("无法识别的二维码");
        }
    }

    /**
     * Joins the group of a group card (a 3007 "joined by QR code" invitation of myself) and opens
     * its chat.
     */
    private void joinGroup(String gid) {
        // The envelope carries a fresh id, the session's login params as sender and the group id
        // as recipient. Its body lists only me as member and names me as inviter.
        JsonObject envelope = new JsonObject();
        envelope.addProperty("id", IdGenerator.generate());
        envelope.add("from", AppSession.getInstance().buildLoginParams());
        JsonObject to = new JsonObject();
        to.addProperty("uid", gid);
        envelope.add("to", to);
        envelope.addProperty("type", 1);
        envelope.addProperty("code", 3007);
        JsonObject body = new JsonObject();
        JsonArray members = new JsonArray();
        members.add(AppSession.getInstance().user.getPersonUuid());
        body.add("members", members);
        JsonObject inviter = new JsonObject();
        inviter.addProperty("uid", AppSession.getInstance().user.getPersonUuid());
        body.add("inviter", inviter);
        envelope.add("body", body);
        callBack.startLoading();
        disposables.add(HttpUtil.initService("http://203.0.113.10:8023", MessageApi.class).inviteGroupInfo(envelope)
                .compose(RxUtil.handleMessageApiResult())
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(map -> {
                    callBack.stopLoading();
                    // The chat record uses the group id both as conversation and as target, with
                    // chat type 1.
                    TlkInfo tlkInfo = new TlkInfo();
                    tlkInfo.tlkId = gid;
                    tlkInfo.targetId = gid;
                    tlkInfo.chatType = 1;
                    if (!callBack.goChat(tlkInfo)) {
                        Intent intent = new Intent(activity, ChatActivity.class);
                        // ChatActivity receives the record in its string form under tlk_info.
                        intent.putExtra("tlk_info", tlkInfo.toString());
                        activity.startActivity(intent);
                    }
                }, e -> {
                    callBack.stopLoading();
                    callBack.showMessage("加入群聊失败");
                }));
    }

    /**
     * Asks the user centre for the group's card and draws it.
     */
    public void createGroupQRCode(String myUuid, String groupUuid, CreateQRCodeResultCallBack callBack) {
        // The request names me and the group; the answer's data is the text the card encodes.
        JsonObject request = new JsonObject();
        request.addProperty("personUuid", myUuid);
        request.addProperty("groupUuid", groupUuid);
        callBack.startLoading();
        disposables.add(userCentre().qrCodeGenerate(request)
                .compose(RxUtil.handleAuthApiResult())
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(content -> {
                    callBack.stopLoading();
                    // Drawn as a 400x400 bitmap with no logo, then handed to the caller's
                    // callback.
                    callBack.success(XQRCode.createQRCodeWithLogo(content, 400, 400, null));
                }, e -> {
                    callBack.stopLoading();
                    callBack.showMessage("二维码生成失败");
                }));
    }

    /**
     * Disposes pending requests so none of their callbacks runs after the screen is gone; clear
     * leaves the container usable for new requests.
     */
    public void onDestroy() {
        disposables.clear();
    }
}
