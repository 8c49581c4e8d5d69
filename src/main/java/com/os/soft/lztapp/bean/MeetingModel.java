/*
 * Holds one meeting's header fields, its list of MeetingInfoBean items and an issCount value.
 * issCount is stored on its own and is not derived from data, so the caller must keep the two in
 * step.
 */
package com.os.soft.lztapp.bean;

import java.util.List;

public class MeetingModel {
    private String mid;
    private String meetingName;
    private String meetingAddress;
    private String meetingTime;
    private String participateLeader;
    private int issCount;
    /**
     * The list is stored and returned by reference with no copy, so a change a caller makes to it
     * is seen by every holder of this model. It is null until setData runs.
     */
    private List<MeetingInfoBean> data;

    private long releaseVersion;

    public List<MeetingInfoBean> getData() {
        return data;
    }

    public int getIssCount() {
        return issCount;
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

    public String getMid() {
        return mid;
    }

    public String getParticipateLeader() {
        return participateLeader;
    }

    public long getReleaseVersion() {
        return releaseVersion;
    }

    public void setData(List<MeetingInfoBean> data) {
        this.data = data;
    }

    public void setIssCount(int issCount) {
        this.issCount = issCount;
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

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setParticipateLeader(String participateLeader) {
        this.participateLeader = participateLeader;
    }

    public void setReleaseVersion(long releaseVersion) {
        this.releaseVersion = releaseVersion;
    }
}
