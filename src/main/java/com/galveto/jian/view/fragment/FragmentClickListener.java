/*
 * One click handler shared by several buttons and chosen by action. Actions 0 to 2 call
 * MenuFindFragment helpers, and any other value opens the plugin fragment's search text as a web
 * page.
 */
package com.galveto.jian.view.fragment;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galveto.jian.view.activity.MainActivity;

public final class FragmentClickListener implements View.OnClickListener {
	@Override
	public final void onClick(final View v) {
		// The stored fragment is cast per action. Actions 0 to 2 need a MenuFindFragment and every
		// other value needs a MenuPluginFragment, or the cast throws.
		switch (action) {
			case 0:
				MenuFindFragment.showAddSiteDialogFrom(((MenuFindFragment) fragment));
				break;

			case 1:
				MenuFindFragment.openFileChooserFrom(((MenuFindFragment) fragment));
				break;
			case 2:
				MenuFindFragment.dismissInputDialogFrom(((MenuFindFragment) fragment));
				break;

			default:
				final MenuPluginFragment pluginFragment = (MenuPluginFragment) fragment;
				// Empty input does nothing. Otherwise hindSoft is called on the host, which must
				// be a MainActivity, the text is routed to /plugin/web as the url extra, and the
				// field is cleared.
				if(!(TextUtils.isEmpty(pluginFragment.etSearch.getText().toString()))) {
						((MainActivity) pluginFragment.getActivity()).hindSoft();
						ARouter.getInstance().build("/plugin/web").withString("url", pluginFragment.etSearch.getText().toString()).navigation();
						pluginFragment.etSearch.setText("");
				}
		}
	}

	public FragmentClickListener(BaseFragment fragment, int action) {
		this.action = action;
		this.fragment = fragment;
	}

	public final int action;
	public final BaseFragment fragment;
}
