/*
 * Node of an organization tree that carries person, unit and department names, several ids and a
 * nested list of child nodes of the same type. Three constructors build nodes from another node,
 * from a bare id and name, or from a UserBean, and each copies only some fields. Every constructor
 * gets applyType 1 from its field initializer, and any other field left unset keeps null or 0.
 */
package com.os.soft.lztapp.bean;

import java.util.List;

/**
 * 树状组织架构信息
 */
public class OrgTree {

    private String childType;
    /**
     * children is public and also has accessors. It is null on every constructed node until set,
     * so traversals must null-check it.
     */
    public List<OrgTree> children;
    private String depName;
    private Integer displayOrder;
    private Long id;
    private String jobName;
    private String nodeName;
    private String nodeType;
    private String orgName;
    private String parentUuid;
    private String personUuid;
    private String profilePicture;
    private String subNodes;
    private String uuid;

    public int applyType = 1;
    private int imActivation;
    public String firstLetter;
    public Long addTime;

    public OrgTree() {
    }

    public String getChildType() {
        return childType;
    }

    public List<OrgTree> getChildren() {
        return children;
    }

    public String getDepName() {
        return depName;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public Long getId() {
        return id;
    }

    public int getImActivation() {
        return imActivation;
    }

    public String getJobName() {
        return jobName;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getNodeType() {
        return nodeType;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getParentUuid() {
        return parentUuid;
    }

    public String getPersonUuid() {
        return personUuid;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public String getSubNodes() {
        return subNodes;
    }

    public String getUuid() {
        return uuid;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }

    public void setChildren(List<OrgTree> children) {
        this.children = children;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImActivation(int imActivation) {
        this.imActivation = imActivation;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setParentUuid(String parentUuid) {
        this.parentUuid = parentUuid;
    }

    public void setPersonUuid(String personUuid) {
        this.personUuid = personUuid;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public void setSubNodes(String subNodes) {
        this.subNodes = subNodes;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Prints only id, nodeName, personUuid and depName.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("OrgTree{");
        sb.append("id=").append(id);
        sb.append(", nodeName='").append(nodeName).append('\'');
        sb.append(", personUuid='").append(personUuid).append('\'');
        sb.append(", depName='").append(depName).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Copies the display and identity fields of another node, including uuid. It does not copy id,
     * parentUuid, children, displayOrder, childType, subNodes, firstLetter or addTime, and
     * applyType resets to 1 instead of being copied. A null argument throws NullPointerException.
     */
    public OrgTree(OrgTree userBean) {

        this.nodeName = userBean.nodeName;//姓名
        this.orgName = userBean.orgName;//单位名称
        this.depName = userBean.depName;//部门名称
        this.profilePicture = userBean.profilePicture;//头像地址
        this.nodeType = userBean.nodeType;//人员类型
        this.jobName = userBean.jobName;//职务
        this.personUuid = userBean.personUuid;//唯一标识
        this.uuid = userBean.uuid;
        this.imActivation = userBean.imActivation;//组织架构启用标识
    }
    /**
     * Builds a minimal node: the id goes to uuid, not to the Long id field, and the name goes to
     * nodeName.
     */
    public OrgTree(String id, String name) {
        this.nodeName = name;
        this.uuid = id;
    }
    /**
     * Maps a UserBean onto a node, with personName becoming nodeName and personUuid copied. uuid
     * and nodeType stay null, so these nodes differ from ones built by the copy constructor.
     */
    public OrgTree(UserBean userBean) {
        this.nodeName = userBean.getPersonName();//姓名
        this.depName = userBean.getDepName();//部门名称
        this.orgName = userBean.getOrgName();//单位名称
        this.personUuid = userBean.getPersonUuid();//唯一标识
        this.profilePicture = userBean.getProfilePicture();//头像地址
        this.jobName = userBean.getJobName();//职务
        this.imActivation = userBean.getImActivation();//组织架构启用标识

    }
}
