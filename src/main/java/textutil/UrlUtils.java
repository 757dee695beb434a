package textutil;

/**
 * Text helpers.
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    /**
     * Appends text with each run of whitespace turned into one space. With lastWasSpace the
     * builder already ends in a space, so leading whitespace adds none: "a \n b" appends "a b".
     */
    public static void appendNormalized(StringBuilder builder, String text, boolean lastWasSpace) {
        boolean space = lastWasSpace;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                if (!space) {
                    builder.append(' ');
                    space = true;
                }
            } else {
                builder.append(c);
                space = false;
            }
        }
    }
}
