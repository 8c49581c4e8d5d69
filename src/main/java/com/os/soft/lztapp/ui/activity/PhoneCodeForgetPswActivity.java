/*
 * Forgot-password screen: the user enters a user name and phone, requests an SMS code, and then
 * passes the name and code to ChangePasswordActivity via Next. The send button runs the same
 * 60-second countdown as the phone-code screen, with a Timer posting one message per second to
 * mHandler on the main thread. Of the presenter callbacks, only onCodeAction does anything,
 * showing a sent message.
 */
package com.os.soft.lztapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.presenter.SmsCodePresenter;

import com.os.soft.lztapp.core.activity.PresenterActivity;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import app.binding.ForgetPswBinding;

import app.contract.ILoginPresenter;
import app.contract.ILoginView;

public class PhoneCodeForgetPswActivity extends PresenterActivity<ILoginPresenter> implements ILoginView{

    public ForgetPswBinding activityCodeBinding;

    public boolean inputOk = false;

    /**
     * Filled only when send is tapped, so Next forwards the name as it was then, not as currently
     * typed.
     */
    public String userName = "";
    //发送验证码剩余时间
    private int leftTime = 0;
    @Override
    public ILoginPresenter initPresenter() {
        return  new SmsCodePresenter();
    }

    public String phone = "";

    private Timer timer ;

    /**
     * One tick per message: leftTime counts down from 60 to 0 on the button, and the tick after
     * reaching 0 re-enables the button and cancels the timer.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (leftTime > 0) {
                leftTime--;
                activityCodeBinding.btnSendCode.setText(leftTime+ "秒");
            } else {
                activityCodeBinding.btnSendCode.setEnabled(true);
                activityCodeBinding.btnSendCode.setText("发送验证码");
                timer.cancel();
            }

        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityCodeBinding = ForgetPswBinding.inflate(getLayoutInflater());
        setContentView(activityCodeBinding.getRoot());

        activityCodeBinding.titleBar.setLeftClickListener(v -> {
            finish();
        });
        // Initial timer so the field is non-null before the first send.
        timer = new Timer();
        activityCodeBinding.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the code without an empty check. The Next button's enable state is only
                // updated by the keyboard search action below.
                Intent intent = new Intent(PhoneCodeForgetPswActivity.this,ChangePasswordActivity.class);
                intent.putExtra("userName",userName);
                intent.putExtra("code",activityCodeBinding.etCode.getText().toString());
                startActivity(intent);

            }
        });

        activityCodeBinding.btnSendCode.setOnClickListener(v -> {
            // The phone is checked before the user name. Either being empty shows an error and
            // returns, with no request and no countdown.
            phone = activityCodeBinding.etPhone.getText().toString();
            if(TextUtils.isEmpty(phone)){
                showErrorMsg("请输入手机号");
                return;
            }
            userName = activityCodeBinding.edtUsername.getText().toString();
            if(TextUtils.isEmpty(userName)){
                showErrorMsg("请输入用户名");
                return;
            }

            presenter.sendPhoneCode(userName,phone);


            activityCodeBinding.btnSendCode.setEnabled(false);
            activityCodeBinding.btnSendCode.setText("等待60秒");
            leftTime = 60;

             // A fresh Timer is needed each time, because the handler's last tick cancels the
             // previous one and a cancelled Timer cannot schedule again.
             timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    mHandler.sendMessage(message);
                }
            }, 1,1000);

        });
        activityCodeBinding.etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        activityCodeBinding. etCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String code = activityCodeBinding.etCode.getText().toString();
                    // Next is enabled only when code, phone and user name are all non-empty. The
                    // phone and name are the values captured at send time.
                    if(!TextUtils.isEmpty(code) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(userName)){
                        activityCodeBinding.btnNext.setEnabled(true);
                    }else{
                        activityCodeBinding.btnNext.setEnabled(false);
                    }
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * The check, login and phone-binding results are not acted on by this screen.
     */
    public void onCheckRet(boolean ret ,String msg){

    }

    @Override
    public void onCodeAction( HashMap params){
        showSuccessMsg("短信已发送");
    }

    @Override
    public void onLoginRet(boolean ret ,String msg){

    }
    @Override
    public void onPhoneAction(HashMap params) {

    }
}
