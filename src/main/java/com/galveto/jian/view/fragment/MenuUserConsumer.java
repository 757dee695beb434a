/*
 * An RxJava Consumer that passes a value to one of three MenuUserFragment callbacks chosen by
 * type: 0 for an import failure, 1 for a backup result, and any other value for a backup failure.
 */
package com.galveto.jian.view.fragment;

import io.reactivex.functions.Consumer;

public final class MenuUserConsumer implements Consumer {
    public final int type;
    public final MenuUserFragment fragment;

    public MenuUserConsumer(MenuUserFragment fragment, int i) {
        this.type = i;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // Each branch casts the value to what it expects, Throwable for 0 and the default and
        // Boolean for 1, so pairing a type with the wrong stream throws ClassCastException.
        switch (this.type) {
            case 0:
                MenuUserFragment.onImportFailed(this.fragment, (Throwable) obj);
                return;
            case 1:
                MenuUserFragment.onBackupResult(this.fragment, (Boolean) obj);
                return;
            default:
                MenuUserFragment.onBackupFailed(this.fragment, (Throwable) obj);
                return;
        }
    }
}
