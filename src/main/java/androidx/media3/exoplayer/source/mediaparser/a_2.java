package androidx.media3.exoplayer.source.mediaparser;

import java.io.IOException;

import api.ApiException;

import io.reactivex.functions.BiPredicate;

/**
 * Retry rule of the screens' API requests (kind 10): a request that failed in transport (an
 * IOException) is sent again, at most twice; a reply the server gave, such as an API error code
 * (an ApiException, though an IOException too), goes straight to the observer.
 */
public final class a_2 implements BiPredicate<Integer, Throwable> {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean test(Integer attempt, Throwable error) {
        return attempt <= 2 && error instanceof IOException && !(error instanceof ApiException);
    }
}
