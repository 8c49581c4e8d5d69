/*
 * Stores and reads GroupInfo rows in the `groups` table through Room, wrapping each operation in
 * an RxJava type that does nothing until it is subscribed. The constructor builds one insertion
 * adapter and two reusable update statements, all bound to the same RoomDatabase. Insert, delete
 * and enable each run inside a database transaction that is rolled back if the statement throws.
 * Both readers map the first matching row, column by column, into a new GroupInfo. findByUid's
 * Flowable re-runs whenever `groups` changes, while findSingleByUid runs once per subscription and
 * fails when no row matches.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.os.soft.lztapp.bean.GroupInfo;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupDaoImpl implements GroupDao {
  // Every statement here is compiled against this database, and every transaction is opened on it.
  public final RoomDatabase __db;

  // Writes a whole GroupInfo in one statement; see the query in the constructor for the column
  // order it binds.
  public final EntityInsertionAdapter<GroupInfo> __insertionAdapterOfGroupInfo;

  // Reusable compiled statement; each use must acquire it and release it afterwards so later
  // callers can reuse it.
  public final SharedSQLiteStatement __preparedStmtOfDeleteByUid;

  public final SharedSQLiteStatement __preparedStmtOfEnableByUid;

  public GroupDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupInfo = new EntityInsertionAdapter<GroupInfo>(__db) {
      @Override
      public String createQuery() {
        // The seven columns here must stay in the same order as the indexes 1 to 7 used in bind
        // below. With OR REPLACE, a row that clashes with a unique key of `groups` is deleted and
        // this one is written instead of the insert failing.
        return "INSERT OR REPLACE INTO `groups` (`uid`,`props`,`owner`,`mprops`,`members`,`flag`,`enable`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupInfo value) {
        // bindString does not accept null, so each nullable string is bound as SQL NULL
        // explicitly.
        if (value.uid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uid);
        }
        if (value.props == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.props);
        }
        if (value.owner == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.owner);
        }
        if (value.mprops == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mprops);
        }
        if (value.members == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.members);
        }
        // flag and enable are ints, so they are always bound and widened to long.
        stmt.bindLong(6, value.flag);
        stmt.bindLong(7, value.enable);
      }
    };
    this.__preparedStmtOfDeleteByUid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null uid is bound as NULL, and `uid = NULL` is never true in SQL, so deleting with a
        // null uid removes nothing.
        final String _query = "delete from groups where uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfEnableByUid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only the enable column changes; as with delete, a null uid matches no row.
        final String _query = "update groups set enable = 1 where uid = ?";
        return _query;
      }
    };
  }

  @Override
  public Completable insert(final GroupInfo info) {
    // Each subscription performs the insert again; an exception from the callable is delivered
    // through onError.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
        // back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfGroupInfo.insert(info);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Flowable<GroupInfo> findByUid(String uid) {
    final String _sql = "select * from groups where uid = ?";
    // Takes a pooled query object with one argument slot. It is bound here once and released only
    // by the callable's finalize, so it lives as long as the returned Flowable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // The query runs on the first subscription and again each time the `groups` table is
    // invalidated. The false flag means it runs outside a transaction. A null result from the
    // callable is not emitted, so a missing group produces no item rather than an error.
    return RxRoom.createFlowable(__db, false, new String[]{"groups"}, new Callable<GroupInfo>() {
      @Override
      public GroupInfo call() throws Exception {
        // The query is run with no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // select * follows the current table schema, so each column is looked up by name, and a
          // missing column throws instead of reading the wrong index.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfProps = CursorUtil.getColumnIndexOrThrow(_cursor, "props");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfMprops = CursorUtil.getColumnIndexOrThrow(_cursor, "mprops");
          final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
          final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
          final int _cursorIndexOfEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "enable");
          final GroupInfo _result;
          // Only the first row is mapped; any further rows with the same uid are ignored.
          if(_cursor.moveToFirst()) {
            _result = new GroupInfo();
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _result.uid = null;
            } else {
              _result.uid = _cursor.getString(_cursorIndexOfUid);
            }
            if (_cursor.isNull(_cursorIndexOfProps)) {
              _result.props = null;
            } else {
              _result.props = _cursor.getString(_cursorIndexOfProps);
            }
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _result.owner = null;
            } else {
              _result.owner = _cursor.getString(_cursorIndexOfOwner);
            }
            if (_cursor.isNull(_cursorIndexOfMprops)) {
              _result.mprops = null;
            } else {
              _result.mprops = _cursor.getString(_cursorIndexOfMprops);
            }
            if (_cursor.isNull(_cursorIndexOfMembers)) {
              _result.members = null;
            } else {
              _result.members = _cursor.getString(_cursorIndexOfMembers);
            }
            _result.flag = _cursor.getInt(_cursorIndexOfFlag);
            _result.enable = _cursor.getInt(_cursorIndexOfEnable);
          } else {
            // No row gives null, which the Flowable does not emit.
            _result = null;
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even if a column lookup or read throws.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Returns the pooled query only when the callable is finalized, because every re-run of
        // the Flowable binds nothing new and reuses it.
        _statement.release();
      }
    });
  }

  @Override
  public Single<GroupInfo> findSingleByUid(String uid) {
    final String _sql = "select * from groups where uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    // Unlike findByUid, this does not watch the table: it queries once per subscription, and any
    // exception becomes onError.
    return RxRoom.createSingle(new Callable<GroupInfo>() {
      @Override
      public GroupInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfProps = CursorUtil.getColumnIndexOrThrow(_cursor, "props");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfMprops = CursorUtil.getColumnIndexOrThrow(_cursor, "mprops");
          final int _cursorIndexOfMembers = CursorUtil.getColumnIndexOrThrow(_cursor, "members");
          final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
          final int _cursorIndexOfEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "enable");
          final GroupInfo _result;
          if(_cursor.moveToFirst()) {
            _result = new GroupInfo();
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _result.uid = null;
            } else {
              _result.uid = _cursor.getString(_cursorIndexOfUid);
            }
            if (_cursor.isNull(_cursorIndexOfProps)) {
              _result.props = null;
            } else {
              _result.props = _cursor.getString(_cursorIndexOfProps);
            }
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _result.owner = null;
            } else {
              _result.owner = _cursor.getString(_cursorIndexOfOwner);
            }
            if (_cursor.isNull(_cursorIndexOfMprops)) {
              _result.mprops = null;
            } else {
              _result.mprops = _cursor.getString(_cursorIndexOfMprops);
            }
            if (_cursor.isNull(_cursorIndexOfMembers)) {
              _result.members = null;
            } else {
              _result.members = _cursor.getString(_cursorIndexOfMembers);
            }
            _result.flag = _cursor.getInt(_cursorIndexOfFlag);
            _result.enable = _cursor.getInt(_cursorIndexOfEnable);
          } else {
            _result = null;
          }
          // A missing row becomes an EmptyResultSetException delivered through onError, and the
          // message includes the SQL text.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Completable deleteByUid(final String uid) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Returns the shared compiled statement, or a fresh one if another caller holds it. The
        // finally block must hand it back.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUid.acquire();
        int _argIndex = 1;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, uid);
        }
        // The binding happens before the transaction opens; only executeUpdateDelete runs inside
        // it.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // Released after the transaction ends, so the statement is free for the next caller even
          // when the update throws.
          __preparedStmtOfDeleteByUid.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable enableByUid(final String uid) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfEnableByUid.acquire();
        int _argIndex = 1;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, uid);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfEnableByUid.release(_stmt);
        }
      }
    });
  }

  // Every column maps to a String or int, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
