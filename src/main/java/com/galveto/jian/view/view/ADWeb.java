/*
 * Draws a WebView with rounded corners and no scrolling or overscrolling. The constructor sets the
 * web settings, exposes a JavaScript bridge named browserUtils and installs a view client.
 * onMeasure caches the measured size, and draw uses that size to build an off-screen bitmap: the
 * page is drawn into it, the four corner wedges are erased, and the bitmap is copied onto the real
 * canvas. destroy detaches the view from its parent and clears loading, history and child views
 * before the platform teardown.
 */
package com.galveto.jian.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.telvavik.ADWebViewClient;
import app.telvavik.ExternalLinkBridge;

public class ADWeb extends WebView {

    /**
     * Corner radius in canvas units, read on every draw; setRadius changes it for the next frame.
     */
    public float cornerRadius = 10;
    /**
     * With DST_OUT every pixel this paint covers becomes transparent in the bitmap, so its white
     * colour never shows; only its shape and anti-aliased edge matter.
     */
    public final Paint cornerPaint = new Paint();
    public final Paint layerPaint;
    /**
     * The scroll offsets are refreshed at the start of each draw, while the measured size is
     * copied only in onMeasure, so both size fields stay 0 until the first measure.
     */
    public int scrollOffsetX, scrollOffsetY, measuredWidth, measuredHeight;


    public ADWeb(Context context, AttributeSet attrs) {
        super(context, attrs);

        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        final WebSettings settings = getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setMediaPlaybackRequiresUserGesture(false);  //无需用户手势即可播放。
        settings.setLoadsImagesAutomatically(true);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);

        // 开启DOM storge API功能
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setGeolocationEnabled(true);
        settings.setDatabasePath(getContext().getDir("databases", 0)
                .getPath());
        settings.setGeolocationDatabasePath(getContext().getDir("geolocation", 0).getPath());

        settings.setBlockNetworkImage(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Page script reaches the ExternalLinkBridge object as window.browserUtils, which depends
        // on JavaScript being enabled above.
        addJavascriptInterface(new ExternalLinkBridge(this), "browserUtils");

        setWebViewClient(new ADWebViewClient());

    }

    @Override
    public final void destroy() {
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(ADWeb.this);
        }

        stopLoading();
        getSettings().setJavaScriptEnabled(false);
        clearHistory();
        clearView();
        removeAllViews();
        super.destroy();
    }

    @Override
    public final void draw(final Canvas canvas) {
        scrollOffsetX = getScrollX();
        scrollOffsetY = getScrollY();
        // The bitmap reaches from the origin to the far edge of the scrolled viewport, because the
        // WebView draws its content shifted by the scroll offset; with scroll 0,0 and a 300x200
        // view it is 300x200.
        final Bitmap bitmap = Bitmap.createBitmap(scrollOffsetX + measuredWidth, scrollOffsetY + measuredHeight, Bitmap.Config.ARGB_8888);
        final Canvas bitmapCanvas = new Canvas(bitmap);

        super.draw(bitmapCanvas);

        // Each corner path is a wedge made of two straight edges along the view's sides and a
        // quarter-circle arc, covering only the area outside the rounded corner, which cornerPaint
        // then clears.
        Path path = new Path();
        // Top-left wedge: from (x, r) up to the corner, across to (r, y), then the arc starting at
        // -90 degrees and sweeping -90 back to the left edge; with radius 10 and no scroll this
        // clears what lies outside a quarter circle centred at (10,10).
        path.moveTo(scrollOffsetX, cornerRadius);
        path.lineTo(scrollOffsetX, scrollOffsetY);
        path.lineTo(cornerRadius, scrollOffsetY);
        path.arcTo(new RectF(scrollOffsetX, scrollOffsetY, scrollOffsetX + cornerRadius * 2, cornerRadius * 2 + scrollOffsetY), -90, -90);
        path.close();
        bitmapCanvas.drawPath(path, cornerPaint);
        path = new Path();
        // The other three wedges mirror the first; each start angle and sweep picks the quarter of
        // the 2r-by-2r oval that faces the centre of the view.
        path.moveTo(scrollOffsetX + measuredWidth, scrollOffsetY + cornerRadius);
        path.lineTo(scrollOffsetX + measuredWidth, scrollOffsetY);
        path.lineTo(scrollOffsetX + measuredWidth - cornerRadius, scrollOffsetY);
        path.arcTo(new RectF(scrollOffsetX + measuredWidth - cornerRadius * 2, scrollOffsetY, scrollOffsetX + measuredWidth, cornerRadius * 2 + scrollOffsetY), -90, 90);
        path.close();
        bitmapCanvas.drawPath(path, cornerPaint);
        path = new Path();
        path.moveTo(scrollOffsetX, scrollOffsetY + measuredHeight - cornerRadius);
        path.lineTo(scrollOffsetX, scrollOffsetY + measuredHeight);
        path.lineTo(scrollOffsetX + cornerRadius, scrollOffsetY + measuredHeight);
        path.arcTo(new RectF(scrollOffsetX, scrollOffsetY + measuredHeight - cornerRadius * 2, scrollOffsetX + cornerRadius * 2, scrollOffsetY + measuredHeight), 90, 90);
        path.close();
        bitmapCanvas.drawPath(path, cornerPaint);
        path = new Path();
        path.moveTo(scrollOffsetX + measuredWidth - cornerRadius, scrollOffsetY + measuredHeight);
        path.lineTo(scrollOffsetX + measuredWidth, scrollOffsetY + measuredHeight);
        path.lineTo(scrollOffsetX + measuredWidth, scrollOffsetY + measuredHeight - cornerRadius);
        path.arcTo(new RectF(scrollOffsetX + measuredWidth - cornerRadius * 2, scrollOffsetY + measuredHeight - cornerRadius * 2, scrollOffsetX + measuredWidth, scrollOffsetY + measuredHeight), 0, 90);
        path.close();
        bitmapCanvas.drawPath(path, cornerPaint);

        // layerPaint has no transfer mode, so the bitmap with its transparent corners is
        // composited normally over whatever the parent drew beneath.
        canvas.drawBitmap(bitmap, 0, 0, layerPaint);

        // A new bitmap is allocated on every frame and recycled as soon as it has been drawn,
        // since nothing else keeps a reference to it.
        bitmap.recycle();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    /**
     * Returning false and ignoring every delta means no overscroll is ever applied.
     */
    @Override
    public final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return false;
    }

    @Override
    public final void scrollTo(int x, int y) {
        // Every scroll request is replaced by a scroll to the origin and the requested x and y are
        // dropped, so scrollTo can never move the content.
        super.scrollTo(0, 0);
    }

    public void setRadius(final float radius) {
        cornerRadius = radius;
    }
}
