/*
 * Saves one processed page and notifies ChatManager; it runs inside saveMessages after
 * MessageHandleFunction. It shares remanCnt and limit with startSync so it can tell ChatManager
 * whether this page is the last one.
 */
package app.presenter;

import com.os.soft.lztapp.bean.MessageEntity;
import com.os.soft.lztapp.core.chat.ChatManager;
import com.os.soft.lztapp.db.LztDB;

import app.session.Logger;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

public class MessageSaver implements Consumer<List<MessageEntity>> {
    public final MessagePresenter presenter;
    public final AtomicInteger remanCnt;
    public final int limit;
    public MessageSaver(MessagePresenter pres, AtomicInteger rem, int limit) {
        this.presenter = pres;
        this.remanCnt = rem;
        this.limit = limit;
    }

    @Override
    public void accept(List<MessageEntity> messageEntities) throws Throwable {
        Logger.log("SyncMessage", "消息插入数据库", messageEntities.size());
        // 过滤掉4004消息，其他消息存储到数据库中
        List<MessageEntity> msgList = messageEntities.stream()
                .filter(new MessageCodeFilter(this))
                .collect(Collectors.toList());

        // The insert is fired and not waited on before ChatManager is notified.
        LztDB.getInstance().messageDao().insertMessages(msgList).subscribe();

        // ChatManager gets the full list, including 4004 entities left out of the insert; the flag
        // is true on the last page, when remanCnt is below limit (40 < 100, for example).
        ChatManager.getInstance().onReceiveMessage(messageEntities, remanCnt.intValue() < limit);
    }
}
