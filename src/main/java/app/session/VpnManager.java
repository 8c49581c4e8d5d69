/*
 * Holds the process-wide state for the VPN login flow: a lazily created singleton, the listeners
 * the UI registers, the SDK authentication callback that routes results to them, and two cached
 * warning dialogs. Auth preparation and VPN checks report success at once, while the SMS
 * second-factor path goes through the SDK. authListener reads loginListener and smsListener when
 * each result arrives, so they must be set before the SDK reports.
 */
package app.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.os.soft.lztapp.core.util.AppUtil;
import com.os.soft.lztapp.ui.activity.LoginActivity;
import com.garsadex.sdk.SFUemSDK;
import com.garsadex.sdk.base.SFAuthResultListener;
import com.garsadex.sdk.base.SFAuthType;
import com.garsadex.sdk.base.SFBaseMessage;
import com.garsadex.sdk.base.SFRegetSmsListener;
import com.garsadex.sdk.base.SFSmsMessage;

import java.util.HashMap;
import java.util.Map;

public class VpnManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    public static volatile VpnManager instance;
    public LoginListener loginListener;
    public SmsAuthListener smsListener;
    public AuthStateListener stateListener;
    public MessageDialog overLimitDialog;
    public MessageDialog dataErrorDialog;
    public final static String tag = "j0";
    public static VpnManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check, under the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (VpnManager.class) {
                if (instance == null) {
                    instance = new VpnManager();
                }
            }
        }
        return instance;
    }
    public void login(@NonNull String userName, @NonNull String password, @NonNull String host, @NonNull LoginListener callback){}
    public void disconnect(){}

    public SFUemSDK sdk;

    public boolean isEnabled() { return true; }

    /**
     * Calls onSuccess synchronously on the caller's thread and does not use the activity.
     */
    public void prepareAuth(Activity activity, LoginCheckCallback callback) {
        callback.onSuccess();
    }


    public void checkVpn(LoginCheckCallback callback) {
        callback.onSuccess();
    }


    /**
     * 提交短信验证码
     */
    public void submitSmsCode(String smsCode) {
        Logger.e("VpnUtil", "doSmsSecondAuth");
        Map<String, String> userName = new HashMap<>();
        // The code is sent as a single-entry map under this key.
        userName.put("svpn_inputsms", smsCode);
        SFUemSDK.getInstance().doSecondaryAuth(SFAuthType.AUTH_TYPE_SMS, userName);
    }

    /**
     * 重新获取短信验证码
     *
     * @param callback 回调
     */
    public void resendSmsCode(final SFRegetSmsListener callback) {
        Logger.e("VpnUtil", "regetSmsCode");
        // Goes through the instance's sdk field rather than the SDK singleton, so that field must
        // be set before this is called.
        sdk.getSFAuth().regetSmsCode(callback);
    }

    /**
     * 设置认证状态回调
     *
     * @param listener 回调接口
     */
    public void setStateListener(AuthStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * 设置短信验证回调
     *
     * @param smsListener
     */
    public void setSmsListener(SmsAuthListener smsListener) {
        this.smsListener = smsListener;
    }

    //认证结果回调
    public SFAuthResultListener authListener = new SFAuthResultListener() {
        @Override
        public void onAuthFailed(SFBaseMessage sfBaseMessage) {
            Logger.e("VpnUtil", "onAuthFailed", sfBaseMessage);
            // The error code is converted to text and parsed back to an int. A code of 0 becomes
            // 1, so listeners always get a non-zero code on failure.
            int errCode = Integer.parseInt(String.valueOf(sfBaseMessage.mErrCode));
            if (errCode == 0) {
                errCode = 1;
            }
            // Failures are routed by auth step: password failures reach only loginListener, SMS
            // failures only smsListener, and other types reach neither.
            if (loginListener != null && SFAuthType.AUTH_TYPE_PASSWORD == sfBaseMessage.currentAuthType) {
                loginListener.onLoginFailed(errCode, sfBaseMessage.mErrStr);
            }
            if (smsListener != null && SFAuthType.AUTH_TYPE_SMS == sfBaseMessage.currentAuthType) {
                smsListener.onLoginFailed(errCode, sfBaseMessage.mErrStr);
            }

        }

        @Override
        public void onAuthProgress(SFAuthType sfAuthType, SFBaseMessage sfBaseMessage) {
            Logger.e("VpnUtil", "onAuthProgress", sfAuthType, "sfBaseMessage", sfBaseMessage);

            // 动态授权处理
            if (sfAuthType == SFAuthType.AUTH_TYPE_SMS) {
                String phoneNumber = "";
                if (sfBaseMessage instanceof SFSmsMessage) {
                    phoneNumber = ((SFSmsMessage) sfBaseMessage).getPhoneNum();
                }
                if (loginListener != null) {
                    loginListener.onSecondAuth(phoneNumber);
                }
            } else {
                Logger.e(tag, "暂不支持此种认证类型", sfAuthType.toString());
            }
        }

        @Override
        public void onAuthSuccess(SFBaseMessage sfBaseMessage) {
            Logger.e("VpnUtil", "onAuthSuccess", sfBaseMessage);
            // Success is not split by auth type, so both listeners, when set, hear every success.
            if (loginListener != null) loginListener.onLoginSuccess();
            if (smsListener != null) smsListener.onLoginSuccess();
            //登录成功
        }
    };


    /**
     * 显示公共的数据异常弹框
     */
    public MessageDialog showDataErrorDialog(OnDialogButtonClickListener<MessageDialog> iClickListener) {
        // Built once and cached. Later calls only re-show it if hidden, so a click listener passed
        // on a later call is ignored and the first one stays attached.
        if (dataErrorDialog == null) {
            dataErrorDialog = MessageDialog.show("警告", "数据加载异常，请重新加载数据。", "确定")
                    .setCancelable(false)
                    .setOkButton(iClickListener);
        } else {
            if (!dataErrorDialog.isShow()) {
                dataErrorDialog.show();
            }
        }
        return dataErrorDialog;
    }

    /**
     * 显示公共的超过最大在线用户数量的弹框
     */
    public MessageDialog showOverLimitDialog(Context context) {
        // Uses the same build-once caching, so the context captured by the first call is the one
        // used to start the login screen on every later click.
        if (overLimitDialog == null) {
            overLimitDialog =
                    MessageDialog.show("警告", "当前账号的VPN同时在线数量已超过上限，请重新登录。", "登录")
                            .setCancelable(false)
                            .setOkButton(new OnDialogButtonClickListener<MessageDialog>() {
                                @Override
                                public boolean onClick(MessageDialog messageDialog, View v) {
                                    messageDialog.dismiss();
                                    AppUtil.doLogout();
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    // NEW_TASK lets a non-activity context start the activity, and
                                    // CLEAR_TASK removes the task's existing activities so back
                                    // cannot return past login.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    context.startActivity(intent);
                                    return false;
                                }
                            });
        } else {
            if (!overLimitDialog.isShow()) {
                overLimitDialog.show();
            }
        }
        return overLimitDialog;
    }
}
