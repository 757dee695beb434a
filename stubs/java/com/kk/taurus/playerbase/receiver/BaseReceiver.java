/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), which Maven Central does not serve: a member
 * of a ReceiverGroup. It gets the player, error and other receivers' events, and sends its own
 * events and requests (pause, resume, seek, retry, replay, the position timer) through the group.
 */
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.os.Bundle;

public abstract class BaseReceiver {

    /** Receiver event codes of the requests; OnAssistPlayEventHandler carries them out. */
    public static final int REQUEST_PAUSE = -70001;
    public static final int REQUEST_RESUME = -70002;
    public static final int REQUEST_SEEK = -70003;
    public static final int REQUEST_RETRY = -70004;
    public static final int REQUEST_REPLAY = -70005;

    /** GroupValue key that turns the position timer on and off (on while unset). */
    public static final String KEY_TIMER_UPDATE_ENABLE = "timer_update_enable";

    private final Context context;

    private ReceiverGroup group;

    private String key;

    public BaseReceiver(Context context) {
        this.context = context;
    }

    final void bind(ReceiverGroup group, String key) {
        this.group = group;
        this.key = key;
    }

    public final Context getContext() {
        return context;
    }

    public final String getKey() {
        return key;
    }

    /**
     * Null until the receiver is added to a group.
     */
    public final GroupValue getGroupValue() {
        return group == null ? null : group.getGroupValue();
    }

    /**
     * Null until the receiver's group is set on a player.
     */
    public final PlayerStateGetter getPlayerStateGetter() {
        return group == null ? null : group.getPlayerStateGetter();
    }

    public void onReceiverBind() {
    }

    public void onReceiverUnBind() {
    }

    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }

    /**
     * An event meant for this receiver alone; the answer goes back to the sender.
     */
    public Bundle onPrivateEvent(int eventCode, Bundle bundle) {
        return null;
    }

    public final void notifyReceiverEvent(int eventCode, Bundle bundle) {
        if (group != null) {
            group.dispatchReceiverEvent(this, eventCode, bundle);
        }
    }

    public final void requestPause(Bundle bundle) {
        notifyReceiverEvent(REQUEST_PAUSE, bundle);
    }

    public final void requestResume(Bundle bundle) {
        notifyReceiverEvent(REQUEST_RESUME, bundle);
    }

    /**
     * The target position in ms is in "int_data".
     */
    public final void requestSeek(Bundle bundle) {
        notifyReceiverEvent(REQUEST_SEEK, bundle);
    }

    /**
     * Plays the source again from "int_data" (or from where it stopped when absent).
     */
    public final void requestRetry(Bundle bundle) {
        notifyReceiverEvent(REQUEST_RETRY, bundle);
    }

    public final void requestReplay(Bundle bundle) {
        notifyReceiverEvent(REQUEST_REPLAY, bundle);
    }

    public final void requestNotifyTimer() {
        if (getGroupValue() != null) {
            getGroupValue().putBoolean(KEY_TIMER_UPDATE_ENABLE, true);
        }
    }

    public final void requestStopTimer() {
        if (getGroupValue() != null) {
            getGroupValue().putBoolean(KEY_TIMER_UPDATE_ENABLE, false);
        }
    }
}
