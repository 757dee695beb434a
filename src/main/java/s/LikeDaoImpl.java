/*
 * Reads and writes rows of the like table through Room. The two query methods run SQL directly and
 * turn each cursor row into a LikeInfo, while insert, update and delete each open a transaction
 * and pass the entity to one of three adapters built in the constructor. All of them share one
 * AppDatabase_Impl. The variant numbers given to the adapters decide which SQL each write runs.
 */
package s;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.galveto.jian.db.AppDatabase_Impl;
import com.galveto.jian.db.dao.LikeDao;
import com.galveto.jian.db.info.LikeInfo;

import java.util.ArrayList;
import java.util.List;

public final class LikeDaoImpl implements LikeDao {
    /**
     * The same instance is handed to all three adapters, so their statements run inside the
     * transactions these methods open.
     */
    public final AppDatabase_Impl database;
    public final RecordInsertAdapter insertAdapter;
    public final RecordDeleteUpdateAdapter deleteAdapter;
    public final RecordDeleteUpdateAdapter updateAdapter;

    @Override
    public void delete(LikeInfo likeInfo) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.deleteAdapter.handle(likeInfo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List getAll() {
        // This pooled query has zero bind arguments and must be released after use, which the
        // finally block does. SQLite table names ignore case, so ZJN_LIKE_DATA is the same table
        // the adapters write as zjn_like_data.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM ZJN_LIKE_DATA", 0);
        this.database.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first, and null means no cancellation
        // signal.
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // Column positions are looked up by name once before the loop, and a missing column
            // throws rather than reading a wrong index.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "record_poster");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "record_name");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "record_vod_id");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "record_time");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "record_type");
            // The list is sized to the row count, so it does not grow while filling. An empty
            // table yields an empty list, never null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                LikeInfo likeInfo = new LikeInfo();
                // id and record_vod_id are read without an isNull check, while the four text
                // columns turn SQL NULL into Java null.
                likeInfo.id = query.getInt(columnIndexOrThrow);
                if (query.isNull(columnIndexOrThrow2)) {
                    likeInfo.record_poster = null;
                } else {
                    likeInfo.record_poster = query.getString(columnIndexOrThrow2);
                }
                if (query.isNull(columnIndexOrThrow3)) {
                    likeInfo.record_name = null;
                } else {
                    likeInfo.record_name = query.getString(columnIndexOrThrow3);
                }
                likeInfo.record_vod_id = query.getLong(columnIndexOrThrow4);
                if (query.isNull(columnIndexOrThrow5)) {
                    likeInfo.record_time = null;
                } else {
                    likeInfo.record_time = query.getString(columnIndexOrThrow5);
                }
                if (query.isNull(columnIndexOrThrow6)) {
                    likeInfo.record_type = null;
                } else {
                    likeInfo.record_type = query.getString(columnIndexOrThrow6);
                }
                arrayList.add(likeInfo);
            }
            return arrayList;
        } finally {
            // Closing the cursor and releasing the query here frees both even when mapping a row
            // throws.
            query.close();
            acquire.release();
        }
    }

    @Override
    public final List getById(long vodId) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM ZJN_LIKE_DATA WHERE record_vod_id=?", 1);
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
                LikeInfo likeInfo = new LikeInfo();
                likeInfo.id = query.getInt(columnIndexOrThrow);
                if (query.isNull(columnIndexOrThrow2)) {
                    likeInfo.record_poster = null;
                } else {
                    likeInfo.record_poster = query.getString(columnIndexOrThrow2);
                }
                if (query.isNull(columnIndexOrThrow3)) {
                    likeInfo.record_name = null;
                } else {
                    likeInfo.record_name = query.getString(columnIndexOrThrow3);
                }
                likeInfo.record_vod_id = query.getLong(columnIndexOrThrow4);
                if (query.isNull(columnIndexOrThrow5)) {
                    likeInfo.record_time = null;
                } else {
                    likeInfo.record_time = query.getString(columnIndexOrThrow5);
                }
                if (query.isNull(columnIndexOrThrow6)) {
                    likeInfo.record_type = null;
                } else {
                    likeInfo.record_type = query.getString(columnIndexOrThrow6);
                }
                arrayList.add(likeInfo);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public void insert(LikeInfo likeInfo) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(likeInfo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(LikeInfo likeInfo) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.updateAdapter.handle(likeInfo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    public LikeDaoImpl(AppDatabase_Impl database) {
        this.database = database;
        // Insert 0 and delete 0 target the like table, and update 1 is the like UPDATE. A
        // play-record variant here would make bind cast a LikeInfo to PlayRecordInfo and throw
        // ClassCastException.
        this.insertAdapter = new RecordInsertAdapter(database, 0);
        this.deleteAdapter = new RecordDeleteUpdateAdapter(database, 0);
        this.updateAdapter = new RecordDeleteUpdateAdapter(database, 1);
    }
}
