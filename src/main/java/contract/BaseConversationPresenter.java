package contract;

import com.os.soft.lztapp.core.presenter.RxPresenter;
import com.os.soft.lztapp.core.view.IBaseView;

/**
 * Presenter of the conversation list.
 */
public abstract class BaseConversationPresenter extends RxPresenter<IBaseView> {
    public abstract void setTopConversation(String tlkId, String targetId, boolean isTop);

    public abstract void waitAndLoadConversations(boolean showWaiting);

    public abstract void markReadByTarget(String targetId);
}
