/*
 * Room database stored as lzt.db with six entity tables. init() must run before getInstance(),
 * which returns null until then; later init calls keep the first instance. No migrations are
 * registered, so a version change recreates the tables and their data is lost. The group DAO is
 * built by hand and cached on first use.
 */
package com.os.soft.lztapp.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.os.soft.lztapp.bean.GroupInfo;
import com.os.soft.lztapp.bean.MessageEntity;
import com.os.soft.lztapp.bean.TableFavoriteEmoji;
import com.os.soft.lztapp.bean.TableNewFriends;
import com.os.soft.lztapp.bean.TlkConfig;
import com.os.soft.lztapp.bean.UserBean;

import app.dao.FavoriteEmojiDao;
import app.dao.GroupDao;
import app.dao.GroupDaoImpl;
import app.dao.MessageDao;
import app.dao.NewFriendsDao;
import app.dao.UserDao;

/**
 * The app's message store: messages, conversation settings, groups, cached users, friend requests
 * and recent emoji.
 */
@Database(entities = {MessageEntity.class, TlkConfig.class, GroupInfo.class, UserBean.class,
        TableNewFriends.class, TableFavoriteEmoji.class}, version = 1, exportSchema = false)
public abstract class LztDB extends RoomDatabase {
    // volatile so that the instance assigned inside synchronized init() is seen by callers of
    // getInstance(), which is not synchronized.
    private static volatile LztDB instance;
    private GroupDao groupDao;

    public static synchronized void init(Context context) {
        if (instance == null) {
            // Uses the application context so the database never holds an activity alive.
            instance = Room.databaseBuilder(context.getApplicationContext(), LztDB.class, "lzt.db")
                    .fallbackToDestructiveMigration()
                    .build();
        }
    }

    public static LztDB getInstance() {
        return instance;
    }

    public abstract MessageDao messageDao();

    public abstract UserDao userDao();

    public abstract NewFriendsDao newFriendsDao();

    public abstract FavoriteEmojiDao favoriteEmojiDao();

    public synchronized GroupDao groupInfoDao() {
        // Synchronized, so concurrent callers share a single GroupDaoImpl.
        if (groupDao == null) groupDao = new GroupDaoImpl(this);
        return groupDao;
    }
}
