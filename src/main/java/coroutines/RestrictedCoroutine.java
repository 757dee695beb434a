/*
 * Base for restricted-suspension continuations. Construction throws IllegalArgumentException when
 * the completion carries any context other than EmptyCoroutineContext, a null completion is
 * accepted, and getContext always reports the empty context.
 */
package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

public abstract class RestrictedCoroutine extends BaseContinuationImpl {
    public RestrictedCoroutine(Continuation completion) {
        super(completion);
        if (completion != null) {
            CoroutineContext context = completion.getContext();
            if (context != EmptyCoroutineContext.INSTANCE) {
                String message = "Coroutines with restricted suspension must have EmptyCoroutineContext";
                throw new IllegalArgumentException(message);
            }
        }
    }

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
