/*
 * Declares Room queries over the `messages` and `tlk_config` tables, most of them scoped by
 * ownerId so that each owner's rows stay apart in one database. Writes return Completables,
 * one-shot reads return Singles, and observed reads return Flowables that re-query when their
 * tables change; countMessageById and findMessageByIdSync block instead. The mark methods set flag
 * to 1, and most reads keep only rows with flag 0. updateTlkMessagesCode and
 * deleteStaleTlkMessages work as a pair through code 99999.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.os.soft.lztapp.bean.GroupTlkConfig;
import com.os.soft.lztapp.bean.MessageEntity;
import com.os.soft.lztapp.bean.TlkConfig;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

@Dao
public interface MessageDao {


    /**
     * REPLACE overwrites any stored message that clashes on a unique key instead of failing the
     * batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertMessages(List<MessageEntity> messages);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertMessage(MessageEntity message);

    @Query("update messages set flag = 1 where id=:msgId and ownerId=:ownerId")
    Completable markMessageRead(String msgId,String ownerId);

    /**
     * This works in two steps: the subquery collects the owner's tlks holding flag-0 messages from
     * or to personId, then every message of the owner in those tlks gets flag 1, including rows
     * that do not involve personId.
     */
    @Query("update messages set flag = 1 where messages.tlk in ( select tlk from messages where  (fromUid=:personId or  toUid=:personId) and messages.flag == 0 and ownerId=:ownerId group by tlk ) and ownerId=:ownerId")
    Completable markOwnedPersonMessagesRead(String personId,String ownerId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertTlkConfig(TlkConfig config);

    /**
     * IGNORE keeps an existing config untouched and silently skips the row, whereas
     * insertTlkConfig replaces it.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    Completable insertTlkConfigIfAbsent(TlkConfig config);

    @Query("select * from tlk_config where tlkId=:tlkId and ownerId=:ownerId")
    Flowable<TlkConfig> findTlkConfig(String tlkId,String ownerId);

    /**
     * Fails with EmptyResultSetException when no config matches, rather than emitting null.
     */
    @Query("select * from tlk_config where tlkId=:tlkId and ownerId=:ownerId")
    Single<TlkConfig> findTlkConfigSingle(String tlkId,String ownerId);

    @Query("update  tlk_config set remark=:remark where tlkId=:tlkId")
    Completable updateTlkRemark(String remark,String tlkId);

    @Query("update  tlk_config set pic=:icon where tlkId=:tlkId and ownerId=:ownerId")
    Completable updateTlkPic(String icon,String tlkId,String ownerId);

    @Query("update tlk_config set pic=:icon,name=:name where tlkId=:tlkId and ownerId=:ownerId")
    Completable updateTlkPicAndName(String icon, String name, String tlkId,String ownerId);

    @Query("update tlk_config set draftMsg=:draftMsg where tlkId=:tlkId and ownerId=:ownerId")
    Completable updateTlkDraft(String draftMsg,String tlkId,String ownerId);

    @Query("delete from tlk_config where tlkId=:tlkId and ownerId=:ownerId")
    Completable deleteTlkConfig(String tlkId,String ownerId);



    /**
     * Stamps every message of the owner's tlk with code 99999, which deleteStaleTlkMessages then
     * uses to trim older stamped rows.
     */
    @Query("update messages set code = 99999 where tlk = :tlkId and ownerId=:ownerId")
    Completable updateTlkMessagesCode(String tlkId,String ownerId);

    /**
     * Returns the newest `limit` flag-0 messages of the tlk that pass the code filter. For
     * example, codes 5001 and 3500 pass, while 3004, 3005, 4500 and 6150 are dropped.
     */
    @Query("select * from messages where tlk = :tlkId and flag == 0 and ownerId=:ownerId and code > 3000 and code NOT BETWEEN 6100 AND 6200 and  code != 3005 and code != 3004 and code NOT BETWEEN 4000 AND 4999 order by ts desc limit :limit")
    Flowable<List<MessageEntity>> findTlkMessagesPaged(String tlkId,String ownerId,int limit);

    /**
     * The subquery takes, for each tlk, the row with max(ts); SQLite fills the bare id column from
     * that same row. The outer query joins back by id to fetch the full message, skipping id
     * 'sync_msg', and lists tlks by newest activity first.
     */
    @Query("select * from messages,( select max(ts) ts,tlk,id from messages where code > 3000 and code NOT BETWEEN 6100 AND 6200 and code!=3004 and code !=4001 and code !=4002 and code !=4008  and ownerId=:ownerId and flag==0 group by tlk ) tus where messages.id = tus.id and messages.id != 'sync_msg' and ownerId=:ownerId and messages.code !=4001 order by ts desc")
    Flowable<List<MessageEntity>> findLatestMessagePerTlk(String ownerId);

    /**
     * For each tlk the subquery takes the message with max(seq). A config is kept only when that
     * latest message has type 1 and flag 0, and the config itself has flag 0.
     */
    @Query("select * from tlk_config tk inner join ( select max(seq) seq,tlk,type,flag,toUid from messages where ownerId=:ownerId group by tlk )  msg where tk.ownerId=:ownerId and tk.tlkId=msg.tlk and msg.type=1 and msg.flag=0 and tk.flag=0")
    Flowable<List<GroupTlkConfig>> findGroupTlkConfigs(String ownerId);

    /**
     * Counts flag-0 messages with seq strictly above maxSeq that carry one of the listed codes and
     * were not sent by the owner.
     */
    @Query("select count(1) from messages msg where tlk=:tlkId and seq>:maxSeq and msg.flag == 0 and (msg.code == 5001 or msg.code == 5002 or msg.code == 5003 or msg.code == 5005 or msg.code == 5006 or msg.code == 5007) and msg.fromUid != :ownerId and msg.ownerId=:ownerId")
    Single<Integer> countUnreadSince(String tlkId,long maxSeq,String ownerId);

    @Query("select count(1) from messages msg where tlk=:tlkId and msg.flag == 0 and (msg.code == 5006 or msg.code == 5007) and msg.fromUid != :ownerId and msg.ownerId=:ownerId")
    Single<Integer> countUnreadNotices(String tlkId,String ownerId);

    /**
     * Keeps only the newest stamped row. For example, stamped seqs 5, 8 and 12 delete 5 and 8 and
     * keep 12. With no stamped rows, max(seq) is NULL and nothing is deleted.
     */
    @Query("delete from messages where tlk = :tlkId and seq < (select max(seq) from messages where tlk = :tlkId and code = 99999 and ownerId=:ownerId) and code = 99999 and ownerId=:ownerId")
    Completable deleteStaleTlkMessages(String tlkId,String ownerId);


    /**
     * Blocking call; Room rejects it on the main thread unless the database allows main-thread
     * queries.
     */
    @Query("SELECT COUNT(*) FROM messages WHERE id = :msgId and ownerId=:ownerId")
    int countMessageById(String msgId,String ownerId);

    @Query("update messages set flag = 1 where id = :msgId")
    Completable markMessageReadById(String msgId);


    @Query("select max(seq) as maxSeq from messages where ownerId=:ownerId and tlk=:tlkId")
    Single<Long> findMaxSeq(String ownerId,String tlkId);


    @Query("select * from messages where flag == 0 and type=0 and fromUid=:personId and ownerId=:ownerId")
    Flowable<MessageEntity> findUnreadPrivateMessage(String personId,String ownerId);

    /**
     * Fails through onError when the owner has no flag-0 message with code 4008.
     */
    @Query("select * from messages where ownerId=:ownerId and code=4008 and flag=0 order by ts desc limit 1")
    Single<MessageEntity> findLatestSyncMessage(String ownerId);

    @Query("select * from messages where flag == 0 and tlk=:tlkId and ownerId=:ownerId order by ts desc limit 1")
    Single<MessageEntity> findLatestTlkMessageSingle(String tlkId,String ownerId);

    /**
     * Blocking variant of findMessageById; it returns null when nothing matches.
     */
    @Query("select * from messages where id = :id and ownerId=:ownerId order by ts desc limit 1 ")
    MessageEntity findMessageByIdSync(String id,String ownerId);

    @Query("select * from messages where id = :id and ownerId=:ownerId order by ts desc limit 1 ")
    Flowable<MessageEntity> findMessageById(String id,String ownerId);

    /**
     * Same filter as findTlkMessagesPaged, but restricted to ts strictly below the given value.
     * Passing the ts of the oldest loaded message fetches the next older page without repeats.
     */
    @Query("select * from messages where tlk = :tlkId and flag == 0 and ownerId=:ownerId and ts < :ts and code > 3000 and code NOT BETWEEN 6100 AND 6200 and  code != 3005 and code != 3004 and code NOT BETWEEN 4000 AND 4999 order by ts desc limit :limit")
    Flowable<List<MessageEntity>> findTlkMessagesBefore(String tlkId, long ts,String ownerId,int limit);

    @Query("update messages set flag = 1 where tlk = :tlkId and ownerId=:ownerId")
    Completable markAllTlkMessagesRead(String tlkId,String ownerId);

    @Query("select * from messages where flag == 0 and tlk=:tlkId and ownerId=:ownerId order by ts desc limit 1")
    Flowable<MessageEntity> findLatestUnreadTlkMessage(String tlkId,String ownerId);

    @Query("select * from tlk_config where ownerId=:ownerId and flag=0")
    Flowable<List<TlkConfig>> findTlkConfigs(String ownerId);

    @Query("select * from messages where tlk = :tlkId  and code=:code and flag == 0 order by ts desc ")
    Flowable<List<MessageEntity>> findTlkMessagesByCodeDesc(String tlkId,int code);
    @Query("select * from messages where tlk = :tlkId and  fromUid=:mem and code=:code and flag == 0 order by ts asc")
    Flowable<List<MessageEntity>> findTlkMessagesByCode(String tlkId,String mem,int code);

    /**
     * Both bounds are inclusive and results run oldest first; st and ed are boxed, so a null bound
     * matches nothing.
     */
    @Query("select * from messages where tlk = :tlkId and ts>=:st and ts<=:ed and code=:code and flag == 0 order by ts asc")
    Flowable<List<MessageEntity>> findTlkMessagesInRange(Long st,Long ed,String tlkId,int code);
}
