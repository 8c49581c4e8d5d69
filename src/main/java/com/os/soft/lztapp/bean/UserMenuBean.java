package com.os.soft.lztapp.bean;

/**
 * The menus and buttons the user may use; buttons is the list of button codes as text.
 */
public class UserMenuBean {
    private String buttons;

    public String getButtons() {
        return buttons;
    }
}
