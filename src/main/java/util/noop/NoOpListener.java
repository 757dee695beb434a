package util.noop;

import gate.Gate;

/**
 * Gate that always reports enabled and whose reset does nothing.
 */
public final class NoOpListener implements Gate {

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final void reset() {
    }
}
