/*
 * Supplies the SQL and parameter binding for deleting and updating both like rows and play-record
 * rows, choosing among four behaviours by the variant fixed at construction. Room's
 * EntityDeletionOrUpdateAdapter asks createQuery for the statement and calls bind for each entity
 * passed to handle, which the DAOs invoke inside their own transactions. createQuery and bind
 * switch on the same variant, so an entity of the wrong class for its variant fails its cast with
 * ClassCastException.
 */
package s;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galveto.jian.db.info.LikeInfo;
import com.galveto.jian.db.info.PlayRecordInfo;

public final class RecordDeleteUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    // 0 = like delete, 1 = like update, 2 = play record delete, otherwise play record update
    public final int variant;

    public RecordDeleteUpdateAdapter(RoomDatabase roomDatabase, int variant) {
        super(roomDatabase);
        this.variant = variant;
    }

    @Override
    public final String createQuery() {
        switch (this.variant) {
            case 0:
                return "DELETE FROM `zjn_like_data` WHERE `id` = ?";
            case 1:
                // UPDATE OR ABORT stops the statement and throws if a new value breaks a table
                // constraint, leaving the caller's transaction to roll back.
                return "UPDATE OR ABORT `zjn_like_data` SET `id` = ?,`record_poster` = ?,`record_name` = ?,`record_vod_id` = ?,`record_time` = ?,`record_type` = ? WHERE `id` = ?";
            case 2:
                return "DELETE FROM `zjn_play_record_data` WHERE `id` = ?";
            default:
                return "UPDATE OR ABORT `zjn_play_record_data` SET `id` = ?,`record_poster` = ?,`record_name` = ?,`record_vod_id` = ?,`record_time` = ?,`record_type` = ? WHERE `id` = ?";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        switch (this.variant) {
            case 0:
                // A delete needs only the id, bound to its single placeholder. The return stops
                // fall-through into case 1.
                supportSQLiteStatement.bindLong(1, ((LikeInfo) obj).id);
                return;
            case 1: {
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
                } else {
                    supportSQLiteStatement.bindString(6, type);
                }
                // The id is bound a second time for the WHERE clause, so the row is found by its
                // id and that id is rewritten with the same value.
                supportSQLiteStatement.bindLong(7, likeInfo.id);
                return;
            }
            case 2:
                supportSQLiteStatement.bindLong(1, ((PlayRecordInfo) obj).id);
                return;
            // Binds exactly as case 1 does, but reads from PlayRecordInfo, so a LikeInfo passed
            // here throws on the cast.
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
                } else {
                    supportSQLiteStatement.bindString(6, type);
                }
                supportSQLiteStatement.bindLong(7, playRecordInfo.id);
                return;
            }
        }
    }
}
