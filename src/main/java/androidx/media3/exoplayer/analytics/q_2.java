/*
 * ListenerSet event carrying an event time and a MediaLoadData. It forwards both, with each
 * listener, to one of two DefaultAnalyticsCollector static methods selected by the kind.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.source.MediaLoadData;

public final class q_2 implements ListenerSet.Event {
    // Selects which call is made in invoke()
    public final int a;
    public final MediaLoadData c;
    public final AnalyticsListener.EventTime b;

    public q_2(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData, int kind) {
        this.a = kind;
        this.b = eventTime;
        this.c = mediaLoadData;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.a) {
            case 0:
                DefaultAnalyticsCollector.I(this.b, this.c, (AnalyticsListener) obj);
                return;
            // All kinds other than 0 reach q0 here.
            default:
                DefaultAnalyticsCollector.q0(this.b, this.c, (AnalyticsListener) obj);
                return;
        }
    }
}
