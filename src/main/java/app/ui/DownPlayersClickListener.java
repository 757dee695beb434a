package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galveto.jian.view.dialog.DownPlayersDialog;

import app.ui.list.EpisodeGridCell;

public final class DownPlayersClickListener implements View.OnClickListener {
    public final int action;
    public final DownPlayersDialog dialog;

    public DownPlayersClickListener(DownPlayersDialog dialog, int act) {
        this.action = act;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Action 0 toggles the order, 1 dismisses, and any other code opens the download list.
        switch (this.action) {
            case 0: {
                // Toggle the episode order and refresh the list
                DownPlayersDialog dialog = this.dialog;
                // Flips the dialog's flag and keeps the new value, so the stored order and the
                // grid cell always get the same value.
                boolean order = dialog.reversed ^= true;
                dialog.videos.setPlayers_order(order);
                EpisodeGridCell gridCell = dialog.selectionHelper;
                // The grid cell and view refresh happen only when both the cell and the adapter
                // exist.
                if (gridCell != null) {
                    RecyclerView.Adapter adapter = dialog.adapter;
                    if (adapter != null) {
                        boolean playersOrder = dialog.reversed;
                        // dirty is raised only on a real change, so a refresh with the same
                        // order leaves it as it was.
                        if (gridCell.reversed != playersOrder) {
                            gridCell.reversed = playersOrder;
                            gridCell.dirty = true;
                        }
                        adapter.notifyDataSetChanged();
                        dialog.updateOrderToggle();
                    }
                }
                // Scrolls to the top even if no refresh ran, so layoutManager must already be set.
                dialog.layoutManager.scrollToPosition(0);
                return;
            }
            case 1:
                this.dialog.dismiss();
                return;
            default:
                // Navigation starts before the dialog is dismissed.
                ARouter.getInstance().build("/down/videos").navigation();
                this.dialog.dismiss();
        }
    }
}
