package com.os.soft.lztapp;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.ainemo.sdk.otf.NemoSDK;
import com.os.soft.lztapp.ui.activity.XYLinkMeetingActivity;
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
    @After
    public void tearDown() {
        TestBackend.logout();
        if (NemoSDK.getInstance().inCalling()) NemoSDK.getInstance().hangup();
    }

    @Test
    public void joinAMeetingByNumberGivingItsPasswordWhenItAsksForOne() {
        TestBackend.startMain("zhangsan");
        NemoSDK.getInstance().setMeetingPassword("90001", "2468");
        XYLinkMeetingActivity join = TestBackend.start(XYLinkMeetingActivity.class, null);
        join.binding.joinButton.performClick();
        assertEquals("请输入会议号", ShadowToast.getTextOfLatestToast());

        join.binding.meetingNumberInput.setText("90001");
        join.binding.joinButton.performClick();
        assertTrue(TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.meeting_password)).setText("2468");
        assertTrue(TestBackend.await(() -> shadowOf(join).peekNextStartedActivity() != null));
        Intent call = shadowOf(join).getNextStartedActivity();
        assertEquals(XyCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("90001", call.getStringExtra("number"));
        assertTrue(NemoSDK.getInstance().inCalling());
    }

    @Test
    public void theScreenShareFloatWindowShowsRemoteLinesAndClosesWhenSharingStops() {
        XYLinkMeetingActivity host = TestBackend.start(XYLinkMeetingActivity.class, null);
        ScreenShareFloatWindowManager share = ScreenShareFloatWindowManager.getInstance();
        int[] state = {-1};
        share.attach(host);
        share.setListener(s -> state[0] = s);
        share.showFloatView();
        assertTrue(TestBackend.await(() -> share.floatView.isAttachedToWindow()));

        java.util.ArrayList<String> lines = new java.util.ArrayList<>();
        lines.add("{\"type\":1,\"cid\":\"line-7\"}");
        share.dispatchMessages(lines);
        assertTrue(TestBackend.await(() -> share.floatView.lines.size() == 1));
        assertTrue(NemoSDK.getInstance().sentAnnotations.stream().anyMatch(m -> m.contains("line-7")));

        com.xylink.uisdk.share.screen.ScreenShareFloatView view = share.floatView;
        OrgTest.text(view, "停止共享").performClick();
        assertTrue(!view.isAttachedToWindow());
        assertEquals(0, state[0]);
        assertTrue(share.floatView == null);
    }
}
