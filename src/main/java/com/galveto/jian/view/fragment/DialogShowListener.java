/*
 * Show listener for a GuardRuleDialog that forwards to a fragment handler by kind: 0 to
 * DownFragment's transparent-background step, and any other value to MenuUserFragment's
 * download-path handler, each receiving the owner and the shown dialog.
 */
package com.galveto.jian.view.fragment;

import android.content.DialogInterface;

import dialog.GuardRuleDialog;

public final class DialogShowListener implements DialogInterface.OnShowListener {
	public final int kind;
	public final GuardRuleDialog dialogOwner;

	public DialogShowListener(GuardRuleDialog dialogOwner, int kind) {
		this.kind = kind;
		this.dialogOwner = dialogOwner;
	}

	@Override
	public final void onShow(DialogInterface dialog) {
		switch (kind) {
			case 0:
				DownFragment.makePathDialogBackgroundTransparent(dialogOwner, dialog);
				return;
			default:
				MenuUserFragment.onDownloadPathDialogShow(dialogOwner, dialog);
				return;
		}
	}
}
