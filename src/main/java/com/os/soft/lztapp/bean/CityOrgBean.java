package com.os.soft.lztapp.bean;

import java.util.List;

/**
 * One row of the city organisation tree: the node's display fields, its depth and whether it is
 * expanded. children holds rows already known under it (the leaders node's people).
 */
public class CityOrgBean {
    private String uuid;
    private String nodeType;
    private String nodeName;
    private String personUuid;
    private String profilePicture;
    private int level;
    private boolean expand;
    private List<CityOrgBean> children;

    public CityOrgBean(OrgTree tree) {
        this.uuid = tree.getUuid();
        this.nodeType = tree.getNodeType();
        this.nodeName = tree.getNodeName();
        this.personUuid = tree.getPersonUuid();
        this.profilePicture = tree.getProfilePicture();
    }

    public String getUuid() {
        return uuid;
    }

    public String getNodeType() {
        return nodeType;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getPersonUuid() {
        return personUuid;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public List<CityOrgBean> getChildren() {
        return children;
    }

    public void setChildren(List<CityOrgBean> children) {
        this.children = children;
    }
}
