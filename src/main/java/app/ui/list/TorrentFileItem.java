/*
 * One-row section that shows one torrent file's name and size. Its background shows whether the
 * file is selected. host and fileInfo are public fields assigned after construction. fileInfo must
 * be set before bind, because it is read without a null check.
 */
package app.ui.list;

import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;
import com.galveto.jian.utils.Utils;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public final class TorrentFileItem extends ViewBinder {

    public LinearLayoutHelper host;

    public TorrentFileInfo fileInfo;

    public TorrentFileItem(int layout, Object data) {
        super(layout, data);
    }

    @Override
    public final LayoutHelper getSection() {
        return this.host;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder2 holder2 = (ItemViewHolder2) holder;
        super.bindViewHolder(holder2);

        TorrentFileInfo fileInfo = this.fileInfo;
        // Picks one of two background drawables for the row container, according to the file's
        // isSelected flag.
        if (fileInfo.isSelected) {
            holder2.setBackgroundById(R.id.file_manu_layout, 2131231846);
        } else {
            holder2.setBackgroundById(R.id.file_manu_layout, 2131231844);
        }
        holder2.setTextById(R.id.tv_file_name, this.fileInfo.mFileName);
        // The byte count is formatted through Utils.getSize before it is shown.
        holder2.setTextById(R.id.tv_file_length, Utils.getSize(this.fileInfo.mFileSize));
    }
}
