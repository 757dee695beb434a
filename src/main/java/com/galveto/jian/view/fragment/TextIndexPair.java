/*
 * Immutable pair of a text and an integer index; the constructor takes the text first.
 */
package com.galveto.jian.view.fragment;

/** 文本与编号。 */
public final class TextIndexPair {
    public final int index;
    public final String text;

    public TextIndexPair(String text, int index) {
        this.text = text;
        this.index = index;
    }
}
