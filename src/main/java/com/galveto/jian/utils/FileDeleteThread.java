/*
 * Thread that passes the held file to CommonUtils.deleteRecursively on its own thread once
 * started, so the caller is not blocked; both mode branches make the same call.
 */
package com.galveto.jian.utils;

/**
 * 文件删除线程
 */
public final class FileDeleteThread extends Thread {

    public final java.io.File file;
    public final int mode;

    public FileDeleteThread(java.io.File file, int mode) {
        this.mode = mode;
        this.file = file;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                CommonUtils.deleteRecursively(file);
                return;
            default:
                CommonUtils.deleteRecursively(file);
        }
    }

}
