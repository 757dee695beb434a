package coroutines;

import continuation.Continuation;
import continuation.CoroutineContext;
import continuation.EmptyCoroutineContext;

public abstract class RestrictedCoroutine extends CoroutineBase {
    public RestrictedCoroutine(Continuation completion) {
        super(completion);
        // A null completion skips the check. Any other completion must carry exactly the
        // EmptyCoroutineContext instance, compared by identity.
        if (completion != null) {
            CoroutineContext context = completion.getContext();
            if (context != EmptyCoroutineContext.INSTANCE) {
                String message = "Coroutines with restricted suspension must have EmptyCoroutineContext";
                throw new IllegalArgumentException(message);
            }
        }
    }

    /**
     * Always reports the empty context, whatever the completion holds.
     */
    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
