/*
 * Runs a local HTTP server that fetches HLS playlists on a client's behalf, removes ad breaks and
 * stray segments, and rewrites their entries to point back at this server. serve() reads the url
 * parameter and sends /hls_filter.m3u8 requests to serveFilteredPlaylist() and /hls_segment
 * requests to serveSegment(). Both build upstream requests with buildRequest() from the shared
 * requestHeaders map and send them through executeWithFallback(), which can retry on a second,
 * more lenient client. rewritePlaylist() makes two passes over a playlist: the first counts
 * segments per origin and the second filters and rewrites lines. proxySegments, baseUrl and
 * requestHeaders are volatile so that other threads can change them between requests.
 */
package com.galveto.jian.utils;

import android.net.Uri;
import android.text.TextUtils;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * Local HTTP proxy that strips ad sections from HLS playlists and relays media segments.
 */
public final class HlsProxyServer extends NanoHTTPD {
    /**
     * When true, media segment URIs in rewritten playlists become /hls_segment links on this
     * server; when false they stay as absolute upstream URLs. Nested .m3u8 entries are routed
     * through the filter either way.
     */
    public volatile boolean proxySegments;
    public volatile String baseUrl;
    /**
     * Extra headers applied to every upstream request. The whole map is read again on each
     * request, so a caller changes it by assigning a new map, not by editing this one.
     */
    public volatile Map<String, String> requestHeaders = Collections.emptyMap();
    public final OkHttpClient client;
    public final OkHttpClient fallbackClient;

    /**
     * Matched as plain substrings of the lower-cased full URL, so a hit anywhere counts, including
     * the host or query string. For example, "?sponsor=1" marks a URL as an ad.
     */
    public static final String[] AD_PATTERNS = {
            "/ad/", "/ads/", "/advert", "/banner", "/casino", "/gambling",
            "/lottery", "preroll", "pre-roll", "midroll", "sponsor"
    };

    public HlsProxyServer() {
        // Port 8894 must match the hard-coded fallback origins in rewritePlaylist() and
        // getProxyOrigin(), or rewritten links will point at the wrong port.
        super(8894);
        client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
        // Lenient TLS/HTTP 1.1 client used when the primary client fails on handshake or timeout
        fallbackClient = new OkHttpClient.Builder()
                .connectionSpecs(Arrays.asList(
                        new ConnectionSpec.Builder(true)
                                .allEnabledTlsVersions()
                                .allEnabledCipherSuites()
                                .supportsTlsExtensions(true)
                                .build(),
                        ConnectionSpec.COMPATIBLE_TLS,
                        ConnectionSpec.CLEARTEXT
                ))
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .retryOnConnectionFailure(true)
                .connectTimeout(12, TimeUnit.SECONDS)
                .readTimeout(24, TimeUnit.SECONDS)
                .writeTimeout(24, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Copies range-related headers onto a relayed segment response and always adds a permissive
     * CORS header. mimeType must be non-null because it is lower-cased.
     */
    public static void addRangeHeaders(Response response,
                                       String mimeType,
                                       String contentRange,
                                       String acceptRanges,
                                       long contentLength) {
        if (!TextUtils.isEmpty(contentRange)) {
            response.addHeader("Content-Range", contentRange);
        }
        // With no upstream Accept-Ranges value, "bytes" is advertised so that players still try
        // seeking.
        response.addHeader("Accept-Ranges", TextUtils.isEmpty(acceptRanges) ? "bytes" : acceptRanges);
        response.addHeader("Access-Control-Allow-Origin", "*");
        // A negative length means unknown, so no Content-Length header is added.
        if (contentLength >= 0L) {
            response.addHeader("Content-Length", String.valueOf(contentLength));
        }
        if (mimeType.toLowerCase(Locale.US).contains("mp4")) {
            response.addHeader("Content-Disposition", "inline");
        }
    }

    /**
     * Returns the value of the first entry whose key matches ignoring case. The result is "" for a
     * null or empty map, an empty key or no match, so callers test with isEmpty instead of
     * checking for null.
     */
    public static String findHeaderIgnoreCase(String key, Map<String, String> headers) {
        if (headers == null || headers.isEmpty() || TextUtils.isEmpty(key)) {
            return "";
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry != null && key.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return "";
    }

    public static boolean isAdUrl(String targetUrl) {
        if (TextUtils.isEmpty(targetUrl)) {
            return false;
        }
        String lower = targetUrl.toLowerCase(Locale.US);
        for (String pattern : AD_PATTERNS) {
            if (lower.contains(pattern)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rejects hop-by-hop and transport headers that the HTTP client manages itself. Keys are
     * trimmed and lower-cased first, so " Host " is rejected as well.
     */
    public static boolean isForwardableHeader(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        String normalized = key.trim().toLowerCase(Locale.US);
        return !"host".equals(normalized)
                && !"connection".equals(normalized)
                && !"content-length".equals(normalized)
                && !"accept-encoding".equals(normalized)
                && !"transfer-encoding".equals(normalized)
                && !"upgrade".equals(normalized)
                && !"proxy-connection".equals(normalized);
    }

    /**
     * Detects playlists by substring only, so a URL carrying "type=m3u8" in its query counts even
     * without the file extension.
     */
    public static boolean isM3u8Url(String targetUrl) {
        if (TextUtils.isEmpty(targetUrl)) {
            return false;
        }
        String lower = targetUrl.toLowerCase(Locale.US);
        return lower.contains(".m3u8") || lower.contains("type=m3u8") || lower.contains("format=m3u8");
    }

    /**
     * Treats a response as an HTML error page if its content type or body text looks like HTML, or
     * if the body contains the access-control denial phrase. This stops such pages from being
     * rewritten as if they were playlists.
     */
    public static boolean isHtmlResponse(String contentType, String body) {
        String type = TextUtils.isEmpty(contentType) ? "" : contentType.toLowerCase(Locale.US);
        String sample = TextUtils.isEmpty(body) ? "" : body.toLowerCase(Locale.US);
        return type.contains("text/html")
                || sample.contains("<html")
                || sample.contains("<!doctype html")
                || sample.contains("denied by request access control");
    }

    /**
     * Builds a new map of trimmed, non-empty, forwardable headers. A null or empty input gives an
     * immutable empty map.
     */
    public static Map<String, String> filterHeaders(HashMap<String, String> input) {
        if (input == null || input.isEmpty()) {
            return Collections.emptyMap();
        }
        HashMap<String, String> output = new HashMap<>();
        for (Map.Entry<String, String> entry : input.entrySet()) {
            if (entry == null || TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            String key = entry.getKey().trim();
            String value = entry.getValue().trim();
            if (!isForwardableHeader(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            output.put(key, value);
        }
        return output;
    }

    /** Host plus the first two path segments, lower-cased; used to group segments by origin. */
    public static String urlHostKey(String rawUrl) {
        try {
            Uri uri = Uri.parse(rawUrl);
            String host = uri.getHost();
            if (TextUtils.isEmpty(host)) {
                return "";
            }
            List<String> segments = uri.getPathSegments();
            StringBuilder key = new StringBuilder(host.toLowerCase(Locale.US));
            int segmentCount = Math.min(2, segments == null ? 0 : segments.size());
            for (int i = 0; i < segmentCount; i++) {
                key.append('/').append(segments.get(i).toLowerCase(Locale.US));
            }
            return key.toString();
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Stored headers go first and skip any Range entry, so only the current client's Range is
     * forwarded. A null clientHeaders therefore sends no Range at all.
     */
    public final Request buildRequest(String targetUrl, Map<String, String> clientHeaders) {
        Request.Builder builder = new Request.Builder().url(targetUrl);
        boolean hasUa = false;
        boolean hasReferer = false;
        for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
            if (entry == null
                    || TextUtils.isEmpty(entry.getKey())
                    || TextUtils.isEmpty(entry.getValue())
                    || !isForwardableHeader(entry.getKey())
                    || "range".equalsIgnoreCase(entry.getKey())) {
                continue;
            }
            if ("user-agent".equalsIgnoreCase(entry.getKey())) {
                hasUa = true;
            }
            if ("referer".equalsIgnoreCase(entry.getKey())) {
                hasReferer = true;
            }
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        if (!hasUa) {
            // Added only when requestHeaders has no User-Agent, so a caller-supplied value always
            // takes precedence.
            builder.addHeader("User-Agent", "Mozilla/5.0 (Linux; Android) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0 Safari/537.36");
        }
        if (!hasReferer) {
            // With no configured Referer, the target URL itself is sent as the referer.
            builder.addHeader("Referer", targetUrl);
        }
        String rangeHeader = findHeaderIgnoreCase("range", clientHeaders);
        if (!TextUtils.isEmpty(rangeHeader)) {
            builder.addHeader("Range", rangeHeader);
        }
        return builder.build();
    }

    /**
     * Retries on fallbackClient only for https URLs that fail in one of two ways. Either the
     * exception is an SSLException or SocketTimeoutException, or its message mentions handshake,
     * ssl, tls or timeout. Any other IOException is rethrown unchanged.
     */
    public final okhttp3.Response executeWithFallback(Request request, String targetUrl) throws IOException {
        try {
            return client.newCall(request).execute();
        } catch (IOException primary) {
            if (TextUtils.isEmpty(targetUrl) || !targetUrl.toLowerCase(Locale.US).startsWith("https://")) {
                throw primary;
            }
            if (!(primary instanceof SSLException)
                    && !(primary instanceof SocketTimeoutException)) {
                String msg = primary.getMessage();
                if (TextUtils.isEmpty(msg)) {
                    throw primary;
                }
                String lower = msg.toLowerCase(Locale.US);
                if (!(lower.contains("handshake") || lower.contains("ssl") || lower.contains("tls") || lower.contains("timeout"))) {
                    throw primary;
                }
            }
            try {
                return fallbackClient.newCall(request).execute();
            } catch (IOException secondary) {
                // The first failure is attached to the second, so the thrown exception carries
                // both causes.
                secondary.addSuppressed(primary);
                throw secondary;
            }
        }
    }

    /**
     * Returns "" for an empty body. Otherwise the result is the filtered playlist with one line
     * per entry and a trailing newline after each.
     */
    public final String rewritePlaylist(String playlistUrl, String body, String proxyOrigin) {
        if (TextUtils.isEmpty(body)) {
            return "";
        }
        // Turns CRLF and lone CR into LF so the split below sees one entry per line whatever line
        // endings the upstream used.
        String normalized = body.replace("\r\n", "\n").replace('\r', '\n');
        String[] lines = normalized.split("\n", -1);

        // First pass: counts media segment URIs per urlHostKey, skipping tags, blank lines, nested
        // playlists and URIs that have no host.
        HashMap<String, Integer> hostSegmentCount = new HashMap<>();
        if (lines != null) {
            for (String line : lines) {
                String value = line == null ? "" : line.trim();
                if (TextUtils.isEmpty(value) || value.startsWith("#")) {
                    continue;
                }
                try {
                    // Relative URIs are resolved against the playlist URL. If resolution fails the
                    // raw value is kept, and it is then usually skipped because it has no host
                    // key.
                    value = new URL(new URL(playlistUrl), value).toString();
                } catch (Exception ignored) {
                }
                if (isM3u8Url(value)) {
                    continue;
                }
                String hostKey = urlHostKey(value);
                if (TextUtils.isEmpty(hostKey)) {
                    continue;
                }
                Integer prev = hostSegmentCount.get(hostKey);
                hostSegmentCount.put(hostKey, prev == null ? 1 : prev + 1);
            }
        }
        // Picks the origin with the most segments. On a tie, the key found first in HashMap
        // iteration wins, and that order is not fixed.
        String dominantKey = "";
        int dominantCount = 0;
        for (Map.Entry<String, Integer> entry : hostSegmentCount.entrySet()) {
            if (entry.getValue() != null && entry.getValue() > dominantCount) {
                dominantCount = entry.getValue();
                dominantKey = entry.getKey();
            }
        }
        int totalSegments = 0;
        for (Integer count : hostSegmentCount.values()) {
            if (count != null) {
                totalSegments += count;
            }
        }

        // pendingMeta holds per-segment tags until the next URI. They are written out just before
        // a kept URI and discarded with a dropped one, so a removed segment leaves no orphan
        // EXTINF behind.
        ArrayList<String> output = new ArrayList<>();
        ArrayList<String> pendingMeta = new ArrayList<>();
        boolean dropping = false;
        for (String rawLine : lines) {
            String value = rawLine.trim();
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            String lower = value.toLowerCase(Locale.US);
            // A cue-out or SCTE-35 out marker, or an ad class attribute, starts an ad break. The
            // marker line itself is never written out, and all URIs up to the matching cue-in are
            // dropped.
            if (lower.startsWith("#ext-x-cue-out") || lower.contains("class=\"ad\"") || lower.contains("class=\"ads\"") || lower.contains("scte35-out")) {
                dropping = true;
                pendingMeta.clear();
                continue;
            }
            // Ends an ad break. Metadata collected before this marker is discarded, because it
            // belonged to segments inside the break.
            if (lower.startsWith("#ext-x-cue-in") || lower.contains("scte35-in")) {
                dropping = false;
                pendingMeta.clear();
                continue;
            }

            if (!TextUtils.isEmpty(value) && !value.startsWith("#")) {
                try {
                    value = new URL(new URL(playlistUrl), value).toString();
                } catch (Exception ignored) {}
                // Segments inside an ad break, or whose URL matches AD_PATTERNS, are dropped
                // together with their buffered metadata.
                if (dropping || isAdUrl(value)) {
                    pendingMeta.clear();
                    continue;
                }
                // Drop rare segments from a minor origin when one origin clearly dominates the playlist
                boolean nonDominant = false;
                // The check applies only when at least 8 segments were counted. The dominant
                // origin must hold at least 65% of them, and a minor origin is dropped if it has
                // at most max(2, dominant/8) segments. Example: 20 segments with 18 on one origin
                // gives 18 ≥ 13 and a limit of max(2, 2) = 2, so an origin with 2 segments is
                // removed.
                if (!TextUtils.isEmpty(value)
                        && !TextUtils.isEmpty(dominantKey)
                        && totalSegments >= 8) {
                    String key = urlHostKey(value);
                    if (!TextUtils.equals(key, dominantKey)) {
                        Integer curCount = hostSegmentCount.get(key);
                        Integer domCount = hostSegmentCount.get(dominantKey);
                        nonDominant = curCount != null
                                && domCount != null
                                && !(domCount < totalSegments * 0.65f)
                                && curCount <= Math.max(2, domCount / 8);
                    }
                }
                if (nonDominant) {
                    pendingMeta.clear();
                    continue;
                }
                output.addAll(pendingMeta);
                pendingMeta.clear();
                // Nested playlists always go back through /hls_filter.m3u8, so variant streams are
                // filtered as well. The absolute URL is URL-encoded into the url parameter.
                if (isM3u8Url(value)) {
                    String base = TextUtils.isEmpty(proxyOrigin) ? "http://127.0.0.1:8894" : proxyOrigin;
                    String encoded = value;
                    try {
                        encoded = URLEncoder.encode(value, "UTF-8");
                    } catch (UnsupportedEncodingException ignored) {
                    }
                    value = base + "/hls_filter.m3u8?url=" + encoded;
                } else if (proxySegments) {
                    String base = TextUtils.isEmpty(proxyOrigin) ? "http://127.0.0.1:8894" : proxyOrigin;
                    String encoded = value;
                    try {
                        encoded = URLEncoder.encode(value, "UTF-8");
                    } catch (UnsupportedEncodingException ignored) {
                    }
                    value = base + "/hls_segment?url=" + encoded;
                }
                output.add(value);
                continue;
            }

            // Key and init-segment URIs are made absolute and are not proxied. They would
            // otherwise resolve against this server once the playlist is served from the local
            // origin.
            String line = (lower.startsWith("#ext-x-key") || lower.startsWith("#ext-x-map"))
                    ? resolveUriAttribute(playlistUrl, rawLine)
                    : rawLine;
            // These tags describe the segment that follows, so they are held in pendingMeta
            // instead of being written at once. Other tags go straight to the output.
            if (lower.startsWith("#extinf")
                    || lower.startsWith("#ext-x-byterange")
                    || lower.startsWith("#ext-x-program-date-time")
                    || lower.startsWith("#ext-x-discontinuity")
                    || lower.startsWith("#ext-x-map")) {
                pendingMeta.add(line);
                continue;
            }
            output.add(line);
        }

        // Metadata left after the last URI is kept rather than lost, for example a trailing
        // discontinuity tag.
        output.addAll(pendingMeta);
        StringBuilder builder = new StringBuilder();
        for (String line : output) {
            builder.append(line).append('\n');
        }
        return builder.toString();
    }

    private static String resolveUriAttribute(String playlistUrl, String line) {
        int start = line.indexOf("URI=\"");
        if (start < 0) {
            return line;
        }
        start += 5;
        int end = line.indexOf('"', start);
        if (end < 0) {
            return line;
        }
        try {
            String resolved = new URL(new URL(playlistUrl), line.substring(start, end)).toString();
            return line.substring(0, start) + resolved + line.substring(end);
        } catch (Exception ignored) {
            return line;
        }
    }

    public final String getProxyOrigin(IHTTPSession session) {
        String hostHeader = findHeaderIgnoreCase("host", session.getHeaders());
        if (!TextUtils.isEmpty(hostHeader)) {
            String host = hostHeader.trim();
            if (!host.contains(":")) {
                host = host + ":8894";
            }
            return "http://" + host;
        }
        return TextUtils.isEmpty(baseUrl) ? "http://127.0.0.1:8894" : baseUrl;
    }

    /**
     * Fetches the playlist with the shared client headers and no Range. On success it rewrites the
     * body and returns it with the HLS MIME type and CORS header.
     */
    public final Response serveFilteredPlaylist(IHTTPSession session, String targetUrl) throws IOException {
        Request request = buildRequest(targetUrl, null);
        okhttp3.Response upstream = executeWithFallback(request, targetUrl);
        if (!upstream.isSuccessful() || upstream.body() == null) {
            int code = upstream.code();
            String contentType = upstream.header("Content-Type");
            upstream.close();
            // Retry with HttpURLConnection and accept the body only if it is not an HTML page
            String fallbackBody = "";
            HttpURLConnection fallback = null;
            InputStream stream = null;
            try {
                fallback = (HttpURLConnection) new URL(targetUrl).openConnection();
                fallback.setInstanceFollowRedirects(true);
                fallback.setConnectTimeout(9000);
                fallback.setReadTimeout(18000);
                fallback.setRequestMethod("GET");
                // Asks for an uncompressed body, because HttpURLConnection will not decompress one
                // here before it is read as text.
                fallback.setRequestProperty("Accept-Encoding", "identity");
                boolean hasUa = false;
                boolean hasReferer = false;
                for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
                    if (entry == null
                            || TextUtils.isEmpty(entry.getKey())
                            || TextUtils.isEmpty(entry.getValue())
                            || !isForwardableHeader(entry.getKey())
                            || "range".equalsIgnoreCase(entry.getKey())) {
                        continue;
                    }
                    if ("user-agent".equalsIgnoreCase(entry.getKey())) {
                        hasUa = true;
                    }
                    if ("referer".equalsIgnoreCase(entry.getKey())) {
                        hasReferer = true;
                    }
                    fallback.setRequestProperty(entry.getKey(), entry.getValue());
                }
                if (!hasUa) {
                    fallback.setRequestProperty("User-Agent",
                            "Mozilla/5.0 (Linux; Android) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0 Safari/537.36");
                }
                if (!hasReferer) {
                    fallback.setRequestProperty("Referer", targetUrl);
                }
                int fallbackCode = fallback.getResponseCode();
                contentType = fallback.getContentType();
                if (fallbackCode >= 200 && fallbackCode < 400) {
                    stream = fallback.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int total = 0;
                    int read;
                    // Read at most 1 MiB of the playlist
                    while ((read = stream.read(buffer)) != -1) {
                        // Writes only what still fits under the cap, so the buffer never holds
                        // more than 1 MiB even when the last read is larger.
                        int writable = Math.min(read, (1024 * 1024) - total);
                        if (writable > 0) {
                            out.write(buffer, 0, writable);
                            total += writable;
                        }
                        if (total >= 1024 * 1024) {
                            break;
                        }
                    }
                    byte[] data = out.toByteArray();
                    String text = new String(data, "UTF-8");
                    if (!isHtmlResponse(contentType, text)) {
                        fallbackBody = text;
                    }
                }
            } catch (Exception ignored) {
            } finally {
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (Exception ignored) {
                }
                if (fallback != null) {
                    fallback.disconnect();
                }
            }
            if (!TextUtils.isEmpty(fallbackBody)) {
                String proxyOrigin = getProxyOrigin(session);
                String rewritten = rewritePlaylist(targetUrl, fallbackBody, proxyOrigin);
                byte[] bytes = rewritten.getBytes("UTF-8");
                Response response = newFixedLengthResponse(
                        Response.Status.OK,
                        "application/vnd.apple.mpegurl",
                        new ByteArrayInputStream(bytes),
                        bytes.length
                );
                response.addHeader("Content-Type", "application/vnd.apple.mpegurl");
                response.addHeader("Access-Control-Allow-Origin", "*");
                return response;
            }
            // The reported code is the one from the first client's failed response, not from the
            // HttpURLConnection retry.
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", "Upstream Error " + code);
        }
        // A HEAD request gets no body. Its Content-Length is taken from the upstream body before
        // rewriting and is left out when upstream reports -1.
        if (session.getMethod() == Method.HEAD) {
            long len = upstream.body().contentLength();
            upstream.close();
            Response response = newFixedLengthResponse(Response.Status.OK, "application/vnd.apple.mpegurl", "");
            response.addHeader("Content-Type", "application/vnd.apple.mpegurl");
            response.addHeader("Access-Control-Allow-Origin", "*");
            if (len >= 0) {
                response.addHeader("Content-Length", String.valueOf(len));
            }
            return response;
        }
        // The whole playlist is read into memory here, because the rewrite needs every line for
        // its two passes.
        String body = upstream.body().string();
        upstream.close();
        String proxyOrigin = getProxyOrigin(session);
        String rewritten = rewritePlaylist(targetUrl, body, proxyOrigin);
        byte[] bytes = rewritten.getBytes("UTF-8");
        Response response = newFixedLengthResponse(
                Response.Status.OK,
                "application/vnd.apple.mpegurl",
                new ByteArrayInputStream(bytes),
                bytes.length
        );
        response.addHeader("Content-Type", "application/vnd.apple.mpegurl");
        response.addHeader("Access-Control-Allow-Origin", "*");
        return response;
    }

    public final Response serveSegment(IHTTPSession session, String targetUrl) throws IOException {
        // Ad URLs are answered with an empty 204 and never fetched upstream.
        if (isAdUrl(targetUrl)) {
            return newFixedLengthResponse(Response.Status.NO_CONTENT, "text/plain", "");
        }
        Map<String, String> clientHeaders = session.getHeaders();
        findHeaderIgnoreCase("range", clientHeaders);

        // The client's Range header is forwarded, so seeking and partial fetches reach the
        // upstream server.
        Request request = buildRequest(targetUrl, clientHeaders);
        okhttp3.Response upstream = executeWithFallback(request, targetUrl);

        if (upstream.isSuccessful() && upstream.body() != null) {
            String mimeType = upstream.header("Content-Type");
            ResponseBody body = upstream.body();
            // The upstream body stream is wrapped together with the upstream response and handed
            // to NanoHTTPD, so the upstream response is not closed here on the streaming path.
            InputStream stream = new ResponseClosingInputStream(body.byteStream(), upstream);
            // With no upstream Content-Type, the type is guessed from the URL extension. MPEG-TS
            // is the default, since it is the usual HLS segment format.
            if (TextUtils.isEmpty(mimeType)) {
                String lower = targetUrl == null ? "" : targetUrl.toLowerCase(Locale.US);
                if (lower.contains(".mp4")) {
                    mimeType = "video/mp4";
                } else if (lower.contains(".mkv")) {
                    mimeType = "video/x-matroska";
                } else if (lower.contains(".flv")) {
                    mimeType = "video/x-flv";
                } else if (lower.contains(".webm")) {
                    mimeType = "video/webm";
                } else {
                    mimeType = "video/mp2t";
                }
            }

            long contentLength = body.contentLength();
            // Upstream 206 is passed through, so range responses stay partial for the player.
            Response.Status status = upstream.code() == 206
                    ? Response.Status.PARTIAL_CONTENT
                    : Response.Status.OK;
            String contentRange = upstream.header("Content-Range");
            if (session.getMethod() == Method.HEAD) {
                upstream.close();
                Response response = newFixedLengthResponse(status, mimeType, "");
                addRangeHeaders(response, mimeType, contentRange, upstream.header("Accept-Ranges"), contentLength);
                return response;
            }
            // A known length gives a fixed-length response; an unknown one (-1) is streamed
            // chunked.
            Response response = contentLength >= 0
                    ? newFixedLengthResponse(status, mimeType, stream, contentLength)
                    : newChunkedResponse(status, mimeType, stream);
            // -1 stops addRangeHeaders from adding Content-Length, because the fixed-length
            // response above already carries the length.
            addRangeHeaders(response, mimeType, contentRange, upstream.header("Accept-Ranges"), -1L);
            return response;
        }
        int code = upstream.code();
        upstream.close();
        return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", "Upstream Error " + code);
    }

    @Override
    public final Response serve(IHTTPSession session) {
        // Answers OPTIONS preflight requests before any url check, so browsers can send Range and
        // the other listed headers across origins.
        if (session == null) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", "Bad Request");
        }
        if (session.getMethod() == Method.OPTIONS) {
            Response response = newFixedLengthResponse(Response.Status.OK, "text/plain", "");
            response.addHeader("Access-Control-Allow-Origin", "*");
            response.addHeader("Access-Control-Allow-Methods", "GET, HEAD, OPTIONS");
            response.addHeader("Access-Control-Allow-Headers", "Range, Origin, Referer, User-Agent, Accept, Accept-Language, Cookie");
            response.addHeader("Access-Control-Max-Age", "86400");
            return response;
        }

        // Only the first url value is used. A missing or empty url gives 400, even when the path
        // is unknown.
        Map<String, List<String>> params = session.getParameters();
        String targetUrl = "";
        if (params != null && params.containsKey("url")) {
            List<String> urls = params.get("url");
            if (urls != null && !urls.isEmpty()) {
                targetUrl = urls.get(0);
            } else {
                targetUrl = "";
            }
        } else {
            targetUrl = "";
        }
        if (TextUtils.isEmpty(targetUrl)) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", "Missing url");
        }

        try {
            String uri = session.getUri();
            if ("/hls_filter.m3u8".equals(uri)) {
                return serveFilteredPlaylist(session, targetUrl);
            } else if ("/hls_segment".equals(uri)) {
                return serveSegment(session, targetUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", "Proxy Error");
        }

        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Not Found");
    }

}
