package androidx.media3.exoplayer.source;

/**
 * The values an episode list captures for its clicks: the short-drama screen (a), the sheet that
 * shows the list (b) and the video whose episodes it lists (c). FragmentClickDispatcher reads them
 * when an episode is tapped.
 */
public final class h_2 {
    public final Object a;
    public final Object b;
    public final Object c;

    public h_2(Object a, Object b, Object c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
