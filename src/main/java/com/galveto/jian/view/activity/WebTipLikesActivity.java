/*
 * Bookmark list screen. It reads saved WebTipLike entries through CommonUtils and shows one cell
 * per entry in a vlayout adapter, or an empty-state view when there are none. Copy, delete and
 * cancel actions appear in a bottom-sheet style dialog. tipLikes, the adapter items and the
 * persisted list are addressed by the same position, so deleting an entry removes that index from
 * all three and saves the persisted list again. Listener classes reach the private handlers
 * through the static entry points. The dialog is kept in a field so that a new dialog, an action
 * or onDestroy can dismiss the open one.
 */
package com.galveto.jian.view.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveto.jian.R;
import com.galveto.jian.bean.WebTipLike;
import com.galveto.jian.utils.ClickDispatcher;
import com.galveto.jian.utils.ClickRouter;
import com.galveto.jian.utils.CommonUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import app.ui.list.CompositeVideoAdapter;
import app.ui.list.WebTipLikeCell;
import dialog.GuardRuleDialog;
import factory.ReceiverGroupFactory;

@Route(path = "/web/tiplikes")
public class WebTipLikesActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.dataRecyclerView)
    RecyclerView dataRecyclerView;
    @BindView(R.id.empty_bookmark_view)
    LinearLayout emptyBookmarkView;

    private CompositeVideoAdapter baseDelegateAdapter;
    private GuardRuleDialog actionDialog;
    private VirtualLayoutManager layoutManager;
    /**
     * In-memory copy of the bookmarks in adapter order; replaced with an empty list when nothing
     * is stored.
     */
    ArrayList<WebTipLike> tipLikes;

    @Override
    public int getLayout() {
        return R.layout.activity_web_tip_likes;
    }

    @Override
    public void initView(Bundle bundle) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applyToolbarTheme(toolbar);
        // The same VirtualLayoutManager is given to the recycler view and the adapter, and the
        // adapter lays each cell out with that cell's own helper.
        layoutManager = new VirtualLayoutManager(this);
        dataRecyclerView.setLayoutManager(layoutManager);
        baseDelegateAdapter = new CompositeVideoAdapter(layoutManager);
        baseDelegateAdapter.setLongClickListener(new CastCallback(this));
        baseDelegateAdapter.setClickListener(new ReceiverGroupFactory(1));
        dataRecyclerView.setAdapter(baseDelegateAdapter);
        loadBookmarks();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left attached to a
        // destroyed activity.
        if (this.actionDialog != null && this.actionDialog.isShowing()) {
            this.actionDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * CommonUtils.loadBookmarks must not return null, since isEmpty is called directly. Empty
     * storage shows the empty view and hides the list without adding cells. Otherwise each
     * bookmark becomes one cell with its own LinearLayoutHelper, in stored order, so cell index i
     * matches tipLikes index i.
     */
    private void loadBookmarks() {
        tipLikes = CommonUtils.loadBookmarks();
        if (tipLikes.isEmpty()) {
            tipLikes = new ArrayList<>();
            emptyBookmarkView.setVisibility(View.VISIBLE);
            dataRecyclerView.setVisibility(View.GONE);
            return;
        }
        emptyBookmarkView.setVisibility(View.GONE);
        dataRecyclerView.setVisibility(View.VISIBLE);
        for (int i = 0; i < tipLikes.size(); i++) {
            LinearLayoutHelper binder = new LinearLayoutHelper();
            WebTipLike tip = tipLikes.get(i);
            WebTipLikeCell cell = new WebTipLikeCell(R.layout.videos_list_item_3, tip);
            cell.owner5 = binder;
            cell.tip = tip;
            baseDelegateAdapter.addItem(cell);
        }
    }

    /**
     * Skipped while the activity is finishing. Any open dialog is dismissed first, so actionDialog
     * holds at most one. Each of the three rows gets its own listener carrying the tip or position
     * it acts on.
     */
    private void showBookmarkActionDialog(WebTipLike tip, int position) {
        if (isFinishing()) {
            return;
        }
        if (this.actionDialog != null && this.actionDialog.isShowing()) {
            this.actionDialog.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_menu_item, null, false);
        LinearLayout llCopy = (LinearLayout) view.findViewById(R.id.ll_copy);
        LinearLayout llDelete = (LinearLayout) view.findViewById(R.id.ll_delete);
        LinearLayout llCancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
        llCopy.setOnClickListener(new ClickDispatcher(this, tip, 8));
        llDelete.setOnClickListener(new FragmentClickDispatcher(position, 2, this));
        llCancel.setOnClickListener(new ClickRouter(6, this));
        this.actionDialog = new GuardRuleDialog(this);
        this.actionDialog.setCanceledOnTouchOutside(true);
        this.actionDialog.setContentView(view);
        if (this.actionDialog.getWindow() != null) {
            this.actionDialog.getWindow().addFlags(67109888);
        }
        this.actionDialog.show();
        // The design_bottom_sheet container is looked up after show(). When present, its
        // background is made transparent and the sheet opens fully expanded, skipping the
        // collapsed state when dragged down.
        FrameLayout parent = (FrameLayout) this.actionDialog.findViewById(R.id.design_bottom_sheet);
        if (parent != null) {
            parent.setBackgroundResource(android.R.color.transparent);
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(parent);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setSkipCollapsed(true);
        }
    }

    /**
     * Copies the url as plain text labeled "bookmark_url" and shows a short toast. Nothing happens
     * if the clipboard service is unavailable.
     */
    private void copyBookmarkUrl(String url) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("bookmark_url", url));
            Toast.makeText(this, "链接已复制", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * position must be a valid index into tipLikes and the adapter, or the removals throw. Storage
     * is reloaded and changed only when the index is in range, then saved. Example: with three
     * bookmarks, deleting position 1 leaves two in memory, in the adapter and in storage; deleting
     * the last remaining one shows the empty view.
     */
    private void deleteTips(int position) {
        tipLikes.remove(position);
        baseDelegateAdapter.removeItemAt(position);
        baseDelegateAdapter.notifyItemRemoved(position);
        ArrayList<WebTipLike> persisted = CommonUtils.loadBookmarks();
        if (position >= 0 && position < persisted.size()) {
            persisted.remove(position);
            CommonUtils.saveBookmarks(persisted);
        }
        if (tipLikes.isEmpty()) {
            emptyBookmarkView.setVisibility(View.VISIBLE);
            dataRecyclerView.setVisibility(View.GONE);
        }
        Toast.makeText(this, "书签已删除", Toast.LENGTH_SHORT).show();
    }

    // Static entry points used by the dialog and adapter listener classes
    public static void handleCancelAction(WebTipLikesActivity activity, View view) {
        activity.onCancelAction(view);
    }

    public static void handleDeleteAction(WebTipLikesActivity activity, int position, View view) {
        activity.onDeleteAction(position, view);
    }

    public static void handleCopyAction(WebTipLikesActivity activity, WebTipLike tip, View view) {
        activity.onCopyAction(tip, view);
    }

    public static void accessShowBookmarkActionDialog(WebTipLikesActivity activity, WebTipLike tip, int position) {
        activity.showBookmarkActionDialog(tip, position);
    }

    /**
     * Each action dismisses the dialog before acting; the clicked view is not used.
     */
    private void onCopyAction(WebTipLike tip, View view) {
        if (this.actionDialog != null) {
            this.actionDialog.dismiss();
        }
        copyBookmarkUrl(tip.url);
    }

    private void onDeleteAction(int position, View view) {
        if (this.actionDialog != null) {
            this.actionDialog.dismiss();
        }
        deleteTips(position);
    }

    private void onCancelAction(View view) {
        if (this.actionDialog != null) {
            this.actionDialog.dismiss();
        }
    }
}
