/*
 * Builds the INSERT statement and binds an entity's six fields for either the like table or the
 * play-record table, picked by the variant given to the constructor. Room's EntityInsertionAdapter
 * calls createQuery to obtain the statement and bind for each entity it inserts. The DAOs call
 * insert inside a transaction so that a failure can be rolled back.
 */
package s;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galveto.jian.db.info.LikeInfo;
import com.galveto.jian.db.info.PlayRecordInfo;

public final class RecordInsertAdapter extends EntityInsertionAdapter {
    // 0 = like records, otherwise play records
    public final int variant;

    public RecordInsertAdapter(RoomDatabase roomDatabase, int variant) {
        super(roomDatabase);
        this.variant = variant;
    }

    @Override
    public final String createQuery() {
        switch (this.variant) {
            case 0:
                // nullif(?, 0) turns an id of 0 into NULL, while an id of 12 is inserted as 12. OR
                // ABORT makes a constraint violation throw and undo this statement.
                return "INSERT OR ABORT INTO `zjn_like_data` (`id`,`record_poster`,`record_name`,`record_vod_id`,`record_time`,`record_type`) VALUES (nullif(?, 0),?,?,?,?,?)";
            // Every variant other than 0, including the 1 passed by PlayRecordDaoImpl, targets the
            // play-record table.
            default:
                return "INSERT OR ABORT INTO `zjn_play_record_data` (`id`,`record_poster`,`record_name`,`record_vod_id`,`record_time`,`record_type`) VALUES (nullif(?, 0),?,?,?,?,?)";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        switch (this.variant) {
            case 0: {
                LikeInfo likeInfo = (LikeInfo) obj;
                supportSQLiteStatement.bindLong(1, likeInfo.id);
                String poster = likeInfo.record_poster;
                if (poster == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, poster);
                }
                String name = likeInfo.record_name;
                if (name == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, name);
                }
                supportSQLiteStatement.bindLong(4, likeInfo.record_vod_id);
                String time = likeInfo.record_time;
                if (time == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, time);
                }
                String type = likeInfo.record_type;
                if (type == null) {
                    supportSQLiteStatement.bindNull(6);
                    // These returns end bind after the last field, since without them case 0 would
                    // fall through and the default branch would cast the LikeInfo to
                    // PlayRecordInfo.
                    return;
                } else {
                    supportSQLiteStatement.bindString(6, type);
                    return;
                }
            }
            default: {
                PlayRecordInfo playRecordInfo = (PlayRecordInfo) obj;
                supportSQLiteStatement.bindLong(1, playRecordInfo.id);
                String poster = playRecordInfo.record_poster;
                if (poster == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, poster);
                }
                String name = playRecordInfo.record_name;
                if (name == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, name);
                }
                supportSQLiteStatement.bindLong(4, playRecordInfo.record_vod_id);
                String time = playRecordInfo.record_time;
                if (time == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, time);
                }
                String type = playRecordInfo.record_type;
                if (type == null) {
                    supportSQLiteStatement.bindNull(6);
                    return;
                } else {
                    supportSQLiteStatement.bindString(6, type);
                    return;
                }
            }
        }
    }
}
