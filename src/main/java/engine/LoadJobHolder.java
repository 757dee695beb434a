package engine;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.ModelLoader;

/**
 * The state of a job that loads data from its source (the holder's data-callback role reads it):
 * the request still current, where results go, the key the data is cached under and the data
 * parked for caching.
 */
public class LoadJobHolder {
    /** The load request whose results are still wanted; results of any other are dropped. */
    public ModelLoader.LoadData<?> currentRequest;
    public LoadCallback callback;
    public DataCacheKey originalKey;
    public Helper helper;
    /** Data waiting to be written to the cache before it is delivered. */
    public Object dataToCache;

    /** The job's settings. */
    public static class Helper {
        public DiskCacheStrategy cacheStrategy;
    }
}
