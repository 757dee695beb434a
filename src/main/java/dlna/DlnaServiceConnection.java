/*
 * Receives the bound Cling service for DlnaManager. On connect it stores the service, registers
 * the local device and the registry listener, and runs any search requested before binding,
 * followed by queued retries. On disconnect it shuts the registry down and clears the reference.
 */
package dlna;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.model.meta.LocalDevice;

public final class DlnaServiceConnection implements ServiceConnection {
    public final DlnaManager manager;

    public DlnaServiceConnection(DlnaManager m) {
        this.manager = m;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        this.manager.upnpService = (AndroidUpnpService) service;
        // If release already ran, the late service is shut down and dropped rather than used.
        if (this.manager.stopped) {
            this.manager.shutdownRegistry();
            this.manager.upnpService = null;
            return;
        }
        if (this.manager.controller != null) {
            this.manager.upnpService.getRegistry().addDevice((LocalDevice) this.manager.controller.primary);
        }
        this.manager.upnpService.getRegistry().addListener(this.manager.registryListener);
        if (this.manager.searchPending) {
            this.manager.search2(false);
            // Old message-3 retries are removed first so repeated connects don't stack them; then
            // one is queued at each RETRY_DELAYS entry.
            this.manager.handler.removeMessages(3);
            for (long delay : DlnaManager.RETRY_DELAYS) {
                this.manager.handler.sendEmptyMessageDelayed(3, delay);
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.manager.shutdownRegistry();
        this.manager.upnpService = null;
    }
}
