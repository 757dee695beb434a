/*
 * Defers one of three static calls as a Runnable, keeping its arguments as untyped Objects and
 * casting them in run according to a. Case 0 passes a period and its id to a
 * PreloadMediaPeriodCallback; case 1 and the default pass a MediaItem plus a MediaSource or a
 * b3.m_2 predicate to BasePreloadManager.
 */
package androidx.media3.exoplayer.source.preload;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.source.MediaSource;

public final class s_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;

    public s_2(int i, Object obj, Object obj2, Object obj3) {
        this.a = i;
        this.b = obj;
        this.c = obj2;
        this.d = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                PreloadMediaSource.PreloadMediaPeriodCallback.b((PreloadMediaSource.PreloadMediaPeriodCallback) this.b, (MediaPeriod) this.c, (MediaSource.MediaPeriodId) this.d);
                return;
            case 1:
                BasePreloadManager.e((BasePreloadManager) this.b, (MediaItem) this.c, (MediaSource) this.d);
                return;
            // The casts happen only when run executes, so constructor arguments of the wrong type
            // surface then as ClassCastException, not at construction.
            default:
                BasePreloadManager.c((BasePreloadManager) this.b, (MediaItem) this.c, (b3.m_2) this.d);
                return;
        }
    }
}
