/*
 * Holds a mutable cached ContextConfig slot and a fixed default built once at class load.
 */
package coroutines;

import config.ContextConfig;

public abstract class CoroutineDefaults {
    public static ContextConfig cachedContext;
    public static final ContextConfig emptyContext = new ContextConfig(1, null, null, null);
}
