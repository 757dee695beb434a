/*
 * ListenerSet event carrying an event time, an int and a boolean. invoke forwards them, with each
 * listener, to one of three DefaultAnalyticsCollector methods chosen by the kind.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.ListenerSet;

public final class l_2 implements ListenerSet.Event {
    // Selects which call is made in invoke()
    public final int a;
    public final boolean d;
    public final int c;
    public final AnalyticsListener.EventTime b;

    /**
     * In this constructor the kind is the third argument and the flag the fourth.
     */
    public l_2(AnalyticsListener.EventTime eventTime, int value, int kind, boolean flag) {
        this.a = kind;
        this.b = eventTime;
        this.d = flag;
        this.c = value;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        switch (this.a) {
            case 0:
                DefaultAnalyticsCollector.n0(this.b, this.c, this.d, (AnalyticsListener) obj);
                return;
            case 1:
                DefaultAnalyticsCollector.i0(this.b, this.c, this.d, (AnalyticsListener) obj);
                return;
            // Kind 2 and any value other than 0 or 1 use this call.
            default:
                DefaultAnalyticsCollector.G(this.b, this.c, this.d, (AnalyticsListener) obj);
                return;
        }
    }

    /**
     * Shortcut that fixes the kind at 1, so invoke always calls i0; here the flag follows the
     * value directly.
     */
    public l_2(AnalyticsListener.EventTime eventTime, int value, boolean flag) {
        this.a = 1;
        this.b = eventTime;
        this.c = value;
        this.d = flag;
    }
}
