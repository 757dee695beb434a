/*
 * Routes an RxJava value to one of three handlers, chosen by the type code fixed at construction.
 * Target and extra are cast differently in each case, so a caller must pair each code with
 * matching objects or a ClassCastException is thrown.
 */
package com.galveto.jian.utils;

import android.content.Context;

import androidx.appcompat.widget.AppCompatButton;

import com.galveto.jian.view.activity.MainActivity;
import com.galveto.jian.view.fragment.MenuUserFragment;

import io.reactivex.functions.Consumer;

public final class DelegatingConsumer implements Consumer {
    public final Object extra;
    public final int type;
    public final Object target;

    public DelegatingConsumer(Object target, Object extra, int type) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void accept(Object param) throws Exception {
        // Any code other than 0 or 1, negatives included, falls to the import branch, which casts
        // param to ItemState.
        switch(type) {
            case 0: {
                final String str = (String) target;
                final Runnable runnable = (Runnable) extra;
                new ResultConsumer(0, str).accept(param);
                // The Runnable runs only after the delivery is noted.
                runnable.run();
                break;
            }
            case 1: {
                final MainActivity mainActivity = (MainActivity) target;
                final AppCompatButton appCompatButton = (AppCompatButton) extra;
                // Case 1 is meant for an error channel: param must be a Throwable, which is passed
                // on with the activity and button.
                final Throwable t = (Throwable) param;
                MainActivity.resetBackupButtonOnError(mainActivity, appCompatButton, t);
                break;
            }
            default: {
                final MenuUserFragment menuUserFragment = (MenuUserFragment) target;
                final Context context = (Context) extra;
                final ItemState it = (ItemState) param;
                MenuUserFragment.completeImportFromPickedUri(menuUserFragment, context, it);
            }
        }
    }
}
