/*
 * Defers one list update on a download-detail fragment until run. With mode 0 it refreshes the
 * item at position, and with any other mode it removes that item.
 */
package com.galveto.jian.view.fragment;

public final class DownDetailRunnable implements Runnable {
	public DownDetailRunnable(DownDetailFragment fragment, int position, int mode) {
		this.mode = mode;
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0:
				DownDetailFragment.callNotifyItemChanged(fragment, position);
				break;

			default:
				DownDetailFragment.callRemoveItem(fragment, position);
				break;
		}
	}

	public final int mode;
	public final DownDetailFragment fragment;
	public final int position;
}
