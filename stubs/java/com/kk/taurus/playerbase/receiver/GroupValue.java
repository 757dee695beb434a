/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), which Maven Central does not serve: the
 * values a receiver group shares. Every put, even of an unchanged value, reaches the listeners
 * whose filterKeys() name the key.
 */
package com.kk.taurus.playerbase.receiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GroupValue {

    private final Map<String, Object> values = new HashMap<>();

    private final List<IReceiverGroup.OnGroupValueUpdateListener> listeners = new CopyOnWriteArrayList<>();

    public void registerOnGroupValueUpdateListener(IReceiverGroup.OnGroupValueUpdateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterOnGroupValueUpdateListener(IReceiverGroup.OnGroupValueUpdateListener listener) {
        listeners.remove(listener);
    }

    public void putBoolean(String key, boolean value) {
        putObject(key, value);
    }

    public void putObject(String key, Object value) {
        values.put(key, value);
        for (IReceiverGroup.OnGroupValueUpdateListener listener : listeners) {
            String[] keys = listener.filterKeys();
            if (keys == null) {
                continue;
            }
            for (String k : keys) {
                if (key.equals(k)) {
                    listener.onValueUpdate(key, value);
                    break;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) values.get(key);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
