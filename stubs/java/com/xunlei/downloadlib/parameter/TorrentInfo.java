/*
 * Stand-in for the Xunlei download library (com.xunlei.downloadlib), which Maven Central does not serve: what a .torrent file
 * holds: its info hash (SHA-1 of the bencoded info dictionary, upper-case hex) and its files.
 */
package com.xunlei.downloadlib.parameter;

public class TorrentInfo {

    public String mInfoHash;

    public TorrentFileInfo[] mSubFileInfo;
}
