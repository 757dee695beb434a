/*
 * ListenerSet event holding an event time, an int and two longs. It forwards them in that order,
 * with the listener, to one of two DefaultAnalyticsCollector methods.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

public final class h_2 implements ListenerSet.Event {
    // Selects which call is made in invoke()
    public final int a;
    public final int c;
    public final long d;
    public final long e;
    public final AnalyticsListener.EventTime b;

    /**
     * The longs keep their order: first becomes d and second becomes e, the third and fourth
     * arguments of either call.
     */
    public h_2(AnalyticsListener.EventTime eventTime, int value, long first, long second, int kind) {
        this.a = kind;
        this.b = eventTime;
        this.c = value;
        this.d = first;
        this.e = second;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.a) {
            case 0:
                DefaultAnalyticsCollector.c(this.b, this.c, this.d, this.e, (AnalyticsListener) obj);
                return;
            // Any kind other than 0 reaches this call.
            default:
                DefaultAnalyticsCollector.g0(this.b, this.c, this.d, this.e, (AnalyticsListener) obj);
                return;
        }
    }
}
