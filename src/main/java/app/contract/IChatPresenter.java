package app.contract;

import com.os.soft.lztapp.bean.MsgInfo;
import com.os.soft.lztapp.core.presenter.IBasePresenter;

/**
 * Presenter for IMessageListView. chat carries a type, target, message, tlk id and a boolean flag.
 */
public interface IChatPresenter extends IBasePresenter<IMessageListView> {
    void chat(int type, String target, MsgInfo what, String tlkId, boolean rever);
    void loadRecent();
    void sendText(String tlkId, String content);
}
