/*
 * ListenerSet event carrying an event time and a string, which invoke passes with the listener to
 * one of two DefaultAnalyticsCollector methods.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

public final class f_2 implements ListenerSet.Event {
    // Selects which call is made in invoke()
    public final int a;
    public final AnalyticsListener.EventTime b;
    public final String c;

    public f_2(AnalyticsListener.EventTime eventTime, String str, int kind) {
        this.a = kind;
        this.b = eventTime;
        this.c = str;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.a) {
            case 0:
                DefaultAnalyticsCollector.m(this.b, this.c, (AnalyticsListener) obj);
                return;
            // Every kind other than 0 uses this call, so only 0 selects the first one.
            default:
                DefaultAnalyticsCollector.o0(this.b, this.c, (AnalyticsListener) obj);
                return;
        }
    }
}
