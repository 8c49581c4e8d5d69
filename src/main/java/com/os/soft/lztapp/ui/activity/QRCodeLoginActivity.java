/*
 * Confirms or rejects a pending QR-code login, using the scanned code passed in the "qrCode"
 * extra. The Login button sends the code to the authorize endpoint, and Back or Cancel send it to
 * the cancel endpoint. Each request has a JSON body {"qrCode": ...} and passes through RxUtil's
 * result and threading transformers. The hardware back key does nothing, so the screen closes
 * through these buttons or when the login request finishes.
 */
package com.os.soft.lztapp.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import binding.QRCodeLoginBinding;

import com.google.gson.JsonObject;
import com.os.soft.lztapp.R;
import com.os.soft.lztapp.api.QRCodeApi;
import com.os.soft.lztapp.core.activity.BaseActivity;
import com.os.soft.lztapp.core.model.http.exception.ApiException;
import com.os.soft.lztapp.core.util.HttpUtil;
import com.os.soft.lztapp.core.util.RxUtil;
import com.xuexiang.xui.utils.StatusBarUtils;

import es.dmoral.toasty.Toasty;

import io.reactivex.rxjava3.disposables.Disposable;

public class QRCodeLoginActivity extends BaseActivity {

    private QRCodeLoginBinding binding;
    private QRCodeApi qrCodeApi;
    private Disposable disposable;

    public QRCodeLoginActivity() {
        // Builds an API client when the activity is constructed. login and loginCancel each build
        // their own client against the same endpoint.
        qrCodeApi = HttpUtil.initService(
                "http://203.0.113.10:9009", QRCodeApi.class,true);
    }

    private void initView() {
        // finish only marks the activity to close, so loginCancel still runs afterwards and sends
        // the cancel request.
        binding.backView.setOnClickListener(vviews -> {
            finish();
            loginCancel();
        });

        binding.cancelButton.setOnClickListener(vviews -> {
            finish();
            loginCancel();
        });

        binding.loginButton.setOnClickListener(vviews -> login());
    }

    private void login() {
        Bundle extras = getIntent().getExtras();
        // Without a non-empty qrCode extra the tap does nothing: no loading is shown and no
        // request is sent.
        if (extras == null) {
            return;
        }
        String qrCode = extras.getString("qrCode");
        if (TextUtils.isEmpty(qrCode)) {
            return;
        }
        loading.show();

        QRCodeApi qrCodeApi = HttpUtil.initService(
                "http://203.0.113.10:9009", QRCodeApi.class,true);
        JsonObject object = new JsonObject();
        object.addProperty("qrCode", qrCode);
        disposable = qrCodeApi.qrLoginAuthorize(object)
                .compose(RxUtil.handleAuthApiResult())
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(hashMap -> {
                    loading.cancel();
                    finish();
                }, throwable -> {
                    loading.cancel();
                    if (throwable instanceof ApiException) {
                        Toasty.normal(QRCodeLoginActivity.this, throwable.getMessage()).show();
                    } else {
                        Toasty.normal(QRCodeLoginActivity.this, "扫码登录异常").show();
                    }
                    finish();
                });
    }

    private void loginCancel() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        String qrCode = extras.getString("qrCode");
        if (TextUtils.isEmpty(qrCode)) {
            return;
        }
        QRCodeApi qrCodeApi = HttpUtil.initService(
                "http://203.0.113.10:9009", QRCodeApi.class,true);
        JsonObject object = new JsonObject();
        object.addProperty("qrCode", qrCode);
        // Fire-and-forget: both outcomes are ignored and the subscription is not kept, so
        // onDestroy does not dispose it.
        qrCodeApi.qrLoginCancel(object).compose(RxUtil.handleAuthApiResult())
                .compose(RxUtil.rxFlowableHelper())
                .subscribe(hashMap -> {
                }, throwable -> {
                });
    }

    @Override
    public void initStatusBar() {
        getWindow().setStatusBarColor(getResources().getColor(R.color.chat_theme_color));
        StatusBarUtils.setStatusBarDarkMode(QRCodeLoginActivity.this);
        StatusBarUtils.setStatusBarColor(QRCodeLoginActivity.this, getResources().getColor(R.color.chat_theme_color));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = QRCodeLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDestroy() {
        // disposable is set only once a login request has started. Disposing it drops a result
        // that would arrive after destruction, and the loading dialog shown by login is dismissed.
        if (disposable != null) {
            loading.cancel();
            disposable.dispose();
        }
        super.onDestroy();
    }
}
