/*
 * Serves two roles with one set of fields. It is a ListenerSet event that forwards an event time
 * and a long to one of four DefaultAnalyticsCollector methods, and it is an eviction function for
 * SlidingWeightedAverageBandwidthStatistic. The constructor used fixes the role, since b holds a
 * Clock in one case and an event time in the other, and each method casts b to the type it needs.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.Clock;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic;

import java.util.Deque;

public final class d implements ListenerSet.Event, SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction {
    // Selects which call is made in invoke(); 4 marks the sample eviction use
    public final int a;
    public final long c;
    public final Object b;

    /**
     * Eviction constructor: it sets the kind to 4, outside invoke's named cases, and keeps the
     * long and the Clock for each eviction check.
     */
    public d(long value, Clock clock) {
        this.a = 4;
        this.c = value;
        this.b = clock;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        switch (this.a) {
            case 0:
                DefaultAnalyticsCollector.V((AnalyticsListener.EventTime) this.b, this.c, (AnalyticsListener) obj);
                return;
            case 1:
                DefaultAnalyticsCollector.k0((AnalyticsListener.EventTime) this.b, this.c, (AnalyticsListener) obj);
                return;
            case 2:
                DefaultAnalyticsCollector.j((AnalyticsListener.EventTime) this.b, this.c, (AnalyticsListener) obj);
                return;
            default:
                DefaultAnalyticsCollector.h((AnalyticsListener.EventTime) this.b, this.c, (AnalyticsListener) obj);
                return;
        }
    }

    @Override // androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction
    public boolean shouldEvictSample(Deque deque) {
        // Passes the stored long, the Clock and the sample deque to the statistic's helper and
        // returns its answer unchanged.
        return SlidingWeightedAverageBandwidthStatistic.a(this.c, (Clock) this.b, deque);
    }

    /**
     * Event constructor: kinds 0 to 2 each name a call, and any other kind takes the default
     * branch.
     */
    public d(AnalyticsListener.EventTime eventTime, long value, int kind) {
        this.a = kind;
        this.b = eventTime;
        this.c = value;
    }
}
