package com.galveto.jian.view.activity;

public final class DlnaToastTask implements Runnable {
    public final int type;
    public final DlnaCastActivity activity;

    /**
     * Argument order is activity, then type.
     */
    public DlnaToastTask(DlnaCastActivity dlnaCastActivity, int i) {
        this.type = i;
        this.activity = dlnaCastActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.type;
        DlnaCastActivity dlnaCastActivity = this.activity;
        // Opens a receiver app's page from a string resource id.
        switch (i) {
            // Types 0 and 1 open the same page, type 2 its own, and any other value a third.
            // The DEFAULT_VALUE read does not change which page opens.
            case 0: {
                int state = DlnaCastActivity.DEFAULT_VALUE;
                dlnaCastActivity.openUrl(dlnaCastActivity.getString(2131886195));
                return;
            }
            case 1: {
                int state = DlnaCastActivity.DEFAULT_VALUE;
                dlnaCastActivity.openUrl(dlnaCastActivity.getString(2131886195));
                return;
            }
            case 2: {
                int state = DlnaCastActivity.DEFAULT_VALUE;
                dlnaCastActivity.openUrl(dlnaCastActivity.getString(2131886190));
                return;
            }
            default: {
                int state = DlnaCastActivity.DEFAULT_VALUE;
                dlnaCastActivity.openUrl(dlnaCastActivity.getString(2131886192));
                return;
            }
        }
    }
}
