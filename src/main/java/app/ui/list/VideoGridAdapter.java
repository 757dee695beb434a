/*
 * RecyclerView adapter for one row of video cards. HorizontalVideoItem creates a new one for each
 * bind. slidePic selects both the inflated layout and which picture field is loaded. Each bind
 * fills the picture, name, remarks badge and score, then gives one ClickDispatcher to the card and
 * its child views.
 */
package app.ui.list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;
import com.galveto.jian.base.Video;
import com.galveto.jian.utils.ClickDispatcher;
import com.galveto.jian.utils.Utils;
import com.galveto.jian.view.fragment.HomeMainFragment;

import java.util.List;

public final class VideoGridAdapter extends RecyclerView.Adapter {
    public final Fragment fragment;
    public final List<Video> videos;
    public final boolean slidePic;

    public VideoGridAdapter(HomeMainFragment fragment, List<Video> videos, boolean slidePic) {
        this.fragment = fragment;
        this.videos = videos;
        this.slidePic = slidePic;
    }

    /**
     * A null view is skipped. Otherwise the view is made clickable and given the shared
     * dispatcher.
     */
    public static void bindClickListener(View view, ClickDispatcher helper) {
        if (view == null) {
            return;
        }
        view.setClickable(true);
        view.setOnClickListener(helper);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cards, so an empty group shows nothing and does not throw.
        if (this.videos == null) {
            return 0;
        }
        return this.videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ItemViewHolder2 holder = (ItemViewHolder2) vh;
        Video video = this.videos.get(position);
        View imageView = holder.findView(R.id.imageView);
        View itemView = holder.rootView;
        ImageView img = (ImageView) imageView;
        String picUrl;
        // Slide pictures are used only when the adapter was built with slidePic true.
        if (this.slidePic) {
            picUrl = video.getVod_pic_slide();
        } else {
            picUrl = video.getVod_pic();
        }
        Utils.showImageView(this.fragment, img, picUrl, 0);
        holder.setTextById(R.id.txtVod, video.getVod_name());
        holder.setTextColorById(R.id.txtVod, ContextCompat.getColor(itemView.getContext(), 2131101501));
        String remarks = video.getRemarks();
        // The remarks badge is made INVISIBLE when the remarks are null or empty. Its text is
        // still set either way.
        holder.setViewVisibleOrHidden(R.id.pic_msg, !TextUtils.isEmpty(remarks));
        holder.setTextById(R.id.pic_msg, remarks);
        holder.setTextColorById(R.id.pic_msg, ContextCompat.getColor(itemView.getContext(), 2131101499));
        holder.setViewVisibleOrHidden(R.id.pic_info, false);
        StringBuilder scoreBuilder = new StringBuilder();
        double score;
        // The Douban score wins when it is positive. For example, a Douban score of 0.0 with an
        // own score of 7.5 shows 7.5.
        if (video.getVod_douban_score() > 0.0d) {
            score = video.getVod_douban_score();
        } else {
            score = video.getVod_score();
        }
        // The score is appended as a double, so 8 shows as "8.0"; appending "" adds nothing.
        holder.setTextById(R.id.pic_score, scoreBuilder.append(score).append("").toString());
        // Shown only when at least one score is positive. With both at 0.0 the text "0.0" is set
        // but stays invisible.
        holder.setViewVisibleOrHidden(R.id.pic_score, video.getVod_douban_score() > 0.0d || video.getVod_score() > 0.0d);
        // One dispatcher is built per bind from this adapter, the video and the code 15. It is
        // shared by the card and all its child views, so a tap on any of them gives the same
        // result.
        ClickDispatcher helper = new ClickDispatcher(this, video, 15);
        bindClickListener(itemView, helper);
        bindClickListener(holder.findView(R.id.constraintLayout), helper);
        bindClickListener(holder.findView(R.id.cl_float_container), helper);
        bindClickListener(holder.findView(R.id.imageView), helper);
        bindClickListener(holder.findView(R.id.pic_msg), helper);
        bindClickListener(holder.findView(R.id.pic_score), helper);
        bindClickListener(holder.findView(R.id.txtVod), helper);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        // The layout depends only on slidePic; viewType is not used.
        if (this.slidePic) {
            layoutId = 2131493070;
        } else {
            layoutId = 2131493069;
        }
        return new ItemViewHolder2(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }
}
