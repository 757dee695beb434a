/*
 * Binds a list of Video records to RecyclerView cards. Each bind fills the card's texts from the
 * video, resets the playback widgets to a hidden, zero-progress state, tints the like icon from
 * stored like records, and attaches click listeners that hand the adapter, a numeric action code
 * and the video to MultiModeClickListener. Callers fill the public videos list and the optional
 * commentCounts overrides directly, and any change needs a matching RecyclerView notify call
 * before the cards redraw. Static helpers format counts and episode labels for the card texts.
 */
package app.ui.list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;
import com.galveto.jian.base.Video;
import com.galveto.jian.utils.Utils;
import com.galveto.jian.view.fragment.FragmentRefreshListener;
import com.galveto.jian.view.fragment.MultiModeClickListener;

import dialog.RecordUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public final class VideoListAdapter extends RecyclerView.Adapter<VideoItemHolder> {
    public final FragmentRefreshListener fragment;
    /**
     * Backing data in display order; adapter positions index straight into it, so it must hold at
     * least as many entries as the count last reported to RecyclerView.
     */
    public final ArrayList<Video> videos = new ArrayList<>();
    /**
     * Comment counts keyed by vod_id; when an entry exists it replaces the count carried on the
     * Video during binding.
     */
    public final HashMap<Long, Integer> commentCounts = new HashMap<>();

    public VideoListAdapter(FragmentRefreshListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @NonNull
    @Override
    public VideoItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView itself adds the card to the
        // parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_card, parent, false);
        return new VideoItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoItemHolder holder, int position) {
        Video video = videos.get(position);
        final String title = video.getVod_name();
        
        // 视频封面图
        Utils.showImageView(null, holder.coverImage, video.getVod_pic(), 0);
        
        AppCompatImageView topImageView = holder.badgeImage;
        Utils.showImageView(null, topImageView, video.getVod_pic(), 0); // 加载封面图
        
        holder.titleText.setText(title);
        // The author line reuses the title plus a fixed first-episode label.
        holder.authorText.setText(title + " " + "第1集");
        
        holder.timeText.setText(title);
        
        // 显示集数（依据 vod_episode_count）
        holder.countText.setText(formatEpisodeProgress(1, video.getVod_episode_count()));

        // 状态 / 评分 / 热度
        TextView durationText = holder.durationText;
        // Parts are joined with " · " below; remarks take priority over the episode-update label,
        // and an empty list yields empty text.
        java.util.List<String> meta = new java.util.ArrayList<>();
        String remarks = video.getRemarks();
        if (!TextUtils.isEmpty(remarks)) {
            meta.add(remarks);
        } else if (video.getVod_episode_count() > 0) {
            meta.add("更新至" + video.getVod_episode_count() + "集");
        }
        // A positive Douban score wins, otherwise vod_score is used; a score of 0 or below is left
        // out, and 7.46 shows as 7.5分.
        double score = video.getVod_douban_score() > 0 ? video.getVod_douban_score() : video.getVod_score();
        if (score > 0) {
            meta.add(String.format(Locale.CHINA, "%.1f分", score));
        }
        if (video.getVod_hits() > 0) {
            // Capped at Integer.MAX_VALUE before narrowing to int, so larger counts show as the
            // maximum instead of wrapping to a negative value.
            meta.add("热度 " + formatCount((int) Math.min(Integer.MAX_VALUE, video.getVod_hits())));
        }
        durationText.setText(TextUtils.join(" · ", meta));
        
        // 简介 (Brief)
        String brief = video.getVod_content();
        if (!TextUtils.isEmpty(brief)) {
            // Newlines are flattened to spaces so the brief reads as one line; a null or empty
            // brief falls back to a fixed promotional line.
            holder.tagText.setText(brief.replace("\n", " ").trim());
        } else {
            holder.tagText.setText("精彩短剧，马上开看");
        }

        // 收藏量
        holder.ratingText.setText(formatCount(video.getVod_favorite_count()));
        
        // 评论量
        // 优先使用 commentCounts 中的数据
        Long videoId = video.getVod_id();
        // An override wins even when it is zero, and a negative override is clamped to 0.
        Integer localCommentCount = commentCounts.get(videoId);
        int commentCount;
        if (localCommentCount != null) {
            commentCount = Math.max(0, localCommentCount);
        } else {
            // 否则使用 Video 对象中的评论数减一
            int baseCommentCount = video.getVod_comment_count();
            // Without an override the stored count is reduced by one and floored at 0, so 5 shows
            // 4 and 0 shows 0.
            commentCount = Math.max(0, baseCommentCount - 1);
        }
        holder.commentText.setText(formatCount(commentCount));
        
        // 分享量
        int likeCount = video.getVod_share_count();
        holder.likeText.setText(formatCount(likeCount));
        
        int totalEpisode = video.getVod_episode_count();
        // Shows, for example, "12集" when the total is known, and a generic episode-picker label
        // otherwise.
        holder.viewsText.setText(totalEpisode > 0 ? (totalEpisode + "集") : "选集");
        
        holder.shareText.setText(formatEpisodeProgress(1, video.getVod_episode_count()));

        // 设置初始状态
        holder.coverFrame.setVisibility(View.GONE);
        // Recycled holders keep the previous video's state, so this block resets visibility, the
        // progress bar and the icon tint on every bind.
        holder.badgeImage.setVisibility(View.GONE);
        holder.overlayView.setVisibility(View.GONE);
        holder.menuArea.setVisibility(View.GONE);
        holder.categoryText.setText("00:00 / 00:00");
        // A max of 1000 gives the bar a per-mille scale, and progress restarts at 0 on each bind.
        holder.seekBar.setMax(1000);
        holder.seekBar.setProgress(0);
        holder.seekBar.setSecondaryProgress(0);
        holder.progressIcon.setImageResource(R.drawable.ic_play_dianzan);
        holder.progressIcon.setColorFilter(ContextCompat.getColor(holder.itemView.getContext(), android.R.color.white));
        
        holder.moreArea.setVisibility(View.GONE);
        holder.shareArea.setVisibility(View.GONE);
        holder.dividerArea.setVisibility(View.GONE);
        
        holder.titleArea.setVisibility(View.VISIBLE);
        holder.palyArea.setVisibility(View.VISIBLE);
        holder.coverArea.setVisibility(View.VISIBLE);
        holder.footerArea.setVisibility(View.VISIBLE);
        
        // 倍速文本，默认隐藏
        holder.dateText.setVisibility(View.GONE);
        holder.dateText.setText("1.0x");
        holder.hintArea.setVisibility(View.GONE);
        // 点赞状态
        if (RecordUtils.hasLikeOfType(video.getVod_id(), "me")) {
            // Videos liked under the "me" record type get the accent tint; for the rest, clearing
            // the filter also drops the white tint set above.
            holder.progressIcon.setColorFilter(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorAccent));
        } else {
            holder.progressIcon.clearColorFilter();
        }
        
        // 点击处理
        setItemClick(holder.playIcon, video, 1);
        // Each area is tagged with an action code that MultiModeClickListener receives;
        // setItemClick skips views that are null.
        setItemClick(holder.favArea, video, 2);
        setItemClick(holder.followArea, video, 3);
        setItemClick(holder.infoArea, video, 4);
        // The tag, rank and tip areas share code 5, so a tap on any of them is reported the same
        // way.
        setItemClick(holder.tagArea, video, 5);
        setItemClick(holder.rankArea, video, 5);
        setItemClick(holder.tipArea, video, 5);
        setItemClick(holder.footerArea, video, 6);
        setItemClick(holder.bottomArea, video, 7);
        setItemClick(holder.moreArea, video, 8);
        setItemClick(holder.dividerArea, video, 9);
        setItemClick(holder.dateText, video, 10);
        setItemClick(holder.hintArea, video, 11);

        // The action area and the whole card reuse code 1, the play icon's code, so taps on parts
        // of the card without their own listener are reported like a tap on the play icon.
        setItemClick(holder.actionArea, video, 1);
        setItemClick(holder.itemView, video, 1);
    }

    /**
     * Returns "0" for zero or negative values and the plain number below 10000, otherwise units of
     * 万: one decimal below 100万, so 12345 gives 1.2万, and none from there up, so 1234567 gives
     * 123万.
     */
    public static String formatCount(int numericValue) {
        if (numericValue <= 0) return "0";
        if (numericValue < 10000) return String.valueOf(numericValue);
        float wan = numericValue / 10000f;
        if (wan >= 100) {
            return String.format(Locale.CHINA, "%.0f万", wan);
        }
        return String.format(Locale.CHINA, "%.1f万", wan);
    }

    public static String formatEpisodeProgress(int current, int total) {
        // Current is clamped to at least 1 and total to at least current, so (1, 0) gives 第 1 / 1
        // 集 and (3, 10) gives 第 3 / 10 集.
        int safeCurrent = Math.max(1, current);
        int safeTotal = Math.max(safeCurrent, total);
        return String.format(Locale.CHINA, "第 %d / %d 集", safeCurrent, safeTotal);
    }


    public final void setItemClick(View view, final Video video, final int type) {
        // Returning early on null lets layouts without a given area still bind; every listener
        // here gets the same trailing argument, 1.
        if (view == null) {
            return;
        }
        view.setOnClickListener(new MultiModeClickListener(this, type, video, 1));
    }
    
    public Video getVideo(int position) {
        // A negative or stale position returns null instead of throwing.
        if (position < 0 || position >= videos.size()) {
            return null;
        }
        return videos.get(position);
    }

    public int indexOfVideoId(long videoId) {
        // A linear scan that returns the first index whose vod_id matches, or -1; null entries are
        // skipped.
        for (int i = 0; i < videos.size(); i++) {
            Video v = videos.get(i);
            if (v != null && v.getVod_id() == videoId) {
                return i;
            }
        }
        return -1;
    }
}
