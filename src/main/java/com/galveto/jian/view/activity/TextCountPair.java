package com.galveto.jian.view.activity;

/**
 * Immutable pair of a text label and an int count.
 */
public final class TextCountPair {
    public final String text;
    public final int count;

    public TextCountPair(String text, int count) {
        this.text = text;
        this.count = count;
    }
}
