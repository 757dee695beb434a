/*
 * Wraps one of two tests as a Predicate chosen by type: type 0 passes each String element, with
 * the WebPluginActivity target and ArrayList extra, to forwardShouldClearGuardRule; any other type
 * asks a jsoup Evaluator target whether the element matches under the root Element held in extra.
 */
package com.galveto.jian.view.activity;

import java.util.ArrayList;
import java.util.function.Predicate;

public final class DispatchPredicate implements Predicate {
    public final int type;
    public final Object target;
    public final Cloneable extra;

    public DispatchPredicate(Object target, Cloneable extra, int type) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object element) {
        switch (this.type) {
            case 0:
                return WebPluginActivity.forwardShouldClearGuardRule((WebPluginActivity) this.target, (ArrayList) this.extra, (String) element);
            default:
                return ((org.jsoup.select.Evaluator) this.target).matches((org.jsoup.nodes.Element) this.extra, (org.jsoup.nodes.Element) element);
        }
    }
}
