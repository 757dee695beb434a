package androidx.media3.datasource;

import com.google.common.base.Supplier;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executors;

/**
 * Supplier with no state. Each get() makes a new single-thread executor (DataSourceBitmapLoader's default), and nothing is cached here.
 */
public final class a_2 implements Supplier {
    @Override // com.google.common.base.Supplier
    public final Object get() {
        return MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());
    }
}
