/*
 * A one-row vlayout section that draws the header of a video detail page from one Videos object:
 * title, text colours, icon tints, like and playlist state, click targets and a subtitle line.
 * Liked is true when the video's own flag is set or RecordUtils reports a like for its id and
 * type. It switches both action icons and the report text colour. buildSubtitle joins year, type
 * and area through appendPart, and the subtitle view is hidden when the result is empty.
 */
package app.ui.list;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;
import com.galveto.jian.base.Videos;

import dialog.RecordUtils;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;

public final class VideoInfoItem extends ViewBinder {

    public final LinearLayoutHelper binder;

    public final Videos videos;

    public VideoInfoItem(LinearLayoutHelper binder, Videos videos) {

        super(R.layout.item_simple_detail_video_info, videos);

        this.binder = binder;

        this.videos = videos;
    }

    @Override
    public LayoutHelper getSection() {
        return binder;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return videos.getItemType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ItemViewHolder2 h = (ItemViewHolder2) holder;

        super.bindViewHolder(h);
        View view = h.rootView;
        int textPrimaryColor = ContextCompat.getColor(view.getContext(),
                R.color.global_text_primary);
        int textMetaColor = ContextCompat.getColor(view.getContext(),
                R.color.global_text_meta);
        int textSecondaryColor = ContextCompat.getColor(view.getContext(),
                R.color.global_text_secondary);
        int textTertiaryColor = ContextCompat.getColor(view.getContext(),
                R.color.global_text_tertiary);
        int normalIconColor = ContextCompat.getColor(view.getContext(),
                R.color.global_detail_info_icon);
        int playlistIconColor = ContextCompat.getColor(view.getContext(),
                R.color.global_detail_action_off);
        int likeIconColor = ContextCompat.getColor(view.getContext(),
                R.color.global_detail_action_on);
        View name = h.findView(R.id.detail_title);

        // The selected state is what lets a marquee-ellipsized TextView scroll.
        name.setSelected(true);
        h.setTextById(R.id.detail_title, videos.getVideo().getVod_name());

        h.setTextColorById(R.id.detail_title,textPrimaryColor);
        h.setTextColorById(R.id.remark,textSecondaryColor);
        h.setTextColorById(R.id.staring,textMetaColor);
        h.setTextColorById(R.id.developer_name,textMetaColor);
        h.setTextColorById(R.id.developer_report,textTertiaryColor);
        h.setTextColorById(R.id.playback_chapters_value,textTertiaryColor);
        h.setTextColorById(R.id.playback_chapters_label,textTertiaryColor);

        tintImage(h, R.id.detail_all_channels_entry, normalIconColor);
        tintImage(h, R.id.playback_rate_btn, normalIconColor);
        tintImage(h, R.id.winapp_download_link, normalIconColor);
        tintImage(h, R.id.support_email, normalIconColor);

        // The short-circuit skips the RecordUtils lookup when the video's own flag is already
        // true.
        boolean liked = videos.getVideo().isVod_user_like()
                || RecordUtils.hasLikeOfType(videos.getVideo().getVod_id(),
                videos.getVideo().getVod_type_res());

        AppCompatImageView like = (AppCompatImageView) h.findView(R.id.v_load_more_text_end);
        AppCompatImageView favorite = (AppCompatImageView) h.findView(R.id.info);
        // When not liked, both views show detail_action_off; only the liked drawables differ.
        like.setImageDrawable(ContextCompat.getDrawable(view.getContext(),
                liked ? R.drawable.detail_like_on : R.drawable.detail_action_off));

        favorite.setImageDrawable(ContextCompat.getDrawable(view.getContext(),
                liked ? R.drawable.detail_playlist_on : R.drawable.detail_action_off));
        h.setTextColorById(R.id.detail_report_entry, liked ? likeIconColor : textTertiaryColor);
        // info is tinted with the like colour when liked, else with the playlist-off colour, on
        // top of the drawable just set.
        tintImage(h, R.id.info, liked ? likeIconColor : playlistIconColor);
        h.bindClickListeners(R.id.v_load_more_text_end);
        h.bindClickListeners(R.id.explicitly_lower_button);
        h.bindClickListeners(R.id.sensor_test);
        h.bindClickListeners(R.id.detail_playlist_entry);
        h.bindClickListeners(R.id.winapp_view);
        h.bindClickListeners(R.id.remark);
        h.bindClickListeners(R.id.detail_all_channels_entry);

        // staring is always hidden here, and developer_name carries the subtitle instead.
        h.setViewVisibleOrHidden(R.id.staring,false);
        String subtitle = buildSubtitle();
        h.setViewVisibleOrHidden(R.id.developer_name,!TextUtils.isEmpty(subtitle));
        h.setTextById(R.id.developer_name,subtitle);
    }

    // 跳过空值和 "0"，其余用 "/" 连接。
    public static void appendPart(StringBuilder builder, String value) {
        // The separator is added only before a second or later part, so the result never starts or
        // ends with "/".
        if (TextUtils.isEmpty(value) || TextUtils.equals("0", value)) return;
        if (builder.length() > 0) builder.append("/");
        builder.append(value);
    }

    /**
     * Views that are missing are skipped, and the tint replaces any earlier tint list on the
     * image.
     */
    public static void tintImage(ItemViewHolder2 holder, int imageViewId, int color) {
        AppCompatImageView imageView = (AppCompatImageView) holder.findView(imageViewId);
        if (imageView != null) {
            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(color));
        }
    }

    /**
     * Returns "" when there is no video, which hides developer_name; otherwise joins year, type
     * and area in that order.
     */
    private String buildSubtitle() {
        if (videos.getVideo() == null) return "";
        StringBuilder builder = new StringBuilder();
        // Example: an empty year, type "Drama" and area "0" give "Drama", since the empty value
        // and "0" are both skipped.
        appendPart(builder, videos.getVideo().getVod_year());
        appendPart(builder, videos.getVideo().getVod_type());
        appendPart(builder, videos.getVideo().getVod_area());
        return builder.toString();
    }
}
