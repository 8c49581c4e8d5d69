package com.garsadex.sdk;

import com.garsadex.sdk.base.SFAuthResultListener;
import com.garsadex.sdk.base.SFAuthType;
import com.garsadex.sdk.base.SFBaseMessage;
import com.garsadex.sdk.base.SFRegetSmsListener;
import com.garsadex.sdk.base.SFSmsMessage;

import java.security.SecureRandom;
import java.util.Map;

/**
 * Stand-in for the VPN sign-in SDK (a sign-in service, not rebuilt). It keeps one pending SMS
 * second factor: a six-digit code is made when the factor is asked for or sent again, and
 * doSecondaryAuth checks the submitted code against it and reports to the registered listener.
 */
public class SFUemSDK {
    private static final SFUemSDK INSTANCE = new SFUemSDK();
    private final SecureRandom random = new SecureRandom();
    private SFAuthResultListener listener;
    private String phoneNumber = "";
    /**
     * The code last "sent" by SMS.
     */
    public volatile String pendingSmsCode;

    public static SFUemSDK getInstance() {
        return INSTANCE;
    }

    public void registerAuthResultListener(SFAuthResultListener listener) {
        this.listener = listener;
    }

    /**
     * Starts an SMS second factor for the phone number and tells the listener.
     */
    public void requireSmsAuth(String phone) {
        phoneNumber = phone;
        pendingSmsCode = newCode();
        if (listener != null) {
            listener.onAuthProgress(SFAuthType.AUTH_TYPE_SMS, new SFSmsMessage(0, "", phone));
        }
    }

    public void doSecondaryAuth(SFAuthType type, Map<String, String> values) {
        if (listener == null) return;
        String code = values == null ? null : values.get("svpn_inputsms");
        if (type == SFAuthType.AUTH_TYPE_SMS && code != null && code.equals(pendingSmsCode)) {
            pendingSmsCode = null;
            listener.onAuthSuccess(new SFBaseMessage(type, 0, ""));
        } else {
            listener.onAuthFailed(new SFBaseMessage(type, 1, "验证码错误"));
        }
    }

    public SFAuth getSFAuth() {
        return new SFAuth();
    }

    private String newCode() {
        return String.format("%06d", random.nextInt(1_000_000));
    }

    public class SFAuth {
        public void regetSmsCode(SFRegetSmsListener callback) {
            if (pendingSmsCode == null && phoneNumber.isEmpty()) {
                callback.onRegetSmsCode(false, new SFSmsMessage(1, "当前无需短信认证", ""));
                return;
            }
            pendingSmsCode = newCode();
            callback.onRegetSmsCode(true, new SFSmsMessage(0, "", phoneNumber));
        }
    }
}
