/*
 * Keeps the dialog's counter in step with the edited text by passing the text's length on every
 * change. The before- and after-change callbacks do nothing.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.galveto.jian.view.dialog.CommentReplysDialog;

public final class CommentTextWatcher implements TextWatcher {
    public final CommentReplysDialog dialog;

    public CommentTextWatcher(CommentReplysDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
        // A null sequence counts as length 0. The start parameter is reused to hold the length.
        n = charSequence == null ? 0 : charSequence.length();
        this.dialog.updateCounter(n);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
