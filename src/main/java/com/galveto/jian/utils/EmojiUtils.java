/*
 * Replaces bracketed text codes in a string with emoji characters from a fixed lookup table. The
 * table is built once in the static initializer and wrapped as unmodifiable, so callers can read
 * EMOJI_MAP but a put on it throws. replaceEmojiCodes walks the text left to right. It pairs each
 * '[' with the next ']' and swaps the pair for its emoji when the trimmed inner text is a known
 * key.
 */
package com.galveto.jian.utils;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class EmojiUtils {

    public static final Map EMOJI_MAP;

    static {
        HashMap<String, String> map = new HashMap<>();
        map.put("微笑", "\uD83D\uDE04");
        map.put("笑哭", "\uD83D\uDE02");
        map.put("捂脸", "\uD83E\uDD26");
        map.put("呲牙", "\uD83D\uDE01");
        map.put("大笑", "\uD83D\uDE06");
        map.put("偷笑", "\uD83D\uDE0F");
        map.put("色", "\uD83D\uDE0D");
        map.put("亲亲", "\uD83D\uDE18");
        map.put("害羞", "\uD83D\uDE0A");
        map.put("可爱", "\uD83E\uDD70");
        map.put("酷", "\uD83D\uDE0E");
        map.put("哭", "\uD83D\uDE2D");
        map.put("流泪", "\uD83D\uDE22");
        map.put("难过", "\uD83D\uDE14");
        map.put("怒", "\uD83D\uDE21");
        map.put("生气", "\uD83D\uDE20");
        map.put("惊讶", "\uD83D\uDE2E");
        map.put("尴尬", "\uD83D\uDE05");
        map.put("思考", "\uD83E\uDD14");
        map.put("睡", "\uD83D\uDE34");
        map.put("赞", "\uD83D\uDC4D");
        map.put("踩", "\uD83D\uDC4E");
        map.put("握手", "\uD83E\uDD1D");
        // Keys match case-sensitively, so both spellings are listed; a mixed-case code such as
        // "[Ok]" stays as plain text.
        map.put("OK", "\uD83D\uDC4C");
        map.put("ok", "\uD83D\uDC4C");
        map.put("爱心", "\u2764\uFE0F");
        map.put("心碎", "\uD83D\uDC94");
        map.put("玫瑰", "\uD83C\uDF39");
        map.put("鼓掌", "\uD83D\uDC4F");
        map.put("加油", "\uD83D\uDCAA");
        map.put("啤酒", "\uD83C\uDF7A");
        map.put("礼物", "\uD83C\uDF81");
        map.put("火", "\uD83D\uDD25");
        map.put("吃瓜", "\uD83C\uDF49");
        EMOJI_MAP = Collections.unmodifiableMap(map);
    }

    public static String replaceEmojiCodes(String text) {
        // Null, empty, or text lacking either bracket is returned unchanged, as the same
        // reference.
        if (TextUtils.isEmpty(text) || text.indexOf('[') < 0 || text.indexOf(']') < 0) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text.length());
        int index = 0;
        while (index < text.length()) {
            int start = text.indexOf('[', index);
            if (start < 0) {
                builder.append(text, index, text.length());
                break;
            }
            int end = text.indexOf(']', start + 1);
            // A '[' with no later ']' ends the scan, and the rest is copied verbatim.
            if (end < 0) {
                builder.append(text, index, text.length());
                break;
            }
            // Trimming lets "[ 赞 ]" match the 赞 key; for "a[赞]b[xyz]" the first code becomes its
            // emoji and "[xyz]" is kept whole, giving "a", the emoji, then "b[xyz]".
            String code = text.substring(start + 1, end).trim();
            String emoji = (String) EMOJI_MAP.get(code);
            if (!(emoji == null)) {
                builder.append(text, index, start).append(emoji);
            } else {
                builder.append(text, index, end + 1);
            }
            // Scanning resumes after the ']', so for "[[赞]" the code is "[赞", which is unknown,
            // and the whole run is copied as is.
            index = end + 1;
        }
        return builder.toString();
    }
}
