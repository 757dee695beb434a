/*
 * Wraps one of three single-argument checks on a PreloadStatus as a b3.m_2, chosen by a: 0 and 1
 * call PreloadMediaSourceControl, and any other value calls DefaultPreloadManager.k.
 */
package androidx.media3.exoplayer.source.preload;

public final class j_2 implements b3.m_2 {
    public final int a;

    public j_2(int i) {
        this.a = i;
    }

    @Override // b3.m_2
    public final boolean apply(Object obj) {
        switch (this.a) {
            case 0:
                return DefaultPreloadManager.PreloadMediaSourceControl.g((DefaultPreloadManager.PreloadStatus) obj);
            case 1:
                return DefaultPreloadManager.PreloadMediaSourceControl.a((DefaultPreloadManager.PreloadStatus) obj);
            default:
                return DefaultPreloadManager.k((DefaultPreloadManager.PreloadStatus) obj);
        }
    }
}
