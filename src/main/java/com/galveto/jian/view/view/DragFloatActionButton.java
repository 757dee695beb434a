/*
 * Lets the user drag a floating action button anywhere on screen, then glides it to the left or
 * right edge when the finger lifts. ACTION_DOWN records the start point and the last point.
 * ACTION_MOVE measures the distance from the start point to decide when a drag begins. After that,
 * each move shifts the view by the change since the last point. ACTION_UP reads isDragging: after
 * a drag it animates the snap to an edge, and otherwise it performs a click.
 */
package com.galveto.jian.view.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import widget.ActionButton;

/**
 * 可随意拖动、松手后以屏幕一半为界贴向左右边缘的悬浮按钮
 */

public class DragFloatActionButton extends ActionButton {
    /**
     * Raw screen position of the previous applied move; each move shifts the view by the change
     * since this point, so it must be refreshed after every move.
     */
    public int lastRawX;
    public int lastRawY;
    /**
     * Raw position at ACTION_DOWN, used only to test whether the finger has gone past the touch
     * slop.
     */
    public int downRawX;
    public int downRawY;

    /**
     * Set once the finger passes the slop and cleared only on the next ACTION_DOWN; ACTION_UP uses
     * it to choose between snapping and clicking.
     */
    public boolean isDragging;
    /**
     * Read once when the view is created, so these keep the display size of that moment.
     */
    public final int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
    public final int halfScreenWidth = screenWidth / 2;
    public final int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
    /**
     * Bottom margin of 25dp rounded up to whole pixels: density 2.625 gives 65.625, stored as 66.
     */
    public final int edgeMarginPx = (int) Math.ceil(getContext().getResources().getDisplayMetrics().density * 25);
    public final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        final int rawX = (int) event.getRawX();
        final int rawY = (int) event.getRawY();

        // Masking removes the pointer index, so ACTION_POINTER_DOWN and ACTION_POINTER_UP from a
        // second finger fall to the default branch.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                isDragging = false;
                // Stops a scrolling parent from taking over the gesture once the button is
                // touched.
                getParent().requestDisallowInterceptTouchEvent(true);

                downRawX = rawX;
                downRawY = rawY;
                lastRawX = rawX;
                lastRawY = rawY;

                setPressed(true);
                return true;
            }

            case MotionEvent.ACTION_MOVE:
                final int dDownX = rawX - downRawX;
                final int dDownY = rawY - downRawY;

                // Straight-line distance from the down point: with a slop of 24 px, a move of (15,
                // 20) is 25 px and starts the drag, which also clears the pressed look.
                if (!isDragging && Math.hypot(dDownX, dDownY) > touchSlop) {
                    isDragging = true;
                    setPressed(false);
                }

                if (isDragging) {
                    // Delta from the last move, not from the down point, because getX and getY
                    // already include the earlier moves.
                    final int dx = rawX - lastRawX;
                    final int dy = rawY - lastRawY;

                    float x = getX() + dx;
                    float y = getY() + dy;

                    // Keeps x within 0 to screenWidth minus width; for a 1080 px screen and a 168
                    // px button the largest x is 912.
                    if (x < 0) {
                        x = 0;
                    } else if (x > screenWidth - getWidth()) {
                        x = screenWidth - getWidth();
                    }

                    if (y < 0) {
                        y = 0;
                    } else if (y > screenHeight - edgeMarginPx - getHeight()) {
                        y = screenHeight - edgeMarginPx - getHeight();
                    }

                    setX(x);
                    setY(y);

                    // Updated even when the view was clamped, so reversing the finger moves the
                    // view again at once.
                    lastRawX = rawX;
                    lastRawY = rawY;
                }

                return true;

            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (isDragging) {
                    // The edge is chosen by where the finger lifts, not by the button's center;
                    // both branches run for 500 ms with deceleration and end at x = 0 or at
                    // screenWidth minus width.
                    if (rawX >= halfScreenWidth) {
                        animate().setInterpolator(new DecelerateInterpolator()).setDuration(500)
                                .xBy(screenWidth - getWidth() - getX()).start();
                    } else {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", getX(), 0);
                        animator.setInterpolator(new DecelerateInterpolator());
                        animator.setDuration(500);
                        animator.start();
                    }
                    return true;
                } else return super.performClick();
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                return false;
            default:
                return super.onTouchEvent(event);
        }
    }
}
