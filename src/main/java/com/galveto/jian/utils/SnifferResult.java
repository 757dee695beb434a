package com.galveto.jian.utils;

import java.util.Map;

/**
 * A play address found by sniffing a page, with the request headers it needs; what
 * BoxStoreHolder.loadSnifferCache gives back while the cached entry is fresh.
 */
public final class SnifferResult {
    public final String url;
    public final Map<String, String> headers;

    public SnifferResult(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }
}
