/*
 * ListenerSet event holding an event time and an exception. It forwards both, with each listener,
 * to one of four DefaultAnalyticsCollector methods chosen by the kind.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

public final class j_2 implements ListenerSet.Event {
    // Selects which call is made in invoke()
    public final int a;
    /**
     * Stored and handed on, never thrown here; the same exception object reaches each listener.
     */
    public final Exception c;
    public final AnalyticsListener.EventTime b;

    public j_2(AnalyticsListener.EventTime eventTime, Exception exc, int kind) {
        this.a = kind;
        this.b = eventTime;
        this.c = exc;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.a) {
            case 0:
                DefaultAnalyticsCollector.C(this.b, this.c, (AnalyticsListener) obj);
                return;
            case 1:
                DefaultAnalyticsCollector.d0(this.b, this.c, (AnalyticsListener) obj);
                return;
            case 2:
                DefaultAnalyticsCollector.p0(this.b, this.c, (AnalyticsListener) obj);
                return;
            // Kind 3 and any unlisted kind use this call.
            default:
                DefaultAnalyticsCollector.b(this.b, this.c, (AnalyticsListener) obj);
                return;
        }
    }
}
