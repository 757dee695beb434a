/*
 * Stand-in for the Xunlei download library (com.xunlei.downloadlib), which Maven Central does not serve: reads thunder:// links,
 * whose body is the Base64 of "AA" + the real URL + "ZZ".
 */
package com.xunlei.downloadlib;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class XLDownloadManager {

    private static final XLDownloadManager INSTANCE = new XLDownloadManager();

    private XLDownloadManager() {
    }

    public static XLDownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * The URL inside a thunder:// link; a link that does not decode comes back as given.
     */
    public String parserThunderUrl(String url) {
        int start = url.indexOf("://");
        if (start < 0) {
            return url;
        }
        String body = url.substring(start + 3);
        if (body.endsWith("/")) {
            body = body.substring(0, body.length() - 1);
        }
        String decoded;
        try {
            decoded = new String(Base64.decode(body, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return url;
        }
        if (decoded.startsWith("AA") && decoded.endsWith("ZZ") && decoded.length() >= 4) {
            return decoded.substring(2, decoded.length() - 2);
        }
        return url;
    }
}
