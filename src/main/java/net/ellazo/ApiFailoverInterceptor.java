package net.ellazo;

import api.ApiException;
import api.NetworkManager;

import com.galveto.jian.app.App;
import com.galveto.jian.base.AppHost;
import com.galveto.jian.utils.CrashReporter;

import java.io.IOException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * API 线路自动切换：主域名拦截/故障时，自动切换到备用镜像。
 */
public final class ApiFailoverInterceptor implements Interceptor {

    /**
     * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
     */
    private static final long REPORT_THROTTLE_MS = 600000L;
    private static final String PARAM_SERVICE = "service";

    public static final Object unused = null;

    /**
     * reportFailover reads and updates this under the class lock.
     */
    public static long lastFailoverTime;

    /**
     * Tried in order after the primary fails; an entry with the request's own host is skipped.
     */
    public static final String[] FALLBACK_HOSTS = {
        NetworkManager.hostSetting("https://mirror1.example"),
        NetworkManager.hostSetting("https://mirror2.example"),
        NetworkManager.hostSetting("https://mirror3.example"),
    };

    // 这些接口命中时不做跨域名重发。
    public static final HashSet NO_FAILOVER_SERVICES = new HashSet<String>(Arrays.asList(
        "Jww.Forum.AddForum",
        "Jww.Forum.AddLeaveComments",
        "Jww.Forum.ErrorVideo",
        "Jww.App.ReportError",
        "Jww.Forum.UpForum",
        "Jww.Forum.CancelUpForum"));

    @Override
    public Response intercept(final Chain chain) throws IOException {
        final Request request = chain.request();
        // Only form requests carry a service name; other bodies get no retry or failover.
        if (!(request.body() instanceof FormBody)) {
            return chain.proceed(request);
        }
        final FormBody formBody = (FormBody)request.body();

        String serviceName = null;
        for (int i = 0; i < formBody.size(); ++i) {
            // The name is compared in encoded form, and the first service field wins.
            if (PARAM_SERVICE.equalsIgnoreCase(formBody.encodedName(i))) {
                serviceName = formBody.value(i);
                break;
            }
        }
        // Listed services and requests without a service name are sent once, with no retry or
        // failover.
        if (serviceName == null || NO_FAILOVER_SERVICES.contains(serviceName)) {
            return chain.proceed(request);
        }

        final int tbsVersion = App.tbsCoreVersion;
        try {
            // The primary host gets up to three attempts before any mirror is tried.
            return proceedWithRetry(chain, request);
        } catch (final IOException ex) {
            // Non-retryable errors reach the caller without trying mirrors.
            if (!isRetryable(ex)) {
                throw ex;
            }
            IOException fallbackException = null;
            for (final String fallbackHostUrl : FALLBACK_HOSTS) {
                // 把备用地址的 scheme/host/port 套到原请求上，保留路径与查询串。
                final HttpUrl fallback = HttpUrl.parse(fallbackHostUrl);
                // Unparseable entries and the host that just failed are skipped.
                if (fallback == null || request.url().host().equalsIgnoreCase(fallback.host())) {
                    continue;
                }
                // Only scheme, host and port change; path, query and body stay the same.
                final HttpUrl newUrl = request.url()
                        .newBuilder()
                        .scheme(fallback.scheme())
                        .host(fallback.host())
                        .port(fallback.port())
                        .build();
                final Request fallbackRequest = request.newBuilder().url(newUrl).build();
                try {
                    // Each mirror also gets up to three attempts.
                    final Response response = proceedWithRetry(chain, fallbackRequest);
                    // 让后续请求直接走已验证可用的镜像。
                    final AppHost appHost = App.appHost;
                    if (appHost != null && appHost.host != null) {
                        final HttpUrl primaryHttpUrl = HttpUrl.parse(appHost.host);
                        // The shared host switches only if the failing request targeted it, so a
                        // request already on a mirror does not move it.
                        if (primaryHttpUrl != null && request.url().host().equalsIgnoreCase(primaryHttpUrl.host())) {
                            App.appHost.host = fallbackHostUrl;
                        }
                    }
                    // Reported after the switch; throttling means most failovers are not reported.
                    reportFailover(request, fallbackRequest, ex);
                    return response;
                } catch (final IOException e) {
                    // Keeps the newest mirror failure, with the primary error attached as
                    // suppressed.
                    fallbackException = e;
                    fallbackException.addSuppressed(ex);
                }
            }
            // If every mirror was skipped, the primary error is rethrown.
            if (fallbackException != null) {
                throw fallbackException;
            }
            throw ex;
        }
    }

    /**
     * 瞬时故障重试：遇到 403/404/451/502/503/504 或可重试的网络异常时，最多尝试 3 次并逐次退避。
     */
    public static Response proceedWithRetry(final Chain chain, final Request request) throws IOException {
        final int maxAttempts = 3;
        Response lastResponse = null;
        IOException lastException = null;
        for (int attempt = 1; attempt <= maxAttempts; attempt++) {
            try {
                lastResponse = chain.proceed(request);
                final int code = lastResponse.code();
                // These codes are retried; any other code, including other errors, goes to
                // checkResponse.
                if (code == 403 || code == 404 || code == 451 || code == 502 || code == 503 || code == 504) {
                    // The rejected response is closed before the next attempt so its connection is
                    // released.
                    lastResponse.close();
                    if (attempt >= maxAttempts) {
                        // Caught just below and rethrown as the last attempt; isRetryable accepts
                        // it, so intercept then tries the mirrors.
                        throw new HttpStatusException("HTTP " + code);
                    }
                } else {
                    // An ApiException from checkResponse is caught below and retried like a
                    // network error.
                    return checkResponse(lastResponse);
                }
            } catch (final IOException ex) {
                lastException = ex;
                if (!isRetryable(ex) || attempt >= maxAttempts) {
                    throw ex;
                }
                if (lastResponse != null) {
                    lastResponse.close();
                    lastResponse = null;
                }
            }
            try {
                // Linear backoff: 320 ms after the first attempt, 640 ms after the second.
                Thread.sleep(attempt * 320L);
            } catch (final InterruptedException e) {
                // Restores the interrupt flag; the next attempt starts without the full wait.
                Thread.currentThread().interrupt();
            }
        }
        if (lastResponse != null) {
            return lastResponse;
        }
        throw lastException != null ? lastException : new IOException("request failed");
    }

    /**
     * 成功响应若为空、是 HTML 或不含业务 JSON 的 "ret"/"data" 字段，则按失败处理。
     */
    public static Response checkResponse(final Response response) throws IOException {
        final ResponseBody body = response.body();
        if (body == null) {
            if (response.isSuccessful()) {
                throw new ApiException("empty api body");
            }
            return response;
        }
        // Reads the whole body into memory once; it is rebuilt below so callers can still read it.
        final byte[] rawBytes = body.bytes();
        if (response.isSuccessful()) {
            // Only successful responses are checked; error responses pass through with their
            // bytes.
            final String content = new String(rawBytes, StandardCharsets.UTF_8).trim();
            if (content.length() == 0) {
                throw new ApiException("bad api content");
            }
            final String lowercased = content.toLowerCase(Locale.US);
            // Any of these HTML markers means a page was served instead of API JSON.
            if (lowercased.startsWith("<!doctype") || lowercased.startsWith("<html")
                || lowercased.contains("<title>") || lowercased.contains("</html>")
                || lowercased.contains("text/html")) {
                throw new ApiException("bad api content");
            }
            // Text before the first '{' is tolerated.
            final int jsonStart = content.indexOf('{');
            if (jsonStart < 0) {
                throw new ApiException("bad api content");
            }
            final String jsonContent = content.substring(jsonStart);
            // Plain substring check for the two keys; the JSON is not parsed.
            if (!jsonContent.contains("\"ret\"") || !jsonContent.contains("\"data\"")) {
                throw new ApiException("bad api content");
            }
        }
        // bytes() consumed the original body, so a new one is built from the same bytes and
        // content type.
        return response.newBuilder()
                .body(ResponseBody.create(body.contentType(), rawBytes))
                .build();
    }

    /**
     * Timeouts, connect and DNS failures, socket and protocol errors, bad status codes and bad
     * content all count as retryable.
     */
    public static boolean isRetryable(final IOException ex) {
        if (ex instanceof SocketTimeoutException || ex instanceof ConnectException
            || ex instanceof UnknownHostException || ex instanceof SocketException
            || ex instanceof ProtocolException
            || ex instanceof HttpStatusException
            || ex instanceof ApiException) {
            return true;
        }
        final String message = ex.getMessage();
        // A truncated stream is recognised only by its message text.
        return message != null && message.toLowerCase().contains("unexpected end of stream");
    }

    public static void reportFailover(
        final Request primaryRequest, final Request fallbackRequest,
        final IOException primaryException) {
        // 上报按 10 分钟时间窗口节流。
        final long now = System.currentTimeMillis();
        // Check and update share one lock, so concurrent failovers produce at most one report per
        // window.
        synchronized (ApiFailoverInterceptor.class) {
            if (now - lastFailoverTime < REPORT_THROTTLE_MS) {
                return;
            }
            lastFailoverTime = now;
        }
        final String detail = "api failover to cf, primary=" + primaryRequest.url().host()
            + ", fallback=" + fallbackRequest.url().host()
            + ", reason=" + primaryException.getClass().getSimpleName()
            + ":" + primaryException.getMessage();
        final App app = App.instance;
        // Falls back to "Jww.Api" when the request has no form body or no service field.
        String serviceName = "Jww.Api";
        if (primaryRequest.body() instanceof FormBody) {
            final FormBody formBody = (FormBody)primaryRequest.body();
            for (int i = 0; i < formBody.size(); ++i) {
                if (PARAM_SERVICE.equalsIgnoreCase(formBody.encodedName(i))) {
                    serviceName = formBody.value(i);
                    break;
                }
            }
            if (serviceName == null) {
                serviceName = "Jww.Api";
            }
        }
        // The primary exception is kept as the cause of the reported error.
        CrashReporter.reportHandledError(app, "api_error", serviceName, detail,
            new IOException(detail, primaryException));
    }
}
