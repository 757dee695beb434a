/*
 * Dialog button handler that sets the night-theme switch back to the opposite of the stored
 * checked value.
 */
package com.galveto.jian.view.fragment;

import android.content.DialogInterface;

public final class NightThemeRevertListener implements DialogInterface.OnClickListener {
	public final MenuUserFragment fragment;
	public final boolean checked;

	public NightThemeRevertListener(MenuUserFragment fragment, boolean checked) {
		this.fragment = fragment;
		this.checked = checked;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MenuUserFragment fragment = this.fragment;
		// The listener is detached while the state is set so the revert does not trigger the theme
		// change again, then the fragment's listener is reattached.
		fragment.nightThemeSwitchMaterial.setOnCheckedChangeListener(null);
		fragment.nightThemeSwitchMaterial.setChecked(!this.checked);
		fragment.nightThemeSwitchMaterial.setOnCheckedChangeListener(MenuUserFragment.getNightThemeListener(fragment));
	}
}
