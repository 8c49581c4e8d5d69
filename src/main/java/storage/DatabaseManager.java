/*
 * init must run before getInstance, which otherwise returns null; later init calls keep the first
 * instance. Both tables are created on the first open. The schema has a single version, and
 * upgrades do nothing.
 */
package storage;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The offline meeting-material database (meeting_info: one row per cached agenda item,
 * meeting_info_child: one row per downloaded file). getDatabase and close are counted, so the
 * database closes when its last user is done.
 */
public class DatabaseManager {
    private static final String NAME = "emm.db";
    private static final int VERSION = 1;
    private static DatabaseManager instance;
    private final SQLiteOpenHelper helper;
    private int openCount;
    private SQLiteDatabase database;

    private DatabaseManager(EmmContext context) {
        helper = new SQLiteOpenHelper(context, NAME, null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table meeting_info (id integer primary key autoincrement, mid text, info_id text,"
                        + " sort integer, issueName text, reporterName text, attendanceDeptName text, version text,"
                        + " lastModifiedDate text)");
                db.execSQL("create table meeting_info_child (id integer primary key autoincrement, mid text, info_id text,"
                        + " child_id text, sort integer, issueName text, file_name text, file_url text, file_path text,"
                        + " hqFlag integer, shareFlag integer, validityDate integer, uploadDate integer,"
                        + " showFlag integer default 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized void init(EmmContext context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
    }

    public static DatabaseManager getInstance() {
        return instance;
    }

    public synchronized SQLiteDatabase getDatabase() {
        // openCount++ tests the old count, so the first user always opens the database. Later
        // users reopen it only if it was found closed. Two getDatabase calls and one close leave
        // it open at count 1.
        if (openCount++ == 0 || database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void close() {
        // An unmatched close at count 0 is ignored instead of driving the count negative.
        if (openCount > 0 && --openCount == 0 && database != null) {
            database.close();
            database = null;
        }
    }
}
