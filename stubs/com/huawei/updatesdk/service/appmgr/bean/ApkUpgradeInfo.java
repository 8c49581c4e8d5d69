package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/**
 * Stand-in for the Huawei AppGallery update SDK (not served): a newer version's description.
 */
public class ApkUpgradeInfo implements Serializable {
}
