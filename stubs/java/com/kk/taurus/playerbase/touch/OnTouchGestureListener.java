/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), which Maven Central does not serve: a
 * receiver that gets the gestures made on the player's container.
 */
package com.kk.taurus.playerbase.touch;

import android.view.MotionEvent;

public interface OnTouchGestureListener {

    void onSingleTapConfirmed(MotionEvent event);

    void onLongPress(MotionEvent event);

    void onDoubleTap(MotionEvent event);

    void onDown(MotionEvent event);

    void onScroll(MotionEvent firstTouch, MotionEvent secondEvent, float distanceX, float distanceY);

    /** The finger left the screen (or the gesture was cancelled). */
    void onEndGesture();
}
