/*
 * Passes a switch's checked change and the button to one MenuUserFragment handler picked by id. Id
 * 0 goes to the remember-source handler, 1 to the night-theme handler, and any other id to the DoH
 * handler.
 */
package com.galveto.jian.view.fragment;

import android.widget.CompoundButton;

public final class UserCheckedListener implements CompoundButton.OnCheckedChangeListener {

	public final int id;

    public final MenuUserFragment fragment;

    public UserCheckedListener(MenuUserFragment fragment, int id){
		super();
		this.id = id;
        this.fragment = fragment;
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (id){
			case 0:
				MenuUserFragment.onRememberSourceChanged(fragment, buttonView, isChecked);
				break;
			case 1:
				MenuUserFragment.onNightThemeChanged(fragment, buttonView, isChecked);
				break;
			default:
				MenuUserFragment.onDohChanged(fragment, buttonView, isChecked);
				break;
		}
	}

}
