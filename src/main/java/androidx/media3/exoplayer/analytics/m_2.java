/*
 * ListenerSet event holding an event time, a string and two longs. invoke passes them in that
 * order, with each listener, to one of two DefaultAnalyticsCollector methods chosen by the kind.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

public final class m_2 implements ListenerSet.Event {
    // Selects which call is made in invoke()
    public final int a;
    public final long d;
    public final long e;
    public final String c;
    public final AnalyticsListener.EventTime b;

    public m_2(AnalyticsListener.EventTime eventTime, String str, long first, long second, int kind) {
        this.a = kind;
        this.b = eventTime;
        this.c = str;
        this.d = first;
        this.e = second;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.a) {
            case 0:
                DefaultAnalyticsCollector.a0(this.b, this.c, this.d, this.e, (AnalyticsListener) obj);
                return;
            // Every kind other than 0 reaches this call.
            default:
                DefaultAnalyticsCollector.d(this.b, this.c, this.d, this.e, (AnalyticsListener) obj);
                return;
        }
    }
}
