/*
 * Handles choices in the player's episode, source and quality lists, writing each choice back into
 * the shared ControllerCover and announcing it on the EventBus. An index of 1 makes long-clicks
 * act on the episode list. Any other index makes them act on the source list when the cover has
 * several sources, or else on the current player's item list. onSourceSelected is a separate
 * callback path that only records, labels and announces a source.
 */
package com.galveto.jian.view.video.cover;

import android.view.View;

import com.galveto.jian.base.Player;
import com.galveto.jian.base.Videos;
import com.galveto.jian.utils.BoxStoreHolder;

import app.ui.list.ItemLongClickListener;
import app.ui.list.ViewBinder;

import app.ui.VideoSourceCallback;

import bus.EventBus;

public final class ControllerItemSelectListener implements VideoSourceCallback, ItemLongClickListener {
    public final ControllerCover cover;
    public final int index;

    public ControllerItemSelectListener(ControllerCover cover, int index) {
        this.index = index;
        this.cover = cover;
    }

    @Override
    public void onSourceSelected(Videos videos, String sourceName) {
        cover.defaultSourceName = sourceName;
        // The key is built from the list position; if videos is not in sourceVideos, indexOf
        // yields -1 and that value is passed on.
        cover.currentSourceKey = ControllerCover.sourceKey(videos, cover.sourceVideos.indexOf(videos));
        if (cover.pictureQuality != null) {
            cover.pictureQuality.setText(sourceName);
        }
        EventBus.getInstance().post(videos, "selectPlayerSource");
    }

    @Override
    public void onItemLongClick(ViewBinder viewBinder, View view, int index) {
        switch (this.index) {
            case 1:
                if (cover.episodeLayoutHelper != null) {
                    // When an episode grid cell exists, the clicked adapter position is translated
                    // through it into a player-list index before the bounds checks below.
                    index = cover.episodeLayoutHelper.toPlayerIndex(index);
                }
                if (cover.videos.getPlayers().size() > index) {
                    if (index >= 0) {
                        // Every entry still marked 2 is reset to 1 so that only the chosen episode
                        // carries the playing mark afterwards.
                        for (int i = 0; i < cover.videos.getPlayers().size(); i++) {
                            if (cover.videos.getPlayers().get(i).click == 2) {
                                cover.videos.getPlayers().get(i).click = 1;
                            }
                        }
                        cover.videos.getPlayers().get(index).time = System.currentTimeMillis();
                        // The chosen player is stamped with the current time and stored; its click
                        // mark is changed only after the put.
                        BoxStoreHolder.getBoxStore().boxFor(Player.class).put(cover.videos.getPlayers().get(index));
                        cover.videos.getPlayers().get(index).click = 2;
                        // A full refresh is used here because any number of rows may have lost
                        // their mark in the loop above.
                        viewBinder.notifyDataSetChanged();
                        EventBus.getInstance().post(cover.videos.getPlayers().get(index), "viewAnalyzePalyer");
                        cover.episodeMain.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                // The source list takes precedence; the player-item branch runs only when
                // hasMultipleSources() is false.
                if (cover.hasMultipleSources()) {
                    if (index >= 0 && cover.sourceVideos.size() > index) {
                        Videos selectedVideos = cover.sourceVideos.get(index);
                        cover.defaultSourceName = ControllerCover.sourceDisplayName(selectedVideos);
                        cover.currentSourceKey = ControllerCover.sourceKey(selectedVideos, index);
                        if (cover.pictureQuality != null) {
                            cover.pictureQuality.setText(cover.defaultSourceName);
                        }
                        cover.refreshSourceItems();
                        EventBus.getInstance().post(selectedVideos, "selectPlayerSource");
                        cover.pictureQualityMain.setVisibility(View.GONE);
                        cover.setQualityStyle(cover.pictureQuality, false);
                    }
                } else if (cover.hasMultiplePlayerItems()) {
                    if (cover.player.playerItems.size() > index && index >= 0) {
                        // Unlike the episode branch, each row whose mark is cleared is refreshed
                        // on its own, then the chosen row.
                        for (int i = 0; i < cover.player.playerItems.size(); i++) {
                            if (cover.player.playerItems.get(i).click == 2) {
                                cover.player.playerItems.get(i).click = 1;
                                viewBinder.notifyItemChanged(i);
                            }
                        }
                        cover.player.playerItems.get(index).click = 2;
                        viewBinder.notifyItemChanged(index);
                        // Listeners receive the bare item index, not the item itself.
                        EventBus.getInstance().post(index, "playerItemIndex");
                        cover.pictureQualityMain.setVisibility(View.GONE);
                        cover.setQualityStyle(cover.pictureQuality, false);
                        cover.pictureQuality.setText(cover.player.playerItems.get(index).title);
                    }
                }
                break;
        }
    }
}
