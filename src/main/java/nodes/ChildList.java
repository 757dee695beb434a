package nodes;

import java.util.ArrayList;

/**
 * The nodes gathered for one level: those that lead it and those that trail it.
 */
public class ChildList {
    public final ArrayList<MessageNode> leadingNodes = new ArrayList<>();
    public final ArrayList<MessageNode> trailingNodes = new ArrayList<>();
}
