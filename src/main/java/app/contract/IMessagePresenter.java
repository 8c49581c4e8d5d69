package app.contract;

import com.os.soft.lztapp.core.presenter.IBasePresenter;

/**
 * Presenter for IMessageView. Messages are loaded, searched, or paged by target id and page
 * number.
 */
public interface IMessagePresenter extends IBasePresenter<IMessageView> {
    void loadData(String tlkId, String userId);
    void searchMsg(String tlkId, String msgString);
    void loadPageDetail(String targetId,int page);
}
