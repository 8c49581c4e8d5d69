/*
 * Lets the user join a video meeting by its number. The join button rejects an empty number or a
 * call already in progress, hides the keyboard and calls jointMeeting without a password.
 * jointMeeting builds a NemoCallConfig from the number field and the mic and video switches, then
 * hands it to VoipUtil. On success it opens XyCallActivity with the same number and mute flags. A
 * wrong-password failure opens a code-entry dialog, whose completed input retries jointMeeting
 * with that code; any other failure shows an error toast.
 */
package com.os.soft.lztapp.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.ainemo.sdk.otf.MakeCallResponse;
import com.ainemo.sdk.otf.NemoCallConfig;
import com.ainemo.sdk.otf.NemoSDK;
import com.ainemo.sdk.otf.NemoSDKErrorCode;
import com.os.soft.lztapp.R;
import com.os.soft.lztapp.core.activity.BaseActivity;
import com.os.soft.lztapp.core.util.VoipUtil;
import com.xuexiang.xui.widget.edittext.verify.VerifyCodeEditText;
import com.xylink.uisdk.XyCallActivity;

import app.session.SystemServices;
import app.session.Logger;

import es.dmoral.toasty.Toasty;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import app.binding.ActivityXYLinkMeetingBinding;

import util.StringUtil;

public class XYLinkMeetingActivity extends BaseActivity {
    public ActivityXYLinkMeetingBinding binding;
    /**
     * Built once in onCreate and reused for every wrong-password prompt; it is not cancelable, so
     * it closes only through its close icon or a completed code.
     */
    private AlertDialog passwordDialog;

    public XYLinkMeetingActivity() {
    }

    private void jointMeeting(String pwd) {
        // Read once and held final so that the success callback opens the call screen with exactly
        // the number that was dialed.
        final String mCallNumber = binding.meetingNumberInput.getText().toString();
        showLoading();
        // The switches mean "enabled", so mute is their negation: a checked mic switch gives
        // micMute false.
        final boolean micMute = !binding.micSwitch.isChecked();
        final boolean videoMute = !binding.videoSwitch.isChecked();
        NemoCallConfig config = new NemoCallConfig();
        config.meetingNumber = mCallNumber;
        config.micMute = micMute;
        config.videoMute = videoMute;
        // The password is set only when non-empty; the first attempt from the join button passes
        // null, so the config carries no password until the dialog supplies one.
        if(!StringUtil.isEmpty(pwd)){
            config.meetingPassword = pwd;
        }

        VoipUtil.getInstance().makeCallAction("", config, new MakeCallResponse() {
            @Override
            public void onCallFail(String code, String reason) {
                Logger.e("test_call", code, reason);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                // Re-emitting on AndroidSchedulers.mainThread moves hiding the loader, showing the
                // dialog and showing the toast onto the UI thread, whichever thread delivered the
                // failure.
                Observable.just(0).observeOn(AndroidSchedulers.mainThread())
                        .subscribe((i)->{
                            hideLoading();
                            // Only the SDK's WRONG_PASSWORD code opens the dialog; for example, a
                            // protected meeting dialed without a password prompts for the code
                            // instead of showing a toast.
                            if (NemoSDKErrorCode.WRONG_PASSWORD.getCode().equals(code)) {
                                passwordDialog.show();
                            } else {
                                Toasty.error(XYLinkMeetingActivity.this, "加入会议失败 : " + reason).show();
                            }
                        });

            }

            @Override
            public void onCallSuccess() {
                hideLoading();
                Intent intent;
                intent = new Intent(XYLinkMeetingActivity.this, XyCallActivity.class);
                // The call screen receives the same number and mute flags that went into the
                // config, so it starts in the state that was requested.
                intent.putExtra("number", mCallNumber);
                intent.putExtra("muteVideo", videoMute);
                intent.putExtra("muteMic", micMute);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityXYLinkMeetingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());


        passwordDialog = new AlertDialog.Builder(this, R.style.PasswordDialogStyle).create();
        View passwordView = View.inflate(this, R.layout.view_meeting_password, null);
        passwordView.findViewById(R.id.iv_close).setOnClickListener(v -> passwordDialog.dismiss());
        passwordDialog.setView(passwordView);
        passwordDialog.setCancelable(false);
        // Opens the soft keyboard as soon as the dialog appears, so the code can be typed straight
        // away.
        passwordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        VerifyCodeEditText meetingPassword = passwordView.findViewById(R.id.meeting_password);
        meetingPassword.setOnInputListener(new VerifyCodeEditText.OnInputListener() {
            @Override
            public void onComplete(String content) {
                // The entry is cleared before dismissing so a later prompt starts empty; the typed
                // code then becomes the password for the retry.
                meetingPassword.clearInputValue();
                passwordDialog.dismiss();
                jointMeeting(content);
            }

            @Override
            public void onChange(String content) {

            }

            @Override
            public void onClear() {

            }
        });
        binding.joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(StringUtil.isEmpty(binding.meetingNumberInput.getText().toString())) {
                    Toasty.warning(XYLinkMeetingActivity.this, "请输入会议号").show();
                    return;
                }
                // Joining is refused while the SDK reports an active call, so a second call is
                // never started on top of it.
                if(NemoSDK.getInstance().inCalling()) {
                    Toasty.warning(XYLinkMeetingActivity.this, "当前会议进行中, 请挂断后再次尝试。").show();
                    return;
                }
                /** 隐藏键盘 */
                SystemServices.getInputMethodManager(XYLinkMeetingActivity.this)
                        .hideSoftInputFromWindow(binding.meetingNumberInput.getWindowToken(), 0);
                jointMeeting(null);
            }
        });

    }
}
