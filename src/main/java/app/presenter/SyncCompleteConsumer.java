/*
 * Ends one page's save pipeline. trySyncNext runs before dispatchMessages, so a queued sync
 * starts, or syncing is cleared, even if dispatch throws.
 */
package app.presenter;

import com.os.soft.lztapp.bean.MessageEntity;

import app.session.Logger;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public class SyncCompleteConsumer implements Consumer<List<MessageEntity>> {
    public final MessagePresenter presenter;
    public SyncCompleteConsumer(MessagePresenter pres) {
        this.presenter = pres;
    }

    @Override
    public void accept(List<MessageEntity> entities) throws Throwable {
        Logger.log("SyncMessage", "消息同步结束", entities.size());
        this.presenter.trySyncNext();
        //消息处理
        this.presenter.dispatchMessages(entities);
    }
}
