/*
 * Owns the Cling UPnP service binding used to discover DLNA media renderers. The constructor
 * creates a local device holder, takes a Wi-Fi multicast lock and binds AndroidUpnpServiceImpl.
 * DlnaServiceConnection then stores the service, registers the local device and
 * DlnaRegistryListener, and runs any search requested before binding. Renderer additions and
 * removals arrive as messages 1 and 2 on handler. release detaches the shared instance under LOCK
 * and tears everything down, guarded by stopped.
 */
package dlna;

import app.appbar.MultiTypeHolder;
import app.handler.MessageHandler;
import executor.CastTimeoutTask;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.galveto.jian.view.activity.DlnaCastActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.model.ValidationException;
import org.fourthline.cling.model.message.header.UDADeviceTypeHeader;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.UDADeviceType;

public final class DlnaManager  {
    /**
     * Delays in milliseconds at which DlnaServiceConnection queues message 3 after a deferred
     * search: four sends over 12 seconds.
     */
    public static final long[] RETRY_DELAYS = new long[]{1500, 3500, 7000, 12000};
    /**
     * Two minutes, 120000 ms.
     */
    public static final long TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(2L);
    public static final UDADeviceType MEDIA_RENDERER_TYPE = new UDADeviceType("MediaRenderer");
    /**
     * Guards the swap of instance in release, so only one caller gets a manager to tear down.
     */
    public static final Object LOCK = new Object();
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    public static final CastTimeoutTask executor = new CastTimeoutTask(3);

    public static volatile DlnaManager instance;
    public final MessageHandler handler;
    public DlnaCastActivity activity;
    public AndroidUpnpService upnpService;
    public WifiManager.MulticastLock multicastLock;
    public final Context context;
    public final DlnaServiceConnection connection;
    public final DlnaRegistryListener registryListener;
    public final ArrayList devices;
    public final ArrayList pendingDevices;
    /**
     * Set when search2 runs before the service is bound; onServiceConnected reads it to run the
     * search then.
     */
    public volatile boolean searchPending = false;
    public volatile boolean bound;
    /**
     * Once true, a late onServiceConnected shuts the registry down instead of using it.
     */
    public volatile boolean stopped;
    public MultiTypeHolder controller;

    public DlnaManager(DlnaCastActivity activity) {
        this.handler = new MessageHandler(this, Looper.getMainLooper(), 1);
        this.devices = new ArrayList();
        this.pendingDevices = new ArrayList();
        this.connection = new DlnaServiceConnection(this);
        this.registryListener = new DlnaRegistryListener(this);
        // The application context keeps the service binding from being tied to the activity.
        this.context = activity.getApplicationContext();
        try {
            // On failure controller stays null; later code checks for null before registering the
            // local device or stopping its server.
            this.controller = new MultiTypeHolder(19);
        } catch (ValidationException e1) {
            e1.printStackTrace();
        } catch (Exception e2) {
            // MultiTypeHolder rethrows its SocketException undeclared, so it is caught as Exception.
            e2.printStackTrace();
        }
        try {
            WifiManager wifiManager = (WifiManager) this.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                this.multicastLock = wifiManager.createMulticastLock("castapp_dlna_discovery");
                // Not reference-counted, so the single release call in release frees it.
                this.multicastLock.setReferenceCounted(false);
                this.multicastLock.acquire();
            }
        } catch (Exception ignored) {
        }
        // Flag 1 is Context.BIND_AUTO_CREATE; bound records the result so release unbinds only a
        // successful binding.
        this.bound = this.context.bindService(new Intent(this.context, AndroidUpnpServiceImpl.class), this.connection, 1);
    }

    public static void release(){
        DlnaManager manager;
        synchronized (LOCK) {
            manager = instance;
            instance = null;
        }
        // The stopped check keeps a second teardown of the same manager from running.
        if (manager != null && !manager.stopped) {
            manager.stopped = true;
            manager.searchPending = false;
            // Drops pending retry messages so none run after teardown.
            manager.handler.removeCallbacksAndMessages(null);
            manager.activity = null;
            manager.devices.clear();
            manager.pendingDevices.clear();
            if (manager.bound) {
                try {
                    manager.context.unbindService(manager.connection);
                } catch (Exception ignored) {
                }
                manager.bound = false;
            }
            manager.shutdownRegistry();
            manager.upnpService = null;
            if (manager.controller != null) {
                // The controller's secondary member is an HttpServer, stopped here.
                HttpServer s = (HttpServer) manager.controller.secondary;
                if (s != null)
                    s.stop();
                manager.controller = null;
            }
            try {
                if (manager.multicastLock != null && manager.multicastLock.isHeld())
                    manager.multicastLock.release();
            } catch (Exception ignored) {}
            manager.multicastLock = null;
        }
    }

    /**
     * Without a bound service it only marks the search as pending. With clearOld it removes every
     * remote device and re-registers the local device. It then sends a search targeted at
     * MediaRenderer devices and a general search.
     */
    public final void search2(boolean clearOld) {
        if (this.upnpService == null) {
            // No service bound yet; the search runs once the connection is established
            this.searchPending = true;
            return;
        }
        this.searchPending = false;
        if (clearOld) {
            this.upnpService.getRegistry().removeAllRemoteDevices();
            if (this.controller != null)
                this.upnpService.getRegistry().addDevice((LocalDevice) this.controller.primary);
        }
        this.upnpService.getControlPoint().search(new UDADeviceTypeHeader(MEDIA_RENDERER_TYPE));
        this.upnpService.getControlPoint().search();
    }

    public final void shutdownRegistry() {
        try {
            if (this.upnpService != null) {
                // The listener is removed before shutdown so no more device events are posted.
                this.upnpService.getRegistry().removeListener(this.registryListener);
                this.upnpService.getRegistry().shutdown();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Matches when the type implements MediaRenderer under the UPnP namespace, or when its type
     * name is "MediaRenderer" under any namespace. A null type gives false.
     */
    public static boolean isMediaRenderer(DlnaManager dlnamanager, Device device) {
        if (device.getType() != null) {
            DeviceType deviceType = device.getType();
            return deviceType.implementsVersion(MEDIA_RENDERER_TYPE) || "MediaRenderer".equals(deviceType.getType());
        }
        return false;
    }



}
