/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), which Maven Central does not serve: holds
 * the receivers in the order they were added and carries events between them. An event one
 * receiver sends reaches every other receiver and then the host (the RelationAssist the group is
 * set on); the host's player and error events reach every receiver.
 */
package com.kk.taurus.playerbase.receiver;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReceiverGroup implements IReceiverGroup {

    private final Map<String, BaseReceiver> receivers = new LinkedHashMap<>();

    private final GroupValue groupValue = new GroupValue();

    private Host host;

    @Override
    public void addReceiver(String key, BaseReceiver receiver) {
        removeReceiver(key);
        receiver.bind(this, key);
        receivers.put(key, receiver);
        receiver.onReceiverBind();
        if (host != null) {
            host.onReceiverAdded(receiver);
        }
    }

    @Override
    public void removeReceiver(String key) {
        BaseReceiver receiver = receivers.remove(key);
        if (receiver == null) {
            return;
        }
        if (host != null) {
            host.onReceiverRemoved(receiver);
        }
        receiver.onReceiverUnBind();
        receiver.bind(null, null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BaseReceiver> T getReceiver(String key) {
        return (T) receivers.get(key);
    }

    @Override
    public GroupValue getGroupValue() {
        return groupValue;
    }

    /**
     * A copy, so receivers may be added or removed while it is walked.
     */
    public Collection<BaseReceiver> getReceivers() {
        return Collections.unmodifiableList(new ArrayList<>(receivers.values()));
    }

    /**
     * Set by the host this group is given to; null detaches it.
     */
    public void setHost(Host host) {
        this.host = host;
    }

    PlayerStateGetter getPlayerStateGetter() {
        return host == null ? null : host.getPlayerStateGetter();
    }

    void dispatchReceiverEvent(BaseReceiver sender, int eventCode, Bundle bundle) {
        for (BaseReceiver receiver : getReceivers()) {
            if (receiver != sender) {
                receiver.onReceiverEvent(eventCode, bundle);
            }
        }
        if (host != null) {
            host.onReceiverEvent(eventCode, bundle);
        }
    }

    public void dispatchPlayerEvent(int eventCode, Bundle bundle) {
        for (BaseReceiver receiver : getReceivers()) {
            receiver.onPlayerEvent(eventCode, bundle);
        }
    }

    public void dispatchErrorEvent(int eventCode, Bundle bundle) {
        for (BaseReceiver receiver : getReceivers()) {
            receiver.onErrorEvent(eventCode, bundle);
        }
    }

    /**
     * What a group is set on: the player that takes the receivers' requests and shows the covers.
     */
    public interface Host {

        void onReceiverEvent(int eventCode, Bundle bundle);

        void onReceiverAdded(BaseReceiver receiver);

        void onReceiverRemoved(BaseReceiver receiver);

        PlayerStateGetter getPlayerStateGetter();
    }
}
