/*
 * Click handler for the players dialog, where the action code picks the behavior. Code 0 flips the
 * dialog's episode order and stores it on videoInfo. It then syncs the grid cell and refreshes the
 * adapter when both exist, and scrolls to the top. Any other code dismisses the dialog.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.view.dialog.PlayersDialog;

import app.ui.list.EpisodeGridCell;

public final class PlayersClickListener implements View.OnClickListener {
    public final int action;
    public final PlayersDialog dialog;

    public PlayersClickListener(PlayersDialog dialog, int act) {
        this.action = act;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0: {
                // Toggle the episode order and refresh the list
                PlayersDialog dialog = this.dialog;
                // The compound assignment flips the flag and yields the new value, so order holds
                // the state after the toggle (false becomes true).
                boolean order = dialog.playersOrder ^= true;
                dialog.videoInfo.setPlayers_order(order);
                EpisodeGridCell gridCell = dialog.gridCell;
                if (gridCell != null) {
                    RecyclerView.Adapter adapter = dialog.adapter;
                    if (adapter != null) {
                        boolean playersOrder = dialog.playersOrder;
                        // dirty is raised only when the cell's order really differs, so a repeated
                        // sync with the same order leaves it untouched.
                        if (gridCell.reversed != playersOrder) {
                            gridCell.reversed = playersOrder;
                            gridCell.dirty = true;
                        }
                        adapter.notifyDataSetChanged();
                        dialog.refreshOrderState();
                    }
                }
                // Runs even when no refresh happened, so recyclerView must already be set.
                dialog.recyclerView.scrollToPosition(0);
                return;
            }

            default:
                this.dialog.dismiss();
        }
    }
}
