package contract;

import com.os.soft.lztapp.bean.MsgInfo;
import com.os.soft.lztapp.bean.TextMessageBean;
import com.os.soft.lztapp.core.presenter.RxPresenter;

import java.util.List;

/**
 * Presenter of the chat screen.
 */
public abstract class BaseChatPresenter extends RxPresenter<ChatView> {
    public abstract void loadMessages(String tlk, String uid);

    public abstract void loadHistoryMessages(String tlk, long seq);

    public abstract void startCall(List<String> uid, int type, String chatId, int toType);

    public abstract void sendReceipt(String json);

    public abstract void reSendMessage(MsgInfo msgInfo);

    public abstract void rollBackMessage(int type, String toUid, String id);

    public abstract void sendFileMessage(int type, String chatId, String localPath);

    public abstract void sendImageMessage(int type, String chatId, String localPath);

    public abstract void retrySendMedia(int type, String toUid, String jsonMsg);

    public abstract void sendReadReceipt(int toType, String toUid, String chatId);

    public abstract void sendSoundMessage(int type, String chatId, String localPath, int duration);

    public abstract void sendTextMessage(int type, String chatId, TextMessageBean textMessageBean);

    public abstract void loadGroupInfo(String groupId);

    public abstract void deleteMessage(String msgId);

    public abstract void updateGroupInfo(String tlkId);

    public abstract void clearChatNotifications(String tlk);

    public abstract void loadUserInfo(String uid);

    public abstract void checkTodoAndGoToTask(String todoId, String link);

    public abstract void fetchGroupInfo(String chatId);
}
