/*
 * Plain data holder for one entry in a meeting's document list. It carries the file name, path and
 * URL, the issue and meeting ids, ordering and type codes, reporter and attending department,
 * upload and validity times and integer flags. Only reporterName and attendanceDeptName start as
 * empty strings. The other strings start null and the numbers start at 0, so callers must
 * null-check the file and id fields.
 */
package com.os.soft.lztapp.bean;

public class MeetingInfoListBean {
    /**
     * Snake_case names such as file_name sit beside camelCase ones such as issueName. A mapper
     * that binds by field name needs each key spelled exactly this way.
     */
    private String file_name;
    private String file_path;
    private String file_url;
    /**
     * hqFlag is an int here but a String in MeetingAccessoryBean, so values cannot pass between
     * the two classes without conversion.
     */
    private int hqFlag;
    private String info_id;
    private String issueName;
    private String mid;
    /**
     * sort and view_type are plain ints with no range check, and 0 is also what they hold when
     * never set.
     */
    private int sort;
    private int type;
    private int view_type;
    private long validityDate;
    private String reporterName = "";
    private String attendanceDeptName = "";
    private long uploadTime;
    private int shareFlag;

    public String getAttendanceDeptName() {
        return attendanceDeptName;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile_path() {
        return file_path;
    }

    public String getFile_url() {
        return file_url;
    }

    public int getHqFlag() {
        return hqFlag;
    }

    public String getInfo_id() {
        return info_id;
    }

    public String getIssueName() {
        return issueName;
    }

    public String getMid() {
        return mid;
    }

    public String getReporterName() {
        return reporterName;
    }

    public int getShareFlag() {
        return shareFlag;
    }

    public int getSort() {
        return sort;
    }

    public int getType() {
        return type;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public long getValidityDate() {
        return validityDate;
    }

    public int getView_type() {
        return view_type;
    }

    public void setAttendanceDeptName(String attendanceDeptName) {
        this.attendanceDeptName = attendanceDeptName;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public void setHqFlag(int hqFlag) {
        this.hqFlag = hqFlag;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public void setIssueName(String issueName) {
        this.issueName = issueName;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setReporterName(String reporterName) {
        this.reporterName = reporterName;
    }

    public void setShareFlag(int shareFlag) {
        this.shareFlag = shareFlag;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setValidityDate(long validityDate) {
        this.validityDate = validityDate;
    }

    public void setView_type(int view_type) {
        this.view_type = view_type;
    }
}
