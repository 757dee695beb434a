/*
 * Click listener for the download-path dialog that passes the fragment, dialog, target text view
 * and clicked view to one of two DownFragment handlers: kind 0 opens the path dialog through the
 * create flow, and any other kind through the link flow.
 */
package com.galveto.jian.view.fragment;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

public final class DownloadDialogClickListener implements View.OnClickListener {
	public final int kind;
	public final DownFragment fragment;
	public final AlertDialog dialog;
	public final AppCompatTextView textView;

	public DownloadDialogClickListener(DownFragment fragment, AlertDialog dialog, AppCompatTextView textView, int kind) {
		this.kind = kind;
		this.fragment = fragment;
		this.dialog = dialog;
		this.textView = textView;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
			case 0: {
				// The locals copy the fields; both branches pass identical arguments and differ
				// only in the handler they call.
				AlertDialog dialog = this.dialog;
				AppCompatTextView textView = this.textView;
				DownFragment.openPathDialogFromCreate(fragment, dialog, textView, view);
				return;
			}
			default: {
				AlertDialog dialog = this.dialog;
				AppCompatTextView textView = this.textView;
				DownFragment.openPathDialogFromLink(fragment, dialog, textView, view);
				return;
			}
		}
	}
}
