package html;

/**
 * A text node of a parsed HTML tree.
 */
public class RunnableClickListener extends HtmlNode {

    public RunnableClickListener(String text) {
        this.text = text;
    }

    public String text() {
        return text;
    }

    /** Whether the builder's text ends in a space (so another would double it). */
    public static boolean endsWithSpace(StringBuilder builder) {
        return builder.length() != 0 && builder.charAt(builder.length() - 1) == ' ';
    }
}
