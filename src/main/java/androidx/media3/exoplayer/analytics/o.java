/*
 * ListenerSet event carrying an event time and a PlaybackException. It forwards both, with each
 * listener, to one of two DefaultAnalyticsCollector methods chosen by the kind.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.util.ListenerSet;

public final class o implements ListenerSet.Event {
    // Selects which call is made in invoke()
    public final int a;
    public final PlaybackException c;
    public final AnalyticsListener.EventTime b;

    public o(AnalyticsListener.EventTime eventTime, PlaybackException playbackException, int kind) {
        this.a = kind;
        this.b = eventTime;
        this.c = playbackException;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.a) {
            case 0:
                DefaultAnalyticsCollector.S(this.b, this.c, (AnalyticsListener) obj);
                return;
            // Any kind other than 0 takes this call.
            default:
                DefaultAnalyticsCollector.f(this.b, this.c, (AnalyticsListener) obj);
                return;
        }
    }
}
