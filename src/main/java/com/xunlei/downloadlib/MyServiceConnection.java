package com.xunlei.downloadlib;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * MainActivity's binding to DownService. The service hands out a plain Binder, so there is nothing
 * to take from it: the binding only keeps the service alive while MainActivity holds it.
 */
public final class MyServiceConnection implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
