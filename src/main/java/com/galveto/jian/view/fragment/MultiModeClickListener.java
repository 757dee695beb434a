/*
 * Click handler whose behaviour depends on mode. Mode 0 passes a settings choice to the user
 * fragment, and every other mode drives a short-drama video card. For cards, the tapped control's
 * index is mapped to an action code that selects collect, comments, share, episodes, serial or
 * clean mode, speed, or landscape playback. Any other code is treated as a tap on the video
 * itself.
 */
package com.galveto.jian.view.fragment;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.galveto.jian.base.Video;

import ui.dialog.DownloadTypeMapper;
import app.ui.list.VideoListAdapter;

public final class MultiModeClickListener implements View.OnClickListener {
	/**
	 * owner and data are read per mode. Mode 0 expects a OnIndexSelectListener and an
	 * AlertDialog; other modes expect a VideoListAdapter and a Video.
	 */
	public MultiModeClickListener(Object owner, int index, Object data, int mode) {
		this.mode = mode;
		this.owner = owner;
		this.index = index;
		this.data = data;
	}

	@Override
	public final void onClick(final View view) {
		switch (mode) {
			case 0:
					MenuUserFragment.onSettingsChoiceItemClick((OnIndexSelectListener) owner, index, (AlertDialog) data, view);
				break;

			default:
				VideoListAdapter adapter = (VideoListAdapter)owner;
				final Video video = (Video) data;
				// When the adapter has no fragment callback attached, the tap is ignored.
				FragmentRefreshListener callback = adapter.fragment;
				if (callback != null) {
					// The callback's owner must be a MenuShortDramaFragment, or the cast throws.
					final MenuShortDramaFragment fragment = (MenuShortDramaFragment) callback.owner;
					// Codes 1 to 10 each run one action. Any other mapped value falls into play
					// toggling.
					switch (DownloadTypeMapper.map(index)) {
						case 1:
							MenuShortDramaFragment.toggleCollectVideo(fragment, video);
							break;
						case 2:
							MenuShortDramaFragment.openCommentSheet(fragment, video);
							break;
						case 3:
							MenuShortDramaFragment.copyShareText2(fragment, video);
							break;
						case 4:
							MenuShortDramaFragment.openEpisodeSheet(fragment, video);
							break;
						case 5:
							MenuShortDramaFragment.enterSerialMode2(fragment, video);
							break;
						case 6:
							MenuShortDramaFragment.enterCleanMode2(fragment);
							break;
						case 7:
							MenuShortDramaFragment.exitSerialMode2(fragment);
							break;
						case 8:
							MenuShortDramaFragment.exitCleanMode2(fragment);
							break;
						case 9:
							MenuShortDramaFragment.cycleShortSpeed2(fragment);
							break;
						case 10:
							MenuShortDramaFragment.launchLandscapePlayer(fragment, video);
							break;
						default:
							// The first matching rule wins. A suppressed toggle ends the tap, and
							// a hidden clean-mode or serial-mode control bar is only revealed. For
							// example, in clean mode with controls hidden, the first tap shows
							// them and a second tap toggles playback.
							if (MenuShortDramaFragment.shouldSuppressTogglePlay(fragment)) {
								break;
							}
							if (MenuShortDramaFragment.isCleanMode(fragment) && !MenuShortDramaFragment.isCleanControlsVisible(fragment)) {
								MenuShortDramaFragment.revealCleanControls(fragment);
								break;
							}
							if (MenuShortDramaFragment.isSerialMode(fragment) && !MenuShortDramaFragment.isSerialControlsVisible(fragment)) {
								MenuShortDramaFragment.revealSerialControls(fragment);
								break;
							}
							MenuShortDramaFragment.togglePlaybackVideo(fragment, video);
							// After toggling, a hide timer is scheduled for whichever mode is
							// active. Clean mode is checked first.
							if (MenuShortDramaFragment.isCleanMode(fragment)) {
								MenuShortDramaFragment.scheduleCleanHide(fragment);
							} else if (MenuShortDramaFragment.isSerialMode(fragment)) {
								MenuShortDramaFragment.scheduleSerialHide(fragment);
							}
							break;
					}
				}
				break;
		}
	}

	public final int mode;
	public final Object owner;
	public final int index;
	public final Object data;
}
