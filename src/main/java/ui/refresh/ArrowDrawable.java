/*
 * Draws a filled downward arrow sized to the drawable bounds, rebuilding the cached path only when
 * width or height change.
 */
package ui.refresh;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import drawable.FillPaintDrawable;

public final class ArrowDrawable extends FillPaintDrawable {
    private static final float SQRT2_2 = 0.70710677f;

    public final Path arrowPath = new Path();

    public int lastWidth = 0;
    public int lastHeight = 0;

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int currentWidth = bounds.width();
        int currentHeight = bounds.height();

        if (lastWidth != currentWidth || lastHeight != currentHeight) {
            // Stroke width is 30/225 of the width with integer division; e.g. a width of 90 gives
            // 12, and a width of 10 gives 1.
            int newStrokeSize = currentWidth * 30 / 225;
            arrowPath.reset();
            // Traced from the tip at bottom centre to the left wing, up the shaft (one stroke
            // wide) to the top edge, and back down the right wing; the 45-degree offsets use
            // SQRT2_2.
            arrowPath.moveTo(currentWidth / 2f, currentHeight);
            arrowPath.lineTo(0, currentHeight / 2f);
            arrowPath.lineTo(newStrokeSize * 0.70710677f, currentHeight / 2f - newStrokeSize * 0.70710677f);
            arrowPath.lineTo(currentWidth / 2f - newStrokeSize / 2f, currentHeight - newStrokeSize / SQRT2_2 - newStrokeSize / 2f);
            arrowPath.lineTo(currentWidth / 2f - newStrokeSize / 2f, 0);
            arrowPath.lineTo(currentWidth / 2f + newStrokeSize / 2f, 0);
            arrowPath.lineTo(currentWidth / 2f + newStrokeSize / 2f, currentHeight - newStrokeSize / SQRT2_2 - newStrokeSize / 2f);
            arrowPath.lineTo(currentWidth - newStrokeSize * SQRT2_2, currentHeight / 2f - newStrokeSize * SQRT2_2);
            arrowPath.lineTo(currentWidth, currentHeight / 2f);
            arrowPath.close();

            lastWidth = currentWidth;
            lastHeight = currentHeight;
        }

        canvas.drawPath(arrowPath, paint);
    }
}
