package repository;

import com.os.soft.lztapp.api.ApiProxy;
import com.os.soft.lztapp.bean.TlkConfig;
import com.os.soft.lztapp.core.util.AppUtil;
import com.os.soft.lztapp.core.util.RxUtil;
import com.os.soft.lztapp.db.LztDB;

import java.util.Arrays;
import java.util.List;

import app.session.AppSession;
import app.session.PrefsStore;
import app.session.ValueUtil;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import sync.SyncKeyHolder;

/**
 * Store operations that span several queries: one conversation setting, read marks, clearing a
 * chat, and the persisted sync key.
 */
public class ChatRepository {
    private static final List<String> CONFIG_COLUMNS = Arrays.asList("isTop", "isMute", "maxReadSeq", "atReadSeq", "draftMsg", "remark");

    private static String me() {
        return AppSession.getInstance().user.getPersonUuid();
    }

    /**
     * Sets one column of the user's settings row for the conversation.
     */
    public static Completable changeTlkConfigProp(String tlk, String prop, Object value) {
        if (!CONFIG_COLUMNS.contains(prop)) {
            return Completable.error(new IllegalArgumentException("no such setting: " + prop));
        }
        Object stored = value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value;
        return Completable.fromAction(() -> {
            LztDB db = LztDB.getInstance();
            db.getOpenHelper().getWritableDatabase().execSQL(
                    "update tlk_config set " + prop + " = ? where tlkId = ? and ownerId = ?",
                    new Object[]{stored, tlk, me()});
            db.getInvalidationTracker().refreshVersionsAsync();
        });
    }

    /**
     * Marks the conversation with this person or group read: its read mark moves to its newest
     * message, as opening the chat does. The messages stay.
     */
    public static Completable markRead(String targetId, String ownerId) {
        return Flowable.just(AppUtil.getChatID(ownerId, targetId, 0), targetId)
                .flatMapCompletable(tlk -> LztDB.getInstance().messageDao().findMaxSeq(ownerId, tlk)
                        .flatMapCompletable(seq -> changeTlkConfigProp(tlk, "maxReadSeq", seq)).onErrorComplete());
    }

    /**
     * Marks every friend request seen.
     */
    public static Completable clearUnread() {
        return LztDB.getInstance().newFriendsDao().clearUnread(me());
    }

    /**
     * Clears a chat's history: every row is tagged cleared, then all but the newest tagged row go
     * (off the main thread; done is told on it).
     */
    public static Completable clearChatRecord(String tlk, String ownerId) {
        return LztDB.getInstance().messageDao().updateTlkMessagesCode(tlk, ownerId)
                .andThen(LztDB.getInstance().messageDao().deleteStaleTlkMessages(tlk, ownerId))
                .compose(RxUtil.rxCompletableHelper());
    }

    /**
     * True when the message is already stored.
     */
    public static boolean isHandled(String msgId, String ownerId) {
        return LztDB.getInstance().messageDao().countMessageById(msgId, ownerId) > 0;
    }

    /**
     * Fetches the person's or group's name and picture and stores them as the conversation's
     * settings.
     */
    public static Completable loadTlkConfig(String targetId, int chatType) {
        Flowable<TlkConfig> config = chatType == 1
                ? ApiProxy.getGroupInfoById(targetId).map(group -> {
                    TlkConfig c = newConfig(targetId, chatType);
                    c.name = ValueUtil.asString(ValueUtil.asMap(group.props).get("name"));
                    c.members = group.members;
                    return c;
                })
                : ApiProxy.getUserInfoById(targetId).map(user -> {
                    TlkConfig c = newConfig(targetId, chatType);
                    c.name = user.getPersonName();
                    c.pic = user.getProfilePicture();
                    c.work = user.getJobName();
                    return c;
                });
        return config.flatMapCompletable(c -> LztDB.getInstance().messageDao().insertTlkConfig(c));
    }

    /**
     * Makes the conversation's settings row when it has none.
     */
    public static Completable ensureTlkConfig(String tlk, String targetId, int chatType) {
        return LztDB.getInstance().messageDao().findTlkConfigSingle(tlk, me())
                .map(config -> config.tlkId != null).onErrorReturnItem(false)
                .flatMapCompletable(known -> known ? Completable.complete() : loadTlkConfig(targetId, chatType));
    }

    private static TlkConfig newConfig(String targetId, int chatType) {
        TlkConfig config = new TlkConfig();
        config.ownerId = me();
        config.tlkId = AppUtil.getChatID(me(), targetId, chatType);
        config.chatType = chatType;
        return config;
    }

    /**
     * Keeps the highest sync key seen, in memory and across starts.
     */
    public static Completable saveSyncKey(long syncKey) {
        return Completable.fromAction(() -> {
            SyncKeyHolder.value.accumulateAndGet(syncKey, Math::max);
            PrefsStore.getInstance().put("sync_key_" + me(), String.valueOf(SyncKeyHolder.value.get()));
        });
    }
}
