/*
 * Gives Room's open helper the create, drop, open and validation steps for schema version 6, a
 * database of two tables with identical columns. The open helper calls these hooks. The lifecycle
 * hooks forward each event to callback lists fetched from the database object given to the
 * constructor, through static accessors on its implementation class. onOpen first passes the open
 * connection to that object and initializes its invalidation tracker, and only then runs the
 * callbacks.
 */
package app.db.migration;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.galveto.jian.db.AppDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class AppDatabaseDelegate extends RoomOpenHelper.Delegate {

	/**
	 * Database object whose callback lists and connection state the hooks below read and set
	 * through static accessors.
	 */
	public final AppDatabase_Impl database;

	public AppDatabaseDelegate(AppDatabase_Impl database) {
		// Schema version reported to the open helper, which compares it with the stored version to
		// decide whether to open, migrate or recreate.
		super(6);
		this.database = database;
	}

	@Override
	public final void createAllTables(SupportSQLiteDatabase db) {
		// Both tables share one layout: an autoincrement integer key, a required integer
		// record_vod_id and four nullable text columns. IF NOT EXISTS makes a rerun harmless.
		db.execSQL("CREATE TABLE IF NOT EXISTS `zjn_like_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `record_poster` TEXT, `record_name` TEXT, `record_vod_id` INTEGER NOT NULL, `record_time` TEXT, `record_type` TEXT)");
		// Each table gets a non-unique index on id, and onValidateSchema expects that index by
		// this exact name.
		db.execSQL("CREATE INDEX IF NOT EXISTS `index_zjn_like_data_id` ON `zjn_like_data` (`id`)");
		db.execSQL("CREATE TABLE IF NOT EXISTS `zjn_play_record_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `record_poster` TEXT, `record_name` TEXT, `record_vod_id` INTEGER NOT NULL, `record_time` TEXT, `record_type` TEXT)");
		db.execSQL("CREATE INDEX IF NOT EXISTS `index_zjn_play_record_data_id` ON `zjn_play_record_data` (`id`)");
		// Room's metadata table holds the schema identity hash, which the open helper checks on
		// later opens to detect a schema change that was not migrated.
		db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
		// INSERT OR REPLACE overwrites an earlier hash row with the same id instead of failing on
		// the primary key.
		db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c20d2302223eb2a1bf28203c48bdb3d4')");
	}

	@Override
	public final void dropAllTables(SupportSQLiteDatabase db) {
		// Only the two data tables are dropped and the metadata table stays. Callbacks hear of the
		// destructive migration after both drops.
		db.execSQL("DROP TABLE IF EXISTS `zjn_like_data`");
		db.execSQL("DROP TABLE IF EXISTS `zjn_play_record_data`");
		List<RoomDatabase.Callback> callbacks = AppDatabase_Impl.getCallbacks(database);
		// A null list means there are no callbacks, so the loop is skipped; onCreate and onOpen
		// handle null the same way.
		if (callbacks != null) {
			for (Object callback : callbacks) {
				((RoomDatabase.Callback) callback).onDestructiveMigration(db);
			}
		}
	}

	@Override
	public final void onCreate(SupportSQLiteDatabase db) {
		List<RoomDatabase.Callback> callbacks = AppDatabase_Impl.getCallbackList(database);
		if (callbacks != null) {
			for (Object callback : callbacks) {
				((RoomDatabase.Callback) callback).onCreate(db);
			}
		}
	}

	@Override
	public final void onOpen(SupportSQLiteDatabase db) {
		// The connection is stored and the tracker initialized before any callback's onOpen runs.
		AppDatabase_Impl.setDatabase(database, db);
		AppDatabase_Impl.initInvalidationTracker(database, db);
		List<RoomDatabase.Callback> callbacks = AppDatabase_Impl.listCallbacks(database);
		if (callbacks != null) {
			for (Object callback : callbacks) {
				((RoomDatabase.Callback) callback).onOpen(db);
			}
		}
	}

	@Override
	public final void onPostMigrate(SupportSQLiteDatabase db) {
		// No callbacks
	}

	@Override
	public final void onPreMigrate(SupportSQLiteDatabase db) {
		// Room utility that removes full-text-search sync triggers before the migration steps run.
		DBUtil.dropFtsSyncTriggers(db);
	}

	@Override
	public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
		final HashMap<String, TableInfo.Column> columns1 = new HashMap<>(6);
		// Column arguments are name, SQL type, not-null flag, primary key position (1 for id, 0
		// otherwise), default value and origin. They must match createAllTables. For example, a
		// live table whose record_vod_id allows NULL reads back notNull false, and the check
		// fails.
		columns1.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
		columns1.put("record_poster", new TableInfo.Column("record_poster", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
		columns1.put("record_name", new TableInfo.Column("record_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
		columns1.put("record_vod_id", new TableInfo.Column("record_vod_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
		columns1.put("record_time", new TableInfo.Column("record_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
		columns1.put("record_type", new TableInfo.Column("record_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
		final HashSet<TableInfo.ForeignKey> foreignKeys1 = new HashSet<>(0);
		final HashSet<TableInfo.Index> indices1 = new HashSet<>(1);
		indices1.add(new TableInfo.Index("index_zjn_like_data_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
		final TableInfo expectedInfo1 = new TableInfo("zjn_like_data", columns1, foreignKeys1, indices1);
		// Reads the live table's definition so it can be compared with the expected one.
		final TableInfo existingInfo1 = TableInfo.read(db, "zjn_like_data");
		if (!expectedInfo1.equals(existingInfo1)) {
			// The first mismatch ends validation, so the second table is checked only when the
			// first matches. The message includes both definitions.
			return new RoomOpenHelper.ValidationResult(false, "zjn_like_data(com.galveto.jian.db.info.LikeInfo).\n Expected:\n" + expectedInfo1 + "\n Found:\n" + existingInfo1);
		}

		final HashMap<String, TableInfo.Column> columns2 = new HashMap<>(6);
		columns2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
		columns2.put("record_poster", new TableInfo.Column("record_poster", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
		columns2.put("record_name", new TableInfo.Column("record_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
		columns2.put("record_vod_id", new TableInfo.Column("record_vod_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
		columns2.put("record_time", new TableInfo.Column("record_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
		columns2.put("record_type", new TableInfo.Column("record_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
		final HashSet<TableInfo.ForeignKey> foreignKeys2 = new HashSet<>(0);
		final HashSet<TableInfo.Index> indices2 = new HashSet<>(1);
		indices2.add(new TableInfo.Index("index_zjn_play_record_data_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
		final TableInfo expectedInfo2 = new TableInfo("zjn_play_record_data", columns2, foreignKeys2, indices2);
		final TableInfo existingInfo2 = TableInfo.read(db, "zjn_play_record_data");
		if (!expectedInfo2.equals(existingInfo2)) {
			return new RoomOpenHelper.ValidationResult(false, "zjn_play_record_data(com.galveto.jian.db.info.PlayRecordInfo).\n Expected:\n" + expectedInfo2 + "\n Found:\n" + existingInfo2);
		}

		// Reached only when both tables match; a null message goes with success.
		return new RoomOpenHelper.ValidationResult(true, null);
	}

}
