/*
 * Shows a bottom sheet where the user ticks episodes of a Videos item and starts downloading them.
 * onCreateView binds the views and builds a CompositeVideoAdapter over a VirtualLayoutManager. It
 * adds a two-column EpisodeGridCell only when the item type is 12, scrolls long lists to the
 * episode whose click flag is 2, and wires the order, select-all and select-none buttons to
 * DownPlayersActionListener with codes 0, 1 and 2. The ticked episodes live in selectedPlayers,
 * which the down button hands to PlayerActivity.runStartDownPlayers through playerHolder's
 * activity before closing the sheet. onStart caps the sheet's height and opens it fully expanded.
 * The caller assigns videos, playerHolder and selectedPlayers directly.
 */
package com.galveto.jian.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.base.Player;
import com.galveto.jian.base.Videos;
import com.galveto.jian.view.activity.PlayerActivity;
import com.galveto.jian.view.activity.PlayerActivityListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import app.ui.list.CompositeVideoAdapter;
import app.ui.list.EpisodeGridCell;

import listener.DownPlayersActionListener;

import java.util.ArrayList;

public class DownPlayersDialog extends BottomSheetDialogFragment {
    public PlayerActivityListener playerHolder;
    public CompositeVideoAdapter adapter;
    /**
     * Episodes currently ticked; its size drives the down button label, and the down button passes
     * this same list object to the download call.
     */
    public ArrayList selectedPlayers;
    /**
     * Set only for item type 12; while it is non-null, the initial scroll index is mapped through
     * its toPosition.
     */
    public EpisodeGridCell selectionHelper;

    @BindView(R.id.player_list_recycler_view) RecyclerView playerRecyclerView;
    @BindView(R.id.order_toggle) AppCompatTextView orderToggle;
    @BindView(R.id.empty_hint_view) AppCompatTextView emptyHintView;
    @BindView(R.id.down_button) AppCompatTextView downButton;

    public Videos videos;
    /**
     * Created anew in each onCreateView call and used for the initial scroll.
     */
    public VirtualLayoutManager layoutManager;
    /** 是否倒序显示，默认 false（正序） */
    public boolean reversed = false;

    /** 更新下载按钮文字，显示已选集数 */
    public final void updateDownButtonText() {
        // The label may be refreshed when no view is bound, for example after unbind has cleared
        // downButton, so a missing button is skipped.
        if (downButton == null) return;
        // A null selection counts as zero. Three ticked episodes give 开始下载(3), and none gives the
        // bare label.
        int count = selectedPlayers != null ? selectedPlayers.size() : 0;
        if (count > 0) {
            downButton.setText("开始下载(" + count + ")");
        } else {
            downButton.setText("开始下载");
        }
    }

    /** 更新排序按钮文字/可见性 */
    public final void updateOrderToggle() {
        if (orderToggle == null) return;
        if (getContext() == null) return;
        // 仅多集播放列表（>1 集）才显示排序按钮
        boolean showOrder = videos.getPlayers().size() > 1;
        orderToggle.setVisibility(showOrder ? View.VISIBLE : View.GONE);
        // The text follows the reversed flag: true shows the descending label and false shows the
        // ascending one.
        orderToggle.setText(reversed
                ? "倒序 ↓"
                : "正序 ↑");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View select = inflater.inflate(R.layout.dialog_m_weld, container);
        // Binding must happen before any view field is used below. It fills playerRecyclerView,
        // orderToggle, emptyHintView and downButton and hooks the down button's click.
        ButterKnife.bind(this, select);

        layoutManager = new VirtualLayoutManager(getContext());

        // 读取视频的排序方向
        reversed = videos != null && videos.isPlayers_order();

        playerRecyclerView.setLayoutManager(layoutManager);
        // Keeps up to 18 detached item views cached, so scrolling back over nearby episodes can
        // reuse them without rebinding.
        playerRecyclerView.setItemViewCacheSize(18);
        // With no item animator, cell updates such as selection changes are drawn immediately.
        playerRecyclerView.setItemAnimator(null);

        if (getContext() != null && videos != null && videos.getPlayers() != null) {
            adapter = new CompositeVideoAdapter(layoutManager);

            // itemType 为 12 时使用方格布局
            if (videos.getItemType() == 12) {
                // reversed is passed in when the cell is created, so the grid starts in the order
                // read from the videos item.
                selectionHelper = new EpisodeGridCell(new GridLayoutHelper(2), videos, reversed, true, false);
                adapter.addItem(selectionHelper);
            }

            playerRecyclerView.setAdapter(adapter);

            // 初始化按钮状态
            updateOrderToggle();
            updateDownButtonText();

            // Scroll target, defaulting to the top.
            int res = 0;
            // Only lists longer than 20 episodes scroll to a marked episode; lists of 20 or fewer
            // start at position 0.
            if (videos.getPlayers().size() > 20) {
                for (int i = 0; i < videos.getPlayers().size(); i++) {
                    // The first player whose click is 2 wins. If no player is marked, a long list
                    // gets no scroll call at all.
                    if (((Player) videos.getPlayers().get(i)).click == 2) {
                        // 方格布局时需换算为最终的条目位置再定位滚动
                        if (selectionHelper != null) {
                            res = selectionHelper.toPosition(i);
                        } else if (!reversed) {
                            res = i;
                        } else {
                            res = 0;
                            if (videos.getPlayers() != null) {
                                // In reversed linear order the index is mirrored. With 30 episodes
                                // and a match at i = 4, the item sits at 30 - 1 - 4 = 25.
                                res = videos.getPlayers().size() - 1 - i;
                            }
                        }
                        layoutManager.scrollToPosition(res);
                        break;
                    }
                }
            } else {
                layoutManager.scrollToPosition(0);
            }
            // 条目点击
            adapter.setClickListener(new DownPlayerClickListener(this));
        }

        // 正/倒序按钮
        orderToggle.setOnClickListener(new DownPlayersActionListener(this, 0));

        // 全选按钮
        select.findViewById(R.id.select_all_button).setOnClickListener(new DownPlayersActionListener(this, 1));

        // 取消全选按钮
        select.findViewById(R.id.select_none_button).setOnClickListener(new DownPlayersActionListener(this, 2));

        return select;
    }

    @OnClick(R.id.down_button)
    public void onViewClicked() {
        // This is the same list object as the dialog's selection, not a copy.
        ArrayList ids = selectedPlayers;
        // When App.checkProxyAndStart returns true, the click is consumed and nothing else runs.
        if (App.checkProxyAndStart()) {
            return;
        }
        if (adapter == null || videos == null || videos.getPlayers() == null) {
            return;
        }
        // An empty selection shows the hint and a toast instead of starting anything, and the
        // sheet stays open.
        if (ids.size() == 0) {
            // 显示空数据提示
            if (emptyHintView != null) {
                emptyHintView.setVisibility(View.VISIBLE);
                // The hint fades in from 4 dp above its place over 160 ms. Density converts dp to
                // pixels; for example, at density 2.75 it starts 11 px higher.
                emptyHintView.setAlpha(0f);
                emptyHintView.setTranslationY(-4 * emptyHintView.getResources().getDisplayMetrics().density);
                emptyHintView.animate().alpha(1f).translationY(0).setDuration(160).start();
            }
            if (getContext() != null) {
                Toast.makeText(getContext(), "请选择要下载的剧集", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Starts the download through the host activity, then closes the sheet.
        PlayerActivity.runStartDownPlayers(playerHolder.activity, ids);
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        com.bumptech.glide.c_2.p(getDialog());
        // This is the Material bottom sheet container inside the dialog. Without a dialog or
        // container, nothing is resized.
        View bottomSheet = getDialog() == null ? null : getDialog().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet == null) {
            return;
        }

        // 最大高度取 620dp 与屏幕高度 90% 中的较小值
        final int desiredMaxHeightDp = 620;
        final float screenFraction = 0.9f;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // With density 3 and a 2400 px screen, 620 dp is 1860 px and 90% is 2160 px, so the sheet
        // height is 1860 px.
        int maxHeight = Math.min(
                (int) (desiredMaxHeightDp * getResources().getDisplayMetrics().density),
                (int) (screenHeight * screenFraction)
        );

        ViewGroup.LayoutParams lp = bottomSheet.getLayoutParams();
        // A fixed height keeps the sheet at this size however many episodes the list has.
        lp.height = maxHeight;
        bottomSheet.setLayoutParams(lp);

        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
        // Skipping the collapsed state means a swipe down from expanded hides the sheet instead of
        // stopping at a peek height.
        behavior.setSkipCollapsed(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
