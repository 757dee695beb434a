/*
 * Screens user-written text before posting. checkContent trims and length-checks the raw input,
 * then normalizes it with normalize. It then tests, in order, for long runs of one character,
 * listed blocked words, and ads, links, phone numbers or contact handles, returning the first
 * matching message or null. The word arrays and precompiled patterns are shared static state read
 * by the check methods. URL matching uses the lower-cased raw text, because normalize strips the
 * dots and slashes that URLs need; the other checks use normalized text.
 */
package com.galveto.jian.utils;

import android.text.TextUtils;

import java.util.Locale;
import java.util.regex.Pattern;

public abstract class ContentFilter {
    /**
     * containsBannedWord matches these entries as plain substrings of normalized text. An entry
     * with upper-case letters or with a character normalize removes can never match.
     */
    public static final String[] bannedWords = {"\u8fa3\u9e21", "\u5783\u573e", "fuck", "cnm", "rnm", "rnmd", "sb", "\u8279",
            "\u64cd", "\u8349\u4f60", "\u64cd\u4f60", "\u8349\u6ce5\u9a6c", "\u64cd\u4f60\u5988", "\u8349\u4f60\u5988",
            "\u4f60\u5988", "\u53bb\u4f60\u5988", "\u5367\u69fd", "\u6211\u64cd", "\u6211\u8279", "\u65e5\u4f60",
            "\u65e5\u4f60\u5988", "\u65e5\u4f60\u5a18", "\u5e72\u4f60", "\u5e72\u4f60\u5988", "\u5e72\u4f60\u5a18",
            "\u50bb\u903c", "\u715e\u7b14", "\u6c99\u6bd4", "\u53bb\u4f60", "\u5e72\u4f60", "\u5c3c\u739b",
            "\u6eda\u86cb", "\u4ed6\u5988", "\u53bb\u6b7b", "\u738b\u516b", "\u4e09\u516b", "\u4ed6\u5976\u5976",
            "\u4e0b\u4e09\u6ee5", "\u4e0d\u8981\u8138", "\u5251\u8d27", "\u8d31\u8d27", "\u8111\u6b8b", "\u667a\u969c",
            "\u5f31\u667a", "\u755c\u751f", "\u72d7\u4e1c\u897f", "\u6742\u79cd", "\u5e9f\u7269", "\u7ea6\u70ae",
            "\u88f8\u804a", "\u63f4\u4ea4", "\u5916\u56f4", "\u5356\u7247", "\u9ec4\u7247", "\u9ec4\u7f51",
            "av\u89c6\u9891", "\u56fd\u4ea7\u81ea\u62cd", "\u65e0\u7801", "\u841d\u8389", "\u5e7c\u5973",
            "\u8ff7\u5978", "\u5f3a\u5978", "\u62db\u5ad6", "\u5ad6\u5a3c", "\u7ea6\u7761", "\u5f00\u623f",
            "\u770b\u7247\u7fa4", "\u6210\u4eba\u7fa4", "\u535a\u5f69", "\u8d4c\u7403", "\u5a31\u4e50\u57ce",
            "\u68cb\u724c", "\u5237\u5355", "\u5f15\u6d41", "\u4ee3\u7406", "\u8fd4\u5229", "\u4ee3\u5237",
            "\u4ee3\u5145"};
    public static final String[] insultWords = {"sb", "\u50bb\u6bd4", "\u50bb\u5e01", "\u6c99\u5e01", "\u715e\u5e01", "nmsl",
            "wcnm", "cnmb", "mmp", "nt", "\u4ed6\u5988\u7684", "\u5988\u5356\u6279", "\u72d7\u5e01", "\u72d7\u6bd4",
            "\u72d7\u903c", "\u70c2\u7247", "\u5783\u573e\u7247", "\u7834\u8f6f\u4ef6", "\u5783\u573e\u8f6f\u4ef6",
            "\u5361\u6b7b", "\u5361\u7206", "\u5361\u6210ppt", "\u5361\u6210\u72d7", "\u5361\u5f97\u8981\u6b7b",
            "\u5361\u6b7b\u4e86", "\u592a\u5361\u4e86", "\u5361\u6b7b\u6211\u4e86"};
    /**
     * containsAdOrLink matches these entries as substrings of normalized text, so the same
     * lower-case, no-separator rule applies.
     */
    public static final String[] adContactWords = {"\u52a0\u5fae\u4fe1", "\u5fae\u4fe1\u53f7", "\u5fae\u4fe1\u8054\u7cfb",
            "\u52a0vx", "vx\u53f7", "\u52a0wx", "wx\u53f7", "\u52a0qq", "qq\u7fa4", "q\u7fa4", "telegram", "tg\u7fa4",
            "\u7535\u62a5\u7fa4", "\u52a0\u7fa4", "\u8fdb\u7fa4", "\u79c1\u804a", "\u79c1\u4fe1\u6211",
            "\u8054\u7cfb\u6211", "\u52a0\u6211", "\u63a8\u5e7f", "\u7f51\u76d8\u8d44\u6e90",
            "\u767e\u5ea6\u4e91\u8d44\u6e90", "\u5938\u514b\u8d44\u6e90", "\u8d44\u6e90\u7fa4",
            "\u5f00\u6237\u94fe\u63a5"};
    /**
     * Flag 2 is Pattern.CASE_INSENSITIVE. This matches a contact keyword directly followed by 5 to
     * 12 letters or digits, or such a run followed by a keyword. For example "qq12345" matches,
     * and so does "QQ 12345", because it is normalized to "qq12345" first.
     */
    public static final Pattern contactPattern = Pattern.compile("((qq|\u5fae\u4fe1|vx|wx|telegram|tg|\u7fa4|\u8054\u7cfb|\u52a0\u6211|\u79c1\u804a)[a-z0-9]{5,12}|[a-z0-9]{5,12}(qq|\u5fae\u4fe1|vx|wx|telegram|tg|\u7fa4))", 2);
    /**
     * The shortest match is 8 characters: "1", a digit 3 to 9, a digit, then at least five digits
     * or x marks, so "13812345" matches. Case-insensitivity lets "X" mask digits as well.
     */
    public static final Pattern phonePattern = Pattern.compile("1[3-9][0-9][0-9x*]{4,}[0-9x*]", 2);
    /**
     * A character followed by at least 12 copies of itself, so 13 identical characters in a row.
     * Because it runs on normalized text, spaces between the copies do not break the run.
     */
    public static final Pattern repeatPattern = Pattern.compile("(.)\\1{12,}");
    public static final Pattern urlPattern = Pattern.compile("(https?://|www\\.|[a-z0-9][a-z0-9-]{1,}\\.(com|cn|net|org|cc|top|xyz|vip|app|io|me|tv|shop|link|club|icu|fun|site|live|pro|info))", 2);

    /** Returns an error message for the user, or null when the content may be posted. */
    public static String checkContent(String str) {
        // Null becomes empty so the emptiness check below handles it.
        String str2 = str == null ? "" : str.trim();
        if (TextUtils.isEmpty(str2)) {
            return "先输入内容";
        }
        // The limit counts UTF-16 chars of the trimmed raw text, before normalization shortens it.
        if (str2.length() > 500) {
            return "内容最多500字，精简一下再发吧";
        }
        String normalize = normalize(str2);
        // Input made only of separators, such as "- - -", normalizes to empty and counts as no
        // content.
        if (TextUtils.isEmpty(normalize)) {
            return "先输入内容";
        }
        if (repeatPattern.matcher(normalize).find()) {
            return "内容重复过多，调整一下再发吧";
        }
        if (containsBannedWord(normalize)) {
            return "内容不太合适，请调整下吧";
        }
        // Both forms are passed: the URL check needs the dots that normalize removes.
        if (containsAdOrLink(str2, normalize)) {
            return "内容不能包含广告、链接或联系方式";
        }
        return null;
    }

    /**
     * Returns true as soon as any non-empty entry of bannedWords is a substring of str. str must
     * be non-null and already normalized, otherwise case or inserted separators hide matches.
     */
    public static boolean containsBannedWord(String str) {
        for (String str2 : bannedWords) {
            if (!TextUtils.isEmpty(str2) && str.contains(str2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * str is the raw text and str2 its normalized form; str2 must be non-null. The URL test runs
     * on the lower-cased raw text, the phone and contact tests on str2, then the adContactWords
     * substrings are checked.
     */
    public static boolean containsAdOrLink(String str, String str2) {
        String str3;
        if (str == null) {
            str3 = "";
        } else {
            // Locale.US keeps lower-casing independent of the device locale, as in Turkish dotless
            // i.
            str3 = str.toLowerCase(Locale.US);
        }
        if (urlPattern.matcher(str3).find() || phonePattern.matcher(str2).find() || contactPattern.matcher(str2).find()) {
            return true;
        }
        for (String str4 : adContactWords) {
            if (!TextUtils.isEmpty(str4) && str2.contains(str4)) {
                return true;
            }
        }
        return false;
    }

    /** Lower-cases, maps full-width digits and common disguised spellings, and strips separators. */
    public static String normalize(String str) {
        String str2;
        if (str == null) {
            str2 = "";
        } else {
            str2 = str.toLowerCase(Locale.US);
        }
        // Full-width digits become ASCII first, then listed alias spellings are rewritten to one
        // form so the word lists and contactPattern need only that form. Finally runs of
        // whitespace and punctuation are removed. Aliases are replaced before separators go, so an
        // alias split by a space stays unrewritten. Example: "Q Q 1 2 3 4 5" becomes "q q 1 2 3 4
        // 5", then "qq12345".
        return str2.replace('\uff10', '0').replace('\uff11', '1').replace('\uff12', '2').replace('\uff13', '3').replace('\uff14', '4').replace('\uff15', '5').replace('\uff16', '6').replace('\uff17', '7').replace('\uff18', '8').replace('\uff19', '9').replace("\u8587\u4fe1", "\u5fae\u4fe1").replace("\u5a01\u4fe1", "\u5fae\u4fe1").replace("\u5fae\u5fc3", "\u5fae\u4fe1").replace("\u5faex", "\u5fae\u4fe1").replace("v\u4fe1", "\u5fae\u4fe1").replace("v\u5fc3", "\u5fae\u4fe1").replace("\u6263\u6263", "qq").replace("\u4f01\u9e45", "qq").replace("\u7535\u62a5", "telegram").replace("\u98de\u673a\u7fa4", "telegram").replace("\u50bbb", "\u50bb\u903c").replace("\u715eb", "\u715e\u7b14").replace("\u6c99b", "\u6c99\u6bd4").replaceAll("[\\s\\-_.\u3002,.\uff0c\u3001\u00b7*\uff0a+\uff0b=/\\\\|:\uff1a;\uff1b()\uff08\uff09\\[\\]\u3010\u3011{}\uff5b\uff5d]+", "");
    }
}
