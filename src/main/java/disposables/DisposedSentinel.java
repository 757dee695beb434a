package disposables;

import io.reactivex.disposables.Disposable;

/**
 * A Disposable that represents a disposed singleton.
 */
public enum DisposedSentinel implements Disposable {

    /**
     * Identity marker that DisposableReference stores once disposed; being an enum, it stays a
     * single instance.
     */
    INSTANCE;

    @Override
    public boolean isDisposed() {
        return true;
    }

    @Override
    public void dispose() {
        // This is how it is. It is disposed, no matter what. It cannot be brought back from dead.
    }
}
