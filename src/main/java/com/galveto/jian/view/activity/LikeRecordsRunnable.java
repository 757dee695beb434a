/*
 * Defers one like records action to the screen: 0 confirms clearing all records, 1 reloads them,
 * and any other code confirms deleting the selected ones.
 */
package com.galveto.jian.view.activity;

public final class LikeRecordsRunnable implements Runnable {
    public final int type;
    public final LikeRecordsActivity activity;

    public LikeRecordsRunnable(LikeRecordsActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Any type other than 0 or 1 takes the delete-selected path.
        switch (this.type) {
            case 0:
                LikeRecordsActivity.dispatchConfirmClearAll(this.activity);
                return;
            case 1:
                LikeRecordsActivity.dispatchReloadRecords(this.activity);
                return;
            default:
                LikeRecordsActivity.dispatchConfirmDeleteSelected(this.activity);
                return;
        }
    }
}
