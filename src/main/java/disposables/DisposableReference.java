/*
 * Holds one replaceable Disposable whose final state is the DisposedSentinel. dispose and update
 * race through atomic swaps, and a disposable that arrives after dispose is disposed at once.
 */
package disposables;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;

/**
 * Atomically swappable holder of a single {@link Disposable}; once disposed, any later update is disposed at once.
 */
public final class DisposableReference extends AtomicReference<Disposable> implements Disposable {
    private static final long serialVersionUID = 995205034283130269L;

    @Override
    public boolean isDisposed() {
        return get() == DisposedSentinel.INSTANCE;
    }

    @Override
    public void dispose() {
        Disposable current = get();
        if (current != DisposedSentinel.INSTANCE) {
            // getAndSet lets only one racing caller receive the old value, so that value is
            // disposed at most once.
            current = getAndSet((Disposable) DisposedSentinel.INSTANCE);
            if (current == null || current == DisposedSentinel.INSTANCE) {
                return;
            }
            current.dispose();
        }
    }

    public boolean update(Disposable disposable) {
        Disposable o;
        do {
            o = (Disposable) (get());
            if (o == DisposedSentinel.INSTANCE) {
                if (disposable != null) {
                    disposable.dispose();
                }

                return false;
            }
        } while (!this.compareAndSet(o, disposable));

        // The replaced disposable is disposed after a successful swap, so update closes the
        // previous resource; true means the new one is now held.
        if (o != null) {
            o.dispose();
        }

        return true;
    }
}
