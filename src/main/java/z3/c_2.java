package z3;

import java.util.HashMap;
import java.util.List;

import okhttp3.CacheControl;

/**
 * A GET request: the url and k, how many times it is tried before its failure is passed on (at
 * least once); its headers and cacheControl (none when null), responseType, the type the reply is
 * handed on as (String, or JSONObject for a parsed JSON reply), and cacheMode, the cache mode its
 * maker chose.
 */
public final class c_2 {
    public final String url;
    public int k = 1;
    public HashMap<String, List<String>> headers;
    public CacheControl cacheControl;
    public Class responseType = String.class;
    public int cacheMode;

    public c_2(String url) {
        this.url = url;
    }
}
