/*
 * Runs a stored task on every global layout pass of the view tree it is registered with. It never
 * unregisters itself.
 */
package com.galveto.jian.view.fragment;

import android.view.ViewTreeObserver;

public final class RunOnGlobalLayout implements ViewTreeObserver.OnGlobalLayoutListener {
	public RunOnGlobalLayout(Runnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public final void onGlobalLayout() {
		runnable.run();
	}

	public final Runnable runnable;
}
