package app.appbar;

/**
 * A media URL whose preflight check is running, with the screen that asked for it. host is cast
 * back to that screen when the result comes in.
 */
public final class PendingUrl {
    public final Object host;
    public final String url;

    public PendingUrl(Object host, String url) {
        this.host = host;
        this.url = url;
    }
}
