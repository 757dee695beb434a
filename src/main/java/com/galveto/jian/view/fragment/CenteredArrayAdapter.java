/*
 * Array adapter that, when the built row is a TextView, centres its text vertically and aligns it
 * to the right and end edge; any other row view is returned unchanged.
 */
package com.galveto.jian.view.fragment;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public final class CenteredArrayAdapter extends ArrayAdapter {
	public CenteredArrayAdapter(Context context, int resource, Object[] items) {
		super(context, resource, items);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Only TextView rows are changed; any other layout from the resource is passed through as
		// ArrayAdapter built it.
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
		}
		return view;
	}
}
