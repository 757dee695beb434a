package com.galveto.jian.view.activity;

/**
 * Immutable holder for a single boolean enabled flag.
 */
public final class ToggleFlag {
    public final boolean enabled;

    public ToggleFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
