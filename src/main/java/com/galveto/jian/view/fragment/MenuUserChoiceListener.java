/*
 * Forwards an index chosen from a list to MenuUserFragment, together with the identifies array the
 * listener was built with. Id 0 selects the DoH host handler and any other id the general choice
 * handler.
 */
package com.galveto.jian.view.fragment;

public final class MenuUserChoiceListener implements OnIndexSelectListener {

    public final int id;

    public final String[] identifies;

    public MenuUserChoiceListener(String[] identifies, int id){
        this.id = id;
        this.identifies = identifies;
    }

    @Override
    public void onSelect(int which) {
		switch (id){
			case 0:
				MenuUserFragment.onDohHostSelected(identifies, which);
				break;
			default:
				MenuUserFragment.onChoiceSelected(identifies, which);
				break;
		}
    }
}
