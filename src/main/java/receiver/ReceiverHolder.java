package receiver;

import com.galveto.jian.broadcast.NetStateChangeReceiver;

/**
 * Holds the one NetStateChangeReceiver that DownService registers and unregisters.
 */
public final class ReceiverHolder {
    public static final NetStateChangeReceiver receiver = new NetStateChangeReceiver();

    private ReceiverHolder() {
    }
}
