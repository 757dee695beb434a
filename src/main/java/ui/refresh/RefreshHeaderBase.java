/*
 * Base for a pull-to-refresh header. The refresh layout calls onInitialized to hand over its
 * kernel, onReleased or onStartAnimator to show and spin the progress view, and
 * onDetachedFromWindow to stop it. Subclasses must assign titleText, progressView and arrowView
 * before these callbacks run, since they are used without null checks. onMeasure sets default
 * padding on the first measure and records the tallest child as headerHeight. setPrimaryColors
 * passes the background colour to the kernel and an optional accent colour to the text and
 * drawables.
 */
package ui.refresh;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smart.refresh.layout.util.SmartUtil;

import drawable.LoadingSpinnerDrawable;

public abstract class RefreshHeaderBase extends SimpleComponent {
    public int primaryColor;
    public LoadingSpinnerDrawable progressDrawable;
    public ArrowDrawable arrowDrawable;
    public int paddingTop;
    public int paddingBottom;
    public ImageView progressView;
    public ImageView arrowView;
    public TextView titleText;
    public RefreshKernel refreshKernel;
    public boolean settingPrimaryColors;
    public boolean accentColorSet;
    // Not read in this class
    public int reservedValue;
    /**
     * Zero until the first measure finishes; while it stays zero, onMeasure re-reads the padding
     * and rescans the children.
     */
    public int headerHeight = 0;

    public RefreshHeaderBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onStartAnimator(RefreshLayout refreshLayout, int height, int headerHeight) {
        // Starting only when the view is not already visible keeps repeated calls from restarting
        // the spin.
        if (progressView.getVisibility() != VISIBLE) {
            progressView.setVisibility(VISIBLE);
            Drawable progress = progressView.getDrawable();
            if (progress instanceof Animatable) {
                ((Animatable) progress).start();
            } else {
                // Fallback spin for a drawable that is not Animatable: 36000 degrees over 100000
                // ms is one full turn per second for 100 seconds.
                progressView.animate().rotation(36000).setDuration(100000);
            }
        }
    }

    @Override
    public final void onReleased(RefreshLayout refreshLayout, int headerHeight, int extraSpace) {
        onStartAnimator(refreshLayout, headerHeight, extraSpace);
    }

    @Override
    public final void onInitialized(RefreshKernel kernel, int height, int extraSpace) {
        refreshKernel = kernel;
        // The background is requested with whatever primaryColor holds now; a later
        // setPrimaryColors call requests it again through this kernel.
        refreshKernel.requestDrawBackgroundFor(this, primaryColor);
    }

    public final void setAccentColor(@ColorInt int color) {
        // Marks the accent as chosen, so setPrimaryColors no longer applies its second colour.
        accentColorSet = true;
        titleText.setTextColor(color);
        if (arrowDrawable != null) {
            arrowDrawable.paint.setColor(color);
            arrowView.invalidateDrawable(arrowDrawable);
        }
        if (progressDrawable != null) {
            progressDrawable.paint.setColor(color);
            progressView.invalidateDrawable(progressDrawable);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        arrowView.animate().cancel();
        progressView.animate().cancel();
        // Animations are cancelled and a running Animatable drawable is stopped, so nothing keeps
        // animating after detach.
        Drawable progress = progressView.getDrawable();
        if (progress instanceof Animatable) {
            Animatable animatable = (Animatable) progress;
            if (animatable.isRunning()) {
                animatable.stop();
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (headerHeight == 0) {
            paddingTop = getPaddingTop();
            paddingBottom = getPaddingBottom();
            if (paddingTop == 0 || paddingBottom == 0) {
                int paddingLeft = getPaddingLeft();
                int paddingRight = getPaddingRight();
                // Either side left at zero defaults to 20dp, and clipToPadding is turned off so
                // content may draw into the padding.
                paddingTop = paddingTop == 0 ? SmartUtil.dp2px(20) : paddingTop;
                paddingBottom = paddingBottom == 0 ? SmartUtil.dp2px(20) : paddingBottom;
                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
            setClipToPadding(false);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
            // An exact height below headerHeight gives negative padding of half the shortfall,
            // e.g. 60 against 80 gives -10 at top and bottom; otherwise the padding is zero.
            if (desiredHeight < headerHeight) {
                int padding = (desiredHeight - headerHeight) / 2;
                setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
            } else {
                setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
            }
        } else {
            // Without an exact height, the padding recorded on the first measure is restored.
            setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerHeight == 0) {
            // Runs after super.onMeasure, so the tallest child's measured height becomes
            // headerHeight.
            for (int i = 0; i < getChildCount(); i++) {
                int height = getChildAt(i).getMeasuredHeight();
                if (headerHeight < height) {
                    headerHeight = height;
                }
            }
        }
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        if (colors.length > 0) {
            // A bitmap background is kept, and the settingPrimaryColors flag skips re-entry while
            // a background request is in progress.
            if (!(getBackground() instanceof BitmapDrawable) && !settingPrimaryColors) {
                final int primaryColor = colors[0];
                settingPrimaryColors = true;
                this.primaryColor = primaryColor;
                if (refreshKernel != null) {
                    refreshKernel.requestDrawBackgroundFor(this, primaryColor);
                }
                settingPrimaryColors = false;
            }
            if (!accentColorSet) {
                // colors[1], when present, becomes the accent only if setAccentColor has not been
                // called directly.
                if (colors.length > 1) {
                    setAccentColor(colors[1]);
                }
                accentColorSet = false;
            }
        }
    }
}
