package com.os.soft.lztapp.bean;

/**
 * A video meeting the user centre created.
 */
public class Meeting {
    private String meetingNumber;
    private String meetingName;

    public String getMeetingNumber() {
        return meetingNumber;
    }

    public String getMeetingName() {
        return meetingName;
    }
}
