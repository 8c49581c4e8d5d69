package contract;

import com.os.soft.lztapp.bean.GroupInfo;
import com.os.soft.lztapp.bean.MsgInfo;
import com.os.soft.lztapp.bean.UserBean;
import com.os.soft.lztapp.core.view.IBaseView;

import java.util.List;

/**
 * The chat screen: its messages, live ones, recalls, the peer or group, calls and to-do links.
 */
public interface ChatView extends IBaseView {
    void onChatMsgLoad(List<MsgInfo> msgs);

    void loadMore(List<MsgInfo> msgs);

    void gotoMeetingAvtivity(List<UserBean> users, int callType, int toType, String chatId, String meetingNo);

    void rollBackMsgFinish(String msgId, Boolean success);

    void showGroup(GroupInfo groupInfo);

    void showPerson(UserBean userBean);

    void clearNotification(int notificationId);

    void goToDoTask(String link);

    void receiveMessage(List<MsgInfo> msgs);

    void receiveRollBackMsg(String msgId);

    void sendingMessage(String msgId);
}
