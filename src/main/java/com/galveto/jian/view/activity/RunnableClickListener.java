package com.galveto.jian.view.activity;

import android.view.View;

public final class RunnableClickListener implements View.OnClickListener {
    public final int type;
    public final Runnable action;

    public RunnableClickListener(Runnable runnable, int i) {
        this.type = i;
        this.action = runnable;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        Runnable runnable = this.action;
        // Both branches run the action on every click; type 0 only adds a read of DEFAULT_VALUE,
        // which does not change the result.
        switch (i) {
            case 0:
                int state = DlnaCastActivity.DEFAULT_VALUE;
                runnable.run();
                return;
            default:
                runnable.run();
                return;
        }
    }
}
