/*
 * Runnable whose constructor fixes an action code and a string argument. In run, codes 0 and 1
 * both finish a RecordPosterLoader request and code 2 passes the argument to XLTaskHelper.a. Any
 * other code runs the ObjectBox open check with the argument as a file path.
 */
package com.galveto.jian.utils;

import com.xunlei.downloadlib.XLTaskHelper;

import io.objectbox.BoxStore;

import java.io.File;
import java.io.IOException;

public final class TaskRunnable implements Runnable {

    public final int action;
    public final String argument;

    public TaskRunnable(String argument, int action) {
        this.action = action;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                RecordPosterLoader.finishRequest(argument);
                break;
            case 1:
                RecordPosterLoader.finishRequest(argument);
                break;
            case 2:
                XLTaskHelper.a(argument);
                break;
            default:
                // ObjectBox's check whether a store path is still open (its checker thread).
                try {
                    // The check's result is discarded, and an IOException is swallowed.
                    BoxStore.isDatabaseOpen(new File(argument));
                } catch (IOException ignored) {
                }
        }
    }
}
