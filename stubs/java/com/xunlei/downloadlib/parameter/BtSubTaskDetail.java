/*
 * Stand-in for the Xunlei download library (com.xunlei.downloadlib), which Maven Central does not serve: where one file of a
 * torrent task stands.
 */
package com.xunlei.downloadlib.parameter;

public class BtSubTaskDetail {

    public XLTaskInfo mTaskInfo;
}
