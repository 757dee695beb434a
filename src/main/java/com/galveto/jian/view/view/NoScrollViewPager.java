/*
 * Disables swipe paging unless setScroll(true) is called. While disabled, it intercepts nothing
 * and consumes the events it receives without paging. An IllegalArgumentException from ViewPager's
 * handling is swallowed and treated as unhandled.
 */
package com.galveto.jian.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    public boolean scroll = false;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;
        if (scroll) {
            try {
                result = super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return result;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (scroll) {
            try {
                return super.onTouchEvent(event);
            } catch (IllegalArgumentException ignored) {
                return false;
            }
        } else {
            // Returning true consumes the event here, so it does not pass up to the parent.
            return true;
        }
    }

    public void setScroll(boolean needScroll) {
        scroll = needScroll;
    }
}
