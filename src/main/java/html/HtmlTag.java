package html;

/**
 * An HTML tag name and its layout traits.
 */
public final class HtmlTag {

    public final String name;
    /** Starts a new block of text (p, div, li …). */
    public final boolean isBlock;
    /** Formats its content as a block too. */
    public final boolean formatAsBlock;
    /** Keeps the whitespace of its text (pre, textarea …). */
    public final boolean preserveWhitespace;

    public HtmlTag(String name, boolean isBlock, boolean formatAsBlock, boolean preserveWhitespace) {
        this.name = name;
        this.isBlock = isBlock;
        this.formatAsBlock = formatAsBlock;
        this.preserveWhitespace = preserveWhitespace;
    }
}
