package com.os.soft.lztapp.bean;

/**
 * The file a cloud-drive share card in a chat names (the card's JSON).
 */
public class CloudDriveShareDataBean {
    private String file_name;
    private String file_id;
    private String drive_id;
    private String wps_sid;

    public String getFile_name() {
        return file_name;
    }

    public String getFile_id() {
        return file_id;
    }

    public String getDrive_id() {
        return drive_id;
    }

    public String getWps_sid() {
        return wps_sid;
    }
}
