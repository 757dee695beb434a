/*
 * ListenerSet event holding an event time and a single int. invoke passes both, with each
 * listener, to one of seven DefaultAnalyticsCollector static methods selected by the kind.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

public final class g_2 implements ListenerSet.Event {
    // Selects which call is made in invoke()
    public final int a;
    public final int c;
    public final AnalyticsListener.EventTime b;

    /**
     * Value and kind are both ints, so a swapped pair still compiles; the value comes second and
     * the kind last.
     */
    public g_2(AnalyticsListener.EventTime eventTime, int value, int kind) {
        this.a = kind;
        this.b = eventTime;
        this.c = value;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.a) {
            case 0:
                DefaultAnalyticsCollector.E(this.b, this.c, (AnalyticsListener) obj);
                return;
            case 1:
                DefaultAnalyticsCollector.J(this.b, this.c, (AnalyticsListener) obj);
                return;
            case 2:
                DefaultAnalyticsCollector.h0(this.b, this.c, (AnalyticsListener) obj);
                return;
            case 3:
                DefaultAnalyticsCollector.s(this.b, this.c, (AnalyticsListener) obj);
                return;
            case 4:
                DefaultAnalyticsCollector.e(this.b, this.c, (AnalyticsListener) obj);
                return;
            case 5:
                DefaultAnalyticsCollector.T(this.b, this.c, (AnalyticsListener) obj);
                return;
            // Kind 6 and any value outside 0 to 5 take this branch; for example, kind 9 behaves
            // exactly like kind 6.
            default:
                DefaultAnalyticsCollector.r0(this.b, this.c, (AnalyticsListener) obj);
                return;
        }
    }
}
