package com.xuexiang.xui.widget.dialog.materialdialog;

/**
 * XUI stand-in: which dialog button was pressed.
 */
public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
