/*
 * Defers one player records action: 0 reloads the list, 1 confirms deleting the selection, and any
 * other code confirms deleting all records.
 */
package com.galveto.jian.view.activity;

public final class PlayerRecordsRunnable implements Runnable {
    public final int type;
    public final PlayerRecordsActivity activity;

    public PlayerRecordsRunnable(PlayerRecordsActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Codes here differ from LikeRecordsRunnable: 0 reloads here but confirms clearing all
        // there.
        switch (this.type) {
            case 0:
                PlayerRecordsActivity.reloadMovies(this.activity);
                return;
            case 1:
                PlayerRecordsActivity.confirmDeleteSelected(this.activity);
                return;
            default:
                PlayerRecordsActivity.confirmDeleteAll(this.activity);
                return;
        }
    }
}
