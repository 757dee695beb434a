/*
 * Stand-in for the Xunlei download library (com.xunlei.downloadlib), which Maven Central does not serve: where a task stands;
 * mTaskStatus 1 running, 2 done, 3 failed (with mErrorCode), 4 stopped.
 */
package com.xunlei.downloadlib.parameter;

public class XLTaskInfo {

    public int mTaskStatus;

    public int mErrorCode;

    public long mDownloadSize;

    public long mFileSize;
}
