package app.contract;

import com.os.soft.lztapp.bean.MsgInfo;
import com.os.soft.lztapp.core.presenter.IBasePresenter;

/**
 * Presenter for IMessageListView: the recent conversations, forwarding a message with a note, and
 * sending a shared link as a file.
 */
public interface IChatPresenter extends IBasePresenter<IMessageListView> {
    void sendMessage(int type, String target, MsgInfo what, String text, boolean notifySuccess);
    void loadRecent();
    void sendText(String tlkId, String content);
}
