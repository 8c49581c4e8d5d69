package com.os.soft.lztapp.bean;

/**
 * The user's privacy settings in the user centre.
 */
public class SettingInfoBean {
    public String personUuid;
    // "1" = others may add me as a friend
    public String addAuth;
}
