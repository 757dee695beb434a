/*
 * One click listener shared by several dialogs, where kind chooses the fragment handler that
 * receives the dialog and the clicked view: 0 goes to DownFragment, 1 to the settings cancel
 * handler, and any other value to the profile dialog handler.
 */
package com.galveto.jian.view.fragment;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DialogClickListener implements View.OnClickListener {
	public final int kind;
	public final AlertDialog dialog;

	public DialogClickListener(AlertDialog dialog, int kind) {
		this.kind = kind;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
			case 0:
				DownFragment.dismissDialog(dialog, view);
				return;
			case 1:
				MenuUserFragment.onSettingsChoiceCancelClick(dialog, view);
				return;
			default:
				MenuUserFragment.onProfileDialogDismiss(dialog, view);
				return;
		}
	}
}
