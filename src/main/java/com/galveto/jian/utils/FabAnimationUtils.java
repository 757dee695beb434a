/*
 * Shows and hides a floating button tied to a RecyclerView using fade, scale and slide animations.
 * attachFab sets the hidden pose and wires a click dispatcher and a scroll listener. setFabShown
 * animates between the two states and keeps a Boolean shown flag in the view's tag so that
 * repeated calls with the same state do nothing. resetFab jumps straight to the hidden state
 * without animating.
 */
package com.galveto.jian.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class FabAnimationUtils {
    public static void attachFab(RecyclerView recyclerView, View fab) {
        if(recyclerView == null || fab == null) return;

        fab.setAlpha(0f);
        // The hidden pose sits 8dp lower, so showing slides the button up.
        fab.setTranslationY(dpToPx(8, fab));
        // The tag holds the current shown state
        fab.setTag(Boolean.FALSE);
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(new ClickDispatcher(recyclerView, fab, 1));
        recyclerView.addOnScrollListener(new ScrollVisibilityListener2(fab));
    }

    public static int dpToPx(int dp, View view) {
        // Rounds density-scaled pixels; for example, 8dp at density 2.75 gives 22.
        return Math.round(dp * view.getResources().getDisplayMetrics().density);
    }

    public static void resetFab(View fab) {
        if(fab == null) return;
        // Cancelling first stops a running animation from overwriting the hidden values set below.
        fab.animate().cancel();
        fab.setTag(Boolean.FALSE);
        fab.setAlpha(0f);
        fab.setScaleX(0.85f);
        fab.setScaleY(0.85f);
        fab.setTranslationY(dpToPx(8, fab));
        fab.setVisibility(View.GONE);
    }

    public static void setFabShown(View fab, boolean shown) {
        Object tag = fab.getTag();
        // A null or non-Boolean tag falls through, so the first call always animates.
        if(tag instanceof Boolean && ((Boolean) tag).booleanValue() == shown) return;

        fab.setTag(shown);
        // Cancels any animation still in progress before starting the opposite one.
        fab.animate().cancel();

        if(shown) {
            // The view is made visible before animating so that the fade-in can be seen.
            fab.setVisibility(View.VISIBLE);
            fab.setScaleX(0.85f);
            fab.setScaleY(0.85f);
            fab.animate().alpha(1f).scaleX(1f).scaleY(1f).translationY(0f).setDuration(160).start();
        } else {
            // Reverses the show animation in 140ms and runs ViewTask when it ends.
            fab.animate().
                    alpha(0f).
                    scaleX(0.85f).
                    scaleY(0.85f).
                    translationY(dpToPx(8, fab)).
                    setDuration(140).
                    withEndAction(new ViewTask(fab, 0)).
                    start();
        }
    }
}
