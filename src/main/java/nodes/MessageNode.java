package nodes;

/**
 * A node that MultiTypeHolder's addChild files among a list's nodes.
 */
public class MessageNode {
}
