/*
 * Holds a meeting summary together with client-side state: whether an update is needed, whether
 * the meeting is alive, whether it is cached and when it was cached. Unlike MeetingBean, its
 * strings start null.
 */
package com.os.soft.lztapp.bean;

public class MeetingListBean {

    private String id;
    private String meetingName;
    private String meetingAddress;
    private String meetingTime;
    private String participateLeader;

    /**
     * Stored as a primitive long but exposed through a boxed Long getter and setter.
     * setReleaseVersion(null) throws NullPointerException on unboxing, and a value never set reads
     * back as 0L.
     */
    private long releaseVersion;

    private boolean needUpdate;
    private boolean alive;
    private boolean cached;
    /**
     * cacheTs is a plain long whose unit the callers decide; it starts at 0, and the three
     * booleans start false.
     */
    private long cacheTs;

    public MeetingListBean() {
    }

    public long getCacheTs() {
        return cacheTs;
    }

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

    public Long getReleaseVersion() {
        return releaseVersion;
    }

    public boolean isAlive() {
        return alive;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    public void setCacheTs(long cacheTs) {
        this.cacheTs = cacheTs;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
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

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public void setParticipateLeader(String participateLeader) {
        this.participateLeader = participateLeader;
    }

    public void setReleaseVersion(Long releaseVersion) {
        this.releaseVersion = releaseVersion;
    }
}
