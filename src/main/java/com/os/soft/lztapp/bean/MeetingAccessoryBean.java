/*
 * Plain data holder for a meeting attachment: number, file name, access path, upload and validity
 * dates as longs, a flag string and a sharing switch.
 */
package com.os.soft.lztapp.bean;

public class MeetingAccessoryBean {
    private String no;
    /**
     * The string fields other than no start empty rather than null, so their getters return ""
     * until set. no stays null until setNo runs.
     */
    private String fileName = "";
    private String accessFilePath = "";
    private long uploadDate;
    private long validityDate;
    private String hqFlag = "";
    /**
     * isUnShareable reports whether the attachment must not be shared, and it starts false.
     */
    private boolean unshareable = false;

    public String getAccessFilePath() {
        return accessFilePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getHqFlag() {
        return hqFlag;
    }

    public String getNo() {
        return no;
    }

    public long getUploadDate() {
        return uploadDate;
    }

    public long getValidityDate() {
        return validityDate;
    }

    public boolean isUnShareable() {
        return unshareable;
    }

    public void setAccessFilePath(String accessFilePath) {
        this.accessFilePath = accessFilePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHqFlag(String hqFlag) {
        this.hqFlag = hqFlag;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setUnShareable(boolean unshareable) {
        this.unshareable = unshareable;
    }

    public void setUploadDate(long uploadDate) {
        this.uploadDate = uploadDate;
    }

    public void setValidityDate(long validityDate) {
        this.validityDate = validityDate;
    }
}
