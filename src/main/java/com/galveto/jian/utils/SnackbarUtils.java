/*
 * Builds and styles Material Snackbars so they share one look: a background drawable, elevation,
 * padding, and centered text that wraps to its width. showSnackbar and make both create the
 * Snackbar and pass it to styleSnackbar, which sets the view, the layout margins and the two text
 * views. showSnackbar then shows it, while make returns it so the caller can add an action and
 * call show. When an optional bottom view is visible, the Snackbar is anchored to it and lifted
 * above it; otherwise it sits a fixed distance from the bottom.
 */
package com.galveto.jian.utils;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

/**
 * Snackbar 工具类
 */
public abstract class SnackbarUtils {

    /**
     * 将样式参数应用到 Snackbar 上。
     */
    public static void styleSnackbar(final android.view.View anchor, final Snackbar builder, final android.view.View bottomPadding) {
        // A null anchor leaves the Snackbar unstyled, since dpToPx needs the anchor for display
        // density.
        if (anchor == null) return;

        // showSnackbar already sets the same anchor view before styling, so it is set twice there.
        if (bottomPadding != null && bottomPadding.getVisibility() == View.VISIBLE) {
            builder.setAnchorView(bottomPadding);
        }
        // Elevation of 10dp, a minimum height of 34dp and 14dp horizontal padding are each
        // converted through the anchor's density.
        final View content = builder.getView();
        content.setBackgroundResource(2131231081);
        content.setElevation(dpToPx(anchor, 10));
        content.setMinimumHeight(dpToPx(anchor, 34));
        content.setPadding(dpToPx(anchor, 14), 0, dpToPx(anchor, 14), 0);


        final android.view.ViewGroup.LayoutParams lp = content.getLayoutParams();
        final boolean hasAnchor = bottomPadding != null && bottomPadding.getVisibility() == View.VISIBLE;
        final int anchorHeight = hasAnchor ? bottomPadding.getHeight() : 0;

        // A visible view with height 0 has not been laid out yet, so a fixed 66dp is used as its
        // height.
        final int bottomMargin = (hasAnchor && anchorHeight <= 0)
                ? dpToPx(anchor, 66) : anchorHeight;

        // At density 2 with an unmeasured bottom view, the bottom margin is 132 + 24 = 156 px;
        // with no visible view it is 68 px.
        final int margin = hasAnchor ? bottomMargin + dpToPx(anchor, 12) : dpToPx(anchor, 34);
        // The layout params type depends on the Snackbar's parent; params of any other kind are
        // left as they are, and only the text styling below applies.
        if (lp instanceof android.widget.FrameLayout.LayoutParams) {
            final android.widget.FrameLayout.LayoutParams p = (android.widget.FrameLayout.LayoutParams) lp;
            p.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL;
            p.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            p.setMargins(dpToPx(anchor, 24), 0, dpToPx(anchor, 24), margin);
            content.setLayoutParams(p);
        } else if (lp instanceof CoordinatorLayout.LayoutParams) {
            final CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) lp;
            p.gravity = android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL;
            p.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            p.setMargins(dpToPx(anchor, 24), 0, dpToPx(anchor, 24), margin);
            content.setLayoutParams(p);
        } else if (lp instanceof android.view.ViewGroup.MarginLayoutParams) {
            final android.view.ViewGroup.MarginLayoutParams p = (android.view.ViewGroup.MarginLayoutParams) lp;
            p.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            p.setMargins(dpToPx(anchor, 24), 0, dpToPx(anchor, 24), margin);
            content.setLayoutParams(p);
        }
        final android.widget.TextView tvPrimary = (android.widget.TextView) content.findViewById(2131298671);
        if (tvPrimary != null) {

            // The text's parent loses its padding and wraps its width, so the Snackbar shrinks to
            // the message.
            if (tvPrimary.getParent() instanceof View) {
                final View textParent = (View) tvPrimary.getParent();
                textParent.setPadding(0, 0, 0, 0);
                final ViewGroup.LayoutParams pw = textParent.getLayoutParams();
                if (pw != null) {
                    pw.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    textParent.setLayoutParams(pw);
                }
            }

            final ViewGroup.LayoutParams pt = tvPrimary.getLayoutParams();
            if (pt != null) {
                pt.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tvPrimary.setLayoutParams(pt);
            }
            tvPrimary.setTextColor(ContextCompat.getColor(anchor.getContext(), 2131099790));

            tvPrimary.setTextSize(13);

            tvPrimary.setGravity(android.view.Gravity.CENTER);

            tvPrimary.setMinHeight(dpToPx(anchor, 34));
            tvPrimary.setPadding(0, 0, 0, 0);

            tvPrimary.setMaxLines(2);
        }
        // The second text view gets smaller text, a 10dp left gap and a single line, where the
        // message allows two.
        final android.widget.TextView tvSmall = (android.widget.TextView) content.findViewById(2131298670);
        if (tvSmall != null) {
            tvSmall.setTextColor(ContextCompat.getColor(anchor.getContext(), 2131099790));
            tvSmall.setTextSize(12);
            tvSmall.setGravity(android.view.Gravity.CENTER);
            tvSmall.setMinHeight(dpToPx(anchor, 34));
            tvSmall.setPadding(dpToPx(anchor, 10), 0, dpToPx(anchor, 0), 0);
            tvSmall.setMaxLines(1);
        }
    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest pixel: 14dp at density
     * 2.625 is 36.75 + 0.5 = 37.25, so 37 px.
     */
    public static int dpToPx(final android.view.View context, final float dp) {
        final float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * 显示 Snackbar 短消息。
     */
    public static void showSnackbar(final android.view.View anchor, final android.view.View bottomPadding, final String message, final int duration) {
        // Nothing is shown for a null anchor or a null or empty message.
        if (anchor == null || TextUtils.isEmpty(message)) return;
        final boolean hasAnchor = bottomPadding != null && bottomPadding.getVisibility() == View.VISIBLE;
        final Snackbar builder = Snackbar.make(anchor, message, duration);
        if (hasAnchor) {
            builder.setAnchorView(bottomPadding);
        }
        styleSnackbar(anchor, builder, bottomPadding);
        builder.show();
    }

    /**
     * A Snackbar in the app's style, not yet shown, for callers that add an action.
     */
    public static Snackbar make(final android.view.View anchor, final String message, final int duration) {
        final Snackbar snackbar = Snackbar.make(anchor, message, duration);
        // With no bottom view, the Snackbar gets no anchor view and the fixed 34dp bottom margin;
        // the caller must call show.
        styleSnackbar(anchor, snackbar, null);
        return snackbar;
    }
}
