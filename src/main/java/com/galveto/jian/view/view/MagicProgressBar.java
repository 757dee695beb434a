/*
 * Draws a pill-shaped progress bar: a rounded background track, and a fill whose width is percent
 * (0 to 1) times the content width. A color of 0 turns off drawing for the track or the fill.
 * setPercent clamps the value and redraws at once. setSmoothPercent goes through a
 * PercentAnimHandler that is created on first use and holds this view through a weak
 * ProgressTarget reference. The flat flag selects a three-piece fill: left cap, middle bar and
 * right cap.
 */
package com.galveto.jian.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import com.galveto.jian.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import app.telvavik.PercentAnimHandler;
import app.telvavik.ProgressTarget;

public class MagicProgressBar extends View implements ProgressTarget {
    @ColorInt
    public int backgroundColor;
    @ColorInt
    public int fillColor;

    /**
     * Created only when both context and attrs reach the constructor.
     */
    public Paint backgroundPaint;
    public Paint fillPaint;
    /**
     * Rectangle reused and changed many times in every onDraw, so no rectangle is allocated per
     * frame.
     */
    public final RectF bounds = new RectF();

    public float percent;
    public boolean flat;
    public PercentAnimHandler smoothHandler;

    public MagicProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by position in the styleable array (0 background, 1 fill, 2 flat, 3
        // percent); when absent they default to transparent, transparent, false and 0.
        if (context != null && attrs != null) {
            TypedArray typedArray = null;
            try {
                typedArray = context.obtainStyledAttributes(attrs, R.styleable.MagicProgressBar);
                percent = typedArray.getFloat(3, 0f);
                fillColor = typedArray.getColor(1, 0);
                backgroundColor = typedArray.getColor(0, 0);
                flat = typedArray.getBoolean(2, false);

            } finally {
                // Recycling in finally returns the TypedArray even if a read throws.
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
            fillPaint = new Paint();
            fillPaint.setColor(fillColor);
            fillPaint.setAntiAlias(true);

            backgroundPaint = new Paint();
            backgroundPaint.setColor(backgroundColor);
            backgroundPaint.setAntiAlias(true);
        }
    }


    /**
     * The handler reaches this view only through a WeakReference, so it does not keep the view
     * alive.
     */
    private PercentAnimHandler getSmoothHandler() {
        if (smoothHandler == null) {
            smoothHandler = new PercentAnimHandler(new WeakReference<ProgressTarget>(this));
        }
        return smoothHandler;
    }

    @ColorInt
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Returns the fill color.
     *
     * @return The fill color.
     */
    @ColorInt
    public int getFillColor() {
        return fillColor;
    }

    @Override
    public float getPercent() {
        return percent;
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Radius is half the content height, so the ends are semicircles; with width 200 and
        // percent 0.3, fillWidth is 60.
        final float percent = this.percent;
        canvas.save();

        final float height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        final float width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        final float fillWidth = percent * width;
        final float radius = height / 2f;
        bounds.left = 0;
        bounds.top = 0;
        bounds.right = width;
        bounds.bottom = height;

        if (backgroundColor != 0) {
            canvas.drawRoundRect(bounds, radius, radius, backgroundPaint);

        }

        // The finally restore matches the save before the sizes are computed, so a clip set by any
        // branch is undone on every return.
        try {
            // The negated comparison also skips drawing when fillWidth is NaN.
            if (fillColor == 0 || !(fillWidth > 0.0f)) {
                return;
            } else if (fillWidth == width) {
                bounds.right = fillWidth;
                canvas.drawRoundRect(bounds, radius, radius, fillPaint);
                return;
            } else if (!flat) {
                // A short fill is clipped from a full-diameter pill so its right side is cut
                // straight: with radius 20 and fillWidth 30, the pill spans 0 to 40 and is clipped
                // at 30.
                if (fillWidth <= radius * 2) {
                    bounds.right = fillWidth;
                    canvas.clipRect(bounds);
                    bounds.right = radius * 2;
                    canvas.drawRoundRect(bounds, radius, radius, fillPaint);
                } else {
                    bounds.right = fillWidth;
                    canvas.drawRoundRect(bounds, radius, radius, fillPaint);
                }
                return;
            }

            // Flat path: the left half-circle alone is drawn by clipping a diameter-wide pill at
            // min(fillWidth, radius); the inner save and restore remove this clip before the
            // middle bar.
            canvas.save();
            bounds.right = fillWidth > radius ? radius : fillWidth;
            canvas.clipRect(bounds);
            bounds.right = radius * 2;
            canvas.drawRoundRect(bounds, radius, radius, fillPaint);
            canvas.restore();

            if (fillWidth <= radius) {
                return;
            }

            // 绘制中间矩形
            final float maxRight = width - radius;
            // The middle bar ends at width minus radius at most: with width 200, radius 20 and
            // fill 190, it spans 20 to 180.
            final float right = fillWidth > maxRight ? maxRight : fillWidth;
            bounds.left = radius;
            bounds.right = right;
            canvas.drawRect(bounds, fillPaint);

            if (fillWidth <= maxRight) {
                return;
            }

            // 绘制右侧圆弧
            final float minLeft = maxRight;
            final float left = minLeft;
            // The right half of a circle spanning width minus 2 radius to width is clipped at
            // fillWidth; in the 200/20/190 example only 180 to 190 shows. This clip is cleared by
            // the outer restore.
            bounds.left = left - radius;
            bounds.right = fillWidth;
            canvas.clipRect(bounds);
            bounds.right = width;
            canvas.drawArc(bounds, -90, 180, true, fillPaint);
        } finally {
            canvas.restore();
        }

    }

    /**
     * Sets the background color.
     *
     * @param color Background color.
     */
    @Override
    public void setBackgroundColor(@ColorInt final int color) {
        // Overrides View's version: the color only recolors the track paint, and a redraw happens
        // only when the color changes.
        if (backgroundColor != color) {
            backgroundColor = color;
            backgroundPaint.setColor(backgroundColor);
            invalidate();
        }
    }

    /**
     * Sets the fill color.
     *
     * @param color Fill color.
     */
    public void setFillColor(@ColorInt final int color) {
        if (fillColor != color) {
            fillColor = color;
            fillPaint.setColor(fillColor);
            invalidate();
        }
    }

    /**
     * Set whether or not this should be drawn with a flat fill.
     *
     * @param enabled Whether or not to draw with a flat fill.
     */
    public void setFlat(final boolean enabled) {
        if (flat != enabled) {
            flat = enabled;
            invalidate();
        }
    }

    /**
     * 设置百分比填充进度
     *
     * @param percent 百分比进度
     */
    @Override
    public void setPercent(float percent) {
        // Clamped to 0 to 1, so 1.4 becomes 1 and -0.2 becomes 0.
        percent = Math.max(0f, Math.min(1f, percent));
        PercentAnimHandler percentAnimHandler = smoothHandler;
        if (null != percentAnimHandler) {
            // While the handler's updating flag is set, this call only clears the flag; any other
            // call makes the clamped value the handler's new target.
            if (percentAnimHandler.updating) {
                percentAnimHandler.updating = false;
            } else {
                percentAnimHandler.targetPercent = percent;
            }
        }
        if (this.percent != percent) {
            this.percent = percent;
            invalidate();
        }
    }

    /**
     * Ends any earlier animation by applying the old target, then resets the handler and sets the
     * new target. The handler is stepped with message 0 only when the rise exceeds fastStep. A
     * decrease gives a negative stride, so it is applied at once: from 0.2 to 0.1 the stride is
     * -0.1.
     */
    public void setSmoothPercent(final float percent) {
        PercentAnimHandler percentAnimHandler = getSmoothHandler();
        Reference<ProgressTarget> progressTargetRef = percentAnimHandler.targetRef;
        if (progressTargetRef != null) {
            ProgressTarget progressTarget = progressTargetRef.get();
            if (progressTarget == null) {
                return;
            }
            percentAnimHandler.applyPercent(percentAnimHandler.targetPercent);
            percentAnimHandler.reset();
            percentAnimHandler.targetPercent = percent;
            float stride = percent - progressTarget.getPercent();
            if (stride > percentAnimHandler.fastStep) {
                percentAnimHandler.sendEmptyMessage(0);
            } else {
                percentAnimHandler.applyPercent(percent);
            }
        }
    }
}
