package com.galveto.jian.utils;

/**
 * Immutable result of a backup import: the message to show, whether the app restarts to load
 * the restored data, and whether the picker opens again for another file.
 */
public final class ItemState {
    public final boolean restartRequired;
    public final boolean pickAgain;
    public final String message;

    public ItemState(String message, boolean restartRequired, boolean pickAgain) {
        this.restartRequired = restartRequired;
        this.pickAgain = pickAgain;
        this.message = message;
    }
}
