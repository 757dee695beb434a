package engine;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * Receives what a source load gives: its data, its failure, or a request to run the job again.
 */
public interface LoadCallback {

    void onFetchReady(Key sourceKey, Object data, DataFetcher<?> fetcher, DataSource dataSource, DataCacheKey attemptedKey);

    void onFetchFailed(DataCacheKey attemptedKey, Exception exception, DataFetcher<?> fetcher, DataSource dataSource);

    /** Runs the job again for the given reason. */
    void reschedule(int reason);
}
