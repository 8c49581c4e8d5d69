/*
 * Lets a user set a new password for the account and code passed in by the launching intent. The
 * button handler checks that both fields are filled, equal and strong enough before handing user
 * name, code and password to the presenter. Success comes back through onPasswdAction, which
 * clears the stored password and restarts at the login screen.
 */
package com.os.soft.lztapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.binding.ActivityPasswordBinding;
import app.contract.IPasswordPresenter;
import app.contract.IPasswordView;
import app.presenter.PasswordPresenter;

import com.os.soft.lztapp.core.activity.PresenterActivity;

import app.session.PrefsUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePasswordActivity extends PresenterActivity<IPasswordPresenter> implements IPasswordView {

    public ActivityPasswordBinding binding;
    public String userName = "";
    public String code = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // getStringExtra returns null when an extra is absent, so these fields can end up null
        // despite their empty defaults; both are forwarded unchanged to submitPassword.
        userName = getIntent().getStringExtra("userName");
        code = getIntent().getStringExtra("code");

        binding.titleBar.setLeftClickListener(view -> finish());

        binding.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so leading or trailing spaces never count toward the password
                // or its length check.
                String pass = binding.edit1.getText().toString().trim();
                String confirmPass = binding.edit2.getText().toString().trim();

                if (TextUtils.isEmpty(pass)) {
                    Toast.makeText(ChangePasswordActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(confirmPass)) {
                    Toast.makeText(ChangePasswordActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!pass.equals(confirmPass)) {
                    Toast.makeText(ChangePasswordActivity.this, "确认密码与新密码不相同!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Accepts 8 to 30 characters; each lookahead rejects a password drawn from only
                // one or two of the classes uppercase, lowercase, digits and symbols, so at least
                // three are needed: abcd1234 fails, Abcd1234 passes.
                Pattern pattern = Pattern.compile("^(?![a-zA-Z]+$)(?![A-Z0-9]+$)(?![A-Z\\W_!@#$%^&*`~()\\-+=]+$)(?![a-z0-9]+$)(?![a-z\\W_!@#$%^&*`~()\\-+=]+$)(?![0-9\\W_!@#$%^&*`~()\\-+=]+$)[a-zA-Z0-9\\W_!@#$%^&*`~()\\-+=]{8,30}$");
                Matcher matcher = pattern.matcher(pass);
                if (!matcher.matches()) {
                    Toast.makeText(ChangePasswordActivity.this, "密码过于简单!", Toast.LENGTH_SHORT).show();
                    return;
                }

                presenter.submitPassword(userName, code, pass);
            }
        });
    }

    @Override
    public IPasswordPresenter initPresenter() {
        return new PasswordPresenter();
    }

    @Override
    public void onPasswdAction(HashMap map) {

        showSuccessMsg("密码修改成功");
        //清空密码
        PrefsUtil.putStringPref(ChangePasswordActivity.this, "vpn_encrypt_userPwd", "");

        Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
        // Clearing the task removes this screen and earlier ones, so back cannot return here after
        // the change.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        finish();
    }
}
