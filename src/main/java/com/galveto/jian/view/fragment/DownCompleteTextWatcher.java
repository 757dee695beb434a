/*
 * On every edit of the download search field, stores the new text as the fragment's search keyword
 * and updates the clear button. It then reloads the list scrolled to the top, unless the fragment
 * currently has search reloads suppressed.
 */
package com.galveto.jian.view.fragment;

import android.text.Editable;
import android.text.TextWatcher;

public final class DownCompleteTextWatcher implements TextWatcher {
    public final DownCompleteAllFragment fragment;

    public DownCompleteTextWatcher(DownCompleteAllFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // A null sequence is stored as an empty string, so the keyword handed to the fragment is
        // not null.
        String charSequence2 = charSequence == null ? "" : charSequence.toString();
        DownCompleteAllFragment fragment = this.fragment;
        DownCompleteAllFragment.setDownloadSearchKeyword(fragment, charSequence2);
        DownCompleteAllFragment.refreshSearchClearVisibility(fragment);
        // The keyword and clear button are updated before this check, so a suppressed change still
        // keeps them in step with the field; only the reload is skipped.
        if (DownCompleteAllFragment.isSearchReloadSuppressed(fragment)) {
            return;
        }
        DownCompleteAllFragment.reloadAndScrollToTop(fragment);
    }
}
