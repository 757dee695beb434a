package com.bumptech.glide;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.galveto.jian.R;

/**
 * The app's own view helpers that R8 placed in this package (not Glide's). p: a bottom-sheet
 * dialog shows only its layout's own background, as FileDialog's sheet does.
 */
public final class c_2 {
    private c_2() {
    }

    public static void p(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View sheet = dialog.findViewById(R.id.design_bottom_sheet);
        if (sheet != null) {
            sheet.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
