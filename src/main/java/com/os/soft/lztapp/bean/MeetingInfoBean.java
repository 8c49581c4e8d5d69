/*
 * Gson fills this read-only class from the meeting-material answer. issuesAccessory stays a raw
 * JSON string, and callers must parse it separately to get the files. Missing text fields stay
 * null.
 */
package com.os.soft.lztapp.bean;

/**
 * 会议议题: one agenda item of a meeting with material; issuesAccessory is the JSON list of its
 * files (MeetingAccessoryBean).
 */
public class MeetingInfoBean {
    private String id;
    private String meetingId;
    private String version;
    private String issueName;
    private String issuesAccessory;
    /**
     * As an int, sort reads as 0 when the answer leaves it out.
     */
    private int sort;
    private String reporterName;
    private String attendanceDeptName;
    /**
     * The date is kept as the server's text; nothing in this class parses it.
     */
    private String lastModifiedDate;

    public String getId() {
        return id;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getVersion() {
        return version;
    }

    public String getIssueName() {
        return issueName;
    }

    public String getIssuesAccessory() {
        return issuesAccessory;
    }

    public int getSort() {
        return sort;
    }

    public String getReporterName() {
        return reporterName;
    }

    public String getAttendanceDeptName() {
        return attendanceDeptName;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }
}
