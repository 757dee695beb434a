package runnables;

import com.galveto.jian.down.service.DownService;

/**
 * Numbered holder of DownService's deferred work. 0: after the foreground time limit, every
 * download pauses. 1: the idle stop; every download pauses and the service stops.
 */
public final class ServiceRunnable implements Runnable {
    public final DownService service;
    public final int kind;

    public ServiceRunnable(DownService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                service.onPauseAllDownLoad(null);
                break;
            case 1:
                service.onPauseAllDownLoad(null);
                service.stopSelf();
                break;
        }
    }
}
