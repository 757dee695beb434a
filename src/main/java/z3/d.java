package z3;

import java.util.HashMap;
import java.util.List;

import okhttp3.CacheControl;

/**
 * Builds a GET request for one url: {@code d.a(url).a()}. headers holds each header's values and
 * cacheControl, when set, goes with the request.
 */
public final class d {
    private final String url;
    public final HashMap<String, List<String>> headers = new HashMap<>();
    public CacheControl cacheControl;

    private d(String url) {
        this.url = url;
    }

    public static d a(String url) {
        return new d(url);
    }

    public c_2 a() {
        c_2 request = new c_2(url);
        request.headers = headers;
        request.cacheControl = cacheControl;
        return request;
    }
}
