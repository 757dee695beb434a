package androidx.media3.exoplayer.source;

import android.view.View;

import androidx.constraintlayout.motion.widget.a_2;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.galveto.jian.utils.DanmakuOverlay;
import com.galveto.jian.utils.IntCallback;

/**
 * Holds three values for a listener. The episode list captures the short-drama screen (a), the
 * sheet that shows the list (b) and the video whose episodes it lists (c); FragmentClickDispatcher
 * reads them when an episode is tapped. As the danmaku area row's callback (a DanmakuOverlay, the
 * area percentages, the settings' a_2) a chosen index stores its area; as the danmaku send sheet's
 * insets listener (a DanmakuOverlay, the actions bar, the sheet) it keeps the actions bar above
 * the keyboard and the navigation bar.
 */
public final class h_2 implements IntCallback, OnApplyWindowInsetsListener {
    public final Object a;
    public final Object b;
    public final Object c;

    public h_2(Object a, Object b, Object c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public void onProgress(int index) {
        DanmakuOverlay overlay = (DanmakuOverlay) a;
        overlay.areaPercent = ((int[]) b)[index];
        overlay.prefs.edit().putInt("area", overlay.areaPercent).apply();
        overlay.relayoutItems();
        ((a_2) c).run();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        DanmakuOverlay overlay = (DanmakuOverlay) a;
        View actions = (View) b;
        Insets bottom = insets.getInsets(WindowInsetsCompat.Type.ime() | WindowInsetsCompat.Type.navigationBars());
        actions.setPadding(actions.getPaddingLeft(), actions.getPaddingTop(), actions.getPaddingRight(), overlay.dp(12) + bottom.bottom);
        ((View) c).requestLayout();
        return insets;
    }
}
