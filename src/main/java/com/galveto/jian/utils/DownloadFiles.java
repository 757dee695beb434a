/*
 * Copies a finished download from app storage into the shared Downloads folder and reports the
 * outcome as a MessageRecycler of success flag and path. saveDownload keeps the caller's subfolder
 * when it lies strictly below public Downloads, else it uses Downloads/JWWDownload. On API 29+ it
 * inserts a pending MediaStore row, streams the bytes and then clears the pending flag. Older
 * versions copy into a .tmp file and rename it to a free name, then hand it to the media scanner.
 * canSaveDownload and isInDownloads form the check callers make first, and normalizePath gives the
 * slash-normalized, lower-cased form the path comparisons use.
 */
package com.galveto.jian.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.galveto.jian.base.Download;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

//文件拷贝
public abstract class DownloadFiles {

    /**
     * A missing, non-regular or empty source returns (false, "") before anything is created; later
     * failures also return (false, "") after cleanup.
     */
    public static MessageRecycler saveDownload(Context context, String outputPath, Download downloadData) {
        File sourceFile = new File(downloadData.savePath, downloadData.fileName);
        if (!sourceFile.exists() || !sourceFile.isFile() || sourceFile.length() <= 0L) {
            return new MessageRecycler(false, "");
        }

        String normalizedOutputDir = normalizePath(outputPath);
        String publicDownloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        String normalizedPublicDownloadsDir = normalizePath(publicDownloadsDir);
        // The output folder must be strictly below Downloads. For
        // "/storage/emulated/0/Download/Movies/" the substring after the Downloads root gives
        // "Movies" and relativePath "Download/Movies"; Downloads itself, another folder, or null
        // falls back to "Download/JWWDownload".
        final boolean inSameDownloads = !TextUtils.isEmpty(normalizedOutputDir)
                && normalizedOutputDir.startsWith(normalizedPublicDownloadsDir + "/")
                && normalizedOutputDir.length() > normalizedPublicDownloadsDir.length() + 1;
        String relativePath = inSameDownloads
                ? Environment.DIRECTORY_DOWNLOADS + "/" + stripTrailingSlashes(outputPath.replace('\\', '/')).substring(stripTrailingSlashes(publicDownloadsDir.replace('\\', '/')).length() + 1)
                : Environment.DIRECTORY_DOWNLOADS + "/JWWDownload";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Downloads.DISPLAY_NAME, sourceFile.getName());
            // The MIME type comes from the lower-cased extension, so "EP01.MKV" gets
            // video/x-matroska and unknown extensions get application/octet-stream.
            final String fileName = sourceFile.getName().toLowerCase(Locale.US);
            final String resolvedMimeType;
            if (fileName.endsWith(".mp4")) {
                resolvedMimeType = "video/mp4";
            } else if (fileName.endsWith(".mkv")) {
                resolvedMimeType = "video/x-matroska";
            } else if (fileName.endsWith(".m3u8")) {
                resolvedMimeType = "application/vnd.apple.mpegurl";
            } else {
                resolvedMimeType = "application/octet-stream";
            }
            values.put(MediaStore.Downloads.MIME_TYPE, resolvedMimeType);
            values.put(MediaStore.Downloads.RELATIVE_PATH, relativePath.endsWith("/") ? relativePath : relativePath + "/");
            values.put(MediaStore.Downloads.SIZE, sourceFile.length());
            // The row stays pending, hidden from other apps, until the copy is verified; the flag
            // is cleared at the update below.
            values.put(MediaStore.Downloads.IS_PENDING, 1);

            Uri insertedUri = null;
            try {
                insertedUri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                if (insertedUri == null) {
                    return new MessageRecycler(false, "");
                }

                // A null stream is turned into an exception so the catch block deletes the
                // inserted row.
                OutputStream outputStream = resolver.openOutputStream(insertedUri);
                if (outputStream == null) {
                    throw new IllegalStateException("Output stream is null");
                }
                InputStream inputStream = null;
                long bytesCopied = 0L;
                try {
                    inputStream = new FileInputStream(sourceFile);
                    byte[] buffer = new byte[8192];
                    int size;
                    while ((size = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, size);
                        bytesCopied += size;
                    }
                    outputStream.flush();
                } finally {
                    closeQuietly(outputStream);
                    closeQuietly(inputStream);
                }
                // The copied count must equal the source length read now, so a file that changed
                // size during the copy fails.
                if (bytesCopied != sourceFile.length()) {
                    throw new IllegalStateException("File copy is incomplete");
                }

                ContentValues exposeCompletedFile = new ContentValues();
                exposeCompletedFile.put(MediaStore.Downloads.IS_PENDING, 0);
                resolver.update(insertedUri, exposeCompletedFile, null, null);
                // The provider may store a different display name, so the actual name is read
                // back; if the query fails the source name is kept.
                String savedName = sourceFile.getName();
                Cursor cursor = null;
                try {
                    cursor = resolver.query(insertedUri, new String[]{MediaStore.Downloads.DISPLAY_NAME}, null, null, null);
                    if (cursor != null && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                        savedName = cursor.getString(0);
                    }
                } catch (Exception ignored) {
                } finally {
                    closeQuietly(cursor);
                }
                // This branch returns a path relative to the storage root, e.g.
                // "/Download/JWWDownload/a.mp4", while the legacy branch returns an absolute path.
                return new MessageRecycler(true, "/" + relativePath.replace('\\', '/') + "/" + savedName);
            } catch (Exception e) {
                if (insertedUri != null) {
                    resolver.delete(insertedUri, null, null);
                }
                return new MessageRecycler(false, "");
            }
        }

        File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Removes the "Download/" prefix to get the subfolder under the real Downloads directory.
        String relativeDownloadPath = inSameDownloads
                ? relativePath.substring(Environment.DIRECTORY_DOWNLOADS.length() + 1)
                : "JWWDownload";
        File targetDir = new File(downloadsDir, relativeDownloadPath);
        if (!targetDir.exists() && !targetDir.mkdirs()) {
            return new MessageRecycler(false, "");
        }

        String targetName = sourceFile.getName();
        File destFile = new File(targetDir, targetName);
        // Taken names get a counter: "movie.mp4" becomes "movie (1).mp4", then "movie (2).mp4".
        // With dotIndex > 0 required, ".nomedia" counts as having no extension and becomes
        // ".nomedia (1)".
        if (destFile.exists()) {
            int dotIndex = targetName.lastIndexOf('.');
            String namePart = dotIndex > 0 ? targetName.substring(0, dotIndex) : targetName;
            String extPart = dotIndex > 0 ? targetName.substring(dotIndex) : "";
            int i = 1;
            do {
                destFile = new File(targetDir, namePart + " (" + i + ")" + extPart);
                i += 1;
            } while (destFile.exists());
        }
        // Bytes go to a .tmp file first, so the final name only exists once the copy is complete
        // and renamed.
        File tempFile = new File(targetDir, destFile.getName() + ".tmp");

        try {
            FileInputStream inputStream = null;
            FileOutputStream outputStream = null;
            long bytesCopied = 0L;
            try {
                inputStream = new FileInputStream(sourceFile);
                outputStream = new FileOutputStream(tempFile);
                byte[] buffer = new byte[8192];
                int size;
                while ((size = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, size);
                    bytesCopied += size;
                }
                outputStream.flush();
            } finally {
                closeQuietly(outputStream);
                closeQuietly(inputStream);
            }
            if (bytesCopied != sourceFile.length()) {
                throw new IllegalStateException("File copy is incomplete");
            }
            if (!tempFile.renameTo(destFile)) {
                throw new IllegalStateException("Unable to finish file copy");
            }
            // The media scanner is told about the new file so it becomes visible through
            // MediaStore.
            MediaScannerConnection.scanFile(context, new String[]{destFile.getAbsolutePath()}, null, null);
            return new MessageRecycler(true, destFile.getAbsolutePath());
        } catch (Exception e) {
            // A partial temp file is deleted on any failure.
            if (tempFile.exists()) {
                tempFile.delete();
            }
            return new MessageRecycler(false, "");
        }
    }

    /**
     * Same default folder that saveDownload uses when no output subfolder applies.
     */
    public static String getDownloadFolderPath() {
        File downloadFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "JWWDownload");
        return downloadFolder.getAbsolutePath();
    }

    /**
     * True for the Downloads root itself or anything below it, compared case-insensitively;
     * ".../Download2" is false because a "/" must follow the root.
     */
    public static boolean isInDownloads(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String downloadsRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        String normalizedRoot = normalizePath(downloadsRoot);
        String normalizedPath = normalizePath(path);
        return TextUtils.equals(normalizedPath, normalizedRoot) || normalizedPath.startsWith(normalizedRoot + "/");
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Allows a copy only when the output is empty or inside Downloads, downType is 2, source
     * folder and name are set, and the source is not already inside Downloads.
     */
    public static boolean canSaveDownload(Download downloadData, String outputPath) {
        return (TextUtils.isEmpty(outputPath) || isInDownloads(outputPath))
                && downloadData != null
                && downloadData.downType == 2
                && !TextUtils.isEmpty(downloadData.savePath)
                && !TextUtils.isEmpty(downloadData.fileName)
                && !isInDownloads(downloadData.savePath);
    }

    /**
     * Null maps to "", and lower-casing with Locale.US makes the comparisons case-insensitive
     * regardless of device locale.
     */
    public static String normalizePath(String path) {
        if (path == null) {
            return "";
        }
        return stripTrailingSlashes(path.replace('\\', '/')).toLowerCase(Locale.US);
    }

    /**
     * A lone "/" is kept, so "/" and "///" both give "/", while "a//" gives "a".
     */
    public static String stripTrailingSlashes(String path) {
        while (path.endsWith("/") && path.length() > 1) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }
}
