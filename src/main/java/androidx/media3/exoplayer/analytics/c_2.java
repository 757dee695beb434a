/*
 * ListenerSet event that pairs an event time with a DecoderCounters object. For each listener it
 * is invoked on, it forwards both to one of four DefaultAnalyticsCollector static methods picked
 * by the kind.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderCounters;

public final class c_2 implements ListenerSet.Event {
    // Selects which call is made in invoke()
    public final int a;
    /**
     * Stored by reference, so the same counters object reaches every listener this event is
     * invoked on.
     */
    public final DecoderCounters c;
    public final AnalyticsListener.EventTime b;

    public c_2(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters, int kind) {
        this.a = kind;
        this.b = eventTime;
        this.c = decoderCounters;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.a) {
            case 0:
                DefaultAnalyticsCollector.v(this.b, this.c, (AnalyticsListener) obj);
                return;
            case 1:
                DefaultAnalyticsCollector.Y(this.b, this.c, (AnalyticsListener) obj);
                return;
            case 2:
                DefaultAnalyticsCollector.k(this.b, this.c, (AnalyticsListener) obj);
                return;
            // Kind 3 and any kind outside 0 to 2 use this call.
            default:
                DefaultAnalyticsCollector.i(this.b, this.c, (AnalyticsListener) obj);
                return;
        }
    }
}
