package com.os.soft.lztapp.bean;

/**
 * A person who can be added as a collaborator, and whether the list has them checked.
 */
public class CloudDriveUserAddBean {
    private final String name;
    private final String avatar;
    private final String personUuid;
    private boolean checked;

    public CloudDriveUserAddBean(String name, String avatar, String personUuid) {
        this.name = name;
        this.avatar = avatar;
        this.personUuid = personUuid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPersonUuid() {
        return personUuid;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
