package com.galveto.jian.utils;

import android.util.Log;

import com.galveto.jian.app.App;

import io.reactivex.functions.Consumer;

/**
 * Two consumers in one class. Kind 0 notes that the error report of the scene held in target was
 * delivered. Kind 1 is RxJava's global error handler for errors no subscriber could take: they are
 * reported as handled errors instead of ending the process.
 */
public final class ResultConsumer implements Consumer<Object> {
    public final int kind;
    public final Object target;

    public ResultConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        if (kind == 0) {
            Log.d("CrashReporter", "report delivered: " + target);
            return;
        }
        Throwable error = (Throwable) value;
        Log.w("RxJava", "undeliverable error", error);
        CrashReporter.reportHandledError((App) target, "app_error", "Android.RxJava", "异步任务异常", error);
    }
}
