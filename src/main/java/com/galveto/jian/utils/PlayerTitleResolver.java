/*
 * Turns raw player titles into display labels and deduplication keys for episodes, using the
 * video's vod type text and its player count to choose between movie, variety and series handling.
 * Titles first pass through normalizeTitle, then usually stripTags to drop trailing subtitle or
 * quality tags, then parseEpisodeInfo or parseDate to read a number or an air date.
 * formatEpisodeLabel builds the shown text, buildEpisodeKey builds a comparable key, and
 * countUniqueTitles counts distinct keys across all players. All methods are static and hold no
 * state, and a null Videos reads as an empty type with zero players.
 */
package com.galveto.jian.utils;

import android.text.TextUtils;

import com.galveto.jian.base.Player;
import com.galveto.jian.base.Videos;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.DateInfo;

public abstract class PlayerTitleResolver {
    /**
     * Whole-title match: optional 第, leading zeros dropped, one to four digits, optional unit.
     * Group 1 is the number and group 2 the unit.
     */
    public static final Pattern exactEpisodePattern = Pattern.compile("^第?0*(\\d{1,4})(集|话|期)?$");
    /**
     * Same shape as exactEpisodePattern but unanchored, so it finds an episode marker inside
     * longer text; here the unit is required.
     */
    public static final Pattern episodePattern = Pattern.compile("第?0*(\\d{1,4})(集|话|期)");
    public static final Pattern chineseEpisodePattern = Pattern.compile("第([一二三四五六七八九十百零〇\u4e24]{1,6})(集|话|期)");
    /**
     * Bare numbers of at most three significant digits, used to reject four-digit bare titles such
     * as 2024.
     */
    public static final Pattern numericPattern = Pattern.compile("^0*(\\d{1,3})$");
    /**
     * Accepts forms such as 2024.05.01期. Separators are optional, so 20240501 splits as 2024, 05,
     * 01.
     */
    public static final Pattern datePattern = Pattern.compile("^第?(\\d{4})[年./-]?(\\d{1,2})[月./-]?(\\d{1,2})日?(期)?$");
    public static final Pattern bracketTagPattern = Pattern.compile("(?i)[（(【\\[]((ai)?中字|中英双字|人工中字|机翻中字|内封中字|简中|繁中|官中|字幕|国语|粤语|英语|日语|韩语|泰语|蓝光|高清)[^）)】\\]]{0,8}[）)】\\]]$");
    public static final Pattern subtitleTagPattern = Pattern.compile("(?i)(中英双字|人工中字|机翻中字|内封中字|中文字幕|字幕版|HD中字|BD中字|中字|简中|繁中|官中|字幕|国语|粤语|英语|日语|韩语|泰语|蓝光|高清|超清|4K|1080P|720P)$");
    /**
     * Trailing completion words stripped before parsing. Longer markers come before their
     * suffixes, so 已完结 is removed whole instead of 完结 being cut and leaving 已 behind.
     */
    public static final String[] finishedMarkers = {"已完结", "已完", "已全", "完结篇", "大结局", "最终回", "完结", "结局", "收官", "终", "结", "完", "全"};

    /**
     * Movie types read the number from the unstripped title and show 片段 plus a two-digit number
     * only when there are several players; otherwise they show 正片. Other types go through the
     * single-episode, variety date, main-feature and numbered-episode checks in that order, and
     * anything unrecognised is returned as given. Example: series title 第5话[中字] gives 第05话, while
     * 第105集 stays unpadded.
     */
    public static String formatEpisodeLabel(Videos videos, String playerTitle) {
        String title = normalizeTitle(playerTitle);
        String vodType = getVodType(videos);
        if (vodType.contains("电影")) {
            EpisodeInfo movieEpisode = parseEpisodeInfo(title);
            if (movieEpisode == null) {
                // With no episode number, keep the original text, or use 正片 when that text is
                // empty or null.
                return TextUtils.isEmpty(playerTitle) ? "正片" : playerTitle;
            }
            if (getPlayerCount(videos) > 1) {
                return "片段" + (movieEpisode.number < 100 ? String.format(Locale.US, "%02d", movieEpisode.number)
                        : String.valueOf(movieEpisode.number));
            }
            return "正片";
        }
        String baseTitle = stripTags(title);
        EpisodeInfo episodeInfo = parseEpisodeInfo(baseTitle);
        // A lone non-series, non-variety entry with a numbered title is labelled as the feature,
        // not as an episode.
        if (isSingleEpisodeMovie(videos) && episodeInfo != null) {
            return "正片";
        }
        // Dates are parsed only for variety types, and a date wins over an episode number.
        DateInfo dateInfo = vodType.contains("综艺") ? parseDate(baseTitle) : null;
        if (dateInfo != null) {
            return String.format(Locale.US, "%04d-%02d-%02d期", dateInfo.year, dateInfo.month, dateInfo.day);
        }
        // A single series player titled like 正片 or 全集 becomes episode 1.
        if (isSeriesType(videos) && isMainFeature(baseTitle) && getPlayerCount(videos) <= 1) {
            return "第01" + getEpisodeUnit(videos, null);
        }
        if (episodeInfo != null) {
            String unit = getEpisodeUnit(videos, (String) episodeInfo.unit);
            return "第" + (episodeInfo.number < 100 ? String.format(Locale.US, "%02d", episodeInfo.number)
                    : String.valueOf(episodeInfo.number)) + unit;
        }
        // An empty title on a single-episode entry still shows 正片; otherwise the original,
        // possibly null, text is returned.
        if (TextUtils.isEmpty(playerTitle) && (vodType.contains("电影") || isSingleEpisodeMovie(videos))) {
            return "正片";
        }
        return playerTitle;
    }

    /**
     * Keys compare equal for the same episode despite formatting: movie:N, date:YYYYMMDD,
     * episode:unit:N, single:main, or title: plus the lowercased normalized title. An empty title
     * yields an empty key. Example: on a multi-player series, 第01集, 1 and 第1集[中字] all give
     * episode:集:1.
     */
    public static String buildEpisodeKey(Videos videos, String playerTitle) {
        String title = normalizeTitle(playerTitle);
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        String vodType = getVodType(videos);
        if (vodType.contains("电影")) {
            EpisodeInfo movieEpisode = parseEpisodeInfo(title);
            return movieEpisode == null ? "title:" + title.toLowerCase(Locale.US) : "movie:" + movieEpisode.number;
        }
        String baseTitle = stripTags(title);
        EpisodeInfo episodeInfo = parseEpisodeInfo(baseTitle);
        DateInfo dateInfo = vodType.contains("综艺") ? parseDate(baseTitle) : null;
        if (dateInfo != null) {
            return "date:" + String.format(Locale.US, "%04d%02d%02d", dateInfo.year, dateInfo.month, dateInfo.day);
        }
        if (isSeriesType(videos) && isMainFeature(baseTitle) && getPlayerCount(videos) <= 1) {
            return "episode:" + getEpisodeUnit(videos, null) + ":1";
        }
        // Checked after the date and main-feature cases here, so one numbered feature maps to
        // single:main while an unnumbered title keeps its own text key.
        if (isSingleEpisodeMovie(videos)) {
            return episodeInfo == null ? "title:" + title.toLowerCase(Locale.US) : "single:main";
        }
        return episodeInfo != null ? "episode:" + getEpisodeUnit(videos, (String) episodeInfo.unit) + ":" + episodeInfo.number
                : "title:" + title.toLowerCase(Locale.US);
    }

    /**
     * Tries the whole-title parse first, then the last positive Arabic episode marker anywhere in
     * the title, then the last Chinese-numeral marker. It returns Integer.MAX_VALUE when none is
     * found. Example: 预告第3集 fails the exact match, but episodePattern finds 3.
     */
    public static int parseEpisodeNumber(String playerTitle) {
        String baseTitle = stripTags(normalizeTitle(playerTitle));
        EpisodeInfo episodeInfo = parseEpisodeInfo(baseTitle);
        if (episodeInfo != null) {
            return episodeInfo.number;
        }
        Matcher matcher = episodePattern.matcher(baseTitle);
        // Keeps the last positive match; Integer.MAX_VALUE when nothing is found
        int foundEpisode = Integer.MAX_VALUE;
        // Later matches overwrite earlier ones, so the last positive number in the title wins;
        // zero matches are skipped.
        while (matcher.find()) {
            try {
                int episode = Integer.parseInt(matcher.group(1));
                if (episode > 0) {
                    foundEpisode = episode;
                }
            } catch (Exception ignored) {
            }
        }
        if (foundEpisode != Integer.MAX_VALUE) {
            return foundEpisode;
        }
        matcher = chineseEpisodePattern.matcher(baseTitle);
        matchLoop:
        while (matcher.find()) {
            String text = matcher.group(1);
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            // Parse Chinese numerals such as 十二 or 一百零五
            int total = 0;
            // section holds the pending digit and total the sum of digit times unit so far.
            // Example: for 一百零五, total is 100 after 百, 零 is skipped and 五 leaves section 5, giving
            // 105.
            int section = 0;
            for (int index = 0; index < text.length(); index++) {
                char ch = text.charAt(index);
                int digit;
                switch (ch) {
                    case '一':
                        digit = 1;
                        break;
                    case '二':
                    case '两':
                        digit = 2;
                        break;
                    case '三':
                        digit = 3;
                        break;
                    case '四':
                        digit = 4;
                        break;
                    case '五':
                        digit = 5;
                        break;
                    case '六':
                        digit = 6;
                        break;
                    case '七':
                        digit = 7;
                        break;
                    case '八':
                        digit = 8;
                        break;
                    case '九':
                        digit = 9;
                        break;
                    default:
                        digit = -1;
                        break;
                }
                if (digit >= 0) {
                    // A new digit replaces the pending one rather than adding to it, since digits
                    // are combined only through 十 and 百.
                    section = digit;
                    continue;
                }
                int unit = 0;
                if (ch == '十') {
                    unit = 10;
                } else if (ch == '百') {
                    unit = 100;
                }
                if (unit > 0) {
                    // A bare 十 counts as one ten, so 十二 reads as 12 instead of 2.
                    if (section == 0) {
                        section = 1;
                    }
                    total += section * unit;
                    section = 0;
                } else if (ch != '零' && ch != '〇') {
                    continue matchLoop;
                }
            }
            // The digit still pending becomes the ones place, e.g. 二十三 gives 20 plus 3.
            int episode = total + section;
            if (episode > 0) {
                foundEpisode = episode;
            }
        }
        return foundEpisode;
    }

    /**
     * Counts distinct episode keys over the player list. Null players and titles whose key is
     * empty get a per-position key, so each of them counts separately instead of collapsing into
     * one. A null or empty list gives 0.
     */
    public static int countUniqueTitles(Videos videos) {
        if (videos == null || videos.getPlayers() == null || videos.getPlayers().isEmpty()) {
            return 0;
        }
        Set<String> uniqueTitles = new LinkedHashSet<>();
        for (int index = 0; index < videos.getPlayers().size(); index++) {
            String title = buildEpisodeKey(videos, videos.getPlayers().get(index) == null ? "" : ((Player) videos.getPlayers().get(index)).title);
            uniqueTitles.add(TextUtils.isEmpty(title) ? "index:" + index : title);
        }
        return uniqueTitles.size();
    }

    /**
     * Example: a series at episode 12 gives 更新至第12集 and a variety show 更新至第12期. Movies,
     * single-episode entries and non-positive numbers give an empty string.
     */
    public static String buildUpdateText(Videos videos, int episodeNumber) {
        if (episodeNumber <= 0) {
            return "";
        }
        if (getVodType(videos).contains("电影") || isSingleEpisodeMovie(videos)) {
            return "";
        }
        return "更新至第" + episodeNumber + getEpisodeUnit(videos, null);
    }

    /**
     * Variety types always use 期 and ignore the parsed unit; other types use the parsed unit, or 集
     * when there is none.
     */
    public static String getEpisodeUnit(Videos videos, String sourceUnit) {
        if (getVodType(videos).contains("综艺")) {
            return "期";
        }
        return TextUtils.isEmpty(sourceUnit) ? "集" : sourceUnit;
    }

    public static String getVodType(Videos videos) {
        return videos == null || videos.getVideo() == null || TextUtils.isEmpty(videos.getVideo().getVod_type()) ? ""
                : videos.getVideo().getVod_type();
    }

    /**
     * Prefers the positive players_size field over the list length, so the count can differ from
     * the number of loaded players.
     */
    public static int getPlayerCount(Videos videos) {
        if (videos == null) {
            return 0;
        }
        if (videos.getPlayers_size() > 0) {
            return videos.getPlayers_size();
        }
        return videos.getPlayers() == null ? 0 : videos.getPlayers().size();
    }

    /**
     * Exact matches only, so callers must pass an already normalized and tag-stripped title.
     */
    public static boolean isMainFeature(String title) {
        return TextUtils.equals(title, "正片")
                || TextUtils.equals(title, "正剧")
                || TextUtils.equals(title, "全集")
                || TextUtils.equals(title, "全片")
                || TextUtils.equals(title, "播放");
    }

    public static boolean isSeriesType(Videos videos) {
        String vodType = getVodType(videos);
        return vodType.contains("剧")
                || vodType.contains("动漫")
                || vodType.contains("动画")
                || vodType.contains("番");
    }

    /**
     * True for a lone player whose type is neither variety nor series, including an empty or
     * unknown type; null videos give false.
     */
    public static boolean isSingleEpisodeMovie(Videos videos) {
        return videos != null
                && !getVodType(videos).contains("综艺")
                && !isSeriesType(videos)
                && getPlayerCount(videos) <= 1;
    }

    /**
     * Drops every whitespace character, not only those at the ends, and maps full-width digits to
     * ASCII: for example, １ (65297) minus 65248 gives 49, which is '1'.
     */
    public static String normalizeTitle(String playerTitle) {
        if (playerTitle == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        String value = playerTitle.trim();
        for (int index = 0; index < value.length(); index++) {
            char ch = value.charAt(index);
            if (Character.isWhitespace(ch)) {
                continue;
            }
            // Convert full-width digits to ASCII digits
            if (ch >= '０' && ch <= '９') {
                builder.append((char) (ch - 65248));
            } else {
                builder.append(ch);
            }
        }
        return builder.toString();
    }

    /**
     * Repeatedly cuts one trailing tag, bracketed forms first, until none remains. A cut that
     * would leave nothing is refused, so a title made only of a tag is returned unchanged.
     * Example: 第12集国语中字 loses 中字, then 国语, leaving 第12集.
     */
    public static String stripTags(String title) {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        String value = title;
        while (value.length() > 0) {
            Matcher matcher = bracketTagPattern.matcher(value);
            if (matcher.find()) {
                String candidate = value.substring(0, matcher.start());
                if (TextUtils.isEmpty(candidate)) {
                    break;
                }
                value = candidate;
                continue;
            }
            matcher = subtitleTagPattern.matcher(value);
            if (matcher.find()) {
                String candidate = value.substring(0, matcher.start());
                if (TextUtils.isEmpty(candidate)) {
                    break;
                }
                value = candidate;
                continue;
            }
            break;
        }
        return value;
    }

    /**
     * Removes completion markers, then accepts only whole-title numbers. A bare number without 第
     * or a unit must have at most three significant digits, so 2024 is rejected while 12完结 gives
     * 12 with unit 集. Zero is rejected, and the unit defaults to 集.
     */
    public static EpisodeInfo parseEpisodeInfo(String title) {
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        String value = title;
        boolean removed;
        do {
            removed = false;
            for (String marker : finishedMarkers) {
                // The length check keeps at least one character, so a title that is only a marker,
                // such as 全, is left for the pattern to judge.
                if (value.endsWith(marker) && value.length() > marker.length()) {
                    value = value.substring(0, value.length() - marker.length());
                    removed = true;
                    break;
                }
            }
        } while (removed);
        Matcher matcher = exactEpisodePattern.matcher(value);
        if (!matcher.matches()) {
            return null;
        }
        if (!value.startsWith("第") && TextUtils.isEmpty(matcher.group(2)) && !numericPattern.matcher(value).matches()) {
            return null;
        }
        try {
            int episode = Integer.parseInt(matcher.group(1));
            if (episode <= 0) {
                return null;
            }
            EpisodeInfo episodeInfo = new EpisodeInfo();
            episodeInfo.number = episode;
            episodeInfo.unit = TextUtils.isEmpty(matcher.group(2)) ? "集" : matcher.group(2);
            return episodeInfo;
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * Requires a whole-title match, then checks year at least 1900, month 1 to 12 and day 1 to 31,
     * each part independently of the others.
     */
    public static DateInfo parseDate(String title) {
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        Matcher matcher = datePattern.matcher(title);
        if (!matcher.matches()) {
            return null;
        }
        try {
            int year = Integer.parseInt(matcher.group(1));
            int month = Integer.parseInt(matcher.group(2));
            int day = Integer.parseInt(matcher.group(3));
            if (year < 1900 || month < 1 || month > 12 || day < 1 || day > 31) {
                return null;
            }
            DateInfo dateInfo = new DateInfo();
            dateInfo.year = year;
            dateInfo.month = month;
            dateInfo.day = day;
            return dateInfo;
        } catch (NumberFormatException ignored) {
            return null;
        }
    }
}
