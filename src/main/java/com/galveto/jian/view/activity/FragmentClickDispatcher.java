/*
 * Shares one click listener among several screens. The kind chooses how target is cast and which
 * action receives the position and the clicked view.
 */
package com.galveto.jian.view.activity;

import android.view.View;

import com.galveto.jian.base.Video;
import com.galveto.jian.view.fragment.MenuRankFragment;
import com.galveto.jian.view.fragment.MenuShortDramaFragment;

public final class FragmentClickDispatcher implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final int position;

    public FragmentClickDispatcher(int position, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        int i = this.position;
        Object obj = this.target;
        // Kinds 0 to 4 each expect a particular target type. A kind paired with the wrong target
        // fails with a ClassCastException when clicked.
        switch (kind) {
            case 0:
                ((DlnaDeviceAdapter) obj).activity.onDeviceSelected(i);
                break;
            case 1:
                MainActivity.onBottomNavigationItemClick((MainActivity) obj, i, v);
                break;
            case 2:
                WebTipLikesActivity.handleDeleteAction((WebTipLikesActivity) obj, i, v);
                break;
            case 3:
                MenuRankFragment.callSelectCategory(
                        (MenuRankFragment) obj, i, v);
                return;
            case 4:
                com.galveto.jian.view.fragment.EpisodeAdapter episodeAdapter =
                        (com.galveto.jian.view.fragment.EpisodeAdapter) obj;
                // The episode index is recorded even when no player is attached, so the adapter's
                // selection follows the tap either way.
                episodeAdapter.currentEpisode = i;
                androidx.media3.exoplayer.source.h_2 h2 = episodeAdapter.player;
                // Playback goes through MenuShortDramaFragment, with the three fields of player
                // passed as the fragment, the bottom sheet dialog and the Video.
                if (h2 != null) {
                    MenuShortDramaFragment.playEpisodeFromSheet(
                            (MenuShortDramaFragment) h2.a, (com.google.android.material.bottomsheet.BottomSheetDialog) h2.b,
                            (Video) h2.c, i);
                }
                break;
            default:
                ((com.galveto.jian.view.fragment.UserIconAdapter) obj).setSelectedIndex(i);
                break;
        }
    }
}
