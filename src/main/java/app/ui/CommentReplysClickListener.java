/*
 * One listener class serves several controls of the reply dialog. The action code fixed at
 * construction picks the dialog method a click runs: 0 switches to compact layout, 1 sends, and
 * others reset input.
 */
package app.ui;

import android.view.View;

import com.galveto.jian.view.dialog.CommentReplysDialog;

public final class CommentReplysClickListener implements View.OnClickListener {
    public final int action;
    public final CommentReplysDialog dialog;

    public CommentReplysClickListener(CommentReplysDialog dialog, int act) {
        this.action = act;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Every code other than 0 and 1, not only 2, ends in resetInput.
        switch (this.action) {
            case 0:
                this.dialog.setCompactLayout(true);
                return;
            case 1:
                this.dialog.send();
                return;
            case 2:
                this.dialog.resetInput();
                return;
            default:
                this.dialog.resetInput();
        }
    }
}
