package com.galveto.jian.view.fragment;

import android.widget.EditText;

/**
 * Saves the add/edit site dialog of the find tab: the save button and the Done key of the last
 * field both run it.
 */
public final class MenuFindItem implements Runnable {
    public final MenuFindFragment fragment;
    public final EditText etName;
    public final EditText etURL;
    public final EditText etDesc;
    /**
     * Favourite key of the edited site; empty when a new site is added.
     */
    public final String originalFavoriteKey;

    public MenuFindItem(MenuFindFragment fragment, EditText etName, EditText etURL, EditText etDesc, String originalFavoriteKey) {
        this.fragment = fragment;
        this.etName = etName;
        this.etURL = etURL;
        this.etDesc = etDesc;
        this.originalFavoriteKey = originalFavoriteKey;
    }

    @Override
    public void run() {
        MenuFindFragment.saveCustomSiteFrom(fragment, etName, etURL, etDesc, originalFavoriteKey);
    }
}
