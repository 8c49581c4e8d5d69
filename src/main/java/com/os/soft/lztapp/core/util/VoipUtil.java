/*
 * One shared instance keeps the activity passed to init and the ringtone of an incoming call. The
 * activity is used to bring the call screen forward, and stopMedia ends the ringtone. Incoming and
 * outgoing calls open MeetingActivity with the same extras and differ only in the incoming flag
 * and the ringtone. Joining goes through makeCallAction to the SDK. On success, the session's
 * meeting becomes the joined one in state 1 and the SDK's call screen opens. callCancel and
 * closeMeeting move that meeting to state 2.
 */
package com.os.soft.lztapp.core.util;

import android.app.Activity;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.ainemo.sdk.otf.MakeCallResponse;
import com.ainemo.sdk.otf.NemoCallConfig;
import com.ainemo.sdk.otf.NemoSDK;
import com.os.soft.lztapp.api.VideoMeetingApi;
import com.os.soft.lztapp.bean.ChatMeetingBean;
import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.ui.activity.meeting.MeetingActivity;
import com.xylink.uisdk.XyCallActivity;

import java.util.ArrayList;
import java.util.List;

import app.session.AppSession;
import app.session.Logger;
import call.MeetingCallback;

/**
 * Voice and video calls over the meeting SDK: the call screen for incoming and outgoing calls
 * (with the ringtone), joining meetings, and closing a meeting on the meeting service.
 */
public class VoipUtil {
    private static final String TAG = "VoipUtil";
    private static final VoipUtil INSTANCE = new VoipUtil();
    /**
     * Set by init; moveToForeground does nothing while it is null.
     */
    private Activity activity;
    /**
     * Holds only the latest incoming call's ringtone; stopMedia stops it and drops the reference.
     */
    private Ringtone ringtone;

    public static VoipUtil getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void initXySDK() {
        NemoSDK.getInstance().init(BaseApplication.app);
    }

    /**
     * Back from the background during a call, the call screen comes to the front.
     */
    public void moveToForeground() {
        NemoSDK sdk = NemoSDK.getInstance();
        // Does nothing without an activity or when the SDK has no call under way.
        if (activity == null || !sdk.inCalling()) return;
        Intent intent = new Intent(activity, XyCallActivity.class);
        // REORDER_TO_FRONT brings an existing call screen forward instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("number", sdk.getCurrentNumber());
        activity.startActivity(intent);
    }

    /**
     * Someone calls me: the call screen rings.
     */
    public void startCallWithID(Activity activity, List<String> members, int type, int splitMode, String confID, String confName) {
        openCallScreen(activity, members, type, confID, confName, true);
        // The device's default ringtone; when getRingtone returns null the call screen still
        // opens, just silently.
        ringtone = RingtoneManager.getRingtone(activity, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (ringtone != null) ringtone.play();
    }

    /**
     * I call: the call screen waits for an answer.
     */
    public void startMeetingWithID(Activity activity, List<String> members, int type, int splitMode, String confID, String confName) {
        openCallScreen(activity, members, type, confID, confName, false);
    }

    private void openCallScreen(Activity activity, List<String> members, int type, String confID, String confName, boolean incoming) {
        Intent intent = new Intent(activity, MeetingActivity.class);
        // Copied into an ArrayList because putStringArrayListExtra takes only that type.
        intent.putStringArrayListExtra(MeetingActivity.EXTRA_MEMBERS, new ArrayList<>(members));
        intent.putExtra(MeetingActivity.EXTRA_CALL_TYPE, type);
        intent.putExtra(MeetingActivity.EXTRA_CONF_ID, confID);
        intent.putExtra(MeetingActivity.EXTRA_CONF_NAME, confName);
        intent.putExtra(MeetingActivity.EXTRA_INCOMING, incoming);
        activity.startActivity(intent);
    }

    public void stopMedia() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }

    /**
     * The call ended before it was answered; a meeting under way is not that call and goes on.
     */
    public void callCancel() {
        ChatMeetingBean meeting = AppSession.getInstance().meeting;
        // Only a meeting still in state 0 moves to 2; one in state 1 keeps running.
        if (meeting != null && meeting.state == 0) meeting.state = 2;
    }

    public void joinMeeting(Activity activity, String number, String password, String displayName, boolean micOn, boolean cameraOn) {
        // Passes empty tag, extra and inviter with no callback; the other values go through
        // unchanged.
        joinMeeting("", activity, number, password, displayName, micOn, cameraOn, "", "", null);
    }

    /**
     * Joins the meeting and opens its screen; the callback hears how it went.
     */
    public void joinMeeting(String tag, Activity activity, String number, String password, String displayName,
                            boolean micOn, boolean cameraOn, String extra, String inviter, MeetingCallback callback) {
        if (callback != null) callback.showLoading();
        NemoCallConfig config = new NemoCallConfig();
        config.meetingNumber = number;
        config.meetingPassword = password;
        config.displayName = displayName;
        // The SDK takes mute flags, so the on switches are inverted: micOn true gives micMute
        // false.
        config.micMute = !micOn;
        config.videoMute = !cameraOn;
        makeCallAction(tag, config, new MakeCallResponse() {
            @Override
            public void onCallSuccess() {
                ChatMeetingBean meeting = AppSession.getInstance().meeting;
                // The session meeting is reused only when it is for this number, which keeps its
                // chat fields for closeMeeting; otherwise a fresh one replaces it.
                if (meeting == null || !number.equals(meeting.confId)) meeting = new ChatMeetingBean();
                meeting.confId = number;
                meeting.state = 1;
                AppSession.getInstance().meeting = meeting;
                Intent intent = new Intent(activity, XyCallActivity.class);
                intent.putExtra("number", number);
                // The call screen gets the same mute choices the SDK was given.
                intent.putExtra("muteVideo", !cameraOn);
                intent.putExtra("muteMic", !micOn);
                activity.startActivity(intent);
                if (callback != null) {
                    callback.hideLoading();
                    callback.finish();
                }
            }

            @Override
            public void onCallFail(String code, String reason) {
                Logger.warn(TAG, "join failed", code, reason);
                // Posted to the UI thread so the toast can show whichever thread delivers the
                // failure.
                activity.runOnUiThread(() -> Toast.makeText(activity, "加入会议失败 : " + reason, Toast.LENGTH_SHORT).show());
                if (callback != null) {
                    callback.hideLoading();
                    callback.error();
                }
            }
        });
    }

    /**
     * A meeting device invited me: join its meeting with camera and microphone on.
     */
    public void videoMeetingCall(Activity activity, String confID, String password, String fromDevId) {
        // A session without a user joins under an empty name.
        String name = AppSession.getInstance().user == null ? "" : AppSession.getInstance().user.getPersonName();
        joinMeeting(activity, confID, password, name, true, true);
    }

    /**
     * Ends the meeting on the meeting service and leaves it here.
     */
    public void closeMeeting(String meetingNumber) {
        // An empty or null number does nothing at all.
        if (TextUtils.isEmpty(meetingNumber)) return;
        // The service request runs in the background with its outcome only logged; the local steps
        // below do not wait for it.
        HttpUtil.initService("http://203.0.113.10:7080", VideoMeetingApi.class).closeMeeting(meetingNumber)
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(r -> Logger.info(TAG, "meeting closed", meetingNumber),
                        e -> Logger.warn(TAG, "close meeting failed", e));
        // Hangs up only when the SDK's current call is this meeting.
        if (meetingNumber.equals(NemoSDK.getInstance().getCurrentNumber())) {
            NemoSDK.getInstance().hangup();
        }
        ChatMeetingBean meeting = AppSession.getInstance().meeting;
        // The 6004 reply goes to the meeting's chat only for a joined meeting (state 1) that has a
        // chat. It must come before the state becomes 2 below, or this check would never pass.
        if (meeting != null && meetingNumber.equals(meeting.confId) && meeting.chatId != null && meeting.state == 1) {
            MeetingActivity.reply(meeting.chatId, meeting.chatType, meetingNumber, 6004, -1);
        }
        if (meeting != null && meetingNumber.equals(meeting.confId)) meeting.state = 2;
    }

    /**
     * Every join reaches the SDK through this method.
     */
    public void makeCallAction(String tag, NemoCallConfig config, MakeCallResponse response) {
        NemoSDK.getInstance().makeCall(config, response);
    }
}
