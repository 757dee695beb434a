/*
 * Renders one PlayerItem as a single button in a linear section. It sets the button's title and
 * picks its background and text color from item.click and the darkTheme flag. Only click values 0,
 * 1 and 2 change the styling; any other value keeps what the recycled view already had, and the
 * typeface is never touched.
 */
package app.ui.list;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;
import com.galveto.jian.base.PlayerItem;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public final class PlayerItemCell extends ViewBinder {

    public final LinearLayoutHelper owner4;
    public final PlayerItem item;
    /**
     * Fixed at construction; a theme change needs a new cell.
     */
    public final boolean darkTheme;

    public PlayerItemCell(LinearLayoutHelper owner, PlayerItem item, boolean darkTheme) {
        super(R.layout.videos_collections_fullscreen_playeritem, item);
        this.owner4 = owner;
        this.item = item;
        this.darkTheme = darkTheme;
    }

    @Override
    public final LayoutHelper getSection() {
        return owner4;
    }

    @Override
    public final int getItemCount() {
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder2 h = (ItemViewHolder2) holder;
        super.bindViewHolder(h);
        View itemView = h.rootView;
        h.setTextById(R.id.tvod_player_play_btn, item.title);
        // For click 2 the dark theme takes tvod_main_text_color with ic_item_video_playing_bg,
        // while the light theme takes the _d color with videodt_bgd.
        if (item.click == 2) {
            if (darkTheme) {
                h.findView(R.id.tvod_player_play_btn).setBackgroundResource(R.drawable.ic_item_video_playing_bg);
                h.setTextColorById(R.id.tvod_player_play_btn, ContextCompat.getColor(itemView.getContext(), R.color.tvod_main_text_color));
            } else {
                h.findView(R.id.tvod_player_play_btn).setBackgroundResource(R.drawable.videodt_bgd);
                h.setTextColorById(R.id.tvod_player_play_btn, ContextCompat.getColor(itemView.getContext(), R.color.tvod_main_text_color_d));
            }
        } else if (item.click == 0) {
            h.findView(R.id.tvod_player_play_btn).setBackgroundResource(darkTheme ? R.drawable.ic_item_video_bg : R.drawable.videodt_bv_bg);
            h.setTextColorById(R.id.tvod_player_play_btn, ContextCompat.getColor(itemView.getContext(), darkTheme ? R.color.tvod_show_down_Continue : R.color.tvod_main_text_color_alt_d));
        } else if (item.click == 1) {
            h.findView(R.id.tvod_player_play_btn).setBackgroundResource(darkTheme ? R.drawable.ic_item_video_bg : R.drawable.videodt_bv_bg);
            h.setTextColorById(R.id.tvod_player_play_btn, ContextCompat.getColor(itemView.getContext(), darkTheme ? R.color.tvod_show_video_Continue : R.color.tvod_cards_win_code));
        }
    }
}
