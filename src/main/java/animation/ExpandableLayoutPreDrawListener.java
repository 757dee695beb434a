/*
 * Runs once, on the first pre-draw pass after it is registered with the anchor's tree observer,
 * and removes itself before anything else, so it never runs again even when nothing matches. Only
 * when the behavior's field a equals expandedState does it call the behavior's e with the callback
 * view, the anchor and the button's current expanded flag. Returning false cancels that one
 * drawing pass.
 */
package animation;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.transformation.ExpandableBehavior;

import expandable.ExpandableView;
import fab.ActionButton;

public final class ExpandableLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ExpandableBehavior behavior;
    public final View anchor;
    public final int expandedState;
    public final ExpandableView callback;

    public ExpandableLayoutPreDrawListener(ExpandableBehavior behavior, View anchor, int expandedState, ExpandableView callback) {
        this.behavior = behavior;
        this.anchor = anchor;
        this.expandedState = expandedState;
        this.callback = callback;
    }

    @Override
    public final boolean onPreDraw() {
        anchor.getViewTreeObserver().removeOnPreDrawListener(this);
        ExpandableBehavior behavior = this.behavior;
        if (behavior.a == expandedState) {
            ExpandableView callback = this.callback;
            View view = (View) callback;
            // callback is cast both to View and to ActionButton, so it must be an ActionButton
            // view or this throws ClassCastException.
            behavior.e(view, anchor, ((ActionButton) callback).expandHelper.expanded, false);
        }
        return false;
    }
}
