/*
 * Drives the short-drama seek bar. While the user drags, the time label shows the thumb position
 * against the bar's maximum, and on release the player seeks to the chosen point. A dragging flag
 * on the fragment is set for the span of the touch.
 */
package com.galveto.jian.view.fragment;

import android.widget.SeekBar;
import android.widget.TextView;

public final class ShortDramaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	public ShortDramaSeekBarListener(MenuShortDramaFragment fragment, TextView textView) {
		this.fragment = fragment;
		this.progressText = textView;
	}

	@Override
	public final void onProgressChanged(final SeekBar seekBar, int progress, final boolean fromUser) {
		// Programmatic progress changes, and a missing label, leave the text alone.
		if (fromUser && progressText != null) {
			// Progress is clamped to 0..max before formatting. With a max of 90000 and progress
			// 95000, both sides of the label show 90000 formatted.
			final int max = Math.max(0, seekBar.getMax());
			progress = Math.max(0, Math.min(progress, max));
			progressText.setText(
					new StringBuilder(MenuShortDramaFragment.formatPlaybackTime(fragment, progress))
							.append(" / ")
							.append(MenuShortDramaFragment.formatPlaybackTime(fragment, max))
							.toString()
			);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		MenuShortDramaFragment.setShortProgressDragging(fragment, true);
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {
		// The seek target is clamped to the player's duration, which is itself floored at 0.
		int n = 0;
		if (MenuShortDramaFragment.getShortAssist(fragment) != null) {
			n = Math.max(0, MenuShortDramaFragment.getShortAssist(fragment).getDuration());
		}
		final int max = Math.max(0, Math.min(seekBar.getProgress(), n));
		MenuShortDramaFragment.setShortProgressDragging(fragment, false);
		// Seeks only when there is a positive duration and the player is in a playback state. With
		// no player or a duration of 0, the visible progress is refreshed instead.
		if (n > 0 && MenuShortDramaFragment.getShortAssist(fragment) != null && MenuShortDramaFragment.getShortAssist(fragment).isInPlaybackState()) {
			MenuShortDramaFragment.getShortAssist(fragment).seekTo(max);
			MenuShortDramaFragment.beginProgressUpdates(fragment);
		} else {
			MenuShortDramaFragment.updateVisiblePlaybackProgress2(fragment);
		}
	}

	public final MenuShortDramaFragment fragment;
	public final TextView progressText;
}
