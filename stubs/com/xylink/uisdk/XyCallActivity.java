package com.xylink.uisdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ainemo.sdk.otf.NemoSDK;

/**
 * Stand-in for the XYLink UI SDK's call screen (a meeting service, not rebuilt): it shows the
 * meeting number and a hang-up button, which leaves the meeting and tells the app that the meeting
 * room was left ("meeting_room", status leaveMeetingRoom). It closes when the call ends.
 */
public class XyCallActivity extends Activity {
    private final Runnable callEnded = this::finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NemoSDK.getInstance().callEndListeners.add(callEnded);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView number = new TextView(this);
        number.setText("会议号 " + getIntent().getStringExtra("number"));
        Button hangup = new Button(this);
        hangup.setText("挂断");
        hangup.setOnClickListener(v -> {
            NemoSDK.getInstance().hangup();
            sendBroadcast(new Intent("meeting_room").setPackage(getPackageName())
                    .putExtra("status", "leaveMeetingRoom").putExtra("meetingNum", getIntent().getStringExtra("number")));
            finish();
        });
        layout.addView(number);
        layout.addView(hangup);
        setContentView(layout);
    }

    @Override
    protected void onDestroy() {
        NemoSDK.getInstance().callEndListeners.remove(callEnded);
        super.onDestroy();
    }
}
