package com.ainemo.sdk.otf;

/**
 * Stand-in for the XYLink/ainemo meeting SDK (a meeting service, not rebuilt): what a call joins.
 */
public class NemoCallConfig {
    public String meetingNumber;
    public String meetingPassword;
    public String displayName;
    public boolean micMute;
    public boolean videoMute;
}
