/*
 * Toggles an episode's download selection when a cell of the download dialog is long-pressed. The
 * pressed position becomes an index into the dialog's player list, through the dialog's selection
 * helper when present, otherwise directly or reversed. Players already flagged isDown are ignored.
 * A selected player gets click state 2 and joins the dialog's selected list; a deselected one goes
 * back to 0 and leaves it. Then the dialog's button text and the pressed cell are refreshed.
 */
package com.galveto.jian.view.dialog;

import android.view.View;

import com.galveto.jian.base.Player;
import com.galveto.jian.base.Videos;

import app.ui.list.EpisodeGridCell;
import app.ui.list.ItemLongClickListener;
import app.ui.list.ViewBinder;

import java.util.ArrayList;

public final class DownPlayerClickListener implements ItemLongClickListener {
    public final DownPlayersDialog dialog;
    public DownPlayerClickListener(DownPlayersDialog downDialog) {
        dialog = downDialog;
    }
    @Override
    public final void onItemLongClick(ViewBinder viewBinder, View view, int i) {
        int i2;
        DownPlayersDialog dialog = this.dialog;
        ArrayList arrayList = dialog.selectedPlayers;
        Videos videos = dialog.videos;
        // 1. 将显示位置映射为数据索引
        if (dialog.selectionHelper != null) {
            i2 = dialog.selectionHelper.toPlayerIndex(i);
        } else if (!dialog.reversed) {
            // 正常模式
            i2 = i;
        } else if (videos == null || videos.getPlayers() == null) {
            // 无数据时给出无效索引
            i2 = -1;
        } else {
            // 反转模式
            i2 = videos.getPlayers().size() - 1 - i;
        }

        // Out-of-range indices, including the -1 from the no-data branch, return with nothing
        // changed; in reversed mode with 10 players, position 0 maps to index 9.
        if (videos.getPlayers().size() <= i2 || i2 < 0 || ((Player) videos.getPlayers().get(i2)).isDown) {
            return;
        }
        // Click state 2 marks a selected player, so a second long-press on it deselects it.
        if (((Player) videos.getPlayers().get(i2)).click == 2) {
            ((Player) videos.getPlayers().get(i2)).click = 0;
            arrayList.remove(videos.getPlayers().get(i2));
        } else {
            ((Player) videos.getPlayers().get(i2)).click = 2;
            arrayList.add(videos.getPlayers().get(i2));

            // 2. 一旦选中任何一集，隐藏提示
            View hint = dialog.emptyHintView;
            // Only selecting hides the hint; deselecting never shows it again.
            if (hint != null && hint.getVisibility() == View.VISIBLE) {
                hint.setVisibility(View.GONE);
                hint.animate().cancel();
            }
        }
        EpisodeGridCell filterAdapter = dialog.selectionHelper;
        // The helper is flagged dirty after every toggle, whichever branch ran.
        if (filterAdapter != null) filterAdapter.dirty = true;
        dialog.updateDownButtonText();
        // The display position i is passed here, not the data index i2, because the adapter works
        // in display positions.
        viewBinder.notifyItemChanged(i);
    }
}
