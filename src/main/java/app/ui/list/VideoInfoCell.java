/*
 * Binds the episode selection header for a Videos entry: a fixed label, a summary text, an order
 * icon and a horizontal episode list. The summary comes from the video's vod_serial when
 * isUseSourceEpisodeSummary is false, then from the deduplicated title count, then from the type
 * subtitle when there are no players. The list is an EpisodeGridCell inside a new
 * CompositeVideoAdapter. Once attached, it scrolls to a saved position or to the player with click
 * 2, and a new position listener replaces any earlier one.
 */
package app.ui.list;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveto.jian.R;
import com.galveto.jian.base.Player;
import com.galveto.jian.base.Videos;
import com.galveto.jian.utils.ClickDispatcher;
import com.galveto.jian.utils.PlayerTitleResolver;

import scroll.PositionSaver;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public final class VideoInfoCell extends ViewBinder {

    public final LinearLayoutHelper owner7;
    public final Videos videos;
    /**
     * Replaced on every bind, together with layoutManager and adapter, and kept in fields so they
     * stay reachable after binding.
     */
    public EpisodeGridCell episodeCell;
    public VirtualLayoutManager layoutManager;
    public CompositeVideoAdapter adapter;

    public VideoInfoCell(LinearLayoutHelper owner, Videos videos) {
        super(R.layout.videos_item_playvideo_preferences, videos);
        this.owner7 = owner;
        this.videos = videos;
    }

    @Override
    public final LayoutHelper getSection() {
        return owner7;
    }

    @Override
    public final int getItemCount() {
        return 1;
    }

    @Override
    public final int getItemViewType(int position) {
        return videos.getItemType();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder2 h = (ItemViewHolder2) holder;
        super.bindViewHolder(h);

        h.setTextById(R.id.tvod_play_serial_tv, "选集");

        h.findView(R.id.tvod_play_serial_tv).setSelected(true);

        String updateText = "";
        if (videos == null) {
            updateText = "";
        } else {
            // 1) 若存在 vod_serial（集数），优先采用
            if (!videos.isUseSourceEpisodeSummary()) {
                updateText = "";
                String vod_serial = "";
                if (videos.getVideo() != null) {
                    vod_serial = videos.getVideo().getVod_serial();
                    if (!TextUtils.isEmpty(vod_serial)) {
                        vod_serial = vod_serial.trim();
                        // "0" counts as no serial, so the summary falls through to the title count
                        // below.
                        if (!TextUtils.isEmpty(vod_serial) && !TextUtils.equals(vod_serial, "0")) {
                            // "全N" 或 "N全" 形式换算成 "全N集"，单位按类型区分
                            String compactSerial = vod_serial.replace(" ", "");
                            String countText;
                            // Spaces are removed first, so both "24全" and "全 24" yield "24" and
                            // become "全24集", or "全24期" when vod_type contains 综艺.
                            if (compactSerial.endsWith("全") && compactSerial.length() > 1) {
                                countText = compactSerial.substring(0, compactSerial.length() - 1);
                            } else if (compactSerial.startsWith("全") && compactSerial.length() > 1) {
                                countText = compactSerial.substring(1);
                            } else {
                                countText = "";
                            }
                            if (!TextUtils.isEmpty(countText) && TextUtils.isDigitsOnly(countText)) {
                                try {
                                    long total = Long.parseLong(countText);
                                    // A total of zero or above Integer.MAX_VALUE yields no text;
                                    // digit strings too long for a long throw, and the exception
                                    // is swallowed with updateText left empty.
                                    if (total > 0 && total <= Integer.MAX_VALUE) {
                                        String unit = "集";
                                        if (videos.getVideo() != null) {
                                            String vod_type = videos.getVideo().getVod_type();
                                            if (!TextUtils.isEmpty(vod_type) && vod_type.contains("综艺")) {
                                                unit = "期";
                                            } else if (!TextUtils.isEmpty(vod_type) && vod_type.contains("电影")) {
                                                unit = "个视频";
                                            }
                                        }
                                        updateText = "全" + total + unit;
                                    }
                                } catch (NumberFormatException ignored) {
                                }
                            }
                            if (!TextUtils.isEmpty(updateText)) {
                                // 采用"全8集"这样的信息（vod_serial）
                            } else if (TextUtils.isDigitsOnly(vod_serial)) {
                                try {
                                    long count = Long.parseLong(vod_serial);
                                    if (count > 0 && count <= Integer.MAX_VALUE) {
                                        updateText = PlayerTitleResolver.buildUpdateText(videos, (int) count);
                                    }
                                } catch (NumberFormatException ignored) {
                                }
                            } else {
                                updateText = vod_serial;
                            }
                        }
                    }
                }
            }
            // 2) 按去重后的集数生成
            if (TextUtils.isEmpty(updateText)) {
                int uniqueCount = PlayerTitleResolver.countUniqueTitles(videos);
                updateText = PlayerTitleResolver.buildUpdateText(videos, uniqueCount);
                // 3) 没有集数信息且没有播放源时，显示类型副标题
                if (TextUtils.isEmpty(updateText) && (videos.getPlayers() == null || videos.getPlayers().isEmpty())) {
                    if (!TextUtils.isEmpty(videos.getType_subtitle_title())) {
                        updateText = videos.getType_subtitle_title();
                    }
                }
            }
        }
        // The serial text and its two companion views are shown or hidden together, depending on
        // whether any summary text was found.
        boolean hasEpisodeInfo = !TextUtils.isEmpty(updateText);
        h.setTextById(R.id.tvod_play_serial, updateText);
        h.setViewVisibleOrHidden(R.id.tvod_play_serial, hasEpisodeInfo);
        h.setViewVisibleOrHidden(R.id.tvod_play_serial_text, hasEpisodeInfo);
        h.setViewVisibleOrHidden(R.id.tvod_play_serial_info, hasEpisodeInfo);

        h.setViewVisibleOrHidden(R.id.tvod_play_serial_all_lay, true);
        // The order toggle appears only when there is more than one player.
        h.setViewVisibleOrHidden(R.id.tvod_play_serial_order, videos.getPlayers() != null && videos.getPlayers().size() > 1);

        // The icon follows isPlayers_order, the same flag passed as reversed to EpisodeGridCell,
        // so the icon and the list order agree.
        Drawable order_order = ContextCompat.getDrawable(h.rootView.getContext(), videos.isPlayers_order() ? R.drawable.ic_double_arrow_down : R.drawable.ic_double_arrow_up);
        ImageView orderView = (ImageView) h.findView(R.id.tvod_play_serial_order);
        if (orderView != null) {
            orderView.setImageDrawable(order_order);
        }

        RecyclerView rv = (RecyclerView) h.findView(R.id.tvod_player_playrecyclerview);
        layoutManager = new VirtualLayoutManager(context, RecyclerView.HORIZONTAL, false);
        rv.setLayoutManager(layoutManager);
        // Keeps 12 cached views and up to 20 pooled views of type 0 for this list.
        rv.setItemViewCacheSize(12);
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        rv.setRecycledViewPool(pool);
        pool.setMaxRecycledViews(0, 20);
        rv.setItemAnimator(null);
        adapter = new CompositeVideoAdapter(layoutManager);
        // Built with compact and darkTheme both false, so the full light styling in
        // EpisodeGridCell applies.
        episodeCell = new EpisodeGridCell(new GridLayoutHelper(1), videos, videos.isPlayers_order(), false, false);
        adapter.addItem(episodeCell);
        rv.setAdapter(adapter);
        // 没有保存的滚动位置时，滚到正在播放的格子
        if (videos.scrollOffset <= 0 && videos.getPlayers() != null) {
            for (int playerPos = 0; playerPos < videos.getPlayers().size(); playerPos++) {
                if (((Player) videos.getPlayers().get(playerPos)).click == 2) {
                    // Player indices differ from grid positions once duplicates are dropped or the
                    // order is reversed, so toPosition converts them; with 4 distinct players
                    // reversed, player 0 sits at grid position 3.
                    layoutManager.scrollToPosition(episodeCell.toPosition(playerPos));
                    break;
                }
            }
        }
        // A positive saved offset restores the saved position and offset; the click 2 scroll above
        // runs only when the offset is zero or negative.
        if (videos.scrollOffset > 0) {
            layoutManager.scrollToPositionWithOffset(videos.scrollPosition, videos.scrollOffset);
        }
        // The tag holds the listener from an earlier bind; removing it keeps a single scroll
        // listener on a recycled RecyclerView.
        Object oldSaver = rv.getTag(R.id.tvod_player_playrecyclerview);
        if (oldSaver instanceof RecyclerView.OnScrollListener) {
            rv.removeOnScrollListener((RecyclerView.OnScrollListener) oldSaver);
        }
        PositionSaver saver = new PositionSaver(videos, layoutManager);
        rv.addOnScrollListener(saver);
        rv.setTag(R.id.tvod_player_playrecyclerview, saver);
        adapter.setClickListener(new androidx.constraintlayout.core.state.a_2(22, this));

        h.bindClickListeners(R.id.tvod_play_serial);
        h.bindClickListeners(R.id.tvod_play_serial_text);
        h.bindClickListeners(R.id.tvod_play_serial_info);
        View gridLayout = h.findView(R.id.tvod_play_serial_otherlist);
        if (gridLayout != null) {
            // The other list view is always hidden here and its click handler cleared.
            gridLayout.setVisibility(View.GONE);
            gridLayout.setOnClickListener(null);
        }
        // Order toggle clicks go through a ClickDispatcher that receives this cell and the holder.
        h.findView(R.id.tvod_play_serial_order).setOnClickListener(new ClickDispatcher(this, h, 16));
    }
}
