package tasks;

import android.os.Handler;
import android.widget.Toast;

import com.galveto.jian.app.App;

/**
 * Main-thread actions. Kind 2 runs once when a Wi-Fi proxy is found: the app makes no requests
 * then, and tells the user why.
 */
public final class MainThreadRunnable implements Runnable {
    public final int kind;
    public final Handler handler;

    public MainThreadRunnable(int kind, Handler handler) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public final void run() {
        if (kind == 2 && App.instance != null) {
            Toast.makeText(App.instance, "检测到网络代理，请关闭代理后重试", Toast.LENGTH_LONG).show();
        }
    }
}
