package com.galveto.jian.view.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.galveto.jian.view.dialog.CommentReplysDialog;

/**
 * The type of target depends on mode. Mode 0 needs a PlayerActivity, 1 an EditText array, and any
 * other value a CommentReplysDialog. (Material's own end-icon delegates keep their focus handling
 * inside the library, whose classes for it are not public.)
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {

    public final Object target;
    public final int mode;

    public FocusChangeHandler(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public  final void onFocusChange(View v, boolean hasFocus) {

        switch (mode) {
            default:
                ((CommentReplysDialog)target).setCompactLayout(hasFocus);
                break;

            case 0:
                PlayerActivity playerActivity = (PlayerActivity)target;
                PlayerActivity.runSetupForumInputBar(v, playerActivity, hasFocus);
                break;
            case 1:
                EditText[] editTexts = (EditText[])target;
                // If any field in the group still has focus, the keyboard stays up. So moving
                // focus between fields in the group does not hide it.
                for (EditText editText : editTexts) {
                    if (editText.hasFocus()) {
                        return;
                    }
                }
                InputMethodManager inputMethodManager = ContextCompat.getSystemService(v.getContext(), InputMethodManager.class);
                // getSystemService can return null. Nothing is hidden in that case.
                if (inputMethodManager == null) {
                    return;
                }
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;

        }

    }


}
