/*
 * Drives CrashReporter from a stream of Forum results. Each item marks that something arrived and
 * drops the oldest stored report. Completion or error clears CrashReporter.reporting, and pending
 * reports are flushed only when the stream completes after at least one item.
 */
package com.galveto.jian.utils;

import android.content.Context;

import com.galveto.jian.base.Forum;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class ForumSubscriber implements Observer {

    public final Context context;
    public boolean received;

    public ForumSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public final void onComplete() {
        CrashReporter.reporting.set(false);
        if (received) CrashReporter.flushPendingReports(context);
    }

    @Override
    public final void onError(Throwable e) {
        CrashReporter.reporting.set(false);
    }

    @Override
    public final void onNext(Object t) {
        Forum forum = (Forum) t;
        received = true;
        CrashReporter.dropOldestReport(context);
    }

    @Override
    public final void onSubscribe(Disposable d) {
    }
}
