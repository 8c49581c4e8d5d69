/*
 * Room access to saved emojis per owner: newest-first reads and replacing inserts.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.os.soft.lztapp.bean.TableFavoriteEmoji;

import java.util.List;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

@Dao
public interface FavoriteEmojiDao {
    /**
     * Sorted by ts descending, so a limit of 5 yields that owner's five newest rows.
     */
    @Query("select * from favorite_emoji where ownerId = :ownerId order by ts desc limit :limit")
    Single<List<TableFavoriteEmoji>> getRecent(String ownerId, int limit);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insert(TableFavoriteEmoji emoji);
}
