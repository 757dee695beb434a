/*
 * Stand-in for XPopup (com.lxj.xpopup), which Maven Central does not serve: the image viewer
 * popup, a view that knows which image of its list it shows.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ImageViewerPopupView extends FrameLayout {
    protected int position;

    public ImageViewerPopupView(Context context) {
        super(context);
    }

    /** The index of the image shown. */
    public int getRealPosition() {
        return position;
    }

    /** Closes the popup: takes it off the screen. */
    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
