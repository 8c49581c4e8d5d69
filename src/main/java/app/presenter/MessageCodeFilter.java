/*
 * Keeps every MessageEntity except those with code 4004; MessageSaver uses it to choose which
 * entities are written to the database.
 */
package app.presenter;

import com.os.soft.lztapp.bean.MessageEntity;

import java.util.function.Predicate;

public class MessageCodeFilter implements Predicate<MessageEntity> {
    public final MessageSaver saver;
    public MessageCodeFilter(MessageSaver messageSaver) {
        this.saver = messageSaver;
    }

    @Override
    public boolean test(MessageEntity item) {
        return item.code != 4004;
    }
}
