/*
 * Grid section with one cell per video in videoData. videoData, host and fragment are public
 * fields assigned after construction. videoData and its list must be set before the layout asks
 * for a count or binds. Each bind fills the picture, name, remarks badge and score for one
 * position, then gives a ClickDispatcher to the cell and its children.
 */
package app.ui.list;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;
import com.galveto.jian.base.Videos;
import com.galveto.jian.utils.ClickDispatcher;
import com.galveto.jian.utils.Utils;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

public final class VideoItem2 extends ViewBinder {
    public Videos videoData;
    public GridLayoutHelper host;
    public Fragment fragment;

    public VideoItem2(int layout, Object data) {
        super(layout, data);
    }

    @Override
    public final LayoutHelper getSection() {
        return this.host;
    }

    @Override
    public final Object getData() {
        // Returns videoData, not the object given to the constructor.
        return this.videoData;
    }

    @Override
    public int getItemCount() {
        // One cell per video; this throws if videoData or its list is null.
        return this.videoData.getVideos().size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Every cell shares view type 0, so cells can be recycled for each other.
        return 0;
    }

    public static void bindClickListener(View view, ClickDispatcher listener) {
        if (view == null) {
            return;
        }
        view.setClickable(true);
        view.setOnClickListener(listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder2 viewHolder = (ItemViewHolder2) holder;
        super.bindViewHolder(viewHolder);
        Fragment fragment = this.fragment;
        // Only the regular picture is used here; there is no slide variant.
        Utils.showImageView(fragment, (ImageView) viewHolder.findView(R.id.imageView), this.videoData.getVideos().get(position).getVod_pic(), 0);
        viewHolder.setTextById(R.id.txtVod, this.videoData.getVideos().get(position).getVod_name());
        // The title view is marked selected on every bind.
        viewHolder.findView(R.id.txtVod).setSelected(true);
        View itemView = viewHolder.rootView;
        viewHolder.setTextColorById(R.id.txtVod, ContextCompat.getColor(itemView.getContext(), 2131101501));
        viewHolder.setTextColorById(R.id.more_info, ContextCompat.getColor(itemView.getContext(), 2131101500));
        // Remarks text and colour are set only when remarks exist. When they are empty the badge
        // is made INVISIBLE but keeps the text from an earlier bind of the recycled view.
        if (TextUtils.isEmpty(this.videoData.getVideos().get(position).getRemarks())) {
            viewHolder.setViewVisibleOrHidden(R.id.pic_msg, false);
        } else {
            viewHolder.setViewVisibleOrHidden(R.id.pic_msg, true);
            viewHolder.setTextById(R.id.pic_msg, this.videoData.getVideos().get(position).getRemarks());
            viewHolder.setTextColorById(R.id.pic_msg, ContextCompat.getColor(itemView.getContext(), 2131101499));
        }
        viewHolder.setViewVisibleOrHidden(R.id.pic_info, false);
        // Prefers a positive Douban score and falls back to the own score. String concatenation
        // prints the double, so 6 shows as "6.0".
        if (this.videoData.getVideos().get(position).getVod_douban_score() > 0.0d) {
            viewHolder.setTextById(R.id.pic_score, "" + this.videoData.getVideos().get(position).getVod_douban_score());
        } else {
            viewHolder.setTextById(R.id.pic_score, "" + this.videoData.getVideos().get(position).getVod_score());
        }
        // Made INVISIBLE when neither score is positive, so "0.0" is never shown.
        viewHolder.setViewVisibleOrHidden(R.id.pic_score, this.videoData.getVideos().get(position).getVod_douban_score() > 0.0d || this.videoData.getVideos().get(position).getVod_score() > 0.0d);
        // Built from this section, the holder and the code 19, and shared by the cell and its
        // listed children. Unlike VideoGridAdapter, no listener is set on constraintLayout here.
        ClickDispatcher listener = new ClickDispatcher(this, viewHolder, 19);
        bindClickListener(itemView, listener);
        bindClickListener(viewHolder.findView(R.id.cl_float_container), listener);
        bindClickListener(viewHolder.findView(R.id.imageView), listener);
        bindClickListener(viewHolder.findView(R.id.pic_msg), listener);
        bindClickListener(viewHolder.findView(R.id.pic_score), listener);
        bindClickListener(viewHolder.findView(R.id.txtVod), listener);
    }
}
