/*
 * Base for drawables that fill shapes with one shared paint. The paint is antialiased, FILL-styled
 * and given a starting color. Alpha and color filter are forwarded to it, and opacity is always
 * reported as translucent, so subclasses only have to draw with paint.
 */
package drawable;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public abstract class FillPaintDrawable extends Drawable {
    public final Paint paint;

    public FillPaintDrawable() {
        Paint paint = new Paint();
        this.paint = paint;
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(-5592406);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }
}
