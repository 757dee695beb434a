/*
 * Binds one finished download entry as a single row in a vlayout section. The constructor keeps
 * the host fragment, the linear layout helper and the Download, and hands the item layout plus the
 * Download to the ViewBinder base. getSection gives the helper to the host layout, and
 * onBindViewHolder fills the row from the Download's fields.
 */
package app.ui.list;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;
import com.galveto.jian.base.Download;
import com.galveto.jian.utils.Utils;
import com.galveto.jian.view.fragment.DownCompleteAllFragment;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;

/**
 * 已完成看剧适配器
 */
public final class CompleteAllAdapter extends ViewBinder {
    public final DownCompleteAllFragment fragment;
    public final LinearLayoutHelper section;
    public final Download download;

    @Override
    public final LayoutHelper getSection() {
        return section;
    }

    @Override
    public final int getItemCount() {
        // Exactly one row per adapter, so one instance is needed for each Download shown.
        return 1;
    }

    @Override
    public final int getItemViewType(int i) {
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ItemViewHolder2 viewHolder = (ItemViewHolder2) holder;
        super.bindViewHolder(viewHolder);

        Download download = this.download;
        // With no Download only the base binding runs, and the row keeps whatever texts and images
        // it already had.
        if (download == null) {
            return;
        }
        if (download.isSelected) {
            viewHolder.setImageResById(R.id.download_iv_check, R.drawable.check_on);
        } else {
            viewHolder.setImageResById(R.id.download_iv_check, R.drawable.check_off);
        }
        viewHolder.setViewVisible(R.id.download_ll_check, download.isSelected);

        // A null or empty imgUrl falls back to the bundled default image.
        if (!TextUtils.isEmpty(download.imgUrl)) {
            Utils.showImageView(fragment, (ImageView) viewHolder.findView(R.id.download_iv_image), download.imgUrl, 0);
        } else {
            Utils.showImageView(fragment, (ImageView) viewHolder.findView(R.id.download_iv_image), R.drawable.def_download_img, 0);
        }
        viewHolder.setTextById(R.id.download_ll_name, download.playerName);
        // The count label adds one to size, e.g. size 2 shows "3个视频".
        viewHolder.setTextById(R.id.download_ll_length, (download.size + 1) + "个视频");
    }

    public CompleteAllAdapter(DownCompleteAllFragment downCompleteAllFragment, LinearLayoutHelper section, Download download) {
        super(R.layout.item_completed_all, download);
        this.fragment = downCompleteAllFragment;
        this.section = section;
        this.download = download;
    }
}
