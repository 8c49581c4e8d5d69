/*
 * Lets the user request an SMS code for a phone number and then submit that code, with the title,
 * tip text and submit action chosen by the "source" intent extra. Tapping send calls the presenter
 * and starts a 60-second countdown: a Timer ticks every second and posts to mHandler, which
 * updates the button on the main thread. Submit does one of three things: it binds the phone,
 * registers with an RSA-encrypted password, or forwards the code to ChangePasswordActivity.
 * Presenter callbacks show a toast-style message or move to the home or login screen.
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

import app.session.RsaUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import app.binding.ActivityCodeBinding;

import app.contract.ILoginPresenter;
import app.contract.ILoginView;

public class PhoneCodeActivity extends PresenterActivity<ILoginPresenter> implements ILoginView{

    public ActivityCodeBinding activityCodeBinding;

    public boolean checkEd = true;

    public boolean checkRemPass = true;

    /**
     * Set only by onCheckRet from the presenter's check result.
     */
    public boolean inputOk = false;

    public String userName = "";
    public String account = "";
    //发送验证码剩余时间
    private int leftTime = 0;
    /**
     * Expected to be "phone", "root", "updatePSw" or "changePSw". Any other value, including a
     * missing extra (null), takes the first-login password branch in onCreate, and the
     * "root"/"phone" checks elsewhere.
     */
    public String source = "";
    @Override
    public ILoginPresenter initPresenter() {
        return  new SmsCodePresenter();
    }

    /**
     * Captured from the input only when send is tapped. Submit and the enable check use this
     * value, not whatever is typed later.
     */
    public String phone = "";

    public String existPhone = "";

    public String password = "";

    private Timer timer ;

    /**
     * Each message is one tick. With leftTime 60 the first tick shows "59秒", and the sixtieth
     * shows "0秒". The next tick finds 0, re-enables the button and cancels the timer, so ticks
     * stop.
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
    public void onDestroy() {
        // The timer is created in onCreate, so it exists here. Cancelling stops the background
        // thread from posting ticks after the screen is gone.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityCodeBinding = ActivityCodeBinding.inflate(getLayoutInflater());
        setContentView(activityCodeBinding.getRoot());

        // Absent extras come back as null. The source comparisons are written as
        // constant.equals(source), so null cannot throw.
        source = getIntent().getStringExtra("source");
        userName = getIntent().getStringExtra("userName");
        account = getIntent().getStringExtra("account");
        existPhone = getIntent().getStringExtra("phoneNumber");
        password = getIntent().getStringExtra("password");

        if("phone".equals(source)){
            activityCodeBinding.titleBar.setTitle("绑定手机号");
            activityCodeBinding.btnSubmit.setText("确定");
        }
        else if("root".equals(source)){
            activityCodeBinding.rootTipLayout.setVisibility(View.VISIBLE);
            activityCodeBinding.tvUserName.setVisibility(View.GONE);
            activityCodeBinding.userNameLayout.setVisibility(View.GONE);
            activityCodeBinding.titleBar.setTitle("手机号验证");
            activityCodeBinding.btnSubmit.setText("提交");
            // Only "root" and a non-empty "changePSw" put the known number into the field as text.
            // The other branches set it only as a hint, and since send reads getText(), a hint
            // alone still triggers "请输入手机号".
            activityCodeBinding.etPhone.setText(existPhone);
        }
        else if("updatePSw".equals(source)){
            if(!TextUtils.isEmpty(existPhone) )
                activityCodeBinding.etPhone.setHint(existPhone);
            activityCodeBinding.titleBar.setTitle("修改密码");
            activityCodeBinding.tvTitle.setText("修改密码");
            activityCodeBinding.tvTip.setText("用户密码已过期需修改密码，新密码必须由数字、大小写字母组成，且长度在8至30个字符之间。");
        }
        else if("changePSw".equals(source)){
            if(!TextUtils.isEmpty(existPhone) )
                activityCodeBinding.etPhone.setText(existPhone);
            activityCodeBinding.titleBar.setTitle("修改密码");
            activityCodeBinding.tvTitle.setText("修改密码");
            activityCodeBinding.tvTip.setText("新密码必须由数字、大小写字母组成，且长度在8至30个字符之间。");
        }else{
            if(!TextUtils.isEmpty(existPhone) )
                activityCodeBinding.etPhone.setHint(existPhone);
            activityCodeBinding.titleBar.setTitle("修改密码");
            activityCodeBinding.tvTitle.setText("修改密码");
            activityCodeBinding.tvTip.setText("用户首次登录需修改密码，新密码必须由数字、大小写字母组成，且长度在8至30个字符之间。");

        }
        activityCodeBinding.tvUserName.setText(userName);
        activityCodeBinding.titleBar.setLeftClickListener(v -> {
            finish();
        });
        // Created up front so the first send click has a timer to cancel.
        timer = new Timer();
        activityCodeBinding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("phone".equals(source)){
                    String code = activityCodeBinding.etCode.getText().toString();
                    if(TextUtils.isEmpty(code)){
                        showErrorMsg("请输入验证码");
                        return;
                    }
                    // Sends the phone captured at send time, not the field's current text.
                    presenter.bindPhone(userName,phone,code);
                }else if("root".equals(source)){
                    String code = activityCodeBinding.etCode.getText().toString();
                    if(TextUtils.isEmpty(code)){
                        showErrorMsg("请输入验证码");
                        return;
                    }
                    // The password is RSA-encrypted with the embedded public key. On failure the
                    // trace is printed and nothing is sent.
                    String encryptedPassword = "";
                    try {
                        encryptedPassword = RsaUtil.encrypt(password,"MIGfMA0GCSoBMEs6EVROORTIS3OSRGIKdKZNjSOn/pVqTjBExrP1KivLRPRyMnEHHxAaX2R6cbAvpMYfwHDqeEKrHdUJhGq7+m4WOko0Z59EGUCdewMO1nrqZ4VVEIok4jOMXEhX1KBuE/1esiAr02z4dHE5ZxyhbVvjSP6lljgTGU68frM5d3JBN0PDvQ6RaUb3TXSvICYP9xapgVIRJTDY");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    presenter.register(userName,encryptedPassword,code);
                }
                else{
                    // For the password sources the code is forwarded without an empty check; only
                    // the enable state of btnSubmit gates this.
                    Intent intent = new Intent(PhoneCodeActivity.this,ChangePasswordActivity.class);
                    intent.putExtra("userName",userName);
                    intent.putExtra("account",account);
                    intent.putExtra("code",activityCodeBinding.etCode.getText().toString());
                    startActivity(intent);
                }

            }
        });

        activityCodeBinding.btnSendCode.setOnClickListener(v -> {
            // An empty phone stops here, before any request and before the countdown starts.
            phone = activityCodeBinding.etPhone.getText().toString();
            if(TextUtils.isEmpty(phone)){
                showErrorMsg("请输入手机号");
                return;
            }
            if("phone".equals(source)){
                presenter.sendCode(userName,phone);
            }else if("root".equals(source)){
                String encryptedPassword = "";
                try {
                    encryptedPassword = RsaUtil.encrypt(password,"MIGfMA0GCSoBMEs6EVROORTIS3OSRGIKdKZNjSOn/pVqTjBExrP1KivLRPRyMnEHHxAaX2R6cbAvpMYfwHDqeEKrHdUJhGq7+m4WOko0Z59EGUCdewMO1nrqZ4VVEIok4jOMXEhX1KBuE/1esiAr02z4dHE5ZxyhbVvjSP6lljgTGU68frM5d3JBN0PDvQ6RaUb3TXSvICYP9xapgVIRJTDY");
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // For "root", verification is requested with the user name and encrypted password;
                // the typed phone is only checked for non-empty.
                presenter.verifyCode(userName,encryptedPassword);
            }else{
                presenter.sendPhoneCode(userName,phone);
            }


            // The countdown starts as soon as the request is issued, whatever the presenter later
            // reports.
            activityCodeBinding.btnSendCode.setEnabled(false);
            activityCodeBinding.btnSendCode.setText("等待60秒");
            leftTime = 60;

            // A cancelled java.util.Timer rejects new schedules, so the old one is cancelled and
            // replaced. This also stops any earlier tick stream.
            timer.cancel();
            timer = new Timer();
            // First tick after 1 ms, then every 1000 ms.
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
                // Submit is enabled only when both the code and a phone captured by send are
                // non-empty. So typing a code before requesting one leaves submit disabled.
                String code = activityCodeBinding.etCode.getText().toString();
                if(!TextUtils.isEmpty(code) && !TextUtils.isEmpty(phone)){
                    activityCodeBinding.btnSubmit.setEnabled(true);
                }else{
                    activityCodeBinding.btnSubmit.setEnabled(false);
                }
            }
        });
        activityCodeBinding. etCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Re-runs the same enable check when the keyboard's search action fires. Returning
                // false lets the default editor handling still run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String code = activityCodeBinding.etCode.getText().toString();
                    if(!TextUtils.isEmpty(code) && !TextUtils.isEmpty(phone)){
                        activityCodeBinding.btnSubmit.setEnabled(true);
                    }else{
                        activityCodeBinding.btnSubmit.setEnabled(false);
                    }
                    return false;
                }
                return false;
            }
        });
    }

    /**
     * Keeps the check result in inputOk and shows msg only when it failed.
     */
    public void onCheckRet(boolean ret ,String msg){
        inputOk = ret;
        if(!ret){
            showErrorMsg(msg);
        }
    }

    @Override
    public void onCodeAction( HashMap params){
        showSuccessMsg("短信已发送");
    }
    /**
     * finish() removes this screen so back does not return to it.
     */
    private void _goHome(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLoginRet(boolean ret ,String msg){
        if(ret){
            _goHome();
        }else{
            showErrorMsg(msg);
        }
    }
    @Override
    public void onPhoneAction(HashMap params) {
        showSuccessMsg("绑定成功");

        Intent intent = new Intent(this, LoginActivity.class);
        // Clearing the task leaves LoginActivity as the only activity, so back cannot reach this
        // screen or earlier ones.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
