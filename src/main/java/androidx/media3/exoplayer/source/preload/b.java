package androidx.media3.exoplayer.source.preload;

import com.galveto.jian.base.AppUpdate;
import com.galveto.jian.view.activity.AppUpdateDownloader;
import com.galveto.jian.view.activity.MainActivity;

import java.io.File;

/**
 * A numbered holder of posted UI steps; e picks the role, a to d are its objects.
 * 5: the update APK is written (a: the AppUpdateDownloader, b: its progress bar, c: the AppUpdate,
 * d: the file), and the activity that asked for it checks and installs it.
 */
public final class b implements Runnable {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final int e;

    public b(Object a, Object b, Object c, Object d, int e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    @Override
    public void run() {
        switch (e) {
            case 5:
                MainActivity activity = (MainActivity) ((AppUpdateDownloader) a).pending;
                MainActivity.handleDownloadedApkNow(activity, (AppUpdate) c, (File) d);
                break;
        }
    }
}
