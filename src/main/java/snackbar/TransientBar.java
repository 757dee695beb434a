package snackbar;

import android.os.Handler;
import android.os.Looper;

/**
 * The bars' shared main-thread handler: message 0 shows a bar, message 1 dismisses it with the
 * event in arg1. No bar class of the app reads them yet.
 */
public final class TransientBar {
    public static final Handler handler = new Handler(Looper.getMainLooper());
}
