/*
 * Stand-in for XPopup's SmartDragLayout (com.lxj.xpopup), which Maven Central does not serve: the
 * scroller that slides the layout and its open/close status.
 */
package com.lxj.xpopup.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.OverScroller;

public class SmartDragLayout extends FrameLayout {
    public OverScroller b_3;
    public int f;

    public SmartDragLayout(Context context) {
        super(context);
        b_3 = new OverScroller(context);
    }
}
