/*
 * Turns a number into a repeatable short nickname. generateNickname reads the seed in mixed radix
 * across the three word arrays and the suffix table, then picks a word combination from the value
 * mod 100. It tries up to six shifted values until one passes a length and repetition check, and
 * otherwise falls back to a two-word name. nicknameFromSeed hashes a tag, or the seed's decimal
 * text when the tag is blank, so equal input always yields the same name.
 */
package com.galveto.jian.utils;

import java.util.Random;

public abstract class NicknameGenerator {
    public static final String[] natureWords = {"\u661f\u91ce", "\u4e91\u5ddd", "\u6708\u89c1", "\u5357\u6800", "\u9752\u5c9a",
            "\u767d\u9e7f", "\u9e7f\u91ce", "\u5c71\u6d77", "\u665a\u661f", "\u6e05\u91ce", "\u521d\u6843",
            "\u767d\u8336", "\u96fe\u5ddd", "\u661f\u5c7f", "\u4e91\u6c50", "\u6d45\u5ddd", "\u66ae\u4e91",
            "\u9752\u79be", "\u542c\u96e8", "\u89c2\u6d77", "\u6800\u590f", "\u971c\u6708", "\u98ce\u7720",
            "\u6674\u5c9a", "\u6a58\u5ddd", "\u9752\u67e0", "\u84dd\u5c7f", "\u661f\u6f9c", "\u4e91\u95f4",
            "\u5c71\u6708", "\u671d\u96fe", "\u591c\u5ddd", "\u5357\u661f", "\u5317\u5c7f", "\u6eaa\u6708",
            "\u6797\u665a", "\u82b1\u95f4", "\u7af9\u5f71", "\u6e05\u6b22", "\u5fae\u6f9c", "\u6708\u6f9c",
            "\u4e91\u6816", "\u661f\u7720", "\u9e7f\u9e23", "\u677e\u6708", "\u6d45\u590f", "\u542c\u96ea",
            "\u6c90\u98ce", "\u6696\u6a59", "\u767d\u6843", "\u6d77\u76d0", "\u8584\u8377", "\u94f6\u674f",
            "\u6668\u96fe", "\u84dd\u8393", "\u6a58\u6d77", "\u661f\u6cb3", "\u4e91\u6d77", "\u6708\u5c9b",
            "\u98ce\u5c7f", "\u6674\u5ddd", "\u5357\u679d", "\u5317\u67e0", "\u590f\u6800", "\u79cb\u79be",
            "\u96ea\u89c1", "\u96e8\u7720", "\u98ce\u94c3", "\u9752\u67da", "\u67da\u590f", "\u6843\u6eaa",
            "\u68a8\u6708", "\u677e\u96fe", "\u7af9\u6708", "\u9752\u9edb", "\u6d45\u661f", "\u66ae\u96ea",
            "\u4e91\u9e7f", "\u661f\u9e7f", "\u6708\u9e7f"};
    public static final String[] personaWords = {"\u5f71\u8ff7", "\u5267\u53cb", "\u89c2\u5f71\u4eba", "\u8ffd\u5149\u8005",
            "\u770b\u5ba2", "\u65c5\u4eba", "\u542c\u98ce\u8005", "\u89c2\u661f\u4eba", "\u591c\u884c\u8005",
            "\u6f2b\u6e38\u8005", "\u8bb0\u5f55\u8005", "\u6536\u85cf\u5bb6", "\u6545\u4e8b\u4eba",
            "\u68a6\u4e2d\u4eba", "\u7247\u523b", "\u8fdc\u884c\u4eba", "\u5149\u5f71\u4eba", "\u65f6\u5149\u5ba2",
            "\u5bfb\u7247\u8005", "\u653e\u6620\u5ba2", "\u7247\u5355\u5bb6", "\u8ffd\u5267\u4eba",
            "\u4e91\u6e38\u5ba2", "\u661f\u65c5\u4eba", "\u542c\u96e8\u4eba", "\u770b\u6d77\u4eba",
            "\u8d4f\u6708\u4eba", "\u7b49\u98ce\u4eba", "\u89c2\u68a6\u4eba", "\u62fe\u5149\u4eba",
            "\u5b88\u591c\u4eba", "\u5165\u68a6\u4eba", "\u5bfb\u5149\u8005", "\u9010\u68a6\u4eba",
            "\u884c\u8def\u4eba", "\u5f52\u9014\u4eba", "\u542c\u6d77\u4eba", "\u89c2\u4e91\u4eba",
            "\u665a\u5f52\u4eba", "\u770b\u96ea\u4eba", "\u8ffd\u661f\u4eba", "\u4e91\u95f4\u5ba2",
            "\u5c71\u6708\u5ba2", "\u98ce\u65c5\u4eba", "\u591c\u822a\u5458", "\u661f\u6cb3\u5ba2",
            "\u6e05\u68a6\u5ba2", "\u6162\u884c\u8005", "\u5c0f\u5267\u53cb", "\u5c0f\u5f71\u8ff7"};
    public static final String[] gentleWords = {"\u6e29\u67d4", "\u6e05\u9192", "\u6162\u70ed", "\u677e\u5f1b", "\u5b89\u9759",
            "\u6d6a\u6f2b", "\u660e\u4eae", "\u67d4\u8f6f", "\u5fae\u751c", "\u6175\u61d2", "\u6e05\u6f88",
            "\u6cbb\u6108", "\u8f7b\u5feb", "\u81ea\u5728", "\u6696\u5149", "\u5fae\u91ba", "\u6674\u6717",
            "\u67d4\u548c", "\u6de1\u7136", "\u8f6f\u7cef", "\u6e05\u751c", "\u68a6\u5883", "\u5fae\u5149",
            "\u661f\u5149", "\u6d45\u7b11", "\u60a0\u7136", "\u7075\u52a8", "\u4e91\u6735", "\u665a\u98ce",
            "\u534a\u590f", "\u8fdc\u5c71", "\u8584\u96fe", "\u6674\u5929", "\u6708\u5149", "\u6a58\u8c03",
            "\u6d77\u98ce", "\u82b1\u5f71", "\u66ae\u8272", "\u6668\u5149", "\u6d45\u84dd", "\u8f7b\u67d4",
            "\u9759\u8c27", "\u7eaf\u7cb9", "\u6e29\u548c", "\u6f84\u51c0", "\u6e05\u6d45", "\u660e\u51c0",
            "\u67d4\u5149", "\u6d45\u68a6", "\u5b89\u7136", "\u95f2\u9002", "\u606c\u6de1", "\u8f7b\u76c8",
            "\u6e29\u6696", "\u6f84\u6f88", "\u5fae\u51c9", "\u758f\u6717", "\u660e\u5a9a", "\u6e29\u8f6f",
            "\u6de1\u96c5", "\u6e05\u6b22", "\u661f\u7720", "\u98ce\u6696", "\u96e8\u67d4"};
    public static final Random random = new Random();
    /**
     * Empty entries outnumber the rest, so the suffix often adds nothing. It is used only in the
     * styleRoll >= 96 case.
     */
    public static final String[] suffixes = {"", "", "", "", "", "", "", "", "", "", "\u5440", "\u5416", "\u5566", "\u55b5"};

    /** Derives a stable nickname of at most 8 characters from the seed. */
    public static String generateNickname(long seed) {
        // Math.abs(Long.MIN_VALUE) stays negative, so that value maps to 0. Other negatives become
        // positive.
        if (seed == Long.MIN_VALUE) {
            seed = 0;
        } else {
            seed = Math.abs(seed);
        }
        for (int i = 0; i < 6; i++) {
            // Each attempt shifts by a multiple of 1315423911. For huge seeds the sum can wrap
            // negative; floorMod still gives in-range indexes.
            long value = seed + ((long) i) * 1315423911L;
            // Mixed radix: value mod the natureWords count picks the first word, the quotient mod
            // the gentleWords count the second, and so on. For seed 5 on attempt 0, value 5 gives
            // nature index 5, then rest 0 gives gentle index 0 and persona index 0.
            String natureWord = natureWords[(int) Math.floorMod(value, (long) natureWords.length)];
            long rest = value / ((long) natureWords.length);
            String key = gentleWords[(int) Math.floorMod(rest, (long) gentleWords.length)];
            rest /= (long) gentleWords.length;
            String peopleWord = personaWords[(int) Math.floorMod(rest, (long) personaWords.length)];
            String suffix = NicknameGenerator.suffixes[(int) Math.floorMod(rest / ((long) personaWords.length), (long) NicknameGenerator.suffixes.length)];
            // The bands are 0–37 nature+gentle+persona, 38–57 nature+gentle, 58–75 nature+persona,
            // 76–89 gentle+persona, 90–95 nature alone, and 96–99 nature+gentle+suffix. For value
            // 5 the roll is 5, so the three-word form is used.
            int styleRoll = (int) Math.floorMod(value, 100);
            String animalWord = natureWord;
            if (styleRoll < 38) {
                animalWord = natureWord + key + peopleWord;
            } else if (styleRoll < 58) {
                animalWord = natureWord + key;
            } else if (styleRoll < 76) {
                animalWord = natureWord + peopleWord;
            } else if (styleRoll < 90) {
                animalWord = key + peopleWord;
            } else if (styleRoll >= 96) {
                animalWord = natureWord + key + suffix;
            }
            if (animalWord == null) {
                animalWord = "";
            }
            String nickname = animalWord.trim();
            // Cuts to 8 UTF-16 chars, which may split the last word of a three-word form.
            if (nickname.length() > 8) {
                nickname = nickname.substring(0, 8);
            }
            // Usable: 2..8 characters, no character repeated back to back, no doubled word
            boolean usable = false;
            String trimmed = nickname.trim();
            if (trimmed.length() >= 2 && trimmed.length() <= 8) {
                boolean hasRepeatedChar = false;
                // Rejects any two equal adjacent characters, including where one word ends and the
                // next starts with the same character.
                for (int j = 1; j < trimmed.length(); j++) {
                    if (trimmed.charAt(j) == trimmed.charAt(j - 1)) {
                        hasRepeatedChar = true;
                        break;
                    }
                }
                if (!hasRepeatedChar) {
                    String[] doubledWords = {"\u661f\u661f", "\u4e91\u4e91", "\u6708\u6708", "\u98ce\u98ce",
                            "\u96e8\u96e8", "\u9e7f\u9e7f", "\u6e05\u6e05", "\u6d45\u6d45", "\u5fae\u5fae",
                            "\u6696\u6696", "\u67d4\u67d4", "\u751c\u751c", "\u5149\u5149", "\u68a6\u68a6",
                            "\u591c\u591c", "\u5c71\u5c71", "\u6d77\u6d77"};
                    usable = true;
                    for (String doubledWord : doubledWords) {
                        if (trimmed.contains(doubledWord)) {
                            usable = false;
                            break;
                        }
                    }
                }
            }
            // The first attempt that passes wins; later attempts are not computed.
            if (usable) {
                return nickname;
            }
        }
        // After six rejections it returns natureWords[seed mod N] + gentleWords[(seed / N) mod M],
        // with no repetition check. seed is non-negative here.
        String fallback = natureWords[(int) Math.floorMod(seed, (long) natureWords.length)];
        String nickname2 = fallback + gentleWords[(int) Math.floorMod(seed / ((long) natureWords.length), (long) gentleWords.length)];
        if (nickname2 == null) {
            return "";
        }
        String nickname = nickname2.trim();
        if (nickname.length() > 8) {
            nickname = nickname.substring(0, 8);
        }
        return nickname;
    }

    public static String nicknameFromSeed(long seed, String tag) {
        String value;
        // A non-blank tag replaces the seed entirely, and it is trimmed, so " a " and "a" give the
        // same name for any seed. A blank tag uses the seed's decimal text, e.g. "42".
        if (tag == null || tag.trim().length() == 0) {
            value = String.valueOf(seed);
        } else {
            value = tag.trim();
        }
        long hash = 1125899906842597L;

        for (int i = 0; i < value.length(); i++) {
            // Polynomial hash with multiplier 31 that may overflow and wrap. For "42": h = start *
            // 31 + 52, then h * 31 + 50. generateNickname then handles negative results.
            hash = (hash * 31) + value.charAt(i);
        }
        return generateNickname(hash);
    }
}
