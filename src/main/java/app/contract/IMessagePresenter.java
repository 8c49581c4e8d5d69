package app.contract;

import com.os.soft.lztapp.core.presenter.IBasePresenter;

/**
 * Presenter for IMessageView: a chat's text messages from one member, with a text in them, or
 * every message of one code (images, files).
 */
public interface IMessagePresenter extends IBasePresenter<IMessageView> {
    void loadData(String tlkId, String userId);
    void searchMsg(String tlkId, String msgString);
    void fetchPage(String tlkId,int code);
}
