/*
 * Declares Room access to the `sys_users` table of UserBean rows; insert and update replace on
 * conflict, and findUserById returns a Single matched on personUuid that fails when no row
 * matches.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.os.soft.lztapp.bean.UserBean;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

@Dao
public interface UserDao {


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract Completable insertUser(UserBean person);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    public abstract Completable updateUser(UserBean user);

    @Query("select * from sys_users where personUuid = :userId")
    Single<UserBean> findUserById(String userId);
}
