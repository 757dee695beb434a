/*
 * Looks up an episode row's single text label by resource id once, when the holder is created, so
 * binding reuses it.
 */
package com.galveto.jian.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** 选集列表项。 */
public final class EpisodeViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;

    public EpisodeViewHolder(View view) {
        super(view);
        title = view.findViewById(2131298605);
    }
}
