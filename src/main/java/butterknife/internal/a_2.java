package butterknife.internal;

import android.os.SystemClock;

import com.galveto.jian.app.App;
import com.galveto.jian.utils.Utils;

/**
 * App's numbered background steps: 4 deferred start (native download library and P2P), 9 native
 * library load, 10 P2P client, 11 proxy check.
 */
public final class a_2 implements Runnable {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4:
                App.scheduleLibLoad(0);
                App.scheduleP2PTask(0);
                break;
            case 9:
                App.loadNativeLibraries();
                break;
            case 10:
                App.getP2PClient();
                break;
            default:
                App.lastProxyCheckTime = SystemClock.elapsedRealtime();
                if (App.instance != null && Utils.isWifiProxy(App.instance)) {
                    App.proxyReady = true;
                    App.runOnMainThreadOnce();
                }
        }
    }
}
