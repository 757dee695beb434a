package androidx.media3.datasource;

import base.ValueSupplier;

/**
 * Supplier with no state. Each get() calls DataSourceBitmapLoader.b(), and nothing is cached here.
 */
public final class a_2 implements ValueSupplier {
    @Override // base.ValueSupplier
    public final Object get() {
        return DataSourceBitmapLoader.b();
    }
}
