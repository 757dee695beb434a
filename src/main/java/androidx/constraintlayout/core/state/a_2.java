package androidx.constraintlayout.core.state;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.ui.VideoSourceCallback;
import app.ui.list.HlsBandwidthAdapter;
import app.ui.list.ItemLongClickListener;
import app.ui.list.ViewBinder;

import com.galveto.jian.base.Videos;
import com.galveto.jian.view.activity.ActivityObserver;
import com.galveto.jian.view.activity.PlayerActivity;
import com.galveto.jian.view.dialog.HlsBandwidthDialog;
import com.galveto.jian.view.video.cover.ControllerCover;

/**
 * A numbered holder of the app's small callbacks; a picks the role and b is the object it acts
 * for. 14: the download source chosen in the source picker (b: ActivityObserver). 20 to 24: a
 * click in a row nested inside a list cell goes on to the cell's own listener (b: the cell).
 * 25: a bandwidth chosen in the HLS bandwidth dialog. 28: the player controls keep the top
 * system inset (b: ControllerCover). MainPagerAdapter keeps MainActivity in b.
 */
public final class a_2 implements ItemLongClickListener, VideoSourceCallback, OnApplyWindowInsetsListener {
    public final int a;
    public final Object b;

    public a_2(int a, Object b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void onItemLongClick(ViewBinder viewBinder, View view, int i) {
        if (a == 25) {
            HlsBandwidthDialog.onBandwidthClick((HlsBandwidthDialog) b, (HlsBandwidthAdapter) viewBinder);
            return;
        }
        ItemLongClickListener listener = ((ViewBinder) b).owner;
        if (listener != null) {
            listener.onItemLongClick(viewBinder, view, i);
        }
    }

    @Override
    public void onSourceSelected(Videos videos, String sourceKey) {
        ActivityObserver observer = (ActivityObserver) b;
        PlayerActivity.callShowDownloadPlayersDialogForSource((PlayerActivity) observer.activity, videos, false);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        ((ControllerCover) b).insetOffset = insets.getSystemWindowInsetTop();
        return insets;
    }
}
