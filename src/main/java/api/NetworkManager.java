/*
 * Builds and caches Retrofit Api instances over OkHttp clients that all derive from one base
 * client and share a TLS setup from ForumApi, a DNS fallback, 15-second timeouts and an optional
 * disk cache. getApi and getApiForHost each keep one cached Api and rebuild it only when the
 * requested base url changes, and both use the app-wide cookie jar. The static block creates the
 * two cookie jars over the same Cookies box. removeDuplicates, findCookies and isSameCookie hold
 * the cookie logic that PersistentCookieJar calls into, and built-in urls pass through hostSetting
 * so a system property can redirect them.
 */
package api;

import android.content.Context;
import android.text.TextUtils;

import app.appbar.MultiTypeHolder;
import com.galveto.jian.app.App;
import com.galveto.jian.base.AppHost;
import com.galveto.jian.base.Cookies;
import com.galveto.jian.base.Cookies_;
import com.galveto.jian.network.api.Api;
import com.galveto.jian.utils.DnsFallbackResolver;
import com.galveto.jian.utils.BoxStoreHolder;

import converter.ConverterFactories;
import io.objectbox.Box;
import io.objectbox.query.Query;

import java.io.File;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import net.ellazo.ApiFailoverInterceptor;
import net.ellazo.SignatureInterceptor;

import okhttp3.Cache;
import okhttp3.ConnectionSpec;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public enum NetworkManager {
    INSTANCE;

    /**
     * Computed once at class load, so the jian.api.base property must be set before this class is
     * first used to affect these entries.
     */
    public static final String[] baseUrls = new String[]{hostSetting("https://api1.example"), hostSetting("https://api2.example"), hostSetting("https://api3.example")};
    public static String baseUrl;
    public static Api defaultApi;
    public static String cachedHost;
    public static Api hostApi;
    public static Api serviceApi;
    public static OkHttpClient sharedClient;
    public static String lastUrl;
    public Context context;
    /**
     * Prefers the host stored on App.appHost and falls back to the first built-in url, itself
     * passed through hostSetting.
     */
    public static String getBaseUrl() {
        AppHost appHost = App.appHost;
        // 检查 host 变量是否为 null（防止 NPE）
        String url  = (appHost != null && !TextUtils.isEmpty(appHost.host)) ? appHost.host : hostSetting("https://api1.example");
        return url;
    }

    NetworkManager() {
    }

    /**
     * The jian.api.base setting (a system property, e.g. http://127.0.0.1:8080/) puts its scheme,
     * host and port in place of those of a built-in url; unset, the url stays as written.
     */
    public static String hostSetting(String url) {
        HttpUrl base = HttpUrl.parse(System.getProperty("jian.api.base", ""));
        HttpUrl given = HttpUrl.parse(url);
        // A blank or unparsable property, or an unparsable url, returns the url unchanged;
        // otherwise only scheme, host and port are swapped and the url's path is kept.
        return base == null || given == null ? url
                : given.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    public static final PersistentCookieJar hostCookieJar;
    public static final PersistentCookieJar appCookieJar;
    public static void removeDuplicates(List<Cookie> cookies) {
        if (cookies == null || cookies.size() <= 1) {
            return;
        }
        // 预处理：先去重，保留最新的（后出现的）
        // 使用 isSameCookie 方法进行比较
        for (int i = cookies.size() - 1; i >= 0; i--) {
            Cookie current = cookies.get(i);
            // 检查 current 之前是否有相同的 cookie，如果有则删除旧的
            for (int j = i - 1; j >= 0; j--) {
                Cookie previous = cookies.get(j);
                if (isSameCookie(previous, current)) {
                    cookies.remove(j);
                    // Removing index j shifts current one slot left, so i is decremented to keep
                    // pointing at it; e.g. [A1, B, A2] drops A1 and ends as [B, A2].
                    i--;
                }
            }
        }
    }

    /**
     * Returns the first stored Cookies entity for the host, or null. The query is closed on every
     * path, and a close failure after an error is attached to that error as suppressed.
     */
    public static Cookies findCookies(Box<Cookies> box, String host) {
        Cookies holders;
        Query<Cookies> query = box.query().equal(Cookies_.host, host).build();
        Throwable failure = null;

        try {
            holders = (Cookies)query.findFirst();
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            if (query != null) {
                if (failure != null) {
                    try {
                        query.close();
                    } catch (Throwable closeError) {
                        failure.addSuppressed(closeError);
                    }
                } else {
                    query.close();
                }
            }

        }

        return holders;
    }

    static {
        // Kind 0 keys stored entries by request host and kind 1 by a single fixed key, both in the
        // same box.
        hostCookieJar = new PersistentCookieJar(0);
        hostCookieJar.cookieBox = BoxStoreHolder.getBoxStore().boxFor(Cookies.class);
        appCookieJar = new PersistentCookieJar(1);
        appCookieJar.cookieBox = BoxStoreHolder.getBoxStore().boxFor(Cookies.class);
    }

    /**
     * Two cookies fill the same slot when name, domain and path match; value and expiry are
     * ignored, and a null on either side gives false.
     */
    public static boolean isSameCookie(Cookie c1, Cookie c2) {
        return c1 != null && c2 != null &&
                c1.name().equals(c2.name()) &&
                c1.domain().equals(c2.domain()) &&
                c1.path().equals(c2.path());
    }

    public static OkHttpClient buildClient(Context context, CookieJar cookieJar, SignatureInterceptor signatureInterceptor, boolean persistCookies, boolean allowRedirects) {
        // Each client is derived from this lazily created base through newBuilder, so they share
        // its connection pool and dispatcher.
        if (sharedClient == null) {
            sharedClient = new OkHttpClient();
        }

        List<ConnectionSpec> specs = new ArrayList<>();
        specs.add(ConnectionSpec.MODERN_TLS);
        specs.add(ConnectionSpec.COMPATIBLE_TLS);
        // Cleartext is listed so that http base urls, such as one set through hostSetting, are
        // accepted alongside TLS.
        specs.add(ConnectionSpec.CLEARTEXT);

        MultiTypeHolder sslPair = ForumApi.createSslPair();
        OkHttpClient.Builder builder = sharedClient.newBuilder();
        builder.sslSocketFactory((SSLSocketFactory)sslPair.primary, (X509TrustManager)sslPair.secondary);
        builder.hostnameVerifier(ForumApi.hostnameVerifier);

        // Callers passing false get a client that bypasses any system proxy; createApi always
        // passes false.
        if (!persistCookies) {
            builder.proxy(Proxy.NO_PROXY);
        }
        if (cookieJar != null) {
            builder.cookieJar(cookieJar);
        }

        builder.readTimeout(15L, TimeUnit.SECONDS);
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.writeTimeout(15L, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        builder.followRedirects(allowRedirects);
        builder.followSslRedirects(true);
        builder.connectionSpecs(specs);

        // Interceptors run in the order added, so the failover interceptor sees each request
        // before the signature interceptor; neither is added when no signature interceptor is
        // given.
        if (signatureInterceptor != null) {
            builder.addInterceptor(new ApiFailoverInterceptor());
        }
        if (signatureInterceptor != null) {
            builder.addInterceptor(signatureInterceptor);
        }

        builder.dns(new DnsFallbackResolver());

        if (context != null) {
            File cacheDir = new File(context.getCacheDir(), "httpcache");
            // 209715200 bytes is 200 MiB; with a null context no disk cache is set.
            Cache cache = new Cache(cacheDir, 209715200L);
            builder.cache(cache);
        }

        return builder.build();
    }


    public synchronized Api getApi() {
        String url = getBaseUrl();
        // TextUtils.equals tolerates the null baseUrl of the first call; any change of url builds
        // a new client and Api and replaces the old one.
        if (defaultApi == null || !TextUtils.equals(baseUrl, url)) {
            defaultApi = (Api) createApi(url, ConverterFactories.JSON, new SignatureInterceptor(false), appCookieJar);
            baseUrl = url;
        }
        return defaultApi;
    }

    public synchronized Api getApiForHost(String host) {
        // An empty host falls back to the default base url; the Api is then built with a
        // SignatureInterceptor constructed with true instead of false.
        if (TextUtils.isEmpty(host)) host = getBaseUrl();
        if (hostApi == null || !TextUtils.equals(cachedHost, host)) {
            hostApi = (Api) createApi(host, ConverterFactories.JSON, new SignatureInterceptor(true), appCookieJar);
            cachedHost = host;
        }
        return hostApi;
    }

    public Object createApi(String baseUrl, Converter.Factory converterFactory, SignatureInterceptor signatureInterceptor, CookieJar cookieJar) {
        // Reads this instance's context for the cache, so context must be set before the first
        // call if a disk cache is wanted.
        Retrofit retrofit = (new Retrofit.Builder()).baseUrl(baseUrl).client(buildClient(this.context, cookieJar, signatureInterceptor, false, true)).addConverterFactory(converterFactory).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        return retrofit.create(Api.class);
    }
}
