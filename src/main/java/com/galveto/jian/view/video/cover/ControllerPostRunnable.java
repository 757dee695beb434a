/*
 * Runs deferred layout work for ControllerCover as a posted task, with the index picking one of
 * three jobs. Index 0 shifts the top bar down by insetOffset only in portrait full screen. Index 1
 * sets the settings panel's side padding from the view's shape. Any other index rebuilds the
 * episode grid and scrolls it to the playing episode. Each job returns early when the context,
 * view or data it needs is absent by the time it runs.
 */
package com.galveto.jian.view.video.cover;

import android.content.res.Configuration;

import app.ui.list.EpisodeGridCell;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

public final class ControllerPostRunnable implements Runnable {
    public final ControllerCover cover;
    public final int index;

    public ControllerPostRunnable(ControllerCover cover, int index) {
        this.cover = cover;
        this.index = index;
    }

    @Override
    public void run() {
        switch (index) {
            case 0:
                if (cover.getContext() == null) {
                    return;
                }
                // Outside portrait full screen the offset goes back to 0, so leaving either state
                // undoes an earlier shift.
                if (cover.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && cover.fullScreen) {
                    cover.mTopContainer.setTranslationY(cover.insetOffset);
                } else {
                    cover.mTopContainer.setTranslationY(0);
                }
                break;
            case 1:
                if (cover.getView() == null) {
                    return;
                }
                if (cover.settingView == null) {
                    return;
                }
                int itemPixel = 0;
                // Width greater than height counts as wide; at density 2.0 the padding is 36 px on
                // each side, against 24 px otherwise.
                if (cover.getView().getWidth() > cover.getView().getHeight()) {
                    itemPixel = (int) (18 * cover.getContext().getResources().getDisplayMetrics().density);
                } else {
                    itemPixel = (int) (12 * cover.getContext().getResources().getDisplayMetrics().density);
                }
                cover.settingView.setPadding(itemPixel, cover.settingView.getPaddingTop(), itemPixel, cover.settingView.getPaddingBottom());
                break;
            default:
                if (cover.videos == null) {
                    return;
                }
                if (cover.episodeAdapter == null) {
                    return;
                }

                if (cover.getView() == null) {
                    return;
                }
                // The grid is cleared and rebuilt on every run, so repeated posts don't stack
                // cells.
                cover.episodeAdapter.clear();
                cover.episode.setText(" 选集 ");

                GridLayoutHelper decoration;
                // A wide view uses a fixed six-column grid with a margin of 100; otherwise five
                // columns auto-expand with a margin of 36.
                if (cover.getView().getWidth() > cover.getView().getHeight()) {
                    decoration = new GridLayoutHelper(6);

                    decoration.setAutoExpand(false);
                    cover.setEpisodeListMargin(100);
                } else {
                    decoration = new GridLayoutHelper(5);

                    decoration.setAutoExpand(true);
                    cover.setEpisodeListMargin(36);
                }

                // The episode cell is only added for item type 12 with more than one player, so
                // any other video leaves the adapter empty after the clear.
                if (cover.videos.getItemType() == 12 && cover.videos.getPlayers().size() > 1) {
                    cover.episodeLayoutHelper = new EpisodeGridCell(decoration, cover.videos, false, false, true);
                    cover.episodeAdapter.addItem(cover.episodeLayoutHelper);
                }
                cover.episodeAdapter.notifyDataSetChanged();
                // The scroll goes to the first player marked 2, mapped through toPosition when a
                // grid cell is set.
                if (cover.episodeLayoutManager != null)
                    for (int i = 0; i < cover.videos.getPlayers().size(); i++) {
                        // click == 2 marks the episode currently playing
                        if (cover.videos.getPlayers().get(i).click == 2) {
                            if (cover.episodeLayoutHelper != null) {
                                cover.episodeLayoutManager.scrollToPosition(cover.episodeLayoutHelper.toPosition(i));
                            } else {
                                cover.episodeLayoutManager.scrollToPosition(i);
                            }
                            break;
                        }
                    }
        }

    }
}
