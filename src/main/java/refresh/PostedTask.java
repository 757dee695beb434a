package refresh;

import androidx.core.view.ViewCompat;

import com.lxj.xpopup.widget.SmartDragLayout;

/**
 * A step posted to a view. kind chooses how target is cast, and a mismatched target throws
 * ClassCastException.
 */
public final class PostedTask implements Runnable {
    public final int value;
    public final int kind;
    public final Object target;

    public PostedTask(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // Starts a smooth vertical scroll of the drag layout by value pixels.
                SmartDragLayout smartDragLayout = (SmartDragLayout) target;
                smartDragLayout.b_3.startScroll(smartDragLayout.getScrollX(), smartDragLayout.getScrollY(), 0, value);
                ViewCompat.postInvalidateOnAnimation(smartDragLayout);
                return;
        }
    }
}
