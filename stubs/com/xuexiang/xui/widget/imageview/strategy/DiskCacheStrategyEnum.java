package com.xuexiang.xui.widget.imageview.strategy;

/**
 * XUI stand-in: how loaded images are cached on disk.
 */
public enum DiskCacheStrategyEnum {
    ALL, NONE, RESOURCE, DATA, AUTOMATIC
}
