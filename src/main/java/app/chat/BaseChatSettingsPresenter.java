package app.chat;

import com.os.soft.lztapp.core.presenter.RxPresenter;

/**
 * Presenter of a chat's settings: clear its records, complain about it, pin it, mute it.
 */
public abstract class BaseChatSettingsPresenter extends RxPresenter<ChatSettingsView> {
    public abstract void clearChatRecords(String chatId);

    public abstract void reportChat(String spaceId, String reason, String notes);

    public abstract void setTop(String chatId, String chatSpaceId, boolean top);

    public abstract void setDoNotDisturb(String chatId, String chatSpaceId, Boolean doNotDisturb);
}
