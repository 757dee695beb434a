/*
 * Lists a contiguous, inclusive range of episode numbers from minEpisode to maxEpisode as labels
 * and highlights currentEpisode. Each position maps to episode minEpisode + position. Every bound
 * row gets a click handler that carries its episode number, and rows are created with a fixed
 * height and margins.
 */
package com.galveto.jian.view.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.media3.exoplayer.source.h_2;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.view.activity.FragmentClickDispatcher;

import java.util.Locale;

/** Adapter：选集列表数据绑定与视图复用。 */
public final class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final h_2 player;
    /**
     * Public and mutable, but the constructor clamps the first value to at least 1, so 0 or a
     * negative value becomes 1.
     */
    public int currentEpisode;
    /**
     * Both bounds start at 1, which gives exactly one row until they are changed.
     */
    public int maxEpisode = 1;
    public int minEpisode = 1;

    public EpisodeAdapter(int episode, h_2 player) {
        this.currentEpisode = Math.max(1, episode);
        this.player = player;
    }

    /**
     * Rounds to the nearest pixel: 46dp at density 2.75 gives 126.5 + 0.5 = 127 px.
     */
    public static int dpToPx(ViewGroup root, float dp) {
        return (int)(dp * root.getResources().getDisplayMetrics().density + 0.5F);
    }

    @Override
    public final int getItemCount() {
        // Clamped so that a max below min gives zero rows, not a negative count. For min 3 and max
        // 7 this gives 5 rows.
        return Math.max(0, this.maxEpisode - this.minEpisode + 1);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int episode = minEpisode + position;
        EpisodeViewHolder sh = (EpisodeViewHolder) holder;
        boolean selected = episode == currentEpisode;
        // Pads the number to two digits, so 7 shows as 第07集, while 100 or more prints in full.
        sh.title.setText("第" + String.format(Locale.CHINA, "%02d", Integer.valueOf(episode)) + "集");
        sh.title.setSelected(selected);
        sh.title.setTextColor(ContextCompat.getColor(sh.title.getContext(), selected ? 2131099775 : 2131101489));
        // 选中项加粗
        sh.title.setTypeface(null, selected ? 1 : 0);
        // Hands the episode number, action code 4 and this adapter to FragmentClickDispatcher.
        sh.title.setOnClickListener(new FragmentClickDispatcher(episode, 4, this));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493108, parent, false);
        // Width matches the parent (-1) and height is a fixed 46dp; a 6dp margin on every side is
        // added next.
        ViewGroup.MarginLayoutParams params = new RecyclerView.LayoutParams(-1, dpToPx(parent, 46.0F));
        int spacing = dpToPx(parent, 6.0F);
        params.setMargins(spacing, spacing, spacing, spacing);
        view.setLayoutParams(params);
        return new EpisodeViewHolder(view);
    }
}
