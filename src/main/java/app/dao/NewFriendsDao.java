/*
 * Room access to friend requests stored per owner: inserts replace rows that clash on a key, reads
 * stream the owner's requests newest first, and updates change a status or clear unread counts.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.os.soft.lztapp.bean.TableNewFriends;

import java.util.List;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;

@Dao
public interface NewFriendsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insert(TableNewFriends request);

    /**
     * A Flowable from Room re-emits whenever the table changes, so observers see status updates
     * and deletes.
     */
    @Query("select * from new_friends where ownerId = :ownerId order by ts desc")
    Flowable<List<TableNewFriends>> getNewFriends(String ownerId);

    @Query("update new_friends set status = :status where toUid = :toUid and ownerId = :ownerId")
    Completable updateStatus(String toUid, String ownerId, int status);

    /**
     * Deletes the request whose room id is the owner's id, "_", then the other's id.
     */
    @Query("delete from new_friends where ownerId || '_' || toUid = :roomId")
    Completable deleteByRoomId(String roomId);

    @Query("update new_friends set unread = 0 where ownerId = :ownerId")
    Completable clearUnread(String ownerId);
}
