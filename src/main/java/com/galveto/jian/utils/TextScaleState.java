/*
 * Mutable pair of a TextView and the scale value tracked for it.
 */
package com.galveto.jian.utils;

import android.widget.TextView;

public final class TextScaleState {

    public TextView textView;
    public float scale;
}
