/*
 * Binds FileDialog's toolbar, list and path text to the inflated layout, and attaches debounced
 * click handlers to the save button and the three quick-path buttons. Each button is kept so that
 * unbind can detach its listener. FileDialogDebounceListener receives the dialog with codes 0 to 3
 * in the order save, root, downloads, videos. unbind clears the fields and listeners, and it
 * throws if called a second time.
 */
package com.galveto.jian.view.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;

import app.ui.FileDialogDebounceListener;

public class FileDialog_ViewBinding implements Unbinder {
    private FileDialog target;

    /**
     * These buttons are not fields of the dialog; they are kept only so their listeners can be
     * removed on unbind.
     */
    private View view2131296545;
    private View view2131296956;
    private View view2131296948;
    private View view2131296947;

    @UiThread
    public FileDialog_ViewBinding(final FileDialog target, View source) {
        this.target = target;

        View view;
        target.fileRecyclerView = Utils.findRequiredViewAsType(source, R.id.file_recycler_view, "field 'fileRecyclerView'", RecyclerView.class);
        target.filePathTextView = Utils.findRequiredViewAsType(source, R.id.file_path_text_view, "field 'filePathTextView'", AppCompatTextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Each required lookup throws if the layout lacks the id, naming the quoted method in the
        // message.
        view = Utils.findRequiredView(source, R.id.save_here_button, "method 'onViewClicked'");
        view2131296545 = view;
        view.setOnClickListener(new FileDialogDebounceListener(target, 0));
        view = Utils.findRequiredView(source, R.id.quick_path_root, "method 'onQuickPathClicked'");
        view2131296956 = view;
        view.setOnClickListener(new FileDialogDebounceListener(target, 1));
        view = Utils.findRequiredView(source, R.id.quick_path_downloads, "method 'onQuickPathClicked'");
        view2131296948 = view;
        view.setOnClickListener(new FileDialogDebounceListener(target, 2));
        view = Utils.findRequiredView(source, R.id.quick_path_videos, "method 'onQuickPathClicked'");
        view2131296947 = view;
        view.setOnClickListener(new FileDialogDebounceListener(target, 3));
    }

    @Override
    @CallSuper
    public void unbind() {
        FileDialog target = this.target;
        // The first unbind nulls the target, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fileRecyclerView = null;
        target.filePathTextView = null;
        target.toolbar = null;

        // Each of the four buttons has its listener detached before its reference is dropped.
        view2131296545.setOnClickListener(null);
        view2131296545 = null;
        view2131296956.setOnClickListener(null);
        view2131296956 = null;
        view2131296948.setOnClickListener(null);
        view2131296948 = null;
        view2131296947.setOnClickListener(null);
        view2131296947 = null;
    }
}
