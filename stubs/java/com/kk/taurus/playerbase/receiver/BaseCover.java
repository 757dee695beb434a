/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), which Maven Central does not serve: a
 * receiver with a view, laid over the picture by RelationAssist in the order of its level
 * (low, then medium, then high on top).
 */
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.view.View;

public abstract class BaseCover extends BaseReceiver {

    private static final int LEVEL_BAND = 32;

    private final View coverView;

    public BaseCover(Context context) {
        super(context);
        coverView = onCreateCoverView(context);
        coverView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onCoverAttachedToWindow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                onCoverDetachedToWindow();
            }
        });
    }

    public abstract View onCreateCoverView(Context context);

    public final View getView() {
        return coverView;
    }

    public final <T extends View> T findViewById(int id) {
        return coverView.findViewById(id);
    }

    public final void setCoverVisibility(int visibility) {
        coverView.setVisibility(visibility);
    }

    public void onCoverAttachedToWindow() {
    }

    public void onCoverDetachedToWindow() {
    }

    public int getCoverLevel() {
        return levelLow(0);
    }

    protected final int levelLow(int priority) {
        return clamp(priority);
    }

    protected final int levelMedium(int priority) {
        return LEVEL_BAND + clamp(priority);
    }

    protected final int levelHigh(int priority) {
        return 2 * LEVEL_BAND + clamp(priority);
    }

    private static int clamp(int priority) {
        return Math.max(0, Math.min(LEVEL_BAND - 1, priority));
    }
}
