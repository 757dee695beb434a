/*
 * ListenerSet event holding an event time, an int and a long. The constructor's parameter order
 * fixes the kind, and both calls in invoke pass the int before the long.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

public final class n_2 implements ListenerSet.Event {
    // Selects which call is made in invoke(); set by the constructor used
    public final int a;
    public final long c;
    public final int d;
    public final AnalyticsListener.EventTime b;

    /**
     * The (int, long) order gives kind 0; for example, new n_2(t, 5, 100L) leads to u(t, 5, 100).
     * Two plain int arguments match both constructors and will not compile.
     */
    public n_2(AnalyticsListener.EventTime eventTime, int intValue, long longValue) {
        this.a = 0;
        this.b = eventTime;
        this.d = intValue;
        this.c = longValue;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.a) {
            case 0:
                DefaultAnalyticsCollector.u(this.b, this.d, this.c, (AnalyticsListener) obj);
                return;
            default:
                DefaultAnalyticsCollector.Q(this.b, this.d, this.c, (AnalyticsListener) obj);
                return;
        }
    }

    /**
     * The (long, int) order gives kind 1; for example, new n_2(t, 100L, 5) leads to Q(t, 5, 100).
     */
    public n_2(AnalyticsListener.EventTime eventTime, long longValue, int intValue) {
        this.a = 1;
        this.b = eventTime;
        this.c = longValue;
        this.d = intValue;
    }
}
