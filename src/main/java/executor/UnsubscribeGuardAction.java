package executor;

import rxfunc.Action;

public final class UnsubscribeGuardAction implements Action {
    public final PooledWorker worker;
    public final EventLogger action;

    public UnsubscribeGuardAction(PooledWorker worker, EventLogger action) {
        this.worker = worker;
        this.action = action;
    }

    @Override
    public final void call() {
        // Skips the action if its worker unsubscribed between scheduling and running.
        if (worker.subscription.unsubscribed) {
            return;
        }
        action.call();
    }
}
