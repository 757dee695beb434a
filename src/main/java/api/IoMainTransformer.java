/*
 * Moves subscription work onto the RxJava IO scheduler and delivers results on the scheduler given
 * at construction, so callers apply it with compose() once per chain.
 */
package api;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class IoMainTransformer implements ObservableTransformer {
    public final Scheduler scheduler;

    public IoMainTransformer(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public ObservableSource apply(Observable upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(scheduler);
    }
}
