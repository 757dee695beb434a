package html;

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
