/*
 * ListenerSet event carrying an event time and one boolean. invoke hands both, with the listener,
 * to one of four DefaultAnalyticsCollector static methods chosen by the kind.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

public final class e_2 implements ListenerSet.Event {
    // Selects which call is made in invoke()
    public final int a;
    public final boolean c;
    public final AnalyticsListener.EventTime b;

    /**
     * The kind comes before the flag here; because their types differ, a swapped pair will not
     * compile.
     */
    public e_2(AnalyticsListener.EventTime eventTime, int kind, boolean flag) {
        this.a = kind;
        this.b = eventTime;
        this.c = flag;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.a) {
            case 0:
                DefaultAnalyticsCollector.F(this.b, this.c, (AnalyticsListener) obj);
                return;
            case 1:
                DefaultAnalyticsCollector.M(this.b, this.c, (AnalyticsListener) obj);
                return;
            case 2:
                DefaultAnalyticsCollector.t0(this.b, this.c, (AnalyticsListener) obj);
                return;
            // Kind 3 and any unlisted kind go here.
            default:
                DefaultAnalyticsCollector.U(this.b, this.c, (AnalyticsListener) obj);
                return;
        }
    }
}
