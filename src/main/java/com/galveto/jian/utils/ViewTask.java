/*
 * Runnable that acts on one view by a fixed action code: 0 hides it, 1 focuses it and then posts
 * code 2, and any other code shows the soft keyboard for it.
 */
package com.galveto.jian.utils;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

public final class ViewTask implements Runnable {

    public final int action;
    public final View view;

    public ViewTask(View view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                // Hides the view only when its tag is Boolean.FALSE; a null or other tag leaves
                // visibility unchanged.
                if (Boolean.FALSE.equals(view.getTag())) view.setVisibility(View.GONE);
                break;
            case 1:
                view.requestFocus();
                // Posting moves the keyboard request to a later pass of the view's message queue,
                // after focus has been requested.
                view.post(new ViewTask(view, 2));
                break;
            default:
                ContextCompat.getSystemService(view.getContext(), InputMethodManager.class)
                        .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
