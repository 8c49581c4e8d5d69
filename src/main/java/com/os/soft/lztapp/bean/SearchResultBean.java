/*
 * One row of search results. It holds display text and an avatar, plus a user or a group, with
 * viewType as an int code set by the caller.
 */
package com.os.soft.lztapp.bean;

public class SearchResultBean {
    /**
     * Nothing ties viewType to which of user or group is set, and both may be null.
     */
    private int viewType;
    private String avatar;
    private String title;
    private String subTitle;
    private UserBean user;
    private GroupInfoModel group;

    public String getAvatar() {
        return avatar;
    }

    public GroupInfoModel getGroup() {
        return group;
    }

    /**
     * Returns the group's uid, or null when group is null.
     */
    public String getGroupId() {
        if (group != null) {
            return group.getUid();
        }
        return null;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public UserBean getUser() {
        return user;
    }

    public int getViewType() {
        return viewType;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGroup(GroupInfoModel group) {
        this.group = group;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
