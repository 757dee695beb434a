/*
 * Runs the wrapped action only if the PooledWorker's subscription group is still active when the
 * action starts; otherwise the call does nothing.
 */
package executor;

import rx.functions.Action0;

public final class UnsubscribeGuardAction implements Action0 {
    public final PooledWorker worker;
    public final Action0 action;

    public UnsubscribeGuardAction(PooledWorker worker, Action0 action) {
        this.worker = worker;
        this.action = action;
    }

    @Override
    public final void call() {
        if (worker.subscription.isUnsubscribed()) {
            return;
        }
        action.call();
    }
}
