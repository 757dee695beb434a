/*
 * Relays connectivity changes to the event bus. registerReceiver subscribes the shared
 * ReceiverHolder.receiver to CONNECTIVITY_ACTION on the application context, and
 * unregisterReceiver removes it again. onReceive posts the result of Utils.getAPNType under the
 * tag "onNetStateChange".
 */
package com.galveto.jian.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.galveto.jian.utils.Utils;

import bus.EventBus;

import receiver.ReceiverHolder;

public class NetStateChangeReceiver extends BroadcastReceiver {

    public static void registerReceiver(@NonNull Context context) {
        // Registered on the application context and not exported to other apps; unregisterReceiver
        // uses the same context, so the two calls pair up.
        ContextCompat.registerReceiver(context.getApplicationContext(), ReceiverHolder.receiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public static void unregisterReceiver(@NonNull Context context) {
        // Unregistering a receiver that is not registered throws IllegalArgumentException. It is
        // swallowed here, so a second call, or a call before registering, does nothing.
        try {
            context.getApplicationContext().unregisterReceiver(ReceiverHolder.receiver);
        } catch (IllegalArgumentException ignored) {
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Checks the action so that only connectivity intents lead to a post.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            EventBus.getDefault().post(Utils.getAPNType(context), "onNetStateChange");
        }
    }
}
