/*
 * Gson fills this holder, and items stays null if the answer has no items field.
 */
package com.os.soft.lztapp.bean;

import java.util.List;

/**
 * A file's collaborator list.
 */
public class CloudDriveFIleUserItemBean {
    private List<CloudDriveFIleUserBean> items;

    public List<CloudDriveFIleUserBean> getItems() {
        return items;
    }
}
