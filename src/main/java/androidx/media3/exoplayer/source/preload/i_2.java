/*
 * Turns one of seven static checks on PreloadStatus into a b3.m_2 predicate. Each check compares
 * the captured status b with the status passed to apply. The int a picks the check: 0 to 2 go to
 * PreCacheHelperListener, and 3 to 5 and any other value go to PreloadMediaSourceControl.
 */
package androidx.media3.exoplayer.source.preload;

public final class i_2 implements b3.m_2 {
    public final int a;
    public final DefaultPreloadManager.PreloadStatus b;

    public i_2(DefaultPreloadManager.PreloadStatus preloadStatus, int i) {
        this.a = i;
        this.b = preloadStatus;
    }

    @Override // b3.m_2
    public final boolean apply(Object obj) {
        switch (this.a) {
            case 0:
                // The captured status goes first and the argument second; apply throws
                // ClassCastException if obj is not a PreloadStatus.
                return DefaultPreloadManager.PreCacheHelperListener.c(this.b, (DefaultPreloadManager.PreloadStatus) obj);
            case 1:
                return DefaultPreloadManager.PreCacheHelperListener.b(this.b, (DefaultPreloadManager.PreloadStatus) obj);
            case 2:
                return DefaultPreloadManager.PreCacheHelperListener.a(this.b, (DefaultPreloadManager.PreloadStatus) obj);
            case 3:
                return DefaultPreloadManager.PreloadMediaSourceControl.c(this.b, (DefaultPreloadManager.PreloadStatus) obj);
            case 4:
                return DefaultPreloadManager.PreloadMediaSourceControl.d(this.b, (DefaultPreloadManager.PreloadStatus) obj);
            case 5:
                return DefaultPreloadManager.PreloadMediaSourceControl.b(this.b, (DefaultPreloadManager.PreloadStatus) obj);
            default:
                // Every value of a outside 0 to 5 lands here, not only 6.
                return DefaultPreloadManager.PreloadMediaSourceControl.f(this.b, (DefaultPreloadManager.PreloadStatus) obj);
        }
    }
}
