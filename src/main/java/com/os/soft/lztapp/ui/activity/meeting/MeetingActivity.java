/*
 * Runs the ringing stage of a voice or video call before the conference starts. onCreate reads the
 * conference id, call type and direction, builds the buttons and registers a receiver for the six
 * call broadcasts; the receiver reads confId, so that field is set first. Local buttons send a
 * signalling message through reply and then either join the conference or cancel the call. Answers
 * from the other side arrive as broadcasts and either join or close with a status text. Joining,
 * closing and the end button each finish the screen.
 */
package com.os.soft.lztapp.ui.activity.meeting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.os.soft.lztapp.api.MessageApi;
import com.os.soft.lztapp.bean.ChatMeetingBean;
import com.os.soft.lztapp.core.activity.BaseActivity;
import com.os.soft.lztapp.core.util.HttpUtil;
import com.os.soft.lztapp.core.util.RxUtil;
import com.os.soft.lztapp.core.util.VoipUtil;
import com.os.soft.lztapp.util.IdGenerator;

import app.session.AppSession;
import app.session.Logger;

/**
 * The voice/video call screen: an incoming call can be answered or rejected, an outgoing one
 * cancelled; the other side's answer arrives as one of the BORCADCAST_ACTION_* broadcasts.
 */
public class MeetingActivity extends BaseActivity {
    /**
     * Actions of the broadcasts that carry the other side's answer; all six are registered in
     * onCreate.
     */
    public static final String BORCADCAST_ACTION_CANCEL = "com.lzt.meeting.cancel";
    public static final String BORCADCAST_ACTION_OFF = "com.lzt.meeting.off";
    public static final String BORCADCAST_ACTION_ACEPT = "com.lzt.meeting.accept";
    public static final String BORCADCAST_ACTION_REJECT = "com.lzt.meeting.reject";
    public static final String BORCADCAST_ACTION_BUSY = "com.lzt.meeting.busy";
    public static final String BORCADCAST_ACTION_OTHER = "com.lzt.meeting.other";
    public static final String EXTRA_MEMBERS = "members";
    public static final String EXTRA_CALL_TYPE = "callType";
    public static final String EXTRA_CONF_ID = "confID";
    public static final String EXTRA_CONF_NAME = "confName";
    public static final String EXTRA_INCOMING = "incoming";

    /**
     * Conference id from the intent; broadcasts whose from extra differs from it are ignored.
     */
    private String confId;
    /**
     * 1 means video and any other value voice, both for the prompt text and for joinMeeting.
     */
    private int callType;
    public TextView statusText;
    public Button acceptButton;
    public Button endButton;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Accept joins; reject, busy and cancel close with their own text; off, other and any
            // other action close as ended.
            if (!confId.equals(intent.getStringExtra("from"))) return;
            String action = intent.getAction();
            if (BORCADCAST_ACTION_ACEPT.equals(action)) {
                join();
            } else if (BORCADCAST_ACTION_REJECT.equals(action)) {
                close("对方已拒绝");
            } else if (BORCADCAST_ACTION_BUSY.equals(action)) {
                close("对方忙线中");
            } else if (BORCADCAST_ACTION_CANCEL.equals(action)) {
                close("对方已取消");
            } else {
                close("通话已结束");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        confId = getIntent().getStringExtra(EXTRA_CONF_ID);
        callType = getIntent().getIntExtra(EXTRA_CALL_TYPE, 0);
        boolean incoming = getIntent().getBooleanExtra(EXTRA_INCOMING, false);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        statusText = new TextView(this);
        statusText.setText(incoming ? (callType == 1 ? "邀请你视频通话" : "邀请你语音通话") : "正在等待对方接听");
        layout.addView(statusText);
        acceptButton = new Button(this);
        acceptButton.setText("接听");
        acceptButton.setOnClickListener(v -> {
            // Accepting first sends an answer with replyType 0, then joins.
            reply(6002, 0);
            join();
        });
        if (incoming) layout.addView(acceptButton);
        endButton = new Button(this);
        endButton.setText(incoming ? "拒绝" : "取消");
        endButton.setOnClickListener(v -> {
            // An incoming call is rejected with replyType 1; an outgoing one is cancelled with
            // code 6003 and -1, which leaves replyType out of the body.
            if (incoming) reply(6002, 1);
            else reply(6003, -1);
            // Media is stopped and the call cancelled locally whatever happens to the message.
            VoipUtil.getInstance().stopMedia();
            VoipUtil.getInstance().callCancel();
            finish();
        });
        layout.addView(endButton);
        setContentView(layout);
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{BORCADCAST_ACTION_CANCEL, BORCADCAST_ACTION_OFF, BORCADCAST_ACTION_ACEPT,
                BORCADCAST_ACTION_REJECT, BORCADCAST_ACTION_BUSY, BORCADCAST_ACTION_OTHER}) {
            filter.addAction(action);
        }
        // Registered here and unregistered in onDestroy, so answers are handled only while this
        // screen exists.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    private void reply(int code, int replyType) {
        ChatMeetingBean meeting = AppSession.getInstance().meeting;
        // Without a current meeting or its chat id, nothing is sent.
        if (meeting == null || meeting.chatId == null) return;
        reply(meeting.chatId, meeting.chatType, confId, code, replyType);
    }

    /**
     * Tells the other side of a call: an answer (6002, replyType 0 accept / 1 reject / 2 busy), a
     * cancel (6003) or its end (6004).
     */
    public static void reply(String chatId, int chatType, String confId, int code, int replyType) {
        // The envelope holds a generated id, the login parameters as sender, the chat id as
        // recipient uid, the chat type, the code and a body with the meeting id; e.g. reply(chat,
        // 0, conf, 6003, -1) sends a body holding only meetingId.
        JsonObject envelope = new JsonObject();
        envelope.addProperty("id", IdGenerator.generateId());
        envelope.add("from", AppSession.getInstance().buildLoginParams());
        JsonObject to = new JsonObject();
        to.addProperty("uid", chatId);
        envelope.add("to", to);
        envelope.addProperty("type", chatType);
        envelope.addProperty("code", code);
        JsonObject body = new JsonObject();
        body.addProperty("meetingId", confId);
        if (replyType >= 0) body.addProperty("replyType", replyType);
        envelope.add("body", body);
        // Nothing is returned to callers; a failure is only logged.
        HttpUtil.initService("http://203.0.113.10:8023", MessageApi.class).sendGeneralMsg(envelope)
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(r -> {
                }, e -> Logger.warn("MeetingActivity", "reply failed", e));
    }

    private void join() {
        VoipUtil.getInstance().stopMedia();
        // The display name falls back to an empty string when no user is signed in.
        String name = AppSession.getInstance().user == null ? "" : AppSession.getInstance().user.getPersonName();
        // Media stops before joining; the last argument asks for video when callType is 1.
        VoipUtil.getInstance().joinMeeting(this, confId, null, name, true, callType == 1);
        finish();
    }

    private void close(String text) {
        statusText.setText(text);
        VoipUtil.getInstance().stopMedia();
        finish();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
