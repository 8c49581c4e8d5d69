package com.os.soft.lztapp.core.util;

import android.content.Intent;
import android.text.TextUtils;

import com.ainemo.sdk.otf.NemoSDK;
import com.os.soft.lztapp.api.ApiProxy;
import com.os.soft.lztapp.bean.ChatMeetingBean;
import com.os.soft.lztapp.bean.MessageEntity;
import com.os.soft.lztapp.bean.TableNewFriends;
import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.core.chat.ChatManager;
import com.os.soft.lztapp.db.LztDB;
import com.os.soft.lztapp.ui.activity.MainActivity;
import com.os.soft.lztapp.ui.activity.meeting.CallingRingActivity;
import com.os.soft.lztapp.ui.activity.meeting.MeetingActivity;
import com.os.soft.lztapp.ui.fragment.FragmentMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.session.AppSession;
import app.session.DeviceManager;
import app.session.EventBus;
import app.session.Logger;
import app.session.ValueUtil;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import repository.ChatRepository;

/**
 * What each control message does once it is synced: receipts, deletes, @-marks, friend requests and
 * answers, group changes (the group is fetched again and "com.group.update" is sent), and call
 * signalling, which goes to the main screen or the ring screen.
 */
public class ChatHandleMessageLogic {
    private static final String TAG = "ChatHandleMessageLogic";
    private static final ChatHandleMessageLogic INSTANCE = new ChatHandleMessageLogic();

    public static ChatHandleMessageLogic getInstance() {
        return INSTANCE;
    }

    private static String me() {
        return AppSession.getInstance().user.getPersonUuid();
    }

    private static boolean fromMe(MessageEntity e) {
        return me().equalsIgnoreCase(e.fromUid);
    }

    private static Map body(MessageEntity e) {
        return ValueUtil.asMap(e.body);
    }

    /**
     * Runs the store update off the main thread, one at a time in the order the messages came, so
     * a synced old answer (2002) cannot land after a newer request (2001) of the same person.
     */
    private static void run(Completable work) {
        work.subscribeOn(Schedulers.single()).subscribe(() -> {
        }, t -> Logger.error(TAG, "store update failed", t));
    }

    /**
     * A call (6001) whose end, cancel or answer comes in the same batch no longer rings.
     */
    public List<MessageEntity> preprocessMeetingMsg(List<MessageEntity> list) {
        Set<String> closed = new HashSet<>();
        for (MessageEntity e : list) {
            if (e.code == 6002 || e.code == 6003 || e.code == 6004) {
                closed.add(ValueUtil.asString(body(e).get("meetingId"), ""));
            }
        }
        for (MessageEntity e : list) {
            if (e.code == 6001 && closed.contains(ValueUtil.asString(body(e).get("meetingId"), ""))) {
                e.needHandle = false;
            }
        }
        return list;
    }

    /**
     * The other side read up to a message: open chats refresh their read marks.
     */
    public void handleMsg4001(MessageEntity e) {
        ChatManager.getInstance().onReceiveMessage(Collections.singletonList(e), true);
    }

    /**
     * A message deleted on another device ({type: delMsg, msgId}) is hidden here too.
     */
    public void handleMsg4004(MessageEntity e) {
        Map body = body(e);
        if ("delMsg".equalsIgnoreCase(ValueUtil.asString(body.get("type"), ""))) {
            run(LztDB.getInstance().messageDao().markMessageRead(ValueUtil.asString(body.get("msgId")), me()));
        }
    }

    /**
     * The user read a conversation on another device ({tlk, seq}).
     */
    public void handleMsg4005(MessageEntity e) {
        Map body = body(e);
        String tlk = ValueUtil.asString(body.get("tlk"), e.tlk);
        run(ChatRepository.changeTlkConfigProp(tlk, "maxReadSeq", ValueUtil.asLong(body.get("seq"), e.seq)));
    }

    /**
     * The server's sync marker: the time of the last full sync.
     */
    public void handleMsg4008(MessageEntity e) {
        AppSession.getInstance().lastSyncTime = e.ts;
    }

    /**
     * A text that mentions me (or everybody) marks its conversation "@me" up to its seq, and the
     * conversation list reloads to show it.
     */
    public void handleMsg5001(MessageEntity e) {
        if (fromMe(e)) return;
        Map body = body(e);
        int atType = ValueUtil.toInt(body.get("atType"), 0);
        boolean atMe = atType == 2;
        Object members = body.get("atMembers");
        if (atType == 1 && members instanceof List) {
            for (Object member : (List) members) {
                if (member instanceof Map && me().equalsIgnoreCase(ValueUtil.asString(((Map) member).get("uid")))) {
                    atMe = true;
                }
            }
        }
        if (atMe) run(ChatRepository.ensureTlkConfig(e.tlk, e.type == 1 ? e.toUid : e.fromUid, e.type)
                .andThen(ChatRepository.changeTlkConfigProp(e.tlk, "atReadSeq", e.seq))
                .andThen(Completable.fromAction(() -> EventBus.getInstance().post(new FragmentMessage.EvntUpdateUI()))));
    }

    /**
     * A friend request: received (waits for my answer) or sent from another of my devices.
     */
    public void handMsg2001(MessageEntity e) {
        TableNewFriends request = new TableNewFriends();
        request.setOwnerId(me());
        request.setToUid(fromMe(e) ? e.toUid : e.fromUid);
        request.setStatus(fromMe(e) ? 2 : 1);
        request.setTs(e.ts);
        request.setUnread(fromMe(e) ? 0 : 1);
        run(LztDB.getInstance().newFriendsDao().insert(request));
    }

    /**
     * An answer to a request ({answer: 1 accepted}); an accepted friend joins the friend cache.
     */
    public void handMsg2002(MessageEntity e) {
        String other = fromMe(e) ? e.toUid : e.fromUid;
        boolean accepted = ValueUtil.toInt(body(e).get("answer"), 0) == 1;
        run(LztDB.getInstance().newFriendsDao().updateStatus(other, me(), accepted ? 3 : 4));
        if (accepted && !AppSession.getInstance().cache.containsKey(other)) {
            AppSession.getInstance().cache.put(other, e.body);
            BaseApplication.app.getAppCacheViewModel().put(other, e.body);
        }
    }

    /**
     * A friendship ended: the friend leaves the cache.
     */
    public void handMsg2003(MessageEntity e) {
        String other = fromMe(e) ? e.toUid : e.fromUid;
        AppSession.getInstance().cache.remove(other);
        BaseApplication.app.getAppCacheViewModel().removeUser(other);
    }

    private void groupChanged(MessageEntity e) {
        String gid = e.toUid;
        run(LztDB.getInstance().groupInfoDao().deleteByUid(gid)
                .andThen(ApiProxy.updateGroupInfo(gid).ignoreElements().onErrorComplete()));
        Intent intent = new Intent("com.group.update");
        intent.putExtra("groupId", gid);
        intent.setPackage(BaseApplication.app.getPackageName());
        BaseApplication.app.sendBroadcast(intent);
    }

    public void handleMsg3002(MessageEntity e) {
        groupChanged(e);
    }

    public void handleMsg3003(MessageEntity e) {
        groupChanged(e);
    }

    public void handleMsg3004(MessageEntity e) {
        groupChanged(e);
    }

    public void handleMsg3005(MessageEntity e) {
        groupChanged(e);
    }

    public void handleMsg3006(MessageEntity e) {
        groupChanged(e);
    }

    public void handleMsg3007(MessageEntity e) {
        groupChanged(e);
    }

    private static MainActivity main() {
        return OSAppManager.getAppManager().findActivity(MainActivity.class);
    }

    private static List<String> members(Map body) {
        List<String> list = new ArrayList<>();
        Object members = body.get("members");
        if (members instanceof List) {
            for (Object member : (List) members) list.add(ValueUtil.asString(member));
        }
        return list;
    }

    public void handleMsg6001(MessageEntity e) {
        handleMsg6001(e, fromMe(e));
    }

    /**
     * A call: my own call (isSelf) opens the calling screen, another's rings here; while I am in a
     * call already the caller hears that I am busy.
     */
    public void handleMsg6001(MessageEntity e, boolean isSelf) {
        Map body = body(e);
        String meetingId = ValueUtil.asString(body.get("meetingId"), "");
        int callType = ValueUtil.toInt(body.get("callType"), 0);
        ChatMeetingBean meeting = AppSession.getInstance().meeting;
        if (isSelf && meeting != null && meetingId.equals(meeting.confId)) return;
        if (!isSelf && meeting != null && meeting.getState() <= 1) {
            Logger.info(TAG, "busy, call not shown", meetingId);
            MeetingActivity.reply(e.type == 1 ? e.toUid : e.fromUid, e.type, meetingId, 6002, 2);
            return;
        }
        ChatMeetingBean call = new ChatMeetingBean();
        call.confId = meetingId;
        call.state = 0;
        call.chatType = e.type;
        call.chatId = e.type == 1 || isSelf ? e.toUid : e.fromUid;
        AppSession.getInstance().meeting = call;
        MainActivity main = main();
        if (main == null) return;
        String fromDevice = DeviceManager.getInstance().getDeviceId();
        if (isSelf && !TextUtils.isEmpty(e.fromDevid) && !e.fromDevid.equalsIgnoreCase(fromDevice)) return;
        main.runOnUiThread(() -> {
            if (isSelf) {
                main.onMeetingJoin(members(body), callType, 0, meetingId, e.tlk);
            } else {
                main.onMeetingCallMe(members(body), callType, 0, meetingId, e.tlk);
            }
        });
    }

    /**
     * An answer to a call ({replyType} 0 accepted, 1 rejected, 2 busy).
     */
    public void handleMsg6002(MessageEntity e) {
        if (fromMe(e)) return;
        Map body = body(e);
        MainActivity main = main();
        if (main != null) {
            main.runOnUiThread(() -> main.onMeetingReply(ValueUtil.asString(body.get("meetingId"), ""),
                    e.fromDevid, ValueUtil.toInt(body.get("replyType"), 3)));
        }
    }

    /**
     * The caller hung up before an answer.
     */
    public void handleMsg6003(MessageEntity e) {
        endCall(e, false);
    }

    /**
     * The call ended.
     */
    public void handleMsg6004(MessageEntity e) {
        endCall(e, true);
    }

    private void endCall(MessageEntity e, boolean ended) {
        String meetingId = ValueUtil.asString(body(e).get("meetingId"), "");
        ChatMeetingBean meeting = AppSession.getInstance().meeting;
        if (meeting != null && meetingId.equalsIgnoreCase(meeting.confId)) meeting.state = 2;
        if (ended && meetingId.equals(NemoSDK.getInstance().getCurrentNumber())) NemoSDK.getInstance().hangup();
        MainActivity main = main();
        if (main == null) return;
        main.runOnUiThread(() -> {
            if (ended) main.onMeetingOff(meetingId);
            else main.onMeetingCancel(meetingId);
        });
    }

    /**
     * An invitation into a video meeting rings the ring screen.
     */
    public void handleMsg6100(MessageEntity e) {
        if (fromMe(e)) return;
        Map body = body(e);
        Intent intent = new Intent(BaseApplication.app, CallingRingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("meetingNum", ValueUtil.asString(body.get("meetingId"), ""));
        intent.putExtra("inviteUserName", ValueUtil.asString(body.get("callerName"), ""));
        intent.putExtra("inviteTc", e.fromUid);
        BaseApplication.app.startActivity(intent);
    }

    /**
     * I accepted an invitation on one device: the others stop ringing.
     */
    public void handleMsg6101(MessageEntity e) {
        Intent intent = new Intent("close_video_meeting_call");
        intent.putExtra("meetingId", ValueUtil.asString(body(e).get("meetingId"), ""));
        intent.setPackage(BaseApplication.app.getPackageName());
        BaseApplication.app.sendBroadcast(intent);
    }
}
