package ad;

/**
 * The app-wide state of the full-screen ad: BaseActivity.onStart opens AdActivity when state is 1
 * and lastShownTime lies at least its interval back.
 */
public final class AdSession {
    public static volatile int state;
    public static volatile long lastShownTime;

    private AdSession() {
    }
}
