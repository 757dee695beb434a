package com.galveto.jian.view.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.base.DownVideo;
import com.galveto.jian.base.Download;
import com.galveto.jian.base.SelectEvent;
import com.galveto.jian.base.UserSettings;
import com.galveto.jian.down.service.DownService;
import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.utils.DownloadFiles;
import com.galveto.jian.utils.SettingsChoiceCallback;
import com.galveto.jian.utils.Utils;
import com.galveto.jian.utils.BoxStoreHolder;
import com.galveto.jian.view.dialog.FileDialog;

import app.ui.list.CompositeVideoAdapter;
import app.ui.list.DownloadingAdapter;
import app.ui.list.ItemLongClickListener;
import app.ui.list.ViewBinder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import download.HttpDownloadTask;
import bus.EventBus;
import hls.HlsDownloadTask;
import bus.annotation.Subscribe;
import bus.annotation.Tag;
import dialog.GuardRuleDialog;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import app.download.DownloadTask;
import app.download.task.TorrentDownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Registered under this path so the ARouter router can create the fragment from the path string.
 */
@Route(path = "/fragment/down/downLoad")
public class DownFragment extends BaseFragment   {
    /**
     * Shown when the download list has items; updateEmptyState swaps it with emptyState.
     */
    @BindView(R.id.data_recycler_view)
    RecyclerView dataRecyclerView;

    /**
     * Shown instead of the list when DownService.downloads is null or empty.
     */
    @BindView(R.id.empty_state)
    View emptyState;

    // Entry points used by the listener classes.
    public static void handleItemClick(DownFragment fragment, ViewBinder binder, View view, int position) {
        fragment.handleItemClickAt(binder, view, position);
    }

    public static void handleItemLongClick(DownFragment fragment, ViewBinder binder, View view, int position) {
        fragment.toggleItemSelectionAt(binder, view, position);
    }

    /**
     * Applies the same checks as the launcher callback in onCreate: only a RESULT_OK result that
     * carries a data Uri is converted, and anything else is ignored.
     */
    public static void handleActivityResult(DownFragment fragment, ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null
                && result.getData().getData() != null) {
            fragment.fillMagnetFromTorrent(result.getData().getData());
        }
    }

    public static void onEditDialogConfirm(DownFragment fragment, AppCompatEditText name, AlertDialog dialog, View view) {
        fragment.addDownloadFromInput(name, dialog, view);
    }

    public static void onInputClick(DownFragment fragment, AppCompatEditText name, View view) {
        fragment.onTorrentButtonClicked(name, view);
    }

    /**
     * Only savePath is used; the clicked view is ignored.
     */
    public static void onTextClick(DownFragment fragment, String savePath, View view) {
        fragment.copyDownloadPath(savePath);
    }

    public static void openPathDialogFromCreate(DownFragment fragment, AlertDialog dialog, AppCompatTextView path, View view) {
        fragment.onPathLabelClicked(dialog, path, view);
    }

    public static void openPathDialogFromLink(DownFragment fragment, AlertDialog dialog, AppCompatTextView path, View view) {
        fragment.onPathButtonClicked(dialog, path, view);
    }

    public static void onMenuItemClick(DownFragment fragment, AppCompatTextView path, BottomSheetDialog pathDialog, View view) {
        fragment.applyRecommendedPathAndDismiss(path, pathDialog, view);
    }

    public static void dismissPathDialogAndOpenFileDialog(DownFragment fragment, BottomSheetDialog pathDialog,
                                                          AlertDialog alertDialog, AppCompatTextView path, View view) {
        fragment.dismissPathDialogAndShowFileDialog(pathDialog, alertDialog, path, view);
    }

    /**
     * The view argument is ignored; it exists only to match a click-handler shape.
     */
    public static void dismissDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Makes the path dialog's outer container transparent once it shows.
     */
    public static void makePathDialogBackgroundTransparent(GuardRuleDialog pathDialog, DialogInterface dialogInterface) {
        View container = pathDialog.findViewById(2131296708);
        // If the raw id is not found in the dialog's layout, the dialog keeps its default
        // background.
        if (container != null) {
            container.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * The folder FileDialog saved; the label is updated only if the add dialog is still open.
     */
    public static void updatePathIfShowing(AlertDialog alertDialog, AppCompatTextView path, File file) {
        // The file dialog can return after the add dialog has been closed, in which case the label
        // is left untouched.
        if (alertDialog.isShowing()) {
            path.setText(file.getAbsolutePath());
        }
    }

    /**
     * Tap handler given to the adapter in initView; it only forwards to handleItemClickAt.
     */
    private ItemLongClickListener onItemClickListener =
            (binder, view, position) -> handleItemClickAt(binder, view, position);

    private VirtualLayoutManager layoutManager;
    /**
     * True while multi-select mode is on. A long press sets it, and selectClose clears it. A tap
     * also clears it when it finds no download still selected.
     */
    private boolean manySelect;
    private CompositeVideoAdapter baseDelegateAdapter;
    /**
     * Progress dialog shown while an HTTP task is being created; onCreateComplete, onCreateFail
     * and onCreateCancel dismiss it.
     */
    private AlertDialog alertDialog;
    /**
     * Created in onCreate, because the activity-result API requires registration before the
     * fragment reaches STARTED.
     */
    private ActivityResultLauncher<Intent> torrentPickerLauncher;
    /**
     * Text field of the add dialog that opened the picker; fillMagnetFromTorrent writes the magnet
     * link into it, and does nothing while it is null.
     */
    private AppCompatEditText pendingDownUrlEditText;

    @Override
    public int getLayout() {
        // The bus registration happens here, before initView runs. Handlers can therefore fire
        // while baseDelegateAdapter is still null, which is why they check it.
        EventBus.getInstance().register(this);
        return R.layout.fragment_down;
    }

    @Override
    public void initView() {
        layoutManager = new VirtualLayoutManager(getContext());
        dataRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        dataRecyclerView.setRecycledViewPool(viewPool);
        // View type 0 keeps up to 10 recycled holders in this pool.
        viewPool.setMaxRecycledViews(0, 10);
        // With no item animator, the frequent notifyItemChanged calls from progress events redraw
        // rows without change animations.
        dataRecyclerView.setItemAnimator(null);

        baseDelegateAdapter = new CompositeVideoAdapter(layoutManager);

        // Walks backwards so that removing index i does not shift entries not yet visited. For
        // example, with statuses [5,1,5], index 2 and then index 0 are removed, leaving [1].
        for (int i = DownService.downloads.size() - 1; i >= 0; i--) {
            if (DownService.downloads.get(i).downStatus == 5) {
                DownService.downloads.remove(i);
            }
        }
        manySelect = false;
        // Passes false because no rows are bound yet. The selection flags live on the shared
        // Download objects and would otherwise carry over.
        clearSelectedFlags(false);
        // Adds one DownloadingAdapter per download, in list order, which sets up the index match
        // between adapter and list.
        for (Download model : DownService.downloads) {
            DownloadingAdapter userViewHolder = new DownloadingAdapter(this, new LinearLayoutHelper(), model);
            baseDelegateAdapter.addItem(userViewHolder);
        }

        dataRecyclerView.setAdapter(baseDelegateAdapter);

        dataRecyclerView.addOnScrollListener(new DownScrollListener(this));
        baseDelegateAdapter.setClickListener(onItemClickListener);
        baseDelegateAdapter.setLongClickListener(
                (binder, view, position) -> toggleItemSelectionAt(binder, view, position));
        // Must run after the list is pruned, so that a list holding only status-5 entries shows
        // the empty state.
        updateEmptyState();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.scheduleLibLoad(10000L);

        // The result is accepted only when it is RESULT_OK and carries a data Uri, and the Uri is
        // passed to fillMagnetFromTorrent.
        torrentPickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null
                            && result.getData().getData() != null) {
                        fillMagnetFromTorrent(result.getData().getData());
                    }
                }
        );

    }

    @Subscribe(tags = {@Tag("onSelect")})
    public void onSelect(SelectEvent event) {
        // The event may arrive before initView or with no payload, in which case nothing happens.
        if (baseDelegateAdapter == null || event == null) {
            return;
        }

        switch (event.tag) {
            case "SELECT_ADD":
                // Adding requires App.currentUser. Without it, a snackbar is shown and the add
                // dialog never opens.
                if (App.currentUser == null) {
                    if (getActivity() != null) {
                        AppHelper.showSnackbar(
                                getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                                "请先登录", -1).show();
                    }
                    return;
                }
                createDownload();
                return;
            case "SELECT_ALL":
                // Select all, reverse, delete, start and pause act only in multi-select mode;
                // outside it they are ignored.
                if (!manySelect) {
                    return;
                }
                // Only rows whose flag actually flips are refreshed.
                for (int i = 0; i < DownService.downloads.size(); i++) {
                    if (!DownService.downloads.get(i).isSelected) {
                        DownService.downloads.get(i).isSelected = true;
                        baseDelegateAdapter.notifyItemChanged(i);
                    }
                }
                return;
            case "SELECT_CLOSE":
                selectClose();
                return;
            case "SELECT_REVERSE":
                if (!manySelect) {
                    return;
                }
                for (int i = 0; i < DownService.downloads.size(); i++) {
                    DownService.downloads.get(i).isSelected = !DownService.downloads.get(i).isSelected;
                    baseDelegateAdapter.notifyItemChanged(i);
                }
                return;
            case "DELETE":
                if (!manySelect) {
                    return;
                }
                // Goes in reverse so removals don't shift unvisited indexes; with selections at 1
                // and 3, index 3 is removed first, then 1. isDeleteFile is set before the post, so
                // whoever receives onCancel already sees the flag. The adapter row is removed
                // before the list entry at the same index.
                for (int i = DownService.downloads.size() - 1; i >= 0; i--) {
                    if (DownService.downloads.get(i).isSelected) {
                        DownService.downloads.get(i).isDeleteFile =  true;
                           EventBus.getInstance().post(DownService.downloads.get(i), "onCancel");
                            baseDelegateAdapter.removeItemAt(i);
                            DownService.downloads.remove(i);
                            baseDelegateAdapter.notifyItemRemoved(i);
                    }
                }
                // Leaves multi-select mode and then shows the empty state if every item was
                // deleted.
                selectClose();
                updateEmptyState();
                return;
            case "DOWN":
                if (!manySelect) {
                    return;
                }

                // Each selected download is set to status 2 and its row refreshed before onDown is
                // posted, so the row shows the new status at once.
                for (int i = 0; i < DownService.downloads.size(); i++) {
                    if (DownService.downloads.get(i).isSelected) {
                        DownService.downloads.get(i).downStatus = 2;
                        baseDelegateAdapter.notifyItemChanged(i);
                        EventBus.getInstance().post(DownService.downloads.get(i), "onDown");
                    }
                }
                selectClose();
                return;
            case "PAUSE":
                if (!manySelect) {
                    return;
                }

                // Only posts onPause; rows change later when onDownPause and related events
                // arrive.
                for (int i = 0; i < DownService.downloads.size(); i++) {
                    if (DownService.downloads.get(i).isSelected) {
                        EventBus.getInstance().post(DownService.downloads.get(i), "onPause");
                    }
                }
                selectClose();
                return;

        }

    }

    private void handleItemClickAt(ViewBinder dispatchBinder, View v,
                                   int position) {
        // Positions outside the list, such as a stale index after a removal, are ignored.
        if (DownService.downloads.size() <= position || position < 0) {
            return;
        }
        // In multi-select mode a tap toggles that row. If nothing is selected any more, the mode
        // ends and the tap falls through to normal start, pause or open handling.
        if (manySelect) {
            if (!hasSelectedDownload()) {
                manySelect = false;
            } else {
                DownService.downloads.get(position).isSelected = !DownService.downloads.get(position).isSelected;
                baseDelegateAdapter.notifyItemChanged(position);
                return;
            }
        }
        Download DownloadMode = DownService.downloads.get(position);
        // Statuses 0, 4 and 6 start the download by setting status 2 and posting onDown. Statuses
        // 1, 2, 3 and 7 post onPause, and 5 opens the saved file. Any other value does nothing.
        switch (DownloadMode.downStatus) {
            case 0:
            case 4:
            case 6:
                DownloadMode.downStatus = 2;
                baseDelegateAdapter.notifyItemChanged(position);
                EventBus.getInstance().post(DownService.downloads.get(position), "onDown");
                return;
            case 1:
            case 2:
            case 3:
            case 7:
                EventBus.getInstance().post(DownService.downloads.get(position), "onPause");
                return;
            case 5:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                File file = new File(DownloadMode.savePath, DownloadMode.fileName);
                // The authority is the package name plus ".fileprovider", which must match a
                // FileProvider declared for the app, or getUriForFile throws.
                Uri contentUri = FileProvider.getUriForFile(
                        requireContext(),
                        requireContext().getPackageName() + ".fileprovider",
                        file
                );
                intent.setDataAndType(contentUri, "video/*");
                // Lets the receiving player read the content Uri without storage permission.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra("decode_mode", (byte) 2);
                // If no app can handle the video intent, the ActivityNotFoundException is caught
                // and a toast is shown.
                if (getActivity().getPackageManager() != null) {
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException exception) {
                        Toast.makeText(getContext(), "未找到没有合适的播放器", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getContext(), "未找到没有合适的播放器", Toast.LENGTH_LONG).show();
                }
                return;
        }
    }

    private void toggleItemSelectionAt(ViewBinder dispatchBinder, View v,
                                       int position) {
        if (DownService.downloads.size() <= position || position < 0) {
            return;
        }

        // Only the first long press posts SELECT_OPEN. This fragment's own onSelect has no case
        // for that tag, so here it only reaches other subscribers.
        if (!manySelect) {
            EventBus.getInstance().post(new SelectEvent("SELECT_OPEN", true), "onSelect");
        }
        manySelect = true;
        DownService.downloads.get(position).isSelected = !DownService.downloads.get(position).isSelected;
        baseDelegateAdapter.notifyItemChanged(position);
    }

    /**
     * Returns true on the first non-null entry with isSelected set; a null list counts as no
     * selection.
     */
    private boolean hasSelectedDownload() {
        if (DownService.downloads == null) {
            return false;
        }
        for (Download DownloadMode : DownService.downloads) {
            if (DownloadMode != null && DownloadMode.isSelected) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears every selection flag. When notifyAdapter is true and the adapter exists, only rows
     * whose flag actually changed are refreshed.
     */
    private void clearSelectedFlags(boolean notifyAdapter) {
        if (DownService.downloads == null) {
            return;
        }
        for (int i = 0; i < DownService.downloads.size(); i++) {
            Download DownloadMode = DownService.downloads.get(i);
            if (DownloadMode != null && DownloadMode.isSelected) {
                DownloadMode.isSelected = false;
                if (notifyAdapter && baseDelegateAdapter != null) {
                    baseDelegateAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Ends multi-select mode and refreshes the rows that were selected.
     */
    private void selectClose() {
        manySelect = false;
        clearSelectedFlags(true);
    }

    private void updateEmptyState() {
        // Before views are bound these fields are null, so the call is skipped.
        if (emptyState == null || dataRecyclerView == null) {
            return;
        }
        boolean empty = DownService.downloads == null || DownService.downloads.isEmpty();
        emptyState.setVisibility(empty ? View.VISIBLE : View.GONE);
        dataRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Keeps at most one progress dialog. It is not cancelable, so only the create events close it.
     */
    private void showDialogProgress() {
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        alertDialog = new AlertDialog.Builder(getContext(), R.style.progress_dialog)
                .setCancelable(false).setView(R.layout.dialog_progress).create();
        alertDialog.show();
    }

    @Subscribe(tags = {@Tag("onCreateComplete")})
    public void onCreateComplete(com.galveto.jian.base.Download DownloadMode) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }

        if (baseDelegateAdapter != null) {
            DownloadingAdapter userViewHolder = new DownloadingAdapter(this, new LinearLayoutHelper(), DownloadMode);
            baseDelegateAdapter.addItem(userViewHolder);
            // The inserted position is the last index of DownService.downloads. This matches the
            // new row only if the download was already appended to that list when this event
            // arrives.
            baseDelegateAdapter.notifyItemInserted(DownService.downloads.size() - 1);
        }

        if (layoutManager != null) {
            // Scrolls to the newly appended last row.
            layoutManager.scrollToPosition(baseDelegateAdapter.items.size() - 1);
        }
        updateEmptyState();
    }


    @Subscribe(tags = {@Tag("onCreateFail")})
    public void onCreateFail(Exception exception) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Subscribe(tags = {@Tag("onCreateCancel")})
    public void onCreateCancel(Object alertDialog) {
        if (this.alertDialog != null && this.alertDialog.isShowing()) {
            this.alertDialog.dismiss();
        }
    }

    @Subscribe(tags = {@Tag("onDownComplete")})
    public void onDownComplete(com.galveto.jian.base.Download DownloadMode) {
        if (baseDelegateAdapter == null) {
            return;
        }
        // Removes every entry with the finished download's id, going backwards from both the list
        // and the adapter, so completed items leave this screen.
        for (int i = DownService.downloads.size() - 1; i >= 0; i--) {
            if (DownService.downloads.get(i).id == DownloadMode.id) {
                DownService.downloads.remove(i);
                baseDelegateAdapter.removeItemAt(i);
                baseDelegateAdapter.notifyItemRemoved(i);
            }
        }
        updateEmptyState();
    }

    @Subscribe(tags = {@Tag("onDownPause")})
    public void onDownPause(com.galveto.jian.base.Download DownloadMode) {
        notifyDownload(DownloadMode);
    }

    @Subscribe(tags = {@Tag("onDownWait")})
    public void onDownWait(com.galveto.jian.base.Download DownloadMode) {
        notifyDownload(DownloadMode);
    }

    @Subscribe(tags = {@Tag("onDownProgress")})
    public void onDownProgress(com.galveto.jian.base.Download DownloadMode) {
        notifyDownload(DownloadMode);
    }

    /**
     * Failures refresh the row the same way as pause, wait and progress events.
     */
    @Subscribe(tags = {@Tag("onDownFail")})
    public void onDownFail(com.galveto.jian.base.Download DownloadMode) {
        Exception error = DownloadMode.error;
        notifyDownload(DownloadMode);
    }


    private void notifyDownload(com.galveto.jian.base.Download target) {
        // contains() relies on Download equality. Rows are then matched by id, and each matching
        // index is refreshed.
        if (DownService.downloads.contains(target) && baseDelegateAdapter!= null) {
            for (int i = 0; i < DownService.downloads.size(); i++) {
                if (DownService.downloads.get(i).id == target.id ) {
                    baseDelegateAdapter.notifyItemChanged(i);
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears selection on the shared download objects, so a later instance of this fragment
        // does not start with rows already selected.
        selectClose();
        try {
            // An unregister failure is only printed, so onDestroy still completes.
            EventBus.getInstance().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the non-cancelable add dialog, which closes only through cancel or OK. The path
     * label, the path icon, the torrent button and OK are wired to the handlers below.
     */
    private void createDownload() {
        View dialogView = View.inflate(getContext(), R.layout.dialog_add_group, null);
        AppCompatEditText name = dialogView.findViewById(R.id.ed_content);
        AppCompatTextView path = dialogView.findViewById(R.id.tv_path);
        AppCompatTextView open = (AppCompatTextView) dialogView.findViewById(R.id.btn_open);
        AppCompatTextView cancel = (AppCompatTextView) dialogView.findViewById(R.id.btn_cancel);
        AppCompatTextView ok = (AppCompatTextView) dialogView.findViewById(R.id.btn_ok);
        AppCompatImageView pathIcon = dialogView.findViewById(R.id.btn_torrent);
        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setCancelable(false)
                .setView(dialogView)
                .create();

        // The label shows the saved path from settings, or the public download folder when no path
        // is set. addDownload picks its own folder again, independent of this label.
        String defaultPath = App.userSettings == null ? null : App.userSettings.savePath;
        if (TextUtils.isEmpty(defaultPath)) {
            defaultPath = DownloadFiles.getDownloadFolderPath();
        }
        path.setText(defaultPath);

        path.setOnClickListener(v -> onPathLabelClicked(dialog, path, v));
        pathIcon.setOnClickListener(v -> onPathButtonClicked(dialog, path, v));
        open.setOnClickListener(v -> onTorrentButtonClicked(name, v));
        cancel.setOnClickListener(v -> dialog.dismiss());
        ok.setOnClickListener(v -> addDownloadFromInput(name, dialog, v));
        dialog.show();
        // The window background is set after show(), when getWindow() is available, and only if it
        // is non-null.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void onPathLabelClicked(AlertDialog dialog, AppCompatTextView path, View view) {
        showDownloadPathDialog(dialog, path);
    }

    private void onPathButtonClicked(AlertDialog dialog, AppCompatTextView path, View view) {
        showDownloadPathDialog(dialog, path);
    }

    /**
     * The dialog closes even when addDownload rejects the link and only shows a snackbar.
     */
    private void addDownloadFromInput(AppCompatEditText name, AlertDialog dialog, View view) {
        addDownload(new DownVideo(name.getText().toString(), null));
        dialog.dismiss();
    }

    private void onTorrentButtonClicked(AppCompatEditText name, View view) {
        openTorrentPicker(name);
    }

    private void openTorrentPicker(@NonNull AppCompatEditText name) {
        // Remembers which text field to fill, since the picker result arrives later through
        // torrentPickerLauncher.
        pendingDownUrlEditText = name;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{
                "application/x-bittorrent",
                "application/octet-stream"
        });
        // If launching the chooser throws, a toast is shown instead.
        try {
            torrentPickerLauncher.launch(Intent.createChooser(intent, "选择种子文件"));
        } catch (Exception exception) {
            Toast.makeText(getContext(), "无法打开文件选择器", Toast.LENGTH_SHORT).show();
        }
    }

    private void addDownload(@NonNull DownVideo model) {
        // An empty link shows a snackbar and nothing is posted.
        if (TextUtils.isEmpty(model.url)) {
            AppHelper.showSnackbar(
                    getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                    "链接不能为空", 0).show();
            return;
        }
        // Links with this scheme carry the real URL in their taskDownload query parameter. If that
        // parameter is missing, the method returns silently.
        if (model.url.toLowerCase().startsWith("xunleiapp://")) {
            Uri xunleiuri = Uri.parse(model.url);
            model.url = xunleiuri.getQueryParameter("taskDownload");
            if (TextUtils.isEmpty(model.url)) {
                return;
            }
        }
        if (model.url.toLowerCase().startsWith("thunder://")) {
            String url64 = model.url.substring(10);
            byte[] out = Base64.decode(url64.getBytes(), 0);
            String thunderurl = new String(out);
            int start = thunderurl.indexOf("AA");
            int end = thunderurl.indexOf("ZZ");
            if( start != -1 && end != -1 ){
                thunderurl = thunderurl.substring(start + 2, end);
            }
            model.url = thunderurl;
        }

        // Uses the saved settings path, or the default download path when none is set. A saved
        // path inside the public downloads area that is not writable is replaced by the default.
        Context context = requireContext();
        String savePath = App.userSettings == null
                ? null
                : App.userSettings.savePath;
        if (TextUtils.isEmpty(savePath)) {
            savePath = Utils.getDefaultDownloadPath(context);
        } else if (DownloadFiles.isInDownloads(savePath) && !Utils.ensureWritableDirectory(savePath)) {
            savePath = Utils.getDefaultDownloadPath(context);
        }

        // A final writability check falls back to the default path once. If that also fails, a
        // snackbar is shown and the method stops; otherwise a snackbar reports the switch and the
        // download continues.
        if (!Utils.ensureWritableDirectory(savePath)) {
            savePath = Utils.getDefaultDownloadPath(getContext());
            if (!Utils.ensureWritableDirectory(savePath)) {
                AppHelper.showSnackbar(
                        getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                        "下载目录不可写，请到设置里重新选择存储路径", 0).show();
                return;
            }
            AppHelper.showSnackbar(
                    getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                    "原下载目录不可写，已切换到默认下载目录", 0).show();
        }

        // Prefix and suffix checks run on a lowercased copy, so they ignore case, while the task
        // gets the URL as typed. ftp, ed2k, magnet and .torrent links all become a
        // TorrentDownloadTask, and no progress dialog is shown for them.
        if (model.url.toLowerCase().startsWith("ftp://")
                || model.url.toLowerCase().startsWith("ed2k://")
                || model.url.toLowerCase().startsWith("magnet:?xt=")
                || model.url.toLowerCase().endsWith(".torrent")) {
            TorrentDownloadTask DownloadTask = new TorrentDownloadTask(model.url, savePath, null, null, null, 0L);
            DownloadTask.fragmentManager = getChildFragmentManager();
            EventBus.getInstance().post(DownloadTask, "onCreate");
            return;
        }
        // This scheme is posted as a plain DownloadTask, also without a progress dialog.
        if (model.url.toLowerCase().startsWith("xg://")) {
            EventBus.getInstance().post(new DownloadTask(model.url, savePath, null, null, null, null, 0L), "onCreate");
            return;
        }
        // This branch also covers https. The progress dialog opens before the task is posted and
        // stays open until a create event arrives.
        if (model.url.toLowerCase().startsWith("http")) {
            showDialogProgress();
            if (model.url.toLowerCase().contains(".m3u8")) {
                HlsDownloadTask DownloadTask = new HlsDownloadTask(model.url, model.headers, savePath, null, null, 0L, null, null);
                DownloadTask.fragmentManager = getFragmentManager();
                     EventBus.getInstance().post(DownloadTask, "onCreate");
                return;
            }
            // .mp4 links and all other http links produce the same HttpDownloadTask.
            if (model.url.toLowerCase().contains(".mp4")) {
                HttpDownloadTask DownloadTask = new HttpDownloadTask(model.url, model.headers, savePath, null, null, 0L, null, null);
                EventBus.getInstance().post(DownloadTask, "onCreate");
                return;
            }
            // 其他格式统一按 http 下载
            HttpDownloadTask DownloadTask = new HttpDownloadTask(model.url, model.headers, savePath, null, null, 0L, null, null);
            EventBus.getInstance().post(DownloadTask, "onCreate");
        } else {
            AppHelper.showSnackbar(
                    getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                    "无法下载该链接", 0).show();
        }

    }

    private void showFileDialog(@NonNull AlertDialog alertDialog, @NonNull AppCompatTextView path) {
        // The add dialog and its path label are handed to the callback object, and FileDialog is
        // shown as a child fragment.
        FileDialog fileDialog = new FileDialog(getContext(), new androidx.media3.exoplayer.analytics.a_2(alertDialog, path, 17));
        fileDialog.show(getChildFragmentManager(), fileDialog.getTag());
    }

    private void showDownloadPathDialog(@NonNull AlertDialog alertDialog,
                                        @NonNull AppCompatTextView path) {
        // A detached fragment has no context, so the sheet is not shown.
        Context context = getContext();
        if (context == null) {
            return;
        }

        // Uses the same fallback as createDownload: the settings path, or the public download
        // folder.
        String savePath = App.userSettings == null
                || TextUtils.isEmpty(App.userSettings.savePath)
                ? DownloadFiles.getDownloadFolderPath()
                : App.userSettings.savePath;

        View dialogView = View.inflate(context, R.layout.dialog_save_path, null);
        TextView message = dialogView.findViewById(R.id.tv_message);
        TextView pathHint = dialogView.findViewById(R.id.tv_path_hint);
        TextView pathText = dialogView.findViewById(R.id.tv_save_path);
        TextView defaultPath = dialogView.findViewById(R.id.tv_default_path);
        AppCompatTextView copy = dialogView.findViewById(R.id.btn_copy);
        AppCompatTextView recommend = dialogView.findViewById(R.id.btn_recommend);
        AppCompatTextView choose = dialogView.findViewById(R.id.btn_choose);

        // The message and hint depend only on whether the path is inside the public downloads
        // area.
        message.setText(DownloadFiles.isInDownloads(savePath)
                ? "公开下载目录，文件管理可直接找到。"
                : "当前目录可能被文件管理器隐藏。");
        pathHint.setText(DownloadFiles.isInDownloads(savePath) ? "下载 / JWWDownload" : "自定义目录");
        pathText.setText(savePath);
        defaultPath.setText("备用目录：\n" + Utils.getDefaultDownloadPath(context));

        GuardRuleDialog pathDialog = new GuardRuleDialog(context);
        pathDialog.setContentView(dialogView);
        pathDialog.setOnShowListener(new DialogShowListener(pathDialog, 0));

        // savePath is captured when the sheet opens, so copy uses that value even after the
        // recommend button changes the setting.
        copy.setOnClickListener(v -> copyDownloadPath(savePath));
        recommend.setOnClickListener(v -> applyRecommendedPathAndDismiss(path, pathDialog, v));
        choose.setOnClickListener(v -> dismissPathDialogAndShowFileDialog(pathDialog, alertDialog, path, v));
        pathDialog.show();
    }

    private void copyDownloadPath(String savePath) {
        Context context = getContext();
        // Nothing is copied without a context or a non-empty path.
        if (context == null || TextUtils.isEmpty(savePath)) {
            return;
        }
        ClipboardManager clipboardManager =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            Toast.makeText(context, "复制失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The clip's label is shown by the system, and its text is the path itself.
        ClipData clipData = ClipData.newPlainText("下载保存路径", savePath);
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(context, "路径已复制", Toast.LENGTH_SHORT).show();
    }

    private void applyRecommendedPathAndDismiss(@NonNull AppCompatTextView path,
                                                @NonNull BottomSheetDialog pathDialog,
                                                @NonNull View view) {
        // Saves the recommendation first and then closes the sheet.
        applyRecommendedDownloadPath(path);
        pathDialog.dismiss();
    }

    private void applyRecommendedDownloadPath(@NonNull AppCompatTextView path) {
        Context context = getContext();
        // Without a settings object there is nothing to persist, so the label stays unchanged.
        if (context == null || App.userSettings == null) {
            return;
        }
        String recommendedPath = DownloadFiles.getDownloadFolderPath();
        File downloadFolder = new File(recommendedPath);
        // The folder is created if missing; the result of mkdirs is not checked.
        if (!downloadFolder.exists()) {
            downloadFolder.mkdirs();
        }
        // Changes the global saved path, not just this dialog. The put into the UserSettings box
        // persists it, and addDownload will read it.
        App.userSettings.savePath = recommendedPath;
        BoxStoreHolder.getBoxStore()
                .boxFor(UserSettings.class)
                .put(App.userSettings);
        path.setText(recommendedPath);
        Toast.makeText(context, "已设为 Download/JWWDownload", Toast.LENGTH_SHORT).show();
    }

    private void dismissPathDialogAndShowFileDialog(@NonNull BottomSheetDialog pathDialog,
                                                    @NonNull AlertDialog alertDialog,
                                                    @NonNull AppCompatTextView path,
                                                    @NonNull View view) {
        // The path sheet closes before the folder picker opens, so only one of them is on screen.
        pathDialog.dismiss();
        showFileDialog(alertDialog, path);
    }

    private void fillMagnetFromTorrent(@NonNull Uri torrentUri) {
        // Without a context or a remembered text field the result is dropped.
        if (getContext() == null || pendingDownUrlEditText == null) {
            return;
        }
        if (!isTorrentFile(torrentUri)) {
            Toast.makeText(getContext(), "请选择 .torrent 种子文件", Toast.LENGTH_SHORT).show();
            return;
        }
        // The torrent is copied into the cache first, and conversion runs on that copy. Any
        // failure, from opening the Uri to conversion, shows the same toast. The finally block
        // deletes the cache copy whether or not the conversion succeeded.
        File cacheTorrent = null;
        try {
            cacheTorrent = copyTorrentToCache(torrentUri);
            String magnetUri = SettingsChoiceCallback.torrentToMagnet(cacheTorrent);
            pendingDownUrlEditText.setText(magnetUri);
            // Places the cursor at the end of the inserted magnet link.
            pendingDownUrlEditText.setSelection(magnetUri.length());
            Toast.makeText(getContext(), "已转换为磁力链接", Toast.LENGTH_SHORT).show();
        } catch (Exception exception) {
            Toast.makeText(getContext(), "种子转换失败，请确认文件是否正确", Toast.LENGTH_SHORT).show();
        } finally {
            if (cacheTorrent != null && cacheTorrent.exists()) {
                //noinspection ResultOfMethodCallIgnored
                cacheTorrent.delete();
            }
        }
    }

    @NonNull
    private File copyTorrentToCache(@NonNull Uri torrentUri) throws Exception {
        // The cache name includes the current time in milliseconds, so repeated picks use
        // different files.
        File cacheTorrent = new File(getContext().getCacheDir(),
                "torrent_to_magnet_" + System.currentTimeMillis() + ".torrent");
        // Both streams are closed by try-with-resources, even when a read fails. A null stream
        // becomes an exception that fillMagnetFromTorrent turns into a toast.
        try (InputStream inputStream = getContext().getContentResolver().openInputStream(torrentUri)) {
            if (inputStream == null) {
                throw new IllegalStateException("Unable to open torrent file");
            }
            try (FileOutputStream outputStream = new FileOutputStream(cacheTorrent)) {
                byte[] buffer = new byte[8192];
                int count;
                // Copies in 8192-byte chunks until read returns -1.
                while ((count = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, count);
                }
                outputStream.flush();
            }
        }
        return cacheTorrent;
    }

    /**
     * A name ending in .torrent, in any case, is enough. Otherwise the resolver's MIME type must
     * be application/x-bittorrent, so an octet-stream file passes only by its name.
     */
    private boolean isTorrentFile(@NonNull Uri uri) {
        String fileName = getDisplayName(uri);
        if (!TextUtils.isEmpty(fileName) && fileName.toLowerCase().endsWith(".torrent")) {
            return true;
        }
        String mimeType = getContext().getContentResolver().getType(uri);
        return "application/x-bittorrent".equalsIgnoreCase(mimeType);
    }

    /**
     * Reads DISPLAY_NAME from the first row of the query. On a null cursor, an empty result, a
     * missing column or any exception, it falls back to the Uri's last path segment, and the
     * cursor is always closed.
     */
    private String getDisplayName(@NonNull Uri uri) {
        Cursor cursor = null;
        try {
            cursor = getContext().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri.getLastPathSegment();
    }
}
