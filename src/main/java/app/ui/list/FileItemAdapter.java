/*
 * Binds one file-browser row per adapter. The `..` entry is shown as a go-up row, and directories
 * and plain files each get their own icon. Only plain files pass false for the extra view.
 */
package app.ui.list;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public final class FileItemAdapter extends ViewBinder {

    public LinearLayoutHelper model;
    /**
     * Must be assigned before binding, since onBindViewHolder reads it without a null check; model
     * likewise supplies the layout section after construction.
     */
    public File file;

    public FileItemAdapter(int layoutId, Object data) {
        super(layoutId, data);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder2 item = (ItemViewHolder2) holder;
        super.bindViewHolder(item);

        // The `..` check comes first because that entry may also report isDirectory; it replaces
        // the name with a go-up label.
        if ("..".equals(file.getName())) {
            item.setTextById(2131296945, "上一级");
            item.setImageResById(2131296951, 2131231604);
            item.setViewVisibleOrHidden(2131296946, true);
        } else if (file.isDirectory()) {
            item.setTextById(2131296945, file.getName());
            item.setImageResById(2131296951, 2131231601);
            item.setViewVisibleOrHidden(2131296946, true);
        } else {
            item.setTextById(2131296945, file.getName());
            item.setImageResById(2131296951, 2131231689);
            item.setViewVisibleOrHidden(2131296946, false);
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public LayoutHelper getSection() {
        return model;
    }
}
