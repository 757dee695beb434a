package engine;

import com.bumptech.glide.load.Key;

/**
 * Told when an active resource is no longer used, so it can be cached again under its key.
 */
public interface ResourceListener {

    void onResourceReleased(Key key, EngineResource resource);
}
