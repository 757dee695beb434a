package androidx.constraintlayout.motion.widget;

import com.galveto.jian.base.PlayerItem;
import com.galveto.jian.utils.DanmakuOverlay;
import com.galveto.jian.utils.ListCallback;
import com.galveto.jian.utils.ParseCallback;
import com.galveto.jian.utils.VideoPageCache;

import java.util.List;

/**
 * Small tasks. Kind 16 (a DanmakuOverlay and the runnable that closes its settings dialog) restarts
 * the dialog's idle timer: each change of a setting keeps the dialog open for another 5 s. Kinds 18
 * and 19 (a ParseCallback and a message or PlayerItem) hand a parse failure or result to the
 * callback; PlayUrlParser posts them to the main thread. Kind 23 (a cache key and a ListCallback) reads the page cached
 * under the key, on VideoPageCache's executor, and hands it, or null when nothing valid is
 * stored, to the callback on the main thread.
 */
public final class a_2 implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public a_2(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 16: {
                DanmakuOverlay overlay = (DanmakuOverlay) first;
                Runnable close = (Runnable) second;
                overlay.mainHandler.removeCallbacks(close);
                overlay.mainHandler.postDelayed(close, 5000L);
                break;
            }
            case 18:
                ((ParseCallback) first).onFailed((String) second);
                break;
            case 19:
                ((ParseCallback) first).onSuccess((PlayerItem) second);
                break;
            case 23: {
                List items = VideoPageCache.getCachedVideos((String) first);
                ListCallback callback = (ListCallback) second;
                VideoPageCache.mainHandler.post(() -> callback.onResult(items));
                break;
            }
            default:
                break;
        }
    }
}
