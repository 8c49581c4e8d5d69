/*
 * This mutable holder is filled field by field through its setters, not parsed in one step, so a
 * value that no code has set stays null, 0 or false. The snake_case names follow the cloud drive's
 * JSON keys. Code that fills the screen must set the file fields, the link fields and the current
 * user's fields before the view reads them.
 */
package com.os.soft.lztapp.bean;

/**
 * What the share screen shows of a file: its link and owner, the link's state (status, scope,
 * role) and the signed-in user's account and permission level (0 none, 1 manager, 2 owner).
 */
public class CloudDriveShareViewBean {
    private String link;
    private String file_name;
    private String owner_name;
    private String drive_id;
    private String file_id;
    private String wps_id;
    private String owner_id;
    private String currentUserWpsId;
    /**
     * As an int it starts at 0 (no permission) until setCurrentUserPermissionLevel runs, so a
     * screen built before the lookup ends treats the user as having no rights.
     */
    private int currentUserPermissionLevel;
    /**
     * status, scope and role_id are strings, so compare them with equals, not ==, and expect null
     * until they are set.
     */
    private String status;
    private String scope;
    private String role_id;
    /**
     * This field has a setter but no getter in this class, and it stays false until setOwner is
     * called.
     */
    private boolean owner;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getDrive_id() {
        return drive_id;
    }

    public void setDrive_id(String drive_id) {
        this.drive_id = drive_id;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getWps_id() {
        return wps_id;
    }

    public void setWps_id(String wps_id) {
        this.wps_id = wps_id;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getCurrentUserWpsId() {
        return currentUserWpsId;
    }

    public void setCurrentUserWpsId(String currentUserWpsId) {
        this.currentUserWpsId = currentUserWpsId;
    }

    public int getCurrentUserPermissionLevel() {
        return currentUserPermissionLevel;
    }

    public void setCurrentUserPermissionLevel(int currentUserPermissionLevel) {
        this.currentUserPermissionLevel = currentUserPermissionLevel;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }
}
