package z3;

/**
 * Builds a plain GET request for one url: {@code d.a(url).a()}.
 */
public final class d {
    private final String url;

    private d(String url) {
        this.url = url;
    }

    public static d a(String url) {
        return new d(url);
    }

    public c_2 a() {
        return new c_2(url);
    }
}
