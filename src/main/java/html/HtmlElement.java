package html;

/**
 * An element node of a parsed HTML tree: its tag name and how the tag lays out text.
 */
public class HtmlElement extends HtmlNode {

    public final HtmlTag tag;

    public HtmlElement(HtmlTag tag) {
        this.tag = tag;
        this.name = tag.name;
    }

    /** Whether this element's tag has the given (lower-case) name. */
    public boolean nameIs(String name) {
        return tag.name.equals(name);
    }

    /**
     * Whether the text under node keeps its whitespace: true when node or one of its nearest five
     * element ancestors has a whitespace-preserving tag (pre, textarea …).
     */
    public static boolean preservesWhitespace(HtmlNode node) {
        for (int i = 0; node != null && i < 6; i++, node = node.parentNode) {
            if (node instanceof HtmlElement && ((HtmlElement) node).tag.preserveWhitespace) {
                return true;
            }
        }
        return false;
    }
}
