/*
 * One Runnable for several delayed tasks, chosen by kind: cases 0 to 4 act on a
 * MenuShortDramaFragment and any other value on a MenuHomeFragment. Cases 0, 1 and the default
 * repost this same instance, so they repeat until their guard fails. Cases 2 to 4 run once and
 * apply a mode or prompt change.
 */
package com.galveto.jian.view.fragment;

import android.view.View;

public final class PlaybackRunnable implements Runnable {
	public final int kind;
	public final BaseFragment fragment;

	public PlaybackRunnable(BaseFragment fragment, int kind) {
		this.kind = kind;
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0: {
				MenuShortDramaFragment fragment = (MenuShortDramaFragment) this.fragment;
				MenuShortDramaFragment.updateVisiblePlaybackProgress2(fragment);
				// Progress is updated every 500 ms while the page is visible, the list exists, a
				// video id above 0 is playing and the player is in playback state; any failed
				// check ends the loop.
				if (MenuShortDramaFragment.isShortPageVisible(fragment) && fragment.recyclerView != null && MenuShortDramaFragment.getPlayingVodId(fragment) > 0L && MenuShortDramaFragment.getShortAssist(fragment) != null && MenuShortDramaFragment.getShortAssist(fragment).isInPlaybackState()) {
					View recyclerView = fragment.recyclerView;
					recyclerView.postDelayed(this, 500L);
				}
				return;
			}
			case 1: {
				MenuShortDramaFragment fragment = (MenuShortDramaFragment) this.fragment;
				if (MenuShortDramaFragment.isShortPageVisible(fragment) && MenuShortDramaFragment.getShortAssist(fragment) != null && MenuShortDramaFragment.getShortAssist(fragment).isInPlaybackState()) {
					// Rechecks every 400 ms until getCurrentPosition reaches 300, then reveals the
					// container; e.g. 120 reposts and 350 reveals. With no recyclerView it reveals
					// at once.
					if (MenuShortDramaFragment.getShortAssist(fragment).getCurrentPosition() < 300 && fragment.recyclerView != null) {
						fragment.recyclerView.postDelayed(this, 400L);
						return;
					}
					MenuShortDramaFragment.revealCurrentVideoContainer(fragment);
				}
				return;
			}
			case 2: {
				MenuShortDramaFragment fragment = (MenuShortDramaFragment) this.fragment;
				// Controls are hidden only if clean mode is still on when the delay expires.
				if (MenuShortDramaFragment.isCleanMode(fragment)) {
					MenuShortDramaFragment.setCleanControlsHidden(fragment);
					MenuShortDramaFragment.updateVisibleModeUi2(fragment);
				}
				return;
			}
			case 3: {
				MenuShortDramaFragment fragment = (MenuShortDramaFragment) this.fragment;
				// Serial controls are hidden only in serial mode outside clean mode.
				if (MenuShortDramaFragment.isSerialMode(fragment) && !MenuShortDramaFragment.isCleanMode(fragment)) {
					MenuShortDramaFragment.hideSerialControlsFlag(fragment);
					MenuShortDramaFragment.updateVisibleModeUi2(fragment);
				}
				return;
			}
			case 4: {
				MenuShortDramaFragment.hideEpisodeSwitchPromptView((MenuShortDramaFragment) fragment);
				return;
			}
			default:
				// The subtitle is refreshed before reposting on the fragment's handler; nothing in
				// this branch ends the loop, so it stops only when this runnable is removed from
				// that handler.
				MenuHomeFragment fragment = (MenuHomeFragment) this.fragment;
				MenuHomeFragment.refreshHomeHeaderSubtitle(fragment);
				// Repeats every minute.
				MenuHomeFragment.getHomeHeaderHandler(fragment).postDelayed(this, 60000L);
				return;
		}
	}
}
