/*
 * Gson fills this class by matching its snake_case field names to the server's JSON keys. It has
 * no setters, so its values come only from parsing. The creator arrives as its own nested object
 * in created_by, and any field missing from the answer stays null.
 */
package com.os.soft.lztapp.bean;

/**
 * A cloud-drive file: its drive, share link and creator.
 */
public class CloudDriveFileBean {
    private String id;
    private String name;
    private String drive_id;
    private String link_id;
    private String link_url;
    private Creator created_by;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDrive_id() {
        return drive_id;
    }

    public String getLink_id() {
        return link_id;
    }

    public String getLink_url() {
        return link_url;
    }

    public Creator getCreated_by() {
        return created_by;
    }

    /**
     * The creator's cloud-drive account.
     */
    public static class Creator {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
