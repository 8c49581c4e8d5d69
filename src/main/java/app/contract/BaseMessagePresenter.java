package app.contract;

import com.os.soft.lztapp.bean.MessageEntity;
import com.os.soft.lztapp.core.presenter.RxPresenter;

/**
 * Base presenter for IChatView: the main screen loads the user, syncs messages, binds the push
 * alias and tears down through these.
 */
public abstract class BaseMessagePresenter extends RxPresenter<IChatView> {
    public abstract void loadMessages();
    public abstract void checkHasMessageFromLostTime(long downTimeTs);
    public abstract void clearMessages();
    public abstract void sendMessage(MessageEntity msg);
    public abstract void markRead(String msgId);
    public abstract void forwardMessage(String notiAlias);
    public abstract void refreshMessages();
    public abstract void stopMessages();
    public abstract void release();
    public abstract void closeMeetingAt(long expiresTime);

}
