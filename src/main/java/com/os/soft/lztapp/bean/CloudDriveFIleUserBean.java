package com.os.soft.lztapp.bean;

/**
 * One holder of a file's permissions: id is the permission's id ("-99" for the file's managers),
 * the subject a user or a group account, role_id 1 view, 4 edit, 5 manage, 6 no access.
 */
public class CloudDriveFIleUserBean {
    private String id;
    private String subject_id;
    private String subject_name;
    private String subject_type;
    private String role_id;

    public String getId() {
        return id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getSubject_type() {
        return subject_type;
    }

    public String getRole_id() {
        return role_id;
    }
}
