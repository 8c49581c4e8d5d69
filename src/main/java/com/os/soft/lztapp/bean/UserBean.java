/*
 * This Room entity stores one row per person, keyed on personUuid alone. Being Serializable, it
 * can pass through Java serialization. Its fields are public and have getters, but only a few have
 * setters, so other code changes the rest by writing the fields directly.
 */
package com.os.soft.lztapp.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * 用户信息: a person as the user centre and the org tree describe it, cached in sys_users.
 */
@Entity(tableName = "sys_users")
public class UserBean implements Serializable {
    /**
     * The "" default keeps the primary key non-null before a value is set; two beans that both
     * leave it at "" would share the same row key.
     */
    @PrimaryKey
    @NonNull
    public String personUuid = "";
    public String personName;
    public String accountUuid;
    public String orgUuid;
    public String orgName;
    public String currentOrgUuid;
    public String depName;
    public String jobName;
    public String profilePicture;
    public String phoneNumber;
    public String officeNumber;
    public String emailAddr;
    // 1 = activated in IM
    public int imActivation;
    // "1" = may be added as a friend
    public String addAuth;
    // remark set by the current user
    public String remark;

    public String getPersonUuid() {
        return personUuid;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public String getOrgUuid() {
        return orgUuid;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getCurrentOrgUuid() {
        return currentOrgUuid;
    }

    public String getDepName() {
        return depName;
    }

    public String getJobName() {
        return jobName;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getOfficeNumber() {
        return officeNumber;
    }

    public String getEmailAddr() {
        return emailAddr;
    }

    /**
     * This returns the raw int: 1 means activated, and a missing value reads as 0.
     */
    public int getImActivation() {
        return imActivation;
    }

    public void setImActivation(int imActivation) {
        this.imActivation = imActivation;
    }

    /**
     * This may be null, so test it with "1".equals(getAddAuth()) rather than calling equals on the
     * result.
     */
    public String getAddAuth() {
        return addAuth;
    }
}
