/*
 * Resolves host names for OkHttp through a chain of resolvers, with a per-host cache of lists that
 * expire. lookup first returns an unexpired cached list and sends hosts accepted by
 * Utils.domainCheck straight to the system resolver. Otherwise it tries DNS-over-HTTPS when
 * enabled, then the dnsjava server from user settings, then the system resolver. Only when the
 * system resolver throws does it walk the public server list (if no server is configured) and
 * retry DoH. Those fallback attempts are bracketed by the static fallbackDepth counter and
 * endFallback, which post start and end events on EventBus. The constructor builds the DoH client
 * and the configured server once from App.userSettings, and only on API 26 or later.
 */
package com.galveto.jian.utils;

import android.os.Build;
import android.text.TextUtils;

import com.galveto.jian.app.App;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.dnsoverhttps.DnsOverHttps;

import org.xbill.DNS.AAAARecord;
import org.xbill.DNS.ARecord;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.Resolver;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

import bus.EventBus;
import holder.LookupResult;

public final class DnsFallbackResolver implements Dns {
    /**
     * Platform resolver, used for bypassed hosts, as the third stage, and by the DoH bootstrap
     * client, so resolving the DoH endpoint itself never comes back into this class.
     */
    public static final Dns systemDns = Dns.SYSTEM;

    /**
     * True only on API 26+ with isDohDns set; when false, dohDns may still be built and is then
     * tried once as the last fallback.
     */
    public final boolean useDoh;
    /**
     * Keyed by the exact host string; stale entries are not removed, only replaced by the next
     * successful lookup of that host.
     */
    public final ConcurrentHashMap<String, TimedList> cache = new ConcurrentHashMap<>();
    public final DnsOverHttps dohDns;

    /**
     * Shared by all instances: the number of lookups currently inside the public fallback section,
     * so concurrent fallbacks produce one start and one end event.
     */
    public static final AtomicInteger fallbackDepth = new AtomicInteger(0);

    // 依次查询 A 与 AAAA 记录
    public final static int[] recordTypes = {Type.A, Type.AAAA};

    // 系统 DNS 失败后依次尝试的公共 DNS 服务器
    public static final List<String> PUBLIC_DNS_SERVERS = Collections.unmodifiableList(Arrays.asList(
            "119.29.29.29", "2400:3200::1",
            "223.5.5.5", "2001:4860:4860::8888",
            "8.8.8.8", "2606:4700:4700::1111",
            "1.1.1.1", "2620:fe::fe",
            "114.114.114.114", "180.76.76.76", "119.84.0.0", "9.9.9.9"
    ));

    /**
     * Configured server string, kept only for the failure message; null whenever httpDns is null.
     */
    public final String httpDnsUrl;
    public final SimpleResolver httpDns;

    public DnsFallbackResolver () {
        boolean isProviderAvailable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        boolean isDohCfg = App.userSettings != null && App.userSettings.isDohDns;
        // A blank or missing setting falls back to the default DoH URL.
        String dohCfg = App.userSettings != null && !TextUtils.isEmpty(App.userSettings.dohdns) ? App.userSettings.dohdns.trim() : "https://dns.alidns.com/dns-query";
        DnsOverHttps dohDns = null;
        if (isProviderAvailable) {
            try {
                dohDns = buildDohDns(dohCfg);
            } catch (Throwable ignored) {
                // A custom URL that cannot be built (for example, HttpUrl.parse returns null) is
                // retried with the default URL; the default itself is not retried twice.
                if (!"https://dns.alidns.com/dns-query".equals(dohCfg)) {
                    try {
                        dohDns = buildDohDns("https://dns.alidns.com/dns-query");
                    } catch (Throwable ignored2) {
                    }
                }
            }
        }
        String httpCfg = null;
        SimpleResolver httpDns = null;
        if (isProviderAvailable) {
            try {
                if (App.userSettings != null && !TextUtils.isEmpty(App.userSettings.httpdns)) {
                    String candidate = App.userSettings.httpdns.trim();
                    // A value of "False" in any case, or one starting with "doh:", disables this
                    // stage; anything else becomes a dnsjava server with a 2 s timeout.
                    if (!"False".equalsIgnoreCase(candidate) && !candidate.startsWith("doh:")) {
                        httpCfg = candidate;
                        SimpleResolver resolver = new SimpleResolver(candidate);
                        resolver.setTimeout(Duration.ofSeconds(2));
                        httpDns = resolver;
                    }
                }
            } catch (UnknownHostException ignoredHttp) {
                // httpCfg was set before the resolver was built, so it is cleared when
                // SimpleResolver cannot resolve the given server name.
                httpCfg = null;
            }
        }
        this.useDoh = isProviderAvailable && isDohCfg;
        this.dohDns = dohDns;
        this.httpDns = httpDns;
        this.httpDnsUrl = httpCfg;
    }

    /**
     * Runs one dnsjava Lookup of the given type against server and appends every A or AAAA address
     * to result.addresses, which must already be an ArrayList. result.ttl is lowered to the
     * smallest record TTL seen: starting at 3600, records with 300 and 120 leave it at 120. Other
     * record types in the answer are skipped.
     */
    public static void queryRecords(String host, Resolver server, int type, LookupResult result) throws UnknownHostException {
        ArrayList addresses = (ArrayList) result.addresses;
        Lookup lookup;
        try {
            lookup = new Lookup(host, type);
        } catch (TextParseException e) {
            // Malformed names become UnknownHostException, with the parse error kept as cause, so
            // callers handle a single exception type.
            UnknownHostException uhe = new UnknownHostException("Invalid hostname: " + host);
            uhe.initCause(e);
            throw uhe;
        }
        lookup.setResolver(server);
        Record[] answers = lookup.run();
        // Any result other than SUCCESSFUL stores dnsjava's error string and throws it, or a
        // generic message when that string is empty.
        if (lookup.getResult() != Lookup.SUCCESSFUL || answers == null) {
            result.error = lookup.getErrorString();
            throw new UnknownHostException(!android.text.TextUtils.isEmpty((String) result.error) ? (String) result.error : "DNS lookup failed for " + host);
        }
        for (Record answer : answers) {
            if (answer instanceof ARecord) {
                ARecord ar = (ARecord) answer;
                addresses.add(ar.getAddress());
                if (ar.getTTL() < result.ttl) result.ttl = ar.getTTL();
            } else if (answer instanceof AAAARecord) {
                AAAARecord ar = (AAAARecord) answer;
                addresses.add(ar.getAddress());
                if (ar.getTTL() < result.ttl) result.ttl = ar.getTTL();
            }
        }
    }

    /**
     * Queries the given dnsjava resolver for A, then AAAA, into one list. One failed type is
     * tolerated: for an IPv4-only host the AAAA query throws, but the A addresses are still cached
     * under their smallest TTL and returned. Callers in lookup then overwrite that cache entry
     * with their own fixed lifetime.
     */
    public final ArrayList lookupViaHttpDns(String host, SimpleResolver resolver, String candidate) throws UnknownHostException {
        // The fallback path in lookup builds resolvers directly, so the API check is repeated here
        // rather than relying on the constructor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            throw new UnknownHostException("DNS fallback is unsupported on this Android version");
        }
        LookupResult result = new LookupResult();
        result.addresses = new ArrayList<>();
        result.ttl = 3600L;
        ArrayList addresses = (ArrayList) result.addresses;
        UnknownHostException suppressed = null;
        for (int type : recordTypes) {
            try {
                queryRecords(host, resolver, type, result);
            } catch (UnknownHostException e) {
                suppressed = e;
            }
        }
        if (!addresses.isEmpty()) {
            TimedList outv = new TimedList(addresses, result.ttl);
            cache.put(host, outv);
            return addresses;
        }
        // Only the last failure is kept, so when both queries fail the AAAA error is reported.
        if (suppressed != null) throw suppressed;
        // Reached when both queries returned no exception but no address records.
        throw new UnknownHostException("DNS lookup failed via " + candidate);
    }

    /**
     * Builds a DoH resolver whose own HTTP client uses the system resolver and 5 s connect and
     * read timeouts; an unparsable URL throws UnknownHostException.
     */
    public static DnsOverHttps buildDohDns(String dohUrl) throws UnknownHostException {
        HttpUrl httpUrl = HttpUrl.parse(dohUrl);
        if (httpUrl == null) throw new UnknownHostException("Invalid DoH url: " + dohUrl);

        OkHttpClient bootstrapClient = new OkHttpClient.Builder()
                .dns(systemDns)
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .build();
        DnsOverHttps.Builder builder = new DnsOverHttps.Builder().client(bootstrapClient).url(httpUrl);
        String host = httpUrl.host();

        // 为常见 DoH 供应商指定自举解析 IP，其余主机由自举客户端的系统 DNS 解析
        if ("doh.pub".equalsIgnoreCase(host)) {
            builder.bootstrapDnsHosts(resolveAddresses("119.29.29.29", "1.12.12.12", "2402:4e00::", "2402:4e00:1::"));
        } else if ("cloudflare-dns.com".equalsIgnoreCase(host)) {
            builder.bootstrapDnsHosts(resolveAddresses("1.1.1.1", "1.0.0.1", "2606:4700:4700::1111", "2606:4700:4700::1001"));
        } else if ("dns.google".equalsIgnoreCase(host)) {
            builder.bootstrapDnsHosts(resolveAddresses("8.8.8.8", "8.8.4.4", "2001:4860:4860::8888", "2001:4860:4860::8844"));
        } else if ("dns.quad9.net".equalsIgnoreCase(host)) {
            builder.bootstrapDnsHosts(resolveAddresses("9.9.9.9", "149.112.112.112", "2620:fe::fe", "2620:fe::9"));
        } else if ("dns.alidns.com".equalsIgnoreCase(host)) {
            builder.bootstrapDnsHosts(resolveAddresses("223.5.5.5", "223.6.6.6", "2400:3200::1", "2400:3200:baba::1"));
        }

        return builder.build();
    }

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        // A hit returns the cached list object itself; an expired entry falls through and is
        // replaced by whichever stage succeeds.
        TimedList cached = cache.get(host);
        if (cached != null && cached.expiresAt > System.currentTimeMillis()) {
            return (List<InetAddress>) cached.items;
        }

        // These hosts use the system resolver only: the result is not cached and failures
        // propagate without any fallback.
        if (Utils.domainCheck(host)) {
            return systemDns.lookup(host);
        }

        boolean dohFailed = false;
        if (useDoh && dohDns != null) {
            try {
                // Cached with lifetime 600; a failure only sets dohFailed, so the fallback section
                // does not query DoH a second time.
                List<InetAddress> dohResult = dohDns.lookup(host);
                cache.put(host, new TimedList(dohResult, 600L));
                return dohResult;
            } catch (Exception ignored) {
                dohFailed = true;
            }
        }

        // Any failure of the configured server is swallowed and falls through to the system
        // resolver.
        SimpleResolver tencentResolver = httpDns;
        if (tencentResolver != null) {
            try {
                ArrayList tencentResult = lookupViaHttpDns(host, tencentResolver, httpDnsUrl);
                cache.put(host, new TimedList(tencentResult, 600L));
                return tencentResult;
            } catch (Exception ignored) {
            }
        }

        try {
            List<InetAddress> stdResult = systemDns.lookup(host);
            // System answers are cached with lifetime 60, against 600 for DoH and the configured
            // server and 120 for public servers.
            cache.put(host, new TimedList(stdResult, 60L));
            return stdResult;
        } catch (UnknownHostException e) {
            // Below API 26 no fallback can be built, so a failed status is posted and the system
            // error is rethrown.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                EventBus.getInstance().post(new ToggleState(false), "dnsFallbackStatus");
                throw e;
            }
            // Only the first concurrent entrant posts dnsFallbackStart, but every entrant
            // increments, and the finally block always decrements, keeping the count balanced on
            // success and failure.
            if (fallbackDepth.getAndIncrement() == 0) {
                EventBus.getInstance().post(host, "dnsFallbackStart");
            }
            try {
                // Public servers are tried only when no server is configured; each gets a 2 s
                // timeout and the first one yielding addresses wins and posts ToggleState(true).
                if (tencentResolver == null) {
                    for (String candidate : PUBLIC_DNS_SERVERS) {
                        try {
                            SimpleResolver resolver = new SimpleResolver(candidate);
                            resolver.setTimeout(Duration.ofSeconds(2));
                            ArrayList resolved = lookupViaHttpDns(host, resolver, candidate);
                            cache.put(host, new TimedList(resolved, 120L));
                            EventBus.getInstance().post(new ToggleState(true), "dnsFallbackStatus");
                            return resolved;
                        } catch (Exception ignored) {
                        }
                    }
                }
                // DoH is tried here only if it was not tried above, i.e. useDoh is false but a DoH
                // client was built.
                if (!dohFailed && dohDns != null) {
                    try {
                        List<InetAddress> fallbackResult = dohDns.lookup(host);
                        cache.put(host, new TimedList(fallbackResult, 600L));
                        EventBus.getInstance().post(new ToggleState(true), "dnsFallbackStatus");
                        return fallbackResult;
                    } catch (Exception ignored) {
                    }
                }
            } finally {
                // Runs after a success status is posted but before the value returns, so listeners
                // see start, status(true), end; on failure they see end, then status(false).
                endFallback();
            }
            EventBus.getInstance().post(new ToggleState(false), "dnsFallbackStatus");
            throw new UnknownHostException("System DNS and public DNS fallbacks failed for " + host);
        }
    }

    /**
     * Decrements fallbackDepth with a compare-and-set loop that never goes below zero, posting
     * dnsFallbackEnd when the value read was 1 or 0. With two overlapping fallbacks, 2→1 posts
     * nothing and 1→0 posts the end event.
     */
    public static void endFallback() {
        int depth;
        do {
            depth = DnsFallbackResolver.fallbackDepth.get();
        } while (!DnsFallbackResolver.fallbackDepth.compareAndSet(depth, depth > 0 ? depth - 1 : 0));
        if (depth <= 1) {
            EventBus.getInstance().post(new Object(), "dnsFallbackEnd");
        }
    }

    /**
     * Converts IP literals to InetAddress; for literal addresses getByName only checks the format
     * and sends no DNS query.
     */
    public static InetAddress[] resolveAddresses(String... addresses) throws UnknownHostException {
        InetAddress[] resolved = new InetAddress[addresses.length];
        for (int i = 0; i < addresses.length; i++) {
            resolved[i] = InetAddress.getByName(addresses[i]);
        }
        return resolved;
    }
}
