/*
 * Stand-in for the Xunlei download library (com.xunlei.downloadlib), which Maven Central does not serve: one file listed in a
 * torrent; isSelected is the app's own mark in its file chooser.
 */
package com.xunlei.downloadlib.parameter;

public class TorrentFileInfo {

    /** Position in the torrent's file list, from 0. */
    public int mFileIndex;

    /** The file's own name, the last part of its path. */
    public String mFileName;

    public long mFileSize;

    public boolean isSelected;
}
