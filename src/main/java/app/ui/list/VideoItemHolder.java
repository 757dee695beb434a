/*
 * Holds every child view of a video row. Each view is looked up once in the constructor and stored
 * in a final field, so binding code reads fields instead of searching the view tree. Several field
 * names differ from the ids they hold, so check the constructor before changing a binding.
 * findViewById returns null for an id that the inflated layout lacks, and the casts pass null
 * through, so a field is null when its layout has no such view.
 */
package app.ui.list;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;

/**
 * 影片条目 ViewHolder
 */
public final class VideoItemHolder extends RecyclerView.ViewHolder {
    /**
     * Containers; for instance, palyArea holds play_area, moreArea holds more_credit_area,
     * shareArea holds more_action_area, favArea holds comment_area, followArea holds file_area and
     * infoArea holds video_poll_area.
     */
    public final View actionArea;
    public final View bottomArea;
    public final View coverArea;
    public final View dividerArea;
    public final View favArea;
    public final View followArea;
    public final View footerArea;
    public final View hintArea;
    public final View infoArea;
    public final View menuArea;
    public final View moreArea;
    public final View palyArea;
    public final View rankArea;
    public final View shareArea;
    public final View tagArea;
    public final View titleArea;
    public final View tipArea;

    /**
     * coverImage is the videoView id, badgeImage is video_result_image and progressIcon is
     * sub_icon.
     */
    public final AppCompatImageView badgeImage;
    public final AppCompatImageView coverImage;
    public final AppCompatImageView playIcon;
    public final AppCompatImageView progressIcon;
    public final AppCompatImageView vipIcon;
    public final FrameLayout coverFrame;

    /**
     * Bound to more_info_bar.
     */
    public final SeekBar seekBar;

    /**
     * likeText holds video_poll_count, viewsText holds file_text, shareText holds tip_text and
     * categoryText holds more_info_text.
     */
    public final TextView authorText;
    public final TextView categoryText;
    public final TextView commentText;
    public final TextView countText;
    public final TextView dateText;
    public final TextView durationText;
    public final TextView likeText;
    public final TextView ratingText;
    public final TextView shareText;
    public final TextView tagText;
    public final TextView timeText;
    public final TextView titleText;
    public final TextView viewsText;

    public final View overlayView;

    /**
     * A view whose class does not match its cast throws ClassCastException here, when the holder
     * is created, rather than at bind time.
     */
    public VideoItemHolder(View view) {
        super(view);
        this.titleArea = view.findViewById(R.id.title_area);
        this.coverArea = view.findViewById(R.id.preview_container);
        this.palyArea = view.findViewById(R.id.play_area);
        this.moreArea = view.findViewById(R.id.more_credit_area);
        this.shareArea = view.findViewById(R.id.more_action_area);
        this.dividerArea = view.findViewById(R.id.more_sub_divider);
        this.coverImage = (AppCompatImageView) view.findViewById(R.id.videoView);
        this.badgeImage = (AppCompatImageView) view.findViewById(R.id.video_result_image);
        this.coverFrame = (FrameLayout) view.findViewById(R.id.video_result_primary_container);
        this.overlayView = view.findViewById(R.id.cover_overlay);
        this.vipIcon = (AppCompatImageView) view.findViewById(R.id.vip_badge);
        this.playIcon = (AppCompatImageView) view.findViewById(R.id.play_icon);
        this.titleText = (TextView) view.findViewById(R.id.video_result_title);
        this.authorText = (TextView) view.findViewById(R.id.video_owner_name);
        this.timeText = (TextView) view.findViewById(R.id.video_create_time);
        this.countText = (TextView) view.findViewById(R.id.video_view_count);
        this.durationText = (TextView) view.findViewById(R.id.duration_text);
        this.tagText = (TextView) view.findViewById(R.id.sub_tag);
        this.ratingText = (TextView) view.findViewById(R.id.rating_text);
        this.commentText = (TextView) view.findViewById(R.id.comment_text);
        this.likeText = (TextView) view.findViewById(R.id.video_poll_count);
        this.viewsText = (TextView) view.findViewById(R.id.file_text);
        this.shareText = (TextView) view.findViewById(R.id.tip_text);
        this.categoryText = (TextView) view.findViewById(R.id.more_info_text);
        this.progressIcon = (AppCompatImageView) view.findViewById(R.id.sub_icon);
        this.seekBar = (SeekBar) view.findViewById(R.id.more_info_bar);
        this.actionArea = view.findViewById(R.id.more_perform_area);
        this.menuArea = view.findViewById(R.id.more_info_extra_container);
        this.favArea = view.findViewById(R.id.comment_area);
        this.followArea = view.findViewById(R.id.file_area);
        this.infoArea = view.findViewById(R.id.video_poll_area);
        this.bottomArea = view.findViewById(R.id.more_hint_area);
        // tagArea is ranking_area while rankArea is rating_area, so the names are crossed relative
        // to the ids.
        this.tagArea = view.findViewById(R.id.ranking_area);
        this.rankArea = view.findViewById(R.id.rating_area);
        this.tipArea = view.findViewById(R.id.tip_area);
        // dateText uses video_create_time_1, a separate view from timeText's video_create_time.
        this.dateText = (TextView) view.findViewById(R.id.video_create_time_1);
        this.hintArea = view.findViewById(R.id.more_hint_layout);
        // footerArea is select_container; hintArea is more_hint_layout, which is distinct from
        // bottomArea's more_hint_area.
        this.footerArea = view.findViewById(R.id.select_container);
    }
}
