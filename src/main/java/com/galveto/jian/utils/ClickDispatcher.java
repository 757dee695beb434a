/*
 * Routes many different clicks through one View.OnClickListener. The int type fixed at
 * construction picks a switch branch, which casts target and arg to the classes that branch
 * expects. That branch then either acts directly or forwards to a static handler on an activity,
 * fragment or list cell. The direct branches scroll a list to the top, fill an edit box, apply or
 * expand a filter choice, open the player route, flip episode order, change search order, raise a
 * long-click callback, dismiss a dialog before running an action, or run a Snackbar action. Any
 * type outside 0 to 20 falls to the Snackbar branch.
 */
package com.galveto.jian.utils;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galveto.jian.R;
import com.galveto.jian.base.Filter;
import com.galveto.jian.base.Video;
import com.galveto.jian.base.Videos;
import com.galveto.jian.bean.WebTipLike;
import com.galveto.jian.view.activity.GuardRuleEntry;
import com.galveto.jian.view.activity.MainActivity;
import com.galveto.jian.view.activity.WebPluginActivity;
import com.galveto.jian.view.activity.WebTipLikesActivity;
import com.galveto.jian.view.fragment.DownFragment;
import com.galveto.jian.view.fragment.MenuRankFragment;
import com.galveto.jian.view.fragment.MenuUserFragment;
import com.galveto.jian.view.fragment.SearchVideosFragment;
import com.galveto.jian.view.fragment.SearchVideosItemListener;

import app.ui.list.ViewBinder;
import app.ui.list.EpisodeGridCell;
import app.ui.list.FilterAdapter;
import app.ui.list.FilterPanelAdapter;
import app.ui.list.ItemLongClickListener;
import app.ui.list.ItemViewHolder2;
import app.ui.list.SearchSortItem;
import app.ui.list.VideoInfoCell;
import app.ui.list.VideoItem2;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

// 统一分流点击事件

public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Selects the switch branch in onClick; since it is final, a given listener always performs
     * the same branch.
     */
    public final int type;
    /**
     * Its class depends on type, for example a ScrollView for 0, a FilterAdapter for 14 and a
     * Snackbar for the default branch. A mismatched object only shows up as a ClassCastException
     * when the view is clicked.
     */
    public final Object target;
    /**
     * Second operand of the branch, typically the button, text, entry or callback the target acts
     * on; types 15 and 17 read only this field.
     */
    public final Object arg;

    /**
     * Argument order is target, arg, then type, unlike the field order; the type passed must match
     * the classes of the first two arguments.
     */
    public ClickDispatcher(Object target, Object arg, int type) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                // 回到顶部
                ScrollView scrollView = (ScrollView) this.target;
                View topButton = (View) this.arg;
                // smoothScrollTo animates, so the call returns before the view reaches the top,
                // and the button is handled right away.
                scrollView.smoothScrollTo(0, 0);
                FabAnimationUtils.setFabShown(topButton, false);
                return;
            }
            case 1: {
                // 回到顶部
                RecyclerView recyclerView = (RecyclerView) this.target;
                View topButton = (View) this.arg;
                // Same as type 0 but for a RecyclerView, which scrolls by adapter position instead
                // of a pixel offset.
                recyclerView.smoothScrollToPosition(0);
                FabAnimationUtils.setFabShown(topButton, false);
                return;
            }
            case 2: {
                AppCompatEditText editText = (AppCompatEditText) this.target;
                String text = (String) this.arg;
                editText.setText(text);
                // Places the caret after the inserted text; for "abc" the selection index is 3.
                editText.setSelection(text.length());
                return;
            }
            case 3:
                // Types 3 through 13 pass target, arg and the clicked view to a static handler on
                // the owning screen; the behaviour for those clicks lives in those handlers.
                MainActivity.onDialogButtonClick((AlertDialog) this.target, (Runnable) this.arg, view);
                return;
            case 4:
                WebPluginActivity.onActionClick((WebPluginActivity) this.target, (Runnable) this.arg, view);
                return;
            case 5:
                WebPluginActivity.onEntryClick((WebPluginActivity) this.target, (GuardRuleEntry) this.arg, view);
                return;
            case 6:
                WebPluginActivity.onDialogClick((WebPluginActivity) this.target, (Dialog) this.arg, view);
                return;
            case 7:
                WebPluginActivity.onTextClick((WebPluginActivity) this.target, (TextView) this.arg, view);
                return;
            case 8:
                WebTipLikesActivity.handleCopyAction((WebTipLikesActivity) this.target, (WebTipLike) this.arg, view);
                return;
            case 9:
                DownFragment.onInputClick((DownFragment) this.target, (AppCompatEditText) this.arg, view);
                return;
            case 10:
                DownFragment.onTextClick((DownFragment) this.target, (String) this.arg, view);
                return;
            case 11:
                MenuRankFragment.callBindPeriodClick((MenuRankFragment) this.target, (String) this.arg, view);
                return;
            case 12:
                MenuUserFragment.onTextClick((MenuUserFragment) this.target, (String) this.arg, view);
                return;
            case 13:
                MenuUserFragment.onInputClick((MenuUserFragment) this.target, (EditText) this.arg, view);
                return;
            case 14: {
                FilterAdapter filterAdapter = (FilterAdapter) this.target;
                Filter filter = (Filter) this.arg;
                // The owning panel holds the popup, its anchor and the change listener shared by
                // all filter options.
                FilterPanelAdapter filterPanelAdapter = filterAdapter.owner;
                // “更多”项弹出完整列表
                if (TextUtils.equals("__more__", filter.getValue())) {
                    View anchor = filterPanelAdapter.anchor;
                    // With no anchor view there is nothing to attach the popup to, so the
                    // "__more__" click does nothing.
                    if (anchor != null) {
                        filterPanelAdapter.showPopup(anchor, filterAdapter.filterKey, true);
                    }
                } else {
                    // A real value first closes any open popup and only then reports the chosen
                    // filter, so the listener runs after the close request.
                    filterPanelAdapter.dismissPopup(false);
                    filterPanelAdapter.listener.onFilterChanged(filter);
                }
                return;
            }
            case 15: {
                Video video = (Video) this.arg;
                // Opens the player route with the video's id, name and serial as extras; this
                // branch never reads target.
                ARouter.getInstance().build("/player/video").withLong("video_id", video.getVod_id()).withString("vod_name", video.getVod_name()).withString("vod_serial", video.getVod_serial()).navigation();
                return;
            }
            case 16: {
                VideoInfoCell videoInfoCell = (VideoInfoCell) this.target;
                ItemViewHolder2 billboardViewHolder = (ItemViewHolder2) this.arg;
                Videos videos = videoInfoCell.videos;
                // The whole toggle, including the icon swap and the scroll, only runs when the
                // cell has an adapter; otherwise the click is ignored.
                if (videoInfoCell.adapter != null) {
                    // 切换剧集正序/倒序
                    videos.setPlayers_order(!videos.isPlayers_order());
                    // The grid cell is marked dirty only when its reversed flag really changes.
                    // For example, if the order flips from true to false and the cell has reversed
                    // true, it is set to false and marked dirty. A cell already at false is left
                    // alone.
                    EpisodeGridCell episodeGridCell = videoInfoCell.episodeCell;
                    if (episodeGridCell != null) {
                        boolean reversed = videos.isPlayers_order();
                        if (episodeGridCell.reversed != reversed) {
                            episodeGridCell.reversed = reversed;
                            episodeGridCell.dirty = true;
                        }
                    }
                    // Rebinds all items after the order flag changes. The sort icon is then set
                    // from the new flag, ic_baseline_sort_2_24 when true and ic_baseline_sort_1_24
                    // when false, and the list jumps back to position 0.
                    videoInfoCell.adapter.notifyDataSetChanged();
                    ((AppCompatImageView) billboardViewHolder.findView(R.id.item_billboard_sort)).setImageDrawable(ContextCompat.getDrawable(billboardViewHolder.rootView.getContext(), videos.isPlayers_order() ? R.drawable.ic_baseline_sort_2_24 : R.drawable.ic_baseline_sort_1_24));
                    videoInfoCell.layoutManager.scrollToPosition(0);
                }
                return;
            }
            case 17: {
                Video video = (Video) this.arg;
                // Same navigation as type 15, but a null video makes the click do nothing.
                if (video != null) {
                    ARouter.getInstance().build("/player/video").withLong("video_id", video.getVod_id()).withString("vod_name", video.getVod_name()).withString("vod_serial", video.getVod_serial()).navigation();
                }
                return;
            }
            case 18: {
                SearchSortItem searchSortItem = (SearchSortItem) this.target;
                String order = (String) this.arg;
                SearchVideosItemListener itemListener = searchSortItem.typeFilter;
                // typeFilter holds the listener whose fragment owns the search; when it is unset
                // the order change is dropped.
                if (itemListener != null) {
                    SearchVideosFragment.changeSearchOrderFromUi(itemListener.fragment, order);
                }
                return;
            }
            case 19: {
                ViewBinder itemAdapter = (VideoItem2) this.target;
                // The position is read from the holder at click time, so it reflects the item's
                // current place in the adapter rather than its place when the listener was
                // created.
                int position = ((ItemViewHolder2) this.arg).getAdapterPosition();
                ItemLongClickListener itemLongClickListener = itemAdapter.owner;
                // Without an owner listener the long click is not reported anywhere.
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(itemAdapter, view, position);
                }
                return;
            }
            case 20: {
                Dialog dialog = (Dialog) this.target;
                Runnable action = (Runnable) this.arg;
                // Dismissal is requested before the action, so anything the action does follows
                // the close request.
                dialog.dismiss();
                action.run();
                return;
            }
            default: {
                // Every type not handled above, including negative ones, lands here. The
                // Snackbar's own action listener runs with the clicked view first, and the bar is
                // then dismissed whether or not that listener dismissed it.
                BaseTransientBottomBar bar = (Snackbar) this.target;
                View.OnClickListener actionListener = (View.OnClickListener) this.arg;
                actionListener.onClick(view);
                bar.dismiss();
                return;
            }
        }
    }
}
