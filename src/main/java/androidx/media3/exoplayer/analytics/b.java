/*
 * ListenerSet event that holds one event time. When fired for a listener, it passes both to one of
 * five DefaultAnalyticsCollector static methods chosen by the kind. It carries no other value.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

public final class b implements ListenerSet.Event {
    // Selects which call is made in invoke()
    public final int a;
    /**
     * Handed on unchanged with the listener on every invoke; like the kind, it is final and fixed
     * at construction.
     */
    public final AnalyticsListener.EventTime b;

    public b(AnalyticsListener.EventTime eventTime, int kind) {
        this.a = kind;
        this.b = eventTime;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.a) {
            case 0:
                DefaultAnalyticsCollector.b0(this.b, (AnalyticsListener) obj);
                return;
            case 1:
                DefaultAnalyticsCollector.n(this.b, (AnalyticsListener) obj);
                return;
            case 2:
                DefaultAnalyticsCollector.f0(this.b, (AnalyticsListener) obj);
                return;
            case 3:
                DefaultAnalyticsCollector.s0(this.b, (AnalyticsListener) obj);
                return;
            // Kind 4 and any value not listed land here.
            default:
                DefaultAnalyticsCollector.W(this.b, (AnalyticsListener) obj);
                return;
        }
    }
}
