/*
 * Predicate whose test the constructor's kind picks: a map entry with a non-null key, any non-null
 * object, or a string run through HttpDataSource.REJECT_PAYWALL_TYPES.
 */
package androidx.media3.datasource;

import com.google.common.base.Predicate;

import java.util.Map;

public final class c_2 implements Predicate {
    // Selects which check is made in apply()
    public final int a;

    public c_2(int kind) {
        this.a = kind;
    }

    @Override // com.google.common.base.Predicate
    public final boolean apply(Object obj) {
        switch (this.a) {
            case 0:
                return ((Map.Entry) obj).getKey() != null;
            case 1:
                return obj != null;
            // Every kind above 1 uses this branch, and obj must then be a String.
            default:
                return HttpDataSource.REJECT_PAYWALL_TYPES.apply((String) obj);
        }
    }
}
