/*
 * Reacts to the close button of a native ad by kind: 0 makes MenuUserFragment mark its ad closed
 * and release the ad slot, and any other kind pauses the NativeAdAdapter target, clears its ad and
 * redraws the list.
 */
package com.galveto.jian.view.fragment;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;

import app.ui.list.NativeAdAdapter;

public final class NativeAdDislikeListener extends ATNativeDislikeListener {
	public final int kind;
	public final Object target;

	public NativeAdDislikeListener(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
		switch (kind) {
			case 0: {
				MenuUserFragment fragment = (MenuUserFragment) target;
				MenuUserFragment.markUserNativeAdClosed(fragment);
				MenuUserFragment.releaseUserNativeAdSlotOf(fragment);
				return;
			}
			default: {
				NativeAdAdapter adapter = (NativeAdAdapter) target;
				// paused is set before clearAd(false) and the notify, so the list is redrawn with
				// the adapter already paused.
				adapter.paused = true;
				adapter.clearAd(false);
				adapter.notifyDataSetChanged();
				return;
			}
		}
	}
}
