/*
 * Immutable holder for one boolean, fixed at construction.
 */
package com.galveto.jian.utils;

public final class ToggleState {

    public final boolean value;

    public ToggleState(boolean value) {
        this.value = value;
    }
}
