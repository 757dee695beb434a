/*
 * Room database over the like and play-record tables, kept as one process-wide instance.
 * getInstance builds it lazily on the application context, allows main-thread queries, and
 * recreates the tables, losing their data, when the version changes with no migration given.
 * resetInstance closes an open instance and clears it, so the next getInstance opens a fresh one.
 */
package com.galveto.jian.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.galveto.jian.db.dao.LikeDao;
import com.galveto.jian.db.dao.PlayRecordDao;
import com.galveto.jian.db.info.LikeInfo;
import com.galveto.jian.db.info.PlayRecordInfo;

/**
 * Raising version past 6 without adding a Migration wipes both tables, because of
 * fallbackToDestructiveMigration in getInstance.
 */
@Database(entities = {LikeInfo.class, PlayRecordInfo.class}, version = 6,exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;
    // Passed to Room as the database file name.
    private static final String TABLE_NAME = "zjn_host.db";
    private static final Object sLock = new Object();

    public abstract LikeDao likeDao();

    public abstract PlayRecordDao playRecordDao();



    // Both the method's class lock and sLock are held while checking for null, so concurrent
    // callers get the same single instance.
    public static synchronized AppDatabase getInstance(Context context) {
        synchronized (sLock) {
            if (instance == null) {
                instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, TABLE_NAME)
                        .allowMainThreadQueries()
                        .fallbackToDestructiveMigration()
                        .build();
            }
            return instance;
        }
    }


    // Only an open instance is closed and cleared. It takes the same locks as getInstance, so a
    // reset cannot overlap a build.
    public static synchronized void resetInstance() {
        synchronized (sLock){
            if (instance != null && instance.isOpen()) {
                instance.close();
                instance = null;
            }

        }
    }
}
