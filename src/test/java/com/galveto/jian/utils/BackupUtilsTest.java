package com.galveto.jian.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;


import com.galveto.jian.AppRun;
import com.galveto.jian.base.SearchRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The user tab's backup: export, then the import steps MenuUserFragment runs. */
@RunWith(RobolectricTestRunner.class)
public class BackupUtilsTest {

    /** The store an earlier test's App opened, in that test's files folder: later tests go on with it. */
    private File earlierStore;

    @After
    public void reopenEarlierStore() throws InterruptedException {
        AppRun.reopenStore(earlierStore);
    }

    @Test
    public void exportThenImportRestoresStoreDatabaseAndSavedSites() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        earlierStore = AppRun.storeDirectory();
        AppRun.awaitNoCall();
        BoxStoreHolder.closeBoxStore();
        BoxStoreHolder.initBoxStore(context);
        SearchRecord record = new SearchRecord();
        record.search_key = "星河";
        BoxStoreHolder.getBoxStore().boxFor(SearchRecord.class).put(record);
        SQLiteDatabase db = context.openOrCreateDatabase(BackupUtils.DATABASE_NAME, 0, null);
        db.execSQL("CREATE TABLE zjn_play_record_data (record_name TEXT)");
        db.execSQL("INSERT INTO zjn_play_record_data VALUES ('海港来信')");
        db.close();
        context.getSharedPreferences("Hawk2", 0).edit().putString("findCreate", "saved").commit();

        assertTrue(BackupUtils.exportBackup(context));
        File[] backups = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "JWWBackup").listFiles();
        assertEquals(1, backups.length);
        assertTrue(backups[0].getName().startsWith("jww_backup"));

        BoxStoreHolder.getBoxStore().boxFor(SearchRecord.class).removeAll();
        context.deleteDatabase(BackupUtils.DATABASE_NAME);
        context.getSharedPreferences("Hawk2", 0).edit().clear().commit();

        File dir = context.getCacheDir();
        File dbFile = new File(dir, "db");
        File squareFile = new File(dir, "square");
        File appDataDir = new File(dir, "restore/app_data_v2");
        assertTrue(BackupUtils.extractBackup(backups[0], dbFile, squareFile, appDataDir));
        BoxStoreHolder.closeBoxStore();
        BackupUtils.restoreDatabase(context, dbFile);
        BackupUtils.restoreAppData(context, appDataDir);
        BackupUtils.restoreSquareData(context, squareFile);

        assertEquals("星河", BoxStoreHolder.getBoxStore().boxFor(SearchRecord.class).getAll().get(0).search_key);
        db = context.openOrCreateDatabase(BackupUtils.DATABASE_NAME, 0, null);
        try (Cursor cursor = db.rawQuery("SELECT record_name FROM zjn_play_record_data", null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("海港来信", cursor.getString(0));
        }
        db.close();
        assertEquals("saved", context.getSharedPreferences("Hawk2", 0).getString("findCreate", null));
    }
}
