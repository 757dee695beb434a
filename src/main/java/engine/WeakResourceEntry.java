package engine;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Weakly holds an active resource. The wrapped resource is kept strongly only when it may be cached
 * again, so it can still be released after the holder was collected.
 */
public final class WeakResourceEntry extends WeakReference<EngineResource> {
    public final Key key;
    public final boolean cacheable;
    public Resource resource;

    public WeakResourceEntry(Key key, EngineResource referent, ReferenceQueue<? super EngineResource> queue) {
        super(referent, queue);
        this.key = key;
        cacheable = referent.cacheable;
        resource = cacheable ? referent.resource : null;
    }
}
