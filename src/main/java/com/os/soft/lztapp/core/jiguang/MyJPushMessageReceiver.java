/*
 * Receives JPush SDK callbacks and turns a few of them into app actions while logging the rest.
 * Custom messages and registration events are rebroadcast as intents, and an opened notification
 * launches SplashActivity with the notification extras. An arriving notification records its
 * notification id in AppSession under the "id" field of its extras JSON. Alias results for request
 * sequences 1000 and 2000 save the alias in PrefsStore when it matches the hyphen-free device id,
 * and a failed 1000 request is retried once as sequence 2000.
 */
package com.os.soft.lztapp.core.jiguang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.os.soft.lztapp.ui.activity.SplashActivity;

import app.session.AppSession;
import app.session.DeviceManager;
import app.session.Logger;
import app.session.PrefsStore;

/**
 * 自定义接收器
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {
    /**
     * Log tag for most entries here; one extra line in onNotifyMessageOpened logs under "test_msg"
     * instead.
     */
    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Logger.i(TAG, "[onMessage] " + customMessage);
        // Forwards only the custom message text, under the extra "msg", as a broadcast with this
        // action to this app alone; a listener must register for the same action string.
        Intent msgIntent = new Intent("com.jiguang.demo.message").setPackage(context.getPackageName());
        msgIntent.putExtra("msg", customMessage.message);
        context.sendBroadcast(msgIntent);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Logger.i(TAG, "[onNotifyMessageOpened] " + message);
        Logger.i("test_msg", "[onNotifyMessageOpened] " + message);
        //打开自定义的Activity
        try {
            // The splash screen receives "type" set to "notification" and the raw extras string
            // under "data". FLAG_ACTIVITY_NEW_TASK is needed because this context is not an
            // Activity, and CLEAR_TOP removes activities above an existing SplashActivity in its
            // task. Any exception from the launch is swallowed without logging.
            Intent i = new Intent(context, SplashActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", "notification");
            bundle.putString("data", message.notificationExtras);
            i.putExtras(bundle);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (Throwable throwable) {
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Logger.i(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle bundle = intent.getExtras();
        // This is the extra the SDK attaches to the tapped notification button. The branches below
        // only log which of the three known values arrived.
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            Logger.i(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // Comparisons are exact and case-sensitive, so any other non-null value falls through to
        // the last branch.
        if (nActionExtra.equals("my_extra1")) {
            Logger.i(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Logger.i(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Logger.i(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Logger.i(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Logger.i(TAG, "[onNotifyMessageArrived] " + message);
        Logger.i(TAG, "[notificationExtras] " + message.notificationExtras);
        try {
            // Null or empty extras skip parsing entirely.
            if (!TextUtils.isEmpty(message.notificationExtras)) {
                // The extras must be a JSON object with an "id" field. Invalid JSON, a non-object
                // or a missing "id" throws, the catch below logs it, and nothing is stored.
                JsonObject jsonObject = JsonParser.parseString(message.notificationExtras).getAsJsonObject();
                String appid = jsonObject.get("id").getAsString();
                int notifyId = message.notificationId;
                // Stores the SDK notification id under the id from the extras. For example, extras
                // {"id":"a1"} with notificationId 5 puts ("a1", 5).
                AppSession.getInstance().counts.put(appid, notifyId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Logger.i(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Logger.i(TAG, "[onRegister] " + registrationId);
        // Unlike the message broadcast, this one has no package restriction and no extras, so the
        // registration id reaches only the log.
        Intent msgIntent = new Intent("com.jiguang.demo.register");
        context.sendBroadcast(msgIntent);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Logger.i(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {

        Logger.i(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        //必要字段。用来唯一标识一次请求，回调的时候原样返回。
        Logger.d("bindAlias", "onAliasOperatorResult", "Sequence = " + jPushMessage.getSequence(), "errorcode = " + jPushMessage.getErrorCode(), "alias = " + jPushMessage.getAlias());
        // The sequence tells which setAlias request this result answers. A failed 1000 gets one
        // retry as 2000, a failed 2000 is not retried, and any other sequence is only logged.
        if (jPushMessage.getSequence() == 1000) {
            if (jPushMessage.getErrorCode() == 0) {
                String alias = jPushMessage.getAlias();
                Logger.i(TAG, "alias = " + alias);
                // The alias is saved only if it equals the device id with hyphens stripped; for
                // example, "ab-12-cd" must come back as "ab12cd".
                if (DeviceManager.getInstance().getDeviceId().replace("-", "").equals(alias)) {
                    PrefsStore.getInstance().put("wl_push_alias", alias);
                }
            } else {
                // The retry sends the same hyphen-free device id, so a success will pass the check
                // in the 2000 branch.
                JPushInterface.setAlias(context, 2000, DeviceManager.getInstance().getDeviceId().replace("-", ""));
            }
        } else if (jPushMessage.getSequence() == 2000) {
            if (jPushMessage.getErrorCode() == 0) {
                String alias = jPushMessage.getAlias();
                Logger.i(TAG, "alias = " + alias);
                if (DeviceManager.getInstance().getDeviceId().replace("-", "").equals(alias)) {
                    PrefsStore.getInstance().put("wl_push_alias", alias);
                }
            }
        }
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        Logger.i(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);

    }

}
