/*
 * Draws a twelve-spoke loading spinner that turns in 30-degree steps, fed by a ValueAnimator whose
 * integer values reach onAnimationUpdate. draw builds the spoke path lazily and rebuilds it only
 * when the bounds size changes; each frame then rotates the canvas by the current step and stamps
 * the path twelve times with rising alpha. path and animator get no setup here and are used
 * without checks, so both must be assigned before any draw, start, stop or isRunning call.
 */
package drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

public final class LoadingSpinnerDrawable extends FillPaintDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {
    /**
     * Size the path was last built for; both start at 0, so bounds of 0 by 0 never build it and
     * draw nothing.
     */
    public int lastWidth;
    public int lastHeight;
    public ValueAnimator animator;
    public int rotation;
    public Path path;

    @Override
    public final void draw(Canvas canvas) {
        Path path = this.path;
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        // Half-thickness of a spoke, at least 1 pixel. Width 44 gives max 2, so the spoke is a bar
        // with round ends running from x 32 to 44 at the vertical center.
        float max = Math.max(1.0F, width / 22.0F);
        if (lastWidth != width || lastHeight != height) {
            path.reset();
            float barLength = 5.0F * max;
            float endX = width - max;
            float centerY = height / 2.0F;
            Path.Direction direction = Path.Direction.CW;
            path.addCircle(endX, centerY, max, direction);
            path.addRect(width - barLength, centerY - max, endX, centerY + max, direction);
            float startOffset = barLength;
            path.addCircle(width - startOffset, centerY, max, direction);
            lastWidth = width;
            lastHeight = height;
        }
        canvas.save();
        float degrees = rotation;
        float pivotY = height / 2.0F;
        canvas.rotate(degrees, width / 2.0F, pivotY);
        // Each pass rotates 30 degrees more, so 12 spokes fill the circle. Alpha starts at 85 and
        // rises by 17 per spoke up to 255, scaled by the paint's own alpha.
        int baseAlpha = this.paint.getAlpha();
        for (int i = 0; i < 12; i++) {
            float pivotX = width / 2.0F;
            Paint paintDirect = this.paint;
            paintDirect.setAlpha(Math.min(255, (i + 5) * 17) * baseAlpha / 255);
            canvas.rotate(30.0F, pivotX, pivotY);
            canvas.drawPath(path, paintDirect);
        }
        // Restoring the base alpha keeps the per-spoke values from replacing the alpha set through
        // setAlpha.
        this.paint.setAlpha(baseAlpha);
        canvas.restore();
    }

    @Override
    public final boolean isRunning() {
        ValueAnimator animator = this.animator;
        return animator.isRunning();
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Integer division snaps the value down to a multiple of 30, so 47 becomes 30 and the
        // drawing jumps spoke by spoke instead of turning smoothly. The animator must produce
        // Integer values or the cast throws.
        int intValue = (((Integer) animation.getAnimatedValue()).intValue() / 30) * 30;
        this.rotation = intValue;
        invalidateSelf();
    }

    @Override
    public final void start() {
        ValueAnimator animator = this.animator;
        // Guarded so a running animator is not given this listener twice.
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public final void stop() {
        ValueAnimator animator = this.animator;
        if (animator.isRunning()) {
            // All listeners are removed before cancel, including any added elsewhere, so no cancel
            // or end callback fires; start adds only this update listener back.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }
}
