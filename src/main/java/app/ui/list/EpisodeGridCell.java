/*
 * Presents a Videos object's player list as a row of episode buttons in a grid section, with one
 * button per distinct episode key. refreshIndex fills two parallel caches: sortedIndexes maps each
 * grid position to a player index, and titles holds the label for that position. It rebuilds them
 * only when the player list reference, its size, the reversed flag or the dirty flag has changed.
 * getItemCount, toPlayerIndex and toPosition each call refreshIndex first, so lookups see current
 * caches, and onBindViewHolder maps each grid position back to its Player to choose text,
 * background, color and typeface.
 */
package app.ui.list;

import android.graphics.Typeface;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;
import com.galveto.jian.base.Player;
import com.galveto.jian.base.Videos;
import com.galveto.jian.utils.PlayerTitleResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

public final class EpisodeGridCell extends ViewBinder {

    /**
     * Grid section that getSection hands back; the constructor turns auto expand off on it.
     */
    public final GridLayoutHelper owner2;
    public final Videos videos;
    public final boolean compact;
    public final boolean darkTheme;
    /**
     * Public and mutable; changing it makes the next refreshIndex rebuild the caches in the other
     * order.
     */
    public boolean reversed;
    /**
     * List seen by the last rebuild, compared by reference, so a new list object triggers a
     * rebuild even if its contents are equal.
     */
    public List players;
    /**
     * Starts true so the first lookup builds the caches; set it back to true to force a rebuild
     * when players change in place without the list reference or size changing.
     */
    public boolean dirty = true;
    public boolean lastOrderReversed;
    public int lastPlayerCount = -1;
    /**
     * Grid position to index in videos.getPlayers(); after a rebuild it has exactly as many
     * entries as titles.
     */
    public final ArrayList<Integer> sortedIndexes = new ArrayList<>();
    public final ArrayList<String> titles = new ArrayList<>();

    public EpisodeGridCell(GridLayoutHelper owner, Videos videos, boolean reversed, boolean compact, boolean darkTheme) {
        // compact selects the item layout; binding looks up tvod_cards_play_btn in both modes, so
        // each layout is expected to contain that view.
        super(compact ? R.layout.tvod_collections_video_item : R.layout.videos_collections_fullscreen_video_item, videos);
        owner.setAutoExpand(false);
        this.owner2 = owner;
        this.videos = videos;
        this.reversed = reversed;
        this.compact = compact;
        this.darkTheme = darkTheme;
    }

    @Override
    public final LayoutHelper getSection() {
        return owner2;
    }

    /**
     * A position outside the cached range gives -1, which onBindViewHolder treats as nothing to
     * bind.
     */
    public final int toPlayerIndex(int gridPosition) {
        refreshIndex();
        if (gridPosition < 0 || gridPosition >= sortedIndexes.size()) {
            return -1;
        }
        return sortedIndexes.get(gridPosition);
    }

    /**
     * Reverse lookup by linear search.
     */
    public final int toPosition(int playerIndex) {
        refreshIndex();
        for (int pos = 0; pos < sortedIndexes.size(); pos++) {
            if (sortedIndexes.get(pos) == playerIndex) {
                return pos;
            }
        }
        // When the player was dropped as a duplicate or is absent, the player index is clamped to
        // the grid instead: with 5 grid positions, player 9 gives 4; an empty grid gives 0.
        return Math.max(0, Math.min(playerIndex, sortedIndexes.size() - 1));
    }

    public final void refreshIndex() {
        List currentPlayers = videos == null ? null : videos.getPlayers();
        int currentCount = currentPlayers == null ? 0 : currentPlayers.size();
        // Cache hit: same list object, same size and same order flag as the last rebuild, and no
        // forced rebuild pending.
        if (!dirty && players == currentPlayers && lastPlayerCount == currentCount && lastOrderReversed == reversed) {
            return;
        }

        dirty = false;
        players = currentPlayers;
        lastPlayerCount = currentCount;
        lastOrderReversed = reversed;
        // Caches are cleared before the empty check, so a null or empty list leaves both empty and
        // getItemCount returns 0.
        sortedIndexes.clear();
        titles.clear();
        if (currentPlayers == null || currentPlayers.isEmpty()) {
            return;
        }

        // 同一 episodeKey 只保留一个格子：当前格子正在播放，或之前的格子既未播放也无标题而当前格子有标题时才替换。
        LinkedHashMap<String, Integer> pickByEpisodeKey = new LinkedHashMap<>();
        for (int position = 0; position < currentPlayers.size(); position++) {
            Player player = (Player) currentPlayers.get(position);
            // Null entries get no button and never appear in sortedIndexes.
            if (player == null) {
                continue;
            }
            String episodeKey = PlayerTitleResolver.buildEpisodeKey(videos, player.title);
            // An empty key falls back to a position-based one, so players without a usable key are
            // kept apart instead of merged.
            if (episodeKey.length() == 0) {
                episodeKey = "index:" + position;
            }
            Integer prevIndex = pickByEpisodeKey.get(episodeKey);
            if (prevIndex != null) {
                Player prev = (Player) currentPlayers.get(prevIndex);
                if (prev != null && player.click != 2
                        && (prev.click == 2 || prev.title != null || player.title == null)) {
                    continue;
                }
            }
            // Putting an existing key keeps its original slot in the LinkedHashMap, so a replacing
            // player takes the place of the first one with that key. Example: players A, B, C
            // where A and B share a key and only B has click 2; B replaces A, giving sortedIndexes
            // [1, 2].
            pickByEpisodeKey.put(episodeKey, position);
        }

        for (Map.Entry<String, Integer> kv : pickByEpisodeKey.entrySet()) {
            sortedIndexes.add(kv.getValue());
        }
        if (reversed) {
            // Reversal happens after deduplication, so the example [1, 2] becomes [2, 1].
            Collections.reverse(sortedIndexes);
        }
        for (int position = 0; position < sortedIndexes.size(); position++) {
            Player player = (Player) currentPlayers.get(sortedIndexes.get(position));
            String playerTitle = player == null ? "" : player.title;
            // Labels are formatted once per rebuild, so binding reuses them instead of formatting
            // on every bind.
            titles.add(PlayerTitleResolver.formatEpisodeLabel(videos, playerTitle));
        }
    }

    @Override
    public final int getItemCount() {
        refreshIndex();
        return sortedIndexes.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder2 h = (ItemViewHolder2) holder;
        super.bindViewHolder(h);
        View itemView = h.rootView;
        int playerIndex = toPlayerIndex(position);
        // An unmapped position returns before any text or style is set on the recycled view.
        if (playerIndex < 0 || videos.getPlayers() == null || playerIndex >= videos.getPlayers().size()) {
            return;
        }
        int cardButtonTextColor = darkTheme ? ContextCompat.getColor(itemView.getContext(), R.color.tvod_main_text_color_d) : ContextCompat.getColor(itemView.getContext(), R.color.tvod_main_text_color);
        int cardButtonSecondaryTextColor = darkTheme ? ContextCompat.getColor(itemView.getContext(), R.color.tvod_main_text_color_alt_d) : ContextCompat.getColor(itemView.getContext(), R.color.tvod_main_text_color_alt);
        // In dark theme both disabled colors resolve to tvod_cards_win_code; only light theme
        // tells them apart.
        int cardDisabledTextColor = darkTheme ? ContextCompat.getColor(itemView.getContext(), R.color.tvod_cards_win_code) : ContextCompat.getColor(itemView.getContext(), R.color.tvod_show_down_done);
        int cardSecondaryDisabledTextColor = darkTheme ? ContextCompat.getColor(itemView.getContext(), R.color.tvod_cards_win_code) : ContextCompat.getColor(itemView.getContext(), R.color.tvod_btn_download);
        // The cached label is used for any position within titles; otherwise the player's title is
        // formatted directly.
        String playTitle = position >= 0 && position < titles.size()
                ? titles.get(position)
                : PlayerTitleResolver.formatEpisodeLabel(videos, ((com.galveto.jian.base.Player) videos.getPlayers().get(playerIndex)).title);
        h.setTextById(R.id.tvod_cards_play_btn, playTitle);
        if (compact) {
            // isDown is checked before click, so a player that has isDown set and click 2 still
            // gets the ic_item_video_seen_bg style.
            if (((com.galveto.jian.base.Player) videos.getPlayers().get(playerIndex)).isDown) {
                h.findView(R.id.tvod_cards_play_btn).setBackgroundResource(R.drawable.ic_item_video_seen_bg);
                h.setTextColorById(R.id.tvod_cards_play_btn, ContextCompat.getColor(itemView.getContext(), R.color.tvod_show_video_Continue));
                h.setTypeface(Typeface.DEFAULT);
            } else if (((com.galveto.jian.base.Player) videos.getPlayers().get(playerIndex)).click == 2) {
                h.findView(R.id.tvod_cards_play_btn).setBackgroundResource(R.drawable.ic_item_video_playing_bg);
                h.setTextColorById(R.id.tvod_cards_play_btn, ContextCompat.getColor(itemView.getContext(), R.color.tvod_main_text_color));
                h.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                h.findView(R.id.tvod_cards_play_btn).setBackgroundResource(R.drawable.ic_item_video_bg);
                h.setTextColorById(R.id.tvod_cards_play_btn, ContextCompat.getColor(itemView.getContext(), R.color.tvod_show_down_Continue));
                h.setTypeface(Typeface.DEFAULT);
            }
            return;
        }

        // In full mode isDown splits only on click 2, while players without isDown are told apart
        // by click values 2, 0 and 1.
        if (((com.galveto.jian.base.Player) videos.getPlayers().get(playerIndex)).isDown) {
            if (((com.galveto.jian.base.Player) videos.getPlayers().get(playerIndex)).click == 2) {
                h.findView(R.id.tvod_cards_play_btn).setBackgroundResource(darkTheme ? R.drawable.ic_item_video_bgd : R.drawable.ic_item_videof_bg);
                h.setTextColorById(R.id.tvod_cards_play_btn, cardButtonTextColor);
                h.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                h.findView(R.id.tvod_cards_play_btn).setBackgroundResource(darkTheme ? R.drawable.ic_item_videodt_bg : R.drawable.ic_item_videof_bg_seen);
                h.setTextColorById(R.id.tvod_cards_play_btn, cardSecondaryDisabledTextColor);
                h.setTypeface(Typeface.DEFAULT);
            }
        } else if (((com.galveto.jian.base.Player) videos.getPlayers().get(playerIndex)).click == 2) {
            h.findView(R.id.tvod_cards_play_btn).setBackgroundResource(darkTheme ? R.drawable.ic_item_video_bgd : R.drawable.ic_item_videof_bg);
            h.setTextColorById(R.id.tvod_cards_play_btn, cardButtonTextColor);
            h.setTypeface(Typeface.DEFAULT_BOLD);
        } else if (((com.galveto.jian.base.Player) videos.getPlayers().get(playerIndex)).click == 0) {
            h.findView(R.id.tvod_cards_play_btn).setBackgroundResource(darkTheme ? R.drawable.ic_item_videodt_bg : R.drawable.ic_item_videodf_bg);
            h.setTextColorById(R.id.tvod_cards_play_btn, cardButtonSecondaryTextColor);
            h.setTypeface(Typeface.DEFAULT);
        } else if (((com.galveto.jian.base.Player) videos.getPlayers().get(playerIndex)).click == 1) {
            h.findView(R.id.tvod_cards_play_btn).setBackgroundResource(darkTheme ? R.drawable.ic_item_videodt_bg : R.drawable.ic_item_videodf_bg);
            // Click 1 differs from click 0 only in the dark theme text color.
            h.setTextColorById(R.id.tvod_cards_play_btn, darkTheme ? cardDisabledTextColor : cardButtonSecondaryTextColor);
            h.setTypeface(Typeface.DEFAULT);
        }
    }
}
