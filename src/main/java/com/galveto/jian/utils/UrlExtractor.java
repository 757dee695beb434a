/*
 * Finds and classifies http(s) URLs in free text such as HTML, JSON or scripts. extractUrls scans
 * the text, and also its URL-decoded form when that differs. Each match is normalised with
 * cleanUrl and kept in first-seen order without duplicates, up to 16. The predicates sort URLs
 * into likely video streams, API-style endpoints and static resources such as styles, scripts,
 * images, fonts or ad paths; the static test wins in both the video and the API check.
 */
package com.galveto.jian.utils;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class UrlExtractor {

    public static final Pattern URL_PATTERN = Pattern.compile("https?://[^\\s\\\"'<>\\\\]+", Pattern.CASE_INSENSITIVE);

    // 从内容中提取所有 URL 并去重
    public static ArrayList<String> extractUrls(String content) {
        // One set is shared by both passes, so the 16-entry cap counts raw and decoded matches
        // together, and a URL found in both passes appears once.
        LinkedHashSet<String> urls = new LinkedHashSet<>();
        collectUrls(urls, content);

        String decoded;
        if (TextUtils.isEmpty(content)) {
            decoded = "";
        } else {
            try {
                // Decoding also turns '+' into a space, so '+' or any %XX escape triggers the
                // second pass; a malformed escape throws, which leaves the content unchanged and
                // skips that pass.
                decoded = URLDecoder.decode(content, StandardCharsets.UTF_8.name());
            } catch (Exception e) {
                decoded = content;
            }
        }
        if (!TextUtils.equals(content, decoded)) {
            collectUrls(urls, decoded);
        }

        return new ArrayList<>(urls);
    }

    // 收集内容中的 URL，最多16条
    public static void collectUrls(LinkedHashSet<String> urls, String content) {
        if (TextUtils.isEmpty(content) || urls.size() >= 16) return;
        Matcher matcher = URL_PATTERN.matcher(content);
        // The cap is checked before each add, so the set stops at 16 even when more matches
        // remain.
        while (matcher.find() && urls.size() < 16) {
            String url = cleanUrl(matcher.group());
            if (!TextUtils.isEmpty(url)) {
                urls.add(url);
            }
        }
    }

    // 清理 URL，去除尾部标点并处理编码字符
    public static String cleanUrl(String url) {
        if (TextUtils.isEmpty(url)) return "";
        url = url.trim().replace("\\/", "/").replace("&amp;", "&");
        while (url.endsWith(",") || url.endsWith(".") || url.endsWith(")") || url.endsWith("]") || url.endsWith("}")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    // 从内容中提取第一个视频 URL
    public static String findFirstVideoUrl(String content) {
        for (String url : extractUrls(content)) {
            if (isVideoUrl(url)) return url;
        }
        return "";
    }

    // 判断是否为视频 URL（包含视频扩展名或流媒体格式标识）
    public static boolean isVideoUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String value = cleanUrl(url).toLowerCase(Locale.US);
        if (!value.startsWith("http://") && !value.startsWith("https://")) return false;
        // The static-resource check wins over the video tests below, so a URL containing ".js"
        // anywhere, other than as part of ".json", is never a video.
        if (isStaticResource(value)) return false;

        return value.contains(".m3u8")
                || value.contains(".mp4")
                || value.contains(".mkv")
                || value.contains(".flv")
                || value.contains(".webm")
                || value.contains("type=m3u8")
                || value.contains("format=m3u8")
                || value.contains("mime_type=video")
                || value.contains("content_type=video")
                || value.contains("/video/tos/");
    }

    // 判断是否为 API 类 URL（可能返回视频信息的接口）
    public static boolean isApiLikeUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        // Unlike isVideoUrl, the input here is only lowercased and is not passed through cleanUrl.
        String value = url.toLowerCase(Locale.US);
        if (!value.startsWith("http://") && !value.startsWith("https://")) return false;
        if (isStaticResource(value)) return false;

        return value.contains(".json")
                || value.contains("ajax")
                || value.contains("/api/")
                || value.contains("api.php")
                || value.contains("play")
                || value.contains("player")
                || value.contains("video")
                || value.contains("source")
                || value.contains("iframe")
                || value.contains("jx")
                || value.contains("m3u8")
                || value.contains("mp4");
    }

    // 判断 URL 是否为空白或静态资源
    public static boolean isBlankOrStatic(String url) {
        if (TextUtils.isEmpty(url)) return true;
        return isStaticResource(cleanUrl(url).toLowerCase(Locale.US));
    }

    // 判断是否为静态资源（CSS、JS、图片、字体、广告等）
    public static boolean isStaticResource(String value) {
        return value.contains(".css")
                || value.replace(".json", "").contains(".js")
                || value.contains("adposter")
                || value.contains("/poster/")
                || value.contains(".jpg")
                || value.contains(".jpeg")
                || value.contains(".png")
                || value.contains(".gif")
                || value.contains(".webp")
                || value.contains(".ico")
                || value.contains(".woff")
                || value.contains(".woff2")
                || value.contains(".ttf")
                || value.endsWith(".ts")
                || value.contains("/ads/")
                || value.contains("/ad/")
                || value.contains("googleads")
                || value.contains("doubleclick");
    }
}
