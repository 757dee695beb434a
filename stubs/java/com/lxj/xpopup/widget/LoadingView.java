/*
 * Stand-in for XPopup's LoadingView (com.lxj.xpopup), which Maven Central does not serve: the
 * spinner's frame counter and the runnable it reposts to advance it.
 */
package com.lxj.xpopup.widget;

import android.content.Context;
import android.view.View;

public class LoadingView extends View {
    public int j;
    public Runnable o;

    public LoadingView(Context context) {
        super(context);
    }
}
