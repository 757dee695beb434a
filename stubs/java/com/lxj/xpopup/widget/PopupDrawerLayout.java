/*
 * Stand-in for XPopup's PopupDrawerLayout (com.lxj.xpopup), which Maven Central does not serve: the
 * drag helper that slides the drawer, the drawer's content view and the side it opens from.
 */
package com.lxj.xpopup.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import popup.DrawerSide;

public class PopupDrawerLayout extends FrameLayout {
    public ViewDragHelper a;
    public View c;
    public DrawerSide d;

    public PopupDrawerLayout(Context context) {
        super(context);
    }
}
