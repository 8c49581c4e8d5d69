/*
 * Exercises video meetings and calls under Robolectric: joining by number with a password, the
 * screen-share float window, a meeting link opened through the splash screen, a meeting closed
 * when its time runs out, and one-to-one, busy, group and invitation calls carried as chat
 * messages. Tests push envelopes built by MessagesTest.envelope into the backend, then poll the
 * backend's per-user message stores and the activities the app started. opened() drains
 * Robolectric's started-activity queue to find a screen by type. The NemoSDK singleton keeps call
 * state across tests, so tearDown hangs up any live call and clears the session's meeting after
 * logging out.
 */
package com.os.soft.lztapp;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.ainemo.sdk.otf.NemoSDK;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.os.soft.lztapp.core.app.BaseApplication;
import com.os.soft.lztapp.core.util.VoipUtil;
import com.os.soft.lztapp.ui.activity.ChatActivity;
import com.os.soft.lztapp.ui.activity.MainActivity;
import com.os.soft.lztapp.ui.activity.SplashActivity;
import com.os.soft.lztapp.ui.activity.XYLinkMeetingActivity;
import com.os.soft.lztapp.ui.activity.meeting.MeetingActivity;
import app.screenshare.ScreenShareFloatWindowManager;
import com.xylink.uisdk.XyCallActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video meetings on the meeting SDK's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingTest {
    /**
     * Call state lives in process-wide singletons that outlive each activity; without the hangup a
     * later test would find inCalling() already true.
     */
    @After
    public void tearDown() {
        TestBackend.logout();
        if (NemoSDK.getInstance().inCalling()) NemoSDK.getInstance().hangup();
        app.session.AppSession.getInstance().meeting = null;
    }

    @Test
    public void joinAMeetingByNumberGivingItsPasswordWhenItAsksForOneThenLeaveIt() {
        // a user with no calls in the history that a fresh sync brings (an old call may still ring)
        TestBackend.startMain("qianjiu");
        // Registers a password for meeting 90001 so that joining that number makes the app ask for
        // one.
        NemoSDK.getInstance().setMeetingPassword("90001", "2468");
        XYLinkMeetingActivity join = TestBackend.start(XYLinkMeetingActivity.class, null);
        // Joining with an empty number must end at a toast asking for the meeting number.
        join.binding.joinButton.performClick();
        assertEquals("请输入会议号", ShadowToast.getTextOfLatestToast());

        join.binding.meetingNumberInput.setText("90001");
        join.binding.joinButton.performClick();
        // The password dialog is picked out among all shown dialogs by its meeting_password field,
        // since other dialogs may be open; setting the text is all the test does before waiting
        // for the call screen.
        java.util.function.Predicate<Dialog> asksPassword = d -> d.isShowing() && d.findViewById(R.id.meeting_password) != null;
        assertTrue(TestBackend.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(asksPassword)));
        Dialog password = ShadowDialog.getShownDialogs().stream().filter(asksPassword).findFirst().get();
        ((EditText) password.findViewById(R.id.meeting_password)).setText("2468");
        // Success means a started XyCallActivity with the number in its "number" extra and the SDK
        // in a call; hanging up there must report 90001 stopped to the backend and end the call.
        assertTrue(TestBackend.await(() -> shadowOf(join).peekNextStartedActivity() != null));
        Intent call = shadowOf(join).getNextStartedActivity();
        assertEquals(XyCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("90001", call.getStringExtra("number"));
        assertTrue(NemoSDK.getInstance().inCalling());

        XyCallActivity meeting = TestBackend.start(XyCallActivity.class, call);
        OrgTest.tap(meeting, "挂断");
        assertTrue(TestBackend.await(() -> server().meetings.stopped.contains("90001")));
        assertTrue(!NemoSDK.getInstance().inCalling());
    }

    @Test
    public void theScreenShareFloatWindowShowsRemoteLinesAndClosesWhenSharingStops() {
        // No login here; the singleton manager is attached to the host and its listener records
        // the last state reported, starting at -1 so a later report of 0 is distinguishable from
        // no report.
        XYLinkMeetingActivity host = TestBackend.start(XYLinkMeetingActivity.class, null);
        ScreenShareFloatWindowManager share = ScreenShareFloatWindowManager.getInstance();
        int[] state = {-1};
        share.attach(host);
        share.setListener(s -> state[0] = s);
        share.showFloatView();
        assertTrue(TestBackend.await(() -> share.floatView.isAttachedToWindow()));

        // A type 1 message with cid line-7 must add one line to the float view, and an annotation
        // containing that cid must have been sent through the SDK.
        java.util.ArrayList<String> lines = new java.util.ArrayList<>();
        lines.add("{\"type\":1,\"cid\":\"line-7\"}");
        share.dispatchMessages(lines);
        assertTrue(TestBackend.await(() -> share.floatView.lines.size() == 1));
        assertTrue(NemoSDK.getInstance().sentAnnotations.stream().anyMatch(m -> m.contains("line-7")));

        // The view is kept in a local because the manager drops its reference; stopping must
        // detach the view, report state 0 and leave floatView null.
        com.xylink.uisdk.share.screen.ScreenShareFloatView view = share.floatView;
        OrgTest.text(view, "停止共享").performClick();
        assertTrue(!view.isAttachedToWindow());
        assertEquals(0, state[0]);
        assertTrue(share.floatView == null);
    }

    @Test
    public void aMeetingLinkOpensTheAppAndJoinsTheMeeting() {
        TestBackend.rememberSession("zhengshi");
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("meeting://meeting/conference?id=90002"));
        assertEquals(SplashActivity.class.getName(),
                BaseApplication.app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        TestBackend.start(SplashActivity.class, link);
        TestBackend.start(MainActivity.class, opened(MainActivity.class));
        assertEquals("90002", opened(XyCallActivity.class).getStringExtra("number"));
        assertEquals("90002", NemoSDK.getInstance().getCurrentNumber());
    }

    @Test
    public void aMeetingUnderWayIsClosedWhenItsTimeIsUp() {
        MainActivity main = TestBackend.startMain("zhengshi");
        // Joins 90003 directly, then broadcasts close_meeting with an expiry 300 ms ahead; the app
        // must stop the meeting on the backend and leave the call.
        VoipUtil.getInstance().joinMeeting(main, "90003", null, "郑十", true, true);
        main.sendBroadcast(new Intent("close_meeting").putExtra("expiresTime", System.currentTimeMillis() + 300));
        assertTrue(TestBackend.await(() -> server().meetings.stopped.contains("90003")));
        assertTrue(!NemoSDK.getInstance().inCalling());
    }

    /**
     * Grants camera and microphone before opening the chat, so each call test starts with both
     * permissions held.
     */
    private static ChatActivity chatWithLisi() {
        shadowOf(BaseApplication.app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        return ChatTest.chatWith("zhengshi", "u-lisi", "李四");
    }

    /**
     * The last screen of the given type that the app opened.
     */
    private static Intent opened(Class<?> type) {
        // Pops every recorded started activity, keeping the last whose component class matches
        // type, and polls until one is found; the assert message names the type on timeout.
        // Intents without a component are skipped, and draining discards unrelated starts, so a
        // later call sees only newer ones.
        Intent[] found = new Intent[1];
        assertTrue(type.getSimpleName(), TestBackend.await(() -> {
            for (Intent next; (next = shadowOf(BaseApplication.app).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) found[0] = next;
            }
            return found[0] != null;
        }));
        return found[0];
    }

    @Test
    public void aVoiceCallFromAChatRingsTheOtherSideAndJoinsTheMeetingWhenAccepted() {
        ChatActivity chat = chatWithLisi();
        // The peer's store size is taken first so skip(before) limits the search to messages
        // produced by this tap.
        long before = server().messages.storeOf("u-lisi").size();
        chat.binding.inputPanel.binding.imgAudio.performClick();
        assertTrue(TestBackend.await(() -> server().messages.storeOf("u-lisi").stream().skip(before).anyMatch(m -> m.get("code").getAsInt() == 6001)));
        JsonObject call = server().messages.storeOf("u-lisi").stream().skip(before).filter(m -> m.get("code").getAsInt() == 6001).findFirst().get();
        // The meeting id sits inside the 6001 body as a JSON string, so it is parsed out to match
        // the answer and the hang-up later.
        String meetingId = JsonParser.parseString(call.get("body").getAsString()).getAsJsonObject().get("meetingId").getAsString();
        assertTrue(TestBackend.await(() -> chat.messages.stream().anyMatch(m -> m.code == 6001)));
        MeetingActivity waiting = TestBackend.start(MeetingActivity.class, opened(MeetingActivity.class));
        assertEquals("正在等待对方接听", waiting.statusText.getText().toString());
        // While nobody answers, no new screen may start; this 10 s await is expected to time out.
        assertTrue(!TestBackend.await(() -> shadowOf(BaseApplication.app).peekNextStartedActivity() != null, 10_000));

        // A 6002 from the peer with replyType 0 and the same meeting id makes the app join it;
        // hanging up must then send the peer a 6004 carrying the id and add a 6004 entry to the
        // chat.
        JsonObject answer = new JsonObject();
        answer.addProperty("meetingId", meetingId);
        answer.addProperty("replyType", 0);
        server().messages.deliver(MessagesTest.envelope("m-answer-" + meetingId, "u-lisi", "u-zhengshi", 0, 6002, answer));
        Intent joined = opened(XyCallActivity.class);
        assertEquals(meetingId, joined.getStringExtra("number"));
        assertTrue(NemoSDK.getInstance().inCalling());
        OrgTest.tap(TestBackend.start(XyCallActivity.class, joined), "挂断");
        assertTrue(TestBackend.await(() -> server().messages.storeOf("u-lisi").stream().anyMatch(m -> m.get("code").getAsInt() == 6004
                && m.get("body").getAsString().contains(meetingId))));
        assertTrue(TestBackend.await(() -> chat.messages.stream().anyMatch(m -> m.code == 6004)));
    }

    @Test
    public void anIncomingCallIsAnsweredAndTheCallerHearsTheAnswer() {
        chatWithLisi();
        // An incoming 6001 with callType 1 shows the video-call invitation text; accepting must
        // send the caller a 6002 with replyType 0 and open the call, and the caller's later 6004
        // must finish the call screen and end the SDK call.
        JsonObject body = new JsonObject();
        body.addProperty("meetingId", "920001");
        body.addProperty("callType", 1);
        server().messages.deliver(MessagesTest.envelope("m-incoming-920001", "u-lisi", "u-zhengshi", 0, 6001, body));
        MeetingActivity ringing = TestBackend.start(MeetingActivity.class, opened(MeetingActivity.class));
        assertEquals("邀请你视频通话", ringing.statusText.getText().toString());
        ringing.acceptButton.performClick();
        assertTrue(TestBackend.await(() -> server().messages.storeOf("u-lisi").stream().anyMatch(m -> m.get("code").getAsInt() == 6002
                && m.get("body").getAsString().contains("920001") && m.get("body").getAsString().contains("\"replyType\":0"))));
        XyCallActivity call = TestBackend.start(XyCallActivity.class, opened(XyCallActivity.class));
        assertEquals("920001", call.getIntent().getStringExtra("number"));
        server().messages.deliver(MessagesTest.envelope("m-end-920001", "u-lisi", "u-zhengshi", 0, 6004, body));
        assertTrue(TestBackend.await(call::isFinishing));
        assertTrue(!NemoSDK.getInstance().inCalling());
    }

    @Test
    public void aCallWhileInAMeetingIsAnsweredBusyAndItsCancelLeavesTheMeeting() {
        ChatActivity chat = chatWithLisi();
        // While already in meeting 90005, an incoming 6001 must be answered with replyType 2
        // without any tap; the caller's 6003 must then show in the chat while the SDK's current
        // number is still 90005.
        VoipUtil.getInstance().joinMeeting(chat, "90005", null, "郑十", true, true);
        JsonObject body = new JsonObject();
        body.addProperty("meetingId", "940001");
        server().messages.deliver(MessagesTest.envelope("m-busy-940001", "u-lisi", "u-zhengshi", 0, 6001, body));
        assertTrue(TestBackend.await(() -> server().messages.storeOf("u-lisi").stream().anyMatch(m -> m.get("code").getAsInt() == 6002
                && m.get("body").getAsString().contains("940001") && m.get("body").getAsString().contains("\"replyType\":2"))));
        server().messages.deliver(MessagesTest.envelope("m-cancel-940001", "u-lisi", "u-zhengshi", 0, 6003, body));
        assertTrue(TestBackend.await(() -> chat.messages.stream().anyMatch(m -> m.code == 6003)));
        assertEquals("90005", NemoSDK.getInstance().getCurrentNumber());
    }

    @Test
    public void aGroupCallRingsOnlyThePickedMembers() {
        // FriendsTest.project sets up group g-project and returns the value passed as tlk_info;
        // two more members are added so the test can check that only the one picked on the
        // selection screen is rung.
        String group = FriendsTest.project(server());
        server().messages.groups.get("g-project").getAsJsonArray("members").add("u-zhengshi");
        server().messages.groups.get("g-project").getAsJsonArray("members").add("u-wangwu");
        shadowOf(BaseApplication.app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        TestBackend.startMain("zhengshi");
        ChatActivity chat = TestBackend.start(ChatActivity.class, new Intent(BaseApplication.app, ChatActivity.class).putExtra("tlk_info", group));
        chat.binding.inputPanel.binding.imgAudio.performClick();
        com.os.soft.lztapp.ui.activity.GroupSelectActivity pick = TestBackend.start(
                com.os.soft.lztapp.ui.activity.GroupSelectActivity.class, opened(com.os.soft.lztapp.ui.activity.GroupSelectActivity.class));
        OrgTest.tap(pick, "李四");
        // The picked member's store size is read between picking and calling, so skip(before)
        // covers only this call's messages.
        long before = server().messages.storeOf("u-lisi").size();
        OrgTest.tap(pick, "呼叫");
        assertTrue(TestBackend.await(() -> server().messages.storeOf("u-lisi").stream().skip(before).anyMatch(m -> m.get("code").getAsInt() == 6001)));
        assertTrue(TestBackend.await(pick::isFinishing));
        // The whole 6001 body string serves as the key here; no message to the unpicked member may
        // carry an identical body.
        String meetingId = server().messages.storeOf("u-lisi").stream().skip(before).filter(m -> m.get("code").getAsInt() == 6001).findFirst().get().get("body").getAsString();
        assertTrue(server().messages.storeOf("u-wangwu").stream().noneMatch(m -> m.get("body").getAsString().equals(meetingId)));
        MeetingActivity waiting = TestBackend.start(MeetingActivity.class, opened(MeetingActivity.class));
        // Ending while still waiting must send the picked member a 6003.
        waiting.endButton.performClick();
        assertTrue(TestBackend.await(() -> server().messages.storeOf("u-lisi").stream().skip(before).anyMatch(m -> m.get("code").getAsInt() == 6003)));
    }

    /**
     * Pre-order depth-first search returning the first view, the root included, that is an
     * instance of type, or null when none is.
     */
    private static android.view.View first(android.view.View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = first(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aMeetingInvitationRingsAndAcceptingJoinsItAndStopsTheOtherDevices() {
        chatWithLisi();
        // A 6100 invitation naming the caller must open CallingRingActivity with the name in the
        // upper part of the window (y below 800) and the asserted ColorDrawable colour on the
        // content root.
        JsonObject body = new JsonObject();
        body.addProperty("meetingId", "930001");
        body.addProperty("callerName", "李四");
        server().messages.deliver(MessagesTest.envelope("m-invite-930001", "u-lisi", "u-zhengshi", 0, 6100, body));
        com.os.soft.lztapp.ui.activity.meeting.CallingRingActivity ring = TestBackend.start(
                com.os.soft.lztapp.ui.activity.meeting.CallingRingActivity.class, opened(com.os.soft.lztapp.ui.activity.meeting.CallingRingActivity.class));
        assertTrue(OrgTest.shows(ring, "李四"));
        int[] at = new int[2];
        OrgTest.text(ring.getWindow().getDecorView(), "李四").getLocationInWindow(at);
        assertTrue(at[1] < 800);
        android.view.View root = ((android.view.ViewGroup) ring.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(0xFF263238, ((android.graphics.drawable.ColorDrawable) root.getBackground()).getColor());
        // Tapping the first ShadowButton accepts: a 6101 carrying the meeting id must be stored
        // for the user's own id, and the call must open on 930001.
        first(ring.getWindow().getDecorView(), com.xuexiang.xui.widget.button.shadowbutton.ShadowButton.class).performClick();
        assertTrue(TestBackend.await(() -> server().messages.storeOf("u-zhengshi").stream().anyMatch(m -> m.get("code").getAsInt() == 6101
                && m.get("body").getAsString().contains("930001"))));
        assertEquals("930001", opened(XyCallActivity.class).getStringExtra("number"));
    }

    /**
     * Fetches the backend on each use, since this class keeps no field and has no setUp.
     */
    private static server.Backend server() {
        return TestBackend.get();
    }
}
