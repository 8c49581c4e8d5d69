package app.contract;

import com.os.soft.lztapp.bean.MessageEntity;
import com.os.soft.lztapp.core.presenter.RxPresenter;

/**
 * Base presenter for IChatView. Subclasses implement every recent-list, send, refresh and teardown
 * operation declared here.
 */
public abstract class BaseMessagePresenter extends RxPresenter<IChatView> {
    public abstract void getRecent();
    public abstract void deleteRecenet();
    public abstract void sendMsgAction(MessageEntity msgItem);
    public abstract void deleteRecenetItem(long id);
    public abstract void readTlk(String id);
    public abstract void transferMsg(String id);
    public abstract void refresh();
    public abstract void onDestory();

}
