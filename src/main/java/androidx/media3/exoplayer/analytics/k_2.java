/*
 * Bundles a load's info, media data, IOException and a boolean so that one object can serve two
 * dispatch paths. As a Consumer, it forwards them to a MediaSourceEventListener through an
 * EventDispatcher helper. As a ListenerSet event, it forwards them to an AnalyticsListener through
 * a DefaultAnalyticsCollector method. There is no kind field: the method called picks the path,
 * and e must match it.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

import java.io.IOException;

public final class k_2 implements ListenerSet.Event, Consumer {
    public final boolean d;
    public final LoadEventInfo a;
    public final MediaLoadData b;
    public final IOException c;
    // Either an event dispatcher (accept) or an event time (invoke)
    public final Object e;

    /**
     * The type of source is not checked here. accept needs an EventDispatcher and invoke needs an
     * event time, or the cast fails when the callback runs.
     */
    public k_2(Object source, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException iOException, boolean flag) {
        this.e = source;
        this.a = loadEventInfo;
        this.b = mediaLoadData;
        this.c = iOException;
        this.d = flag;
    }

    @Override // androidx.media3.common.util.Consumer
    public final void accept(Object obj) {
        MediaSourceEventListener.EventDispatcher.b((MediaSourceEventListener.EventDispatcher) this.e, this.a, this.b, this.c, this.d, (MediaSourceEventListener) obj);
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        DefaultAnalyticsCollector.N((AnalyticsListener.EventTime) this.e, this.a, this.b, this.c, this.d, (AnalyticsListener) obj);
    }
}
