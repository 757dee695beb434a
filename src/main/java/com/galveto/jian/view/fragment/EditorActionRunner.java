/*
 * Runs a stored task when the soft keyboard reports its Done action.
 */
package com.galveto.jian.view.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class EditorActionRunner implements TextView.OnEditorActionListener {
	public EditorActionRunner(MenuFindItem runnable) {
		this.runnable = runnable;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled;

		// Returning true consumes Done. Any other action returns false, so the text view keeps its
		// default handling.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			runnable.run();
			handled = true;
		} else {
			handled = false;
		}

		return handled;
	}

	public final MenuFindItem runnable;
}
