package androidx.constraintlayout.motion.widget;

import com.galveto.jian.utils.ListCallback;
import com.galveto.jian.utils.VideoPageCache;

import java.util.List;

/**
 * Tasks run on another thread. Kind 23 (a cache key and a ListCallback) reads the page cached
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
