package app.adapter;

/**
 * The target a MultiRoleAdapter built with a kind alone gets for the kinds that bring no target
 * of their own.
 */
public final class DefaultHolder {
}
