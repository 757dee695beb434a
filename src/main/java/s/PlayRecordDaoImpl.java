/*
 * Stores play-history rows through Room in the same way as the like DAO, plus one query that
 * filters by both vod id and type. Reads acquire a pooled RoomSQLiteQuery, bind its arguments,
 * walk the cursor into PlayRecordInfo objects and release everything in a finally block. Writes
 * each wrap one adapter call in a transaction on the shared AppDatabase_Impl. They use adapter
 * instances created once in the constructor with variants 1, 2 and 3, which select the play-record
 * SQL.
 */
package s;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.galveto.jian.db.AppDatabase_Impl;
import com.galveto.jian.db.dao.PlayRecordDao;
import com.galveto.jian.db.info.PlayRecordInfo;

import java.util.ArrayList;
import java.util.List;

public final class PlayRecordDaoImpl implements PlayRecordDao {
    public final AppDatabase_Impl database;
    /**
     * Variant 1 falls into the play-record branch of RecordInsertAdapter, since only 0 selects the
     * like table there.
     */
    public final RecordInsertAdapter insertAdapter;

    @Override
    public void delete(PlayRecordInfo playRecordInfo) {
        // Fails fast if called from within a suspending Room transaction, which matters because
        // these methods block the calling thread.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The row is deleted by id only, and the other fields of playRecordInfo are ignored.
            // If this throws, setTransactionSuccessful is never reached and endTransaction
            // discards the change.
            this.deleteAdapter.handle(playRecordInfo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List getAll() {
        // There are no placeholders, so nothing is bound. The query object comes from Room's pool
        // and goes back there in the finally block.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM ZJN_PLAY_RECORD_DATA", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "record_poster");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "record_name");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "record_vod_id");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "record_time");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "record_type");
            // Capacity equals getCount, so for 3 matching rows the list holds exactly 3 entries
            // without resizing.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                PlayRecordInfo playRecordInfo = new PlayRecordInfo();
                // The nullable text columns below are checked with isNull so that a stored NULL
                // stays null. The integer columns id and record_vod_id skip that check.
                playRecordInfo.id = query.getInt(columnIndexOrThrow);
                if (query.isNull(columnIndexOrThrow2)) {
                    playRecordInfo.record_poster = null;
                } else {
                    playRecordInfo.record_poster = query.getString(columnIndexOrThrow2);
                }
                if (query.isNull(columnIndexOrThrow3)) {
                    playRecordInfo.record_name = null;
                } else {
                    playRecordInfo.record_name = query.getString(columnIndexOrThrow3);
                }
                playRecordInfo.record_vod_id = query.getLong(columnIndexOrThrow4);
                if (query.isNull(columnIndexOrThrow5)) {
                    playRecordInfo.record_time = null;
                } else {
                    playRecordInfo.record_time = query.getString(columnIndexOrThrow5);
                }
                if (query.isNull(columnIndexOrThrow6)) {
                    playRecordInfo.record_type = null;
                } else {
                    playRecordInfo.record_type = query.getString(columnIndexOrThrow6);
                }
                arrayList.add(playRecordInfo);
            }
            return arrayList;
        } finally {
            // Runs even when mapping throws, so the cursor is closed and the pooled query is
            // returned on every path.
            query.close();
            acquire.release();
        }
    }

    @Override
    public final List getById(long vodId) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM ZJN_PLAY_RECORD_DATA WHERE record_vod_id=?", 1);
        acquire.bindLong(1, vodId);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "record_poster");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "record_name");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "record_vod_id");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "record_time");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "record_type");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                PlayRecordInfo playRecordInfo = new PlayRecordInfo();
                playRecordInfo.id = query.getInt(columnIndexOrThrow);
                if (query.isNull(columnIndexOrThrow2)) {
                    playRecordInfo.record_poster = null;
                } else {
                    playRecordInfo.record_poster = query.getString(columnIndexOrThrow2);
                }
                if (query.isNull(columnIndexOrThrow3)) {
                    playRecordInfo.record_name = null;
                } else {
                    playRecordInfo.record_name = query.getString(columnIndexOrThrow3);
                }
                playRecordInfo.record_vod_id = query.getLong(columnIndexOrThrow4);
                if (query.isNull(columnIndexOrThrow5)) {
                    playRecordInfo.record_time = null;
                } else {
                    playRecordInfo.record_time = query.getString(columnIndexOrThrow5);
                }
                if (query.isNull(columnIndexOrThrow6)) {
                    playRecordInfo.record_type = null;
                } else {
                    playRecordInfo.record_type = query.getString(columnIndexOrThrow6);
                }
                arrayList.add(playRecordInfo);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final List getByIdAndType(long vodId, String type) {
        // Position 1 is the vod id and position 2 the type. SQLite reads the keyword WhERE as
        // WHERE because keywords ignore case.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM ZJN_PLAY_RECORD_DATA WhERE record_vod_id=? AND record_type=?", 2);
        acquire.bindLong(1, vodId);
        // A null type is bound as SQL NULL. Since record_type = NULL is never true in SQL,
        // getByIdAndType(7, null) returns an empty list even for rows whose type is NULL.
        if (type == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, type);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "record_poster");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "record_name");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "record_vod_id");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "record_time");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "record_type");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                PlayRecordInfo playRecordInfo = new PlayRecordInfo();
                playRecordInfo.id = query.getInt(columnIndexOrThrow);
                if (query.isNull(columnIndexOrThrow2)) {
                    playRecordInfo.record_poster = null;
                } else {
                    playRecordInfo.record_poster = query.getString(columnIndexOrThrow2);
                }
                if (query.isNull(columnIndexOrThrow3)) {
                    playRecordInfo.record_name = null;
                } else {
                    playRecordInfo.record_name = query.getString(columnIndexOrThrow3);
                }
                playRecordInfo.record_vod_id = query.getLong(columnIndexOrThrow4);
                if (query.isNull(columnIndexOrThrow5)) {
                    playRecordInfo.record_time = null;
                } else {
                    playRecordInfo.record_time = query.getString(columnIndexOrThrow5);
                }
                if (query.isNull(columnIndexOrThrow6)) {
                    playRecordInfo.record_type = null;
                } else {
                    playRecordInfo.record_type = query.getString(columnIndexOrThrow6);
                }
                arrayList.add(playRecordInfo);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public void insert(PlayRecordInfo playRecordInfo) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(playRecordInfo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(PlayRecordInfo playRecordInfo) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.updateAdapter.handle(playRecordInfo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
    /**
     * These are declared after the methods but assigned in the constructor like the other finals.
     * delete uses variant 2, and update uses 3, which reaches the default branch.
     */
    public final RecordDeleteUpdateAdapter deleteAdapter;
    public final RecordDeleteUpdateAdapter updateAdapter;

    public PlayRecordDaoImpl(AppDatabase_Impl database) {
        this.database = database;
        // Each adapter receives this DAO's database, so its statement runs inside the transaction
        // the calling method has opened.
        this.insertAdapter = new RecordInsertAdapter(database, 1);
        this.deleteAdapter = new RecordDeleteUpdateAdapter(database, 2);
        this.updateAdapter = new RecordDeleteUpdateAdapter(database, 3);
    }
}
