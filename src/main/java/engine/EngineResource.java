package engine;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

/**
 * A resource the engine hands out, with whether it may go back to the memory cache once released.
 */
public final class EngineResource {
    public final Resource resource;
    public final boolean cacheable;

    public EngineResource(Resource resource, boolean cacheable, boolean recyclable, Key key, ResourceListener listener) {
        this.resource = resource;
        this.cacheable = cacheable;
    }
}
