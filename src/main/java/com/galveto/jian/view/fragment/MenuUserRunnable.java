/*
 * Posted task for MenuUserFragment whose action code picks the work: 0 adjusts the user page
 * spacing, and any other value retries the user native ad.
 */
package com.galveto.jian.view.fragment;

public final class MenuUserRunnable implements java.lang.Runnable {
    public final int action;

    public final MenuUserFragment fragment;

    public MenuUserRunnable(MenuUserFragment menuUserFragment, int i) {
        super();
        this.action = i;
        this.fragment = menuUserFragment;
    }

    @Override
    public final void run() {
        int i = this.action;
        if (i != 0) {
            MenuUserFragment.runUserNativeAdRetry(this.fragment);
            return;
        }
        MenuUserFragment.runAdjustUserPageSpacing(this.fragment);
    }
}
