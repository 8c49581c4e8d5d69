/*
 * Exposes read-only LiveData for the signed-in user, the menu text, the socket connection flag and
 * the badge number, and callers change them only through the setters. The three unread counts live
 * in plain fields, and each setter recomputes the badge as their sum. Every setter uses setValue,
 * so it must be called on the main thread.
 */
package com.os.soft.lztapp.logic.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.os.soft.lztapp.bean.UserBean;

/**
 * State of the main screen: the signed-in user, their menu, the socket's state and the unread
 * counts whose sum is the badge.
 */
public class MainViewModel extends ViewModel {
    private final MutableLiveData<UserBean> userInfo = new MutableLiveData<>();
    /**
     * Menu, connected and badge start with values, so first observers get "", false and 0 at once.
     */
    private final MutableLiveData<String> menu = new MutableLiveData<>("");
    private final MutableLiveData<Boolean> connected = new MutableLiveData<>(false);
    private final MutableLiveData<Integer> badgeCount = new MutableLiveData<>(0);
    private int messageUnread;
    private int mineUnread;
    private int extraUnread;

    public LiveData<UserBean> getUserInfo() {
        return userInfo;
    }

    public void setUser(UserBean user) {
        userInfo.setValue(user);
    }

    public void refreshUser(UserBean user) {
        userInfo.setValue(user);
    }

    public LiveData<String> getMenu() {
        return menu;
    }

    public void setMenu(String value) {
        menu.setValue(value);
    }

    public LiveData<Boolean> getConnected() {
        return connected;
    }

    public void onConnected() {
        connected.setValue(true);
    }

    public void onDisconnected() {
        connected.setValue(false);
    }

    public LiveData<Integer> getBadgeCount() {
        return badgeCount;
    }

    public void setMessageUnreadCount(int count) {
        messageUnread = count;
        updateBadge();
    }

    public void setMineUnreadCount(int count) {
        mineUnread = count;
        updateBadge();
    }

    public void setExtraUnreadCount(int count) {
        extraUnread = count;
        updateBadge();
    }

    private void updateBadge() {
        // E.g. 3 unread messages, 1 mine and 0 extra show a badge of 4.
        badgeCount.setValue(messageUnread + mineUnread + extraUnread);
    }
}
