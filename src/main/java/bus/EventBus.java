package bus;

import android.os.Handler;
import android.os.Looper;

import bus.annotation.Subscribe;
import bus.annotation.Tag;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's tag-based event bus. Objects register their {@link Subscribe} methods; an event posted
 * under a tag reaches every registered method that has the tag and accepts the event's type, on
 * the main thread (at once when posted there, otherwise through the main looper).
 */
public final class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    private final List<Receiver> receivers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus get() {
        return INSTANCE;
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public static EventBus getDefault() {
        return INSTANCE;
    }

    /** Adds the object's subscribed methods; registering the same object twice changes nothing. */
    public synchronized void register(Object target) {
        unregister(target);
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || method.getParameterTypes().length != 1) {
                    continue;
                }
                method.setAccessible(true);
                for (Tag tag : subscribe.tags()) {
                    receivers.add(new Receiver(target, method, tag.value()));
                }
            }
        }
    }

    public synchronized void unregister(Object target) {
        for (int i = receivers.size() - 1; i >= 0; i--) {
            if (receivers.get(i).target == target) {
                receivers.remove(i);
            }
        }
    }

    /** Delivers the event to the methods subscribed to the tag whose parameter accepts it. */
    public void post(Object event, String tag) {
        List<Receiver> matching = new ArrayList<>();
        synchronized (this) {
            for (Receiver receiver : receivers) {
                if (receiver.tag.equals(tag) && receiver.accepts(event)) {
                    matching.add(receiver);
                }
            }
        }
        for (Receiver receiver : matching) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                receiver.deliver(event);
            } else {
                mainHandler.post(() -> receiver.deliver(event));
            }
        }
    }

    public static final class Receiver {
        final Object target;
        final Method method;
        final String tag;

        Receiver(Object target, Method method, String tag) {
            this.target = target;
            this.method = method;
            this.tag = tag;
        }

        boolean accepts(Object event) {
            Class<?> type = method.getParameterTypes()[0];
            if (event == null) {
                return !type.isPrimitive();
            }
            if (type.isPrimitive()) {
                type = java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0).getClass();
            }
            return type.isInstance(event);
        }

        public void deliver(Object event) {
            try {
                method.invoke(target, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new IllegalStateException(cause);
            }
        }
    }
}
