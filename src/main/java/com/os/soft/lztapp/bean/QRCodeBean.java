package com.os.soft.lztapp.bean;

/**
 * The user-centre answer for "my QR code": whose code it is and when it expires.
 */
public class QRCodeBean {
    private String personUuid;
    private String expire;

    public String getPersonUuid() {
        return personUuid;
    }

    public String getExpire() {
        return expire;
    }
}
