package com.galveto.jian.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.PlayersClickListener;
import app.ui.list.CompositeVideoAdapter;
import app.ui.list.EpisodeGridCell;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.galveto.jian.R;
import com.galveto.jian.base.Player;
import com.galveto.jian.base.Videos;
import com.galveto.jian.view.activity.PlayerActivityListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom-sheet list of every episode of the source group playing now; a tap on an episode goes to
 * the video page's item listener (playerHolder), which plays it. Twin of DownPlayersDialog.
 */
public class PlayersDialog extends BottomSheetDialogFragment {
    public PlayerActivityListener playerHolder;
    public Videos videoInfo;
    /**
     * Episodes are listed newest first while set; kept in step with videoInfo's players_order.
     */
    public boolean playersOrder;
    public EpisodeGridCell gridCell;
    public RecyclerView.Adapter adapter;
    public RecyclerView recyclerView;
    public VirtualLayoutManager layoutManager;
    public AppCompatTextView orderToggle;

    /**
     * The order toggle shows only for more than one episode, labelled with the current order.
     */
    public final void refreshOrderState() {
        if (orderToggle == null || videoInfo == null || videoInfo.getPlayers() == null) {
            return;
        }
        orderToggle.setVisibility(videoInfo.getPlayers().size() > 1 ? View.VISIBLE : View.GONE);
        orderToggle.setText(playersOrder ? "倒序 ↓" : "正序 ↑");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_players, container, false);
        recyclerView = view.findViewById(R.id.player_list_recycler_view);
        orderToggle = view.findViewById(R.id.order_toggle);
        AppCompatTextView title = view.findViewById(R.id.episode_title);
        layoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        playersOrder = videoInfo != null && videoInfo.isPlayers_order();
        if (videoInfo != null && videoInfo.getPlayers() != null) {
            title.setText("选集(" + videoInfo.getPlayers().size() + ")");
            CompositeVideoAdapter compositeAdapter = new CompositeVideoAdapter(layoutManager);
            gridCell = new EpisodeGridCell(new GridLayoutHelper(4), videoInfo, playersOrder, false, false);
            compositeAdapter.addItem(gridCell);
            compositeAdapter.setClickListener(playerHolder);
            adapter = compositeAdapter;
            recyclerView.setAdapter(compositeAdapter);
            // Opens at the episode playing now (click == 2).
            for (int i = 0; i < videoInfo.getPlayers().size(); i++) {
                if (((Player) videoInfo.getPlayers().get(i)).click == 2) {
                    layoutManager.scrollToPosition(gridCell.toPosition(i));
                    break;
                }
            }
        }
        refreshOrderState();
        orderToggle.setOnClickListener(new PlayersClickListener(this, 0));
        view.findViewById(R.id.dialog_close).setOnClickListener(new PlayersClickListener(this, 1));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        View bottomSheet = getDialog() == null ? null : getDialog().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet == null) {
            return;
        }
        // At most 620dp or 90% of the screen height, opened fully.
        int maxHeight = Math.min((int) (620 * getResources().getDisplayMetrics().density),
                (int) (getResources().getDisplayMetrics().heightPixels * 0.9f));
        ViewGroup.LayoutParams lp = bottomSheet.getLayoutParams();
        lp.height = maxHeight;
        bottomSheet.setLayoutParams(lp);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
        behavior.setSkipCollapsed(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
