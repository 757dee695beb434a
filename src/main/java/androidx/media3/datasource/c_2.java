package androidx.media3.datasource;

import base.ValuePredicate;

import java.util.Map;

/**
 * Predicate whose apply() expects a Map.Entry for kind 0 and a String for every other kind.
 */
public final class c_2 implements ValuePredicate {
    // Selects which check is made in apply()
    public final int a;

    public c_2(int kind) {
        this.a = kind;
    }

    @Override // base.ValuePredicate
    public final boolean apply(Object obj) {
        // Any kind other than 0 or 1 takes the default branch.
        switch (this.a) {
            case 0:
                return DefaultHttpDataSource.NullFilteringHeadersMap.a((Map.Entry) obj);
            case 1:
                return DefaultHttpDataSource.NullFilteringHeadersMap.b((String) obj);
            default:
                return HttpDataSource.a((String) obj);
        }
    }
}
