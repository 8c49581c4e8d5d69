package app.search;

import com.os.soft.lztapp.bean.MsgInfo;
import com.os.soft.lztapp.core.presenter.RxPresenter;

/**
 * Presenter of the search screen: contacts, groups and people, and forwarding a message to a
 * result with a note.
 */
public abstract class BaseSearchPresenter extends RxPresenter<SearchView> {
    public abstract void search(String key);

    public abstract void forwardMessage(int chatType, String targetId, MsgInfo msgInfo, String note);
}
