/*
 * Plain data holder for a meeting summary: id, name, address, time kept as text, leader and a
 * release version number.
 */
package com.os.soft.lztapp.bean;

public class MeetingBean {
    /**
     * Every string field starts as the empty string, so getters return "" rather than null until a
     * setter is called. releaseVersion starts at 0.
     */
    private String id = "";
    private String meetingName = "";
    private String meetingAddress = "";
    private String meetingTime = "";
    private String participateLeader = "";

    private long releaseVersion;

    public String getId() {
        return id;
    }

    public String getMeetingAddress() {
        return meetingAddress;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public String getMeetingTime() {
        return meetingTime;
    }

    public String getParticipateLeader() {
        return participateLeader;
    }

    public long getReleaseVersion() {
        return releaseVersion;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMeetingAddress(String meetingAddress) {
        this.meetingAddress = meetingAddress;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public void setMeetingTime(String meetingTime) {
        this.meetingTime = meetingTime;
    }

    public void setParticipateLeader(String participateLeader) {
        this.participateLeader = participateLeader;
    }

    public void setReleaseVersion(long releaseVersion) {
        this.releaseVersion = releaseVersion;
    }
}
