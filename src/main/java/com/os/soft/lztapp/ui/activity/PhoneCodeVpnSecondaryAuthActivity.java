/*
 * Runs the SMS second step of a VPN login. The user types a code and submits it through
 * VpnManager, and the screen closes with RESULT_OK once the SmsAuthListener reports success. A
 * Timer drives a 60-second resend countdown, and each tick is posted to mHandler so that the label
 * changes on the main thread. setSendCodeState starts a countdown or resumes it from getCodeTime,
 * while onPause stops the ticks, so the remaining time stays correct across pauses. The first
 * resume after creation starts a countdown without any tap.
 */
package com.os.soft.lztapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.binding.VpnAuthActivityBinding;
import app.session.SmsAuthListener;
import app.session.VpnManager;
import app.session.Logger;

import com.os.soft.lztapp.core.activity.BaseActivity;
import com.garsadex.sdk.base.SFRegetSmsListener;
import com.garsadex.sdk.base.SFSmsMessage;

import es.dmoral.toasty.Toasty;

import java.util.Timer;
import java.util.TimerTask;

public class PhoneCodeVpnSecondaryAuthActivity extends BaseActivity {

    public VpnAuthActivityBinding activityCodeBinding;
    public boolean inputOk = false;

    private Timer timer;
    /**
     * mHandler decrements this on each tick and re-enables the resend button once it reaches 0.
     */
    private int leftTime = 0;       // 60秒倒计时
    public String existPhone = "";
    /**
     * Holds the elapsedRealtime value at which the current countdown began, and stays 0 until the
     * first one. That clock keeps running in deep sleep and ignores wall-clock changes, so the gap
     * is still right after a pause.
     */
    private long getCodeTime = 0;
    /**
     * Stays true until the first countdown starts, so the first setSendCodeState(false) from
     * onResume starts one as if a code had just been sent.
     */
    private boolean onCreate = true;
    private long lastClickTime = 0L;

    /**
     * This Handler is built with the activity on the main thread, so handleMessage may touch
     * views. Each empty Message from the timer counts as one one-second tick.
     */
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            // From 60, the first tick shows 59 and a later tick shows 0. The tick after that
            // re-enables the button and cancels the timer, so no more ticks arrive.
            if(leftTime <= 0){
                activityCodeBinding.sendCodeText.setEnabled(true);
                activityCodeBinding.sendCodeText.setText("发送验证码");
                //取消定时器
                timer.cancel();
            }else{
                leftTime--;
                activityCodeBinding.sendCodeText.setText(leftTime + "秒");
            }
        }
    };

    /**
     * fromUser is true only after a successful resend. When it is false and the first countdown
     * has already happened, an expired countdown just leaves the button enabled.
     */
    private void setSendCodeState(boolean fromUser){
        long nowTime = SystemClock.elapsedRealtime();
        long diff = nowTime - getCodeTime;
        if(diff > 60 * 1000){
            // 超过60秒，允许发送验证码
            activityCodeBinding.sendCodeText.setEnabled(true);
            activityCodeBinding.sendCodeText.setText("发送验证码");
            if(onCreate || fromUser) {
                activityCodeBinding.sendCodeText.setEnabled(false);
                onCreate = false;
                leftTime = 60;
                getCodeTime = nowTime;
                // A cancelled Timer cannot schedule again, so every start makes a new one. Its
                // first tick comes after 1 ms and then one every 1000 ms.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mHandler.sendMessage(new Message());
                    }
                }, 1L, 1000L);
            }
        }else{
            // 还没过60秒
            leftTime = 60 - (int) (diff/1000);
            // Resuming inside the window works out the remaining seconds. For example, diff 25,400
            // ms gives 25 whole seconds and leftTime 35, and a fresh timer carries on the ticks
            // that onPause stopped.
            activityCodeBinding.sendCodeText.setEnabled(false);
            activityCodeBinding.sendCodeText.setText(leftTime + "秒");
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendMessage(new Message());
                }
            }, 1L,1000L);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityCodeBinding = VpnAuthActivityBinding.inflate(getLayoutInflater());
        setContentView(activityCodeBinding.getRoot());

        existPhone = getIntent().getStringExtra("phoneNumber");
        activityCodeBinding.titleBar.setTitle("手机号验证");
        activityCodeBinding.nextButton.setText("提交");
        activityCodeBinding.phoneEditText.setText(existPhone);

        activityCodeBinding.titleBar.setLeftClickListener(view -> finish());
        timer = new Timer();

        // 提交操作
        activityCodeBinding.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long nowTime = System.currentTimeMillis();
                // Taps within 600 ms of the last accepted one are ignored, so a double tap does
                // not submit the code twice.
                if(nowTime - lastClickTime > 600L){ // 按钮防误触
                    showLoading();
                    Logger.error("VpnUtil", "SecondAuthBtn Click");
                    String code = activityCodeBinding.codeEditText.getText().toString();
                    VpnManager.getInstance().submitSmsCode(code);
                    lastClickTime = nowTime;
                }
            }
        });
        // 重新获取验证码
        activityCodeBinding.sendCodeText.setOnClickListener(view -> {
            // The callback may arrive off the main thread, so both outcomes go through
            // runOnUiThread before touching views.
            VpnManager.getInstance().resendSmsCode(new SFRegetSmsListener() {
                @Override
                public void onRegetSmsCode(boolean b, SFSmsMessage sfSmsMessage) {
                    if(b){
                        Logger.error("second_auth", "获取验证码成功");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setSendCodeState(true);
                            }
                        });
                    }else{
                        Logger.error("second_auth", "获取验证码失败", sfSmsMessage.mErrStr);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toasty.error(PhoneCodeVpnSecondaryAuthActivity.this, sfSmsMessage.mErrStr).show();
                            }
                        });
                    }
                }
            });
        });

        // 输入验证码
        activityCodeBinding.codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = activityCodeBinding.codeEditText.getText().toString();
                // Submit is enabled only when the code has at least four characters: "123" keeps
                // it disabled and "1234" enables it.
                activityCodeBinding.nextButton.setEnabled(code.length() >= 4 ? true : false);
            }
        });
        activityCodeBinding.codeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action repeats the length check. Returning false keeps the
                // default editor-action handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String code = activityCodeBinding.codeEditText.getText().toString();
                    activityCodeBinding.nextButton.setEnabled(code.length() >= 4 ? true : false);
                }
                return false;
            }
        });

        // 注册认证结果监听
        VpnManager.getInstance().setSmsListener(new SmsAuthListener() {
            @Override
            public void onLoginFailed(int codeId, String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        Toasty.warning(PhoneCodeVpnSecondaryAuthActivity.this, message).show();
                    }
                });
            }

            @Override
            public void onLoginSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        Intent intent = new Intent();
                        // RESULT_OK with an empty intent tells the starting activity that the
                        // second step passed.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listener so the manager no longer calls back into this destroyed activity.
        VpnManager.getInstance().setSmsListener(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the ticks and drops any tick already queued, so leftTime stays frozen while
        // paused.
        if(timer != null){
            timer.cancel();
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, including right after onCreate, where it starts the
        // first countdown.
        setSendCodeState(false);
    }
}
