/*
 * Wraps MenuUserFragment view clicks in ButterKnife's debouncing listener, so closely repeated
 * taps are dropped before they reach the fragment. doClick runs only for clicks the base class
 * lets through. Every action value, 0 to 24 or any other, ends in the same onViewClicked(v) call,
 * so the fragment tells clicks apart by the view it receives.
 */
package com.galveto.jian.view.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** 防抖点击，统一交给 onViewClicked 处理。 */
public final class MenuUserDebounceClickListener extends DebouncingOnClickListener {
    /**
     * The value selects a case below, but every case makes the same call, so listeners built with
     * different actions behave alike.
     */
    public final int action;
    public final MenuUserFragment fragment;

    public MenuUserDebounceClickListener(MenuUserFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    /**
     * The base class's onClick calls this only for clicks that are not debounced.
     */
    @Override
    public final void doClick(View v) {
        switch (action) {
            case 0:
                fragment.onViewClicked(v);
                break;
            case 1:
                fragment.onViewClicked(v);
                break;
            case 2:
                fragment.onViewClicked(v);
                break;
            case 3:
                fragment.onViewClicked(v);
                break;
            case 4:
                fragment.onViewClicked(v);
                break;
            case 5:
                fragment.onViewClicked(v);
                break;
            case 6:
                fragment.onViewClicked(v);
                break;
            case 7:
                fragment.onViewClicked(v);
                break;
            case 8:
                fragment.onViewClicked(v);
                break;
            case 9:
                fragment.onViewClicked(v);
                break;
            case 10:
                fragment.onViewClicked(v);
                break;
            case 11:
                fragment.onViewClicked(v);
                break;
            case 12:
                fragment.onViewClicked(v);
                break;
            case 13:
                fragment.onViewClicked(v);
                break;
            case 14:
                fragment.onViewClicked(v);
                break;
            case 15:
                fragment.onViewClicked(v);
                break;
            case 16:
                fragment.onViewClicked(v);
                break;
            case 17:
                fragment.onViewClicked(v);
                break;
            case 18:
                fragment.onViewClicked(v);
                break;
            case 19:
                fragment.onViewClicked(v);
                break;
            case 20:
                fragment.onViewClicked(v);
                break;
            case 21:
                fragment.onViewClicked(v);
                break;
            case 22:
                fragment.onViewClicked(v);
                break;
            case 23:
                fragment.onViewClicked(v);
                break;
            case 24:
                fragment.onViewClicked(v);
                break;
            default:
                // Values outside 0 to 24 reach the same call, so no click is lost for an unknown
                // action.
                fragment.onViewClicked(v);
        }
    }
}
