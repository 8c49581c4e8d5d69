package com.os.soft.lztapp.bean;

/**
 * A scanned QR code as the user centre decrypts it: its kind and the id it names.
 */
public class QRCodeDecryptBean {
    private String qrType;
    private String uuid;

    public String getQrType() {
        return qrType;
    }

    public String getUuid() {
        return uuid;
    }
}
