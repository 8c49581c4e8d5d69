package com.os.soft.lztapp.bean;

/**
 * A recalled message as the chat shows it: what it was (code, text) and the line shown instead.
 */
public class RollBackMsgBean {
    private int targetCode;
    private String targetText;
    private String formatMsg;

    public int getTargetCode() {
        return targetCode;
    }

    public void setTargetCode(int targetCode) {
        this.targetCode = targetCode;
    }

    public String getTargetText() {
        return targetText;
    }

    public void setTargetText(String targetText) {
        this.targetText = targetText;
    }

    public String getFormatMsg() {
        return formatMsg;
    }

    public void setFormatMsg(String formatMsg) {
        this.formatMsg = formatMsg;
    }
}
