package com.galveto.jian.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import io.objectbox.BoxStore;

/**
 * Has only static members. The user's backup: a zip named jww_backup_&lt;time&gt;.zip in the public
 * Download/JWWBackup folder holding the Room database of likes and play records (zjn_host.db),
 * the ObjectBox store (app_data_v2/...) and the find tab's saved sites and bookmarks
 * (square.json), and the steps MenuUserFragment runs to restore one.
 */
public abstract class BackupUtils {
    /**
     * AppDatabase's file name; the legacy backups were a copy of this file alone.
     */
    public static final String DATABASE_NAME = "zjn_host.db";
    public static final String APP_DATA_DIR = "app_data_v2/";
    public static final String SQUARE_NAME = "square.json";
    public static final String BACKUP_FOLDER = "JWWBackup";
    /**
     * Hawk's preference file and the keys of the find tab's saved sites and bookmarks, kept as
     * Hawk stored them.
     */
    public static final String HAWK_PREFS = "Hawk2";
    public static final String[] SQUARE_KEYS = {"findCreate", "web_bookmarks_v1"};

    /**
     * Writes a backup to Download/JWWBackup. False when the folder cannot be written; other
     * failures throw.
     */
    public static Boolean exportBackup(Context context) throws IOException, JSONException {
        File work = new File(context.getCacheDir(), "backup_" + System.currentTimeMillis());
        if (!work.mkdirs()) {
            throw new IOException("无法创建备份缓存");
        }
        try {
            File zipFile = new File(work, "jww_backup_"
                    + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".zip");
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
                File database = snapshotDatabase(context, work);
                if (database != null) {
                    addFile(zip, DATABASE_NAME, database);
                }
                addAppData(context, zip);
                zip.putNextEntry(new ZipEntry(SQUARE_NAME));
                zip.write(readSquare(context).toString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return publish(context, zipFile);
        } finally {
            BoxStoreHolder.deleteRecursively(work);
        }
    }

    /**
     * Opens the system picker for a backup zip or a legacy .db file, starting in
     * Download/JWWBackup where the picker honours it; GET_CONTENT where no app opens documents.
     */
    public static void launchImportPicker(Context context, BackupLauncher launcher) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
        }
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/zip", "application/x-zip-compressed",
                "application/octet-stream", "application/x-sqlite3", "application/vnd.sqlite3"});
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, DocumentsContract.buildDocumentUri(
                    "com.android.externalstorage.documents", "primary:" + Environment.DIRECTORY_DOWNLOADS + "/" + BACKUP_FOLDER));
        }
        launcher.launch(intent);
    }

    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
    }

    /**
     * Unpacks a backup: the database into dbFile, square.json into squareFile and the ObjectBox
     * store into appDataDir. Returns whether the zip held the store. A zip without the database
     * is no backup and throws.
     */
    public static boolean extractBackup(File zipFile, File dbFile, File squareFile, File appDataDir) throws IOException {
        boolean hasDatabase = false;
        boolean hasAppData = false;
        String root = appDataDir.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                String name = entry.getName();
                File target = null;
                if (name.equals(DATABASE_NAME)) {
                    target = dbFile;
                    hasDatabase = true;
                } else if (name.equals(SQUARE_NAME)) {
                    target = squareFile;
                } else if (name.startsWith(APP_DATA_DIR) && !entry.isDirectory()) {
                    target = new File(appDataDir, name.substring(APP_DATA_DIR.length()));
                    // Entries may not leave the folder, e.g. "app_data_v2/../../x".
                    if (!target.getCanonicalPath().startsWith(root)) {
                        throw new IOException("备份包内容无效");
                    }
                    target.getParentFile().mkdirs();
                    hasAppData = true;
                }
                if (target != null) {
                    try (OutputStream output = new FileOutputStream(target)) {
                        copyStream(zip, output);
                    }
                }
            }
        }
        if (!hasDatabase) {
            throw new IOException("备份包中没有数据库");
        }
        return hasAppData;
    }

    /**
     * Puts the extracted database in place of AppDatabase's file, which must be closed
     * (AppDatabase.resetInstance).
     */
    public static void restoreDatabase(Context context, File dbFile) throws IOException {
        File target = context.getDatabasePath(DATABASE_NAME);
        target.getParentFile().mkdirs();
        for (String suffix : new String[]{"-wal", "-shm", "-journal"}) {
            new File(target.getPath() + suffix).delete();
        }
        copyFile(dbFile, target);
    }

    /**
     * Replaces the ObjectBox store's folder with the extracted one; the store must be closed
     * (BoxStoreHolder.closeBoxStore).
     */
    public static void restoreAppData(Context context, File appDataDir) throws IOException {
        File target = BoxStoreHolder.getObjectBoxDir(context);
        BoxStoreHolder.deleteRecursively(target);
        copyTree(appDataDir, target);
    }

    /**
     * Writes the saved sites and bookmarks back into Hawk's preferences; an empty or missing file
     * leaves them as they are.
     */
    public static void restoreSquareData(Context context, File squareFile) throws IOException, JSONException {
        if (squareFile == null || squareFile.length() == 0) {
            return;
        }
        byte[] bytes = new byte[(int) squareFile.length()];
        try (InputStream input = new FileInputStream(squareFile)) {
            int offset = 0;
            int read;
            while (offset < bytes.length && (read = input.read(bytes, offset, bytes.length - offset)) != -1) {
                offset += read;
            }
        }
        JSONObject square = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        SharedPreferences.Editor editor = context.getSharedPreferences(HAWK_PREFS, Context.MODE_PRIVATE).edit();
        for (Iterator<String> keys = square.keys(); keys.hasNext(); ) {
            String key = keys.next();
            editor.putString(key, square.getString(key));
        }
        editor.commit();
    }

    /**
     * Restores a legacy backup, a copy of the database file alone.
     */
    public static void importLegacyDatabase(Context context, Uri uri) throws IOException {
        File temp = File.createTempFile("imp_legacy_", ".db", context.getCacheDir());
        try {
            try (InputStream input = context.getContentResolver().openInputStream(uri);
                 OutputStream output = new FileOutputStream(temp)) {
                if (input == null) {
                    throw new IOException("无法打开所选文件");
                }
                copyStream(input, output);
            }
            restoreDatabase(context, temp);
        } finally {
            temp.delete();
        }
    }

    /**
     * A copy of the live database with its write-ahead log folded in and switched to a rollback
     * journal, so the one file holds everything; null when the app has no database yet.
     */
    private static File snapshotDatabase(Context context, File work) throws IOException {
        File source = context.getDatabasePath(DATABASE_NAME);
        if (!source.isFile()) {
            return null;
        }
        File copy = new File(work, DATABASE_NAME);
        copyFile(source, copy);
        File wal = new File(source.getPath() + "-wal");
        if (wal.isFile()) {
            copyFile(wal, new File(copy.getPath() + "-wal"));
        }
        SQLiteDatabase database = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        try (Cursor cursor = database.rawQuery("PRAGMA journal_mode=DELETE", null)) {
            cursor.moveToFirst();
        } finally {
            database.close();
        }
        return copy;
    }

    /**
     * Adds the ObjectBox store's files under app_data_v2/. The copy runs inside a write
     * transaction, so no other write changes the store while it is read.
     */
    private static void addAppData(Context context, ZipOutputStream zip) throws IOException {
        File dir = BoxStoreHolder.getObjectBoxDir(context);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        BoxStore store = BoxStoreHolder.getBoxStore();
        IOException[] failure = new IOException[1];
        Runnable copy = () -> {
            try {
                for (File file : files) {
                    // The lock file only coordinates open processes.
                    if (file.isFile() && !file.getName().equals("lock.mdb")) {
                        addFile(zip, APP_DATA_DIR + file.getName(), file);
                    }
                }
            } catch (IOException e) {
                failure[0] = e;
            }
        };
        if (store != null) {
            store.runInTx(copy);
        } else {
            copy.run();
        }
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    private static JSONObject readSquare(Context context) throws JSONException {
        SharedPreferences preferences = context.getSharedPreferences(HAWK_PREFS, Context.MODE_PRIVATE);
        JSONObject square = new JSONObject();
        for (String key : SQUARE_KEYS) {
            String value = preferences.getString(key, null);
            if (value != null) {
                square.put(key, value);
            }
        }
        return square;
    }

    /**
     * Copies the finished zip to Download/JWWBackup: as a file where the app may write there,
     * else (Android 10) through MediaStore.
     */
    private static boolean publish(Context context, File zipFile) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), BACKUP_FOLDER);
        if ((dir.isDirectory() || dir.mkdirs()) && dir.canWrite()) {
            copyFile(zipFile, new File(dir, zipFile.getName()));
            return true;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Downloads.DISPLAY_NAME, zipFile.getName());
        values.put(MediaStore.Downloads.MIME_TYPE, "application/zip");
        values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/" + BACKUP_FOLDER + "/");
        Uri uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (InputStream input = new FileInputStream(zipFile);
             OutputStream output = resolver.openOutputStream(uri)) {
            if (output == null) {
                throw new IOException("无法写入备份");
            }
            copyStream(input, output);
        } catch (IOException e) {
            resolver.delete(uri, null, null);
            throw e;
        }
        return true;
    }

    private static void addFile(ZipOutputStream zip, String name, File file) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        try (InputStream input = new FileInputStream(file)) {
            copyStream(input, zip);
        }
        zip.closeEntry();
    }

    private static void copyFile(File source, File target) throws IOException {
        try (InputStream input = new FileInputStream(source);
             OutputStream output = new FileOutputStream(target)) {
            copyStream(input, output);
        }
    }

    private static void copyTree(File source, File target) throws IOException {
        if (source.isDirectory()) {
            target.mkdirs();
            File[] children = source.listFiles();
            if (children != null) {
                for (File child : children) {
                    copyTree(child, new File(target, child.getName()));
                }
            }
        } else if (source.isFile()) {
            copyFile(source, target);
        }
    }
}
