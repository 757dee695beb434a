/*
 * Describes the MagicProgressBar styleable: the array lists its four attribute ids, and each index
 * constant selects that attribute's slot in an obtained TypedArray.
 */
package com.galveto.jian;

public final class R$styleable {
    public static final int MagicProgressBar_mpb_background_color = 0;
    public static final int MagicProgressBar_mpb_fill_color = 1;
    public static final int MagicProgressBar_mpb_flat = 2;
    public static final int MagicProgressBar_mpb_percent = 3;
    public static final int[] MagicProgressBar = {2130969750, 2130969751, 2130969752, 2130969753};

    private R$styleable() {
    }
}
