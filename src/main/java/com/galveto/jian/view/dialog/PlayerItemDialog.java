package com.galveto.jian.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.CompositeVideoAdapter;
import app.ui.list.PlayerItemCell;

import bus.EventBus;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galveto.jian.R;
import com.galveto.jian.base.Player;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom-sheet list of the lines (player items) of the episode playing now, opened by the
 * controller outside full screen. A tap marks the line current (click 2) and posts its index as
 * "playerItemIndex", as the controller's own line list does.
 */
public class PlayerItemDialog extends BottomSheetDialogFragment {
    public Player player;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_players, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.player_list_recycler_view);
        ((AppCompatTextView) view.findViewById(R.id.episode_title)).setText("切换线路");
        view.findViewById(R.id.order_toggle).setVisibility(View.GONE);
        view.findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        CompositeVideoAdapter adapter = new CompositeVideoAdapter(layoutManager);
        if (player != null && player.playerItems != null) {
            for (int i = 0; i < player.playerItems.size(); ++i) {
                adapter.addItem(new PlayerItemCell(new LinearLayoutHelper(), player.playerItems.get(i), false));
            }
        }
        adapter.setClickListener((binder, itemView, index) -> {
            for (int i = 0; i < player.playerItems.size(); ++i) {
                player.playerItems.get(i).click = i == index ? 2 : 1;
            }
            EventBus.getInstance().post(index, "playerItemIndex");
            dismiss();
        });
        recyclerView.setAdapter(adapter);
        return view;
    }
}
