package listener;

import android.view.View;

import com.galveto.jian.base.Player;
import com.galveto.jian.view.dialog.DownPlayersDialog;

import app.ui.list.EpisodeGridCell;

/**
 * The buttons of DownPlayersDialog. 0 flips the episode order, 1 selects every episode not yet
 * downloaded, 2 clears the selection. click == 2 marks a selected Player, as in
 * DownPlayerClickListener.
 */
public final class DownPlayersActionListener implements View.OnClickListener {
    public final DownPlayersDialog dialog;
    public final int action;

    public DownPlayersActionListener(DownPlayersDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        DownPlayersDialog dialog = this.dialog;
        if (dialog.videos == null || dialog.videos.getPlayers() == null) {
            return;
        }
        switch (action) {
            case 0:
                dialog.reversed = !dialog.reversed;
                dialog.videos.setPlayers_order(dialog.reversed);
                if (dialog.selectionHelper != null) {
                    dialog.selectionHelper.reversed = dialog.reversed;
                }
                dialog.updateOrderToggle();
                break;
            case 1:
                for (Player player : dialog.videos.getPlayers()) {
                    if (!player.isDown && player.click != 2) {
                        player.click = 2;
                        dialog.selectedPlayers.add(player);
                    }
                }
                break;
            default:
                for (Player player : dialog.videos.getPlayers()) {
                    if (player.click == 2) {
                        player.click = 0;
                    }
                }
                dialog.selectedPlayers.clear();
                break;
        }
        EpisodeGridCell cell = dialog.selectionHelper;
        if (cell != null) {
            cell.dirty = true;
        }
        if (dialog.adapter != null) {
            dialog.adapter.notifyDataSetChanged();
        }
        dialog.updateDownButtonText();
        if (action == 0 && dialog.layoutManager != null) {
            dialog.layoutManager.scrollToPosition(0);
        }
    }
}
