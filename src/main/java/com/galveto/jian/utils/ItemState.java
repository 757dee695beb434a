package com.galveto.jian.utils;

/**
 * Immutable holder of a title with its visible and selected flags.
 */
public final class ItemState {
    public final boolean visible;
    public final boolean selected;
    public final String title;

    public ItemState(String title, boolean visible, boolean selected) {
        this.visible = visible;
        this.selected = selected;
        this.title = title;
    }
}
