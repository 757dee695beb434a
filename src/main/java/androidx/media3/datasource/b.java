/*
 * Wraps one of three blocking jobs in a Callable. The constructor's kind picks the job, and its
 * two objects become that job's arguments.
 */
package androidx.media3.datasource;

import android.content.Context;
import android.net.Uri;

import com.galveto.jian.view.fragment.MenuUserFragment;

import java.util.concurrent.Callable;

public final class b implements Callable {
    // Selects which call is made in call()
    public final int a;
    public final Object b;
    public final Object c;

    public b(Object first, Object second, int kind) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        switch (this.a) {
            case 0:
                // get() blocks this thread until the loader's future completes, so the bitmap
                // comes back from call() and a failure surfaces as an exception from call().
                return ((DataSourceBitmapLoader) this.b).decodeBitmap((byte[]) this.c).get();
            case 1:
                return ((DataSourceBitmapLoader) this.b).loadBitmap((Uri) this.c).get();
            // Any kind other than 0 or 1 lands here, so b must then hold a Context and c a Uri.
            default:
                return MenuUserFragment.importBackupData((Context) this.b, (Uri) this.c);
        }
    }
}
