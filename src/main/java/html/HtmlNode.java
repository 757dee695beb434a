package html;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of a parsed HTML tree: its parent, its place among its siblings and its children.
 */
public class HtmlNode {

    /** The parent, or null for a root or a removed node. */
    public HtmlNode parentNode;
    /** This node's index in its parent's child list. */
    public int siblingIndex;
    protected final List<HtmlNode> children = new ArrayList<>();

    public List<HtmlNode> childNodes() {
        return children;
    }

    public int childNodeSize() {
        return children.size();
    }

    /** The tag name, or "#text" for a text node, which holds text. */
    public String name = "#text";
    public String text = "";

    public String nodeName() {
        return name;
    }

    /** Writes the start of this node: a text node's text, or an element's start tag. */
    public void appendHead(Appendable out, int depth, OutputSettings settings) throws IOException {
        if (name.equals("#text")) {
            out.append(text);
        } else {
            out.append('<').append(name).append('>');
        }
    }

    /** Writes an element's end tag. */
    public void appendTail(Appendable out, int depth, OutputSettings settings) throws IOException {
        out.append("</").append(name).append('>');
    }

    /**
     * The previous child of the same parent, or null when this is the first one or has no parent.
     */
    public HtmlNode previousSibling() {
        if (parentNode == null || siblingIndex == 0) {
            return null;
        }
        return parentNode.children.get(siblingIndex - 1);
    }

    /**
     * The next child of the same parent, or null when this is the last one or has no parent.
     */
    public HtmlNode nextSibling() {
        if (parentNode == null) {
            return null;
        }
        final List<HtmlNode> siblings = parentNode.children;
        final int next = siblingIndex + 1;
        return next < siblings.size() ? siblings.get(next) : null;
    }
}
