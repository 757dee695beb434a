/*
 * Bottom sheet that lists a torrent's files and turns the ones the user marks into separate
 * download records. onCreateView builds one list item for each entry of torrentFileInfos, which
 * must be set beforehand, and installs the listener that toggles selection. The download button
 * copies the shared torrent settings from torrentTask into a new Thunder for each selected file.
 * It stores a matching Download in the ObjectBox store and passes it to the download service when
 * there is one. Cancelling posts an onCreateCancel event if pendingTask has a service.
 */
package com.galveto.jian.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.adapter.MultiRoleAdapter;
import app.download.task.TaskHolder;
import app.download.task.TorrentDownloadTask;
import app.ui.list.CompositeVideoAdapter;
import app.ui.list.TorrentFileItem;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveto.jian.R;
import com.galveto.jian.base.Download;
import com.galveto.jian.base.Thunder;
import com.galveto.jian.down.service.DownService;
import com.galveto.jian.utils.BoxStoreHolder;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import bus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

public class TorrentDialog extends BottomSheetDialogFragment {
    /**
     * Read only in onCancel; it must be set before the sheet can be cancelled, since it is
     * dereferenced without a check.
     */
    public TaskHolder pendingTask;
    /**
     * Supplies the source Thunder, the Download template and the service used by the download
     * button.
     */
    public TaskHolder torrentTask;
    @BindView(R.id.torrent_recycler_view)
    RecyclerView torrentRecyclerView;
    public CompositeVideoAdapter adapter;
    /**
     * Each entry's isSelected flag is read when the download button is pressed.
     */
    public ArrayList<TorrentFileInfo> torrentFileInfos;
    public MultiRoleAdapter selectionListener;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        if (pendingTask.task.service != null) {
            EventBus.getDefault().post(new Object(), "onCreateCancel");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.v_torrent, viewGroup);
        ButterKnife.bind(this, inflate);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(inflate.getContext());
        torrentRecyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        torrentRecyclerView.setRecycledViewPool(pool);
        // This pool belongs to this list alone and keeps up to 8 spare views of type 0.
        pool.setMaxRecycledViews(0, 8);
        adapter = new CompositeVideoAdapter(virtualLayoutManager);
        for (TorrentFileInfo torrentFileInfo : torrentFileInfos) {
            LinearLayoutHelper itemModel = new LinearLayoutHelper();
            TorrentFileItem item = new TorrentFileItem(R.layout.v_torrent_file_item, torrentFileInfo);
            item.host = itemModel;
            item.fileInfo = torrentFileInfo;
            adapter.addItem(item);
        }
        torrentRecyclerView.setAdapter(adapter);
        adapter.setClickListener(selectionListener);
        return inflate;
    }

    @OnClick(R.id.btn_down)
    public void onViewClicked() {
        if (adapter == null) {
            return;
        }
        // Selected files are gathered first, then each becomes its own Thunder and Download pair.
        ArrayList arrayList = new ArrayList();
        for (TorrentFileInfo torrentFileInfo : torrentFileInfos) {
            if (torrentFileInfo.isSelected) {
                arrayList.add(torrentFileInfo);
            }
        }
        TorrentDownloadTask torrentDownloadTask = torrentTask.task;
        Thunder thunder = torrentDownloadTask.thunder;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            TorrentFileInfo torrentFileInfo2 = (TorrentFileInfo) it.next();
            Thunder thunder2 = new Thunder();
            thunder2.isTorrent = true;
            thunder2.torrentName = thunder.torrentName;
            thunder2.saveTorrentPath = thunder.saveTorrentPath;
            thunder2.index = torrentFileInfo2.mFileIndex;
            thunder2.fileName = torrentFileInfo2.mFileName;
            thunder2.url = thunder.url;
            String str = thunder.savePath;

            String fileName = torrentFileInfo2.mFileName;
            // Save folder is named after the file without its extension
            int dotIndex = fileName.lastIndexOf(".");
            String folderName = dotIndex >= 0 ? fileName.substring(0, dotIndex) : fileName;
            // Files are skipped when the name or the folder name is empty, has a slash or
            // backslash, or equals "." or "..", so ".nfo" (folder "") is skipped and nothing lands
            // outside savePath.
            if (!isSingleName(fileName) || !isSingleName(folderName)) {
                continue;
            }
            thunder2.savePath = str + "/" + folderName;
            Download download = new Download();
            Download download2 = torrentDownloadTask.download;
            // The episode id, title and image come from the task's own Download.
            download.vod_id = download2.vod_id;
            download.player_title = download2.player_title;
            download.imgUrl = download2.imgUrl;
            download.downType = 4;
            download.downStatus = 1;
            download.savePath = thunder2.savePath;
            download.fileName = thunder2.fileName;
            download.createTime = System.currentTimeMillis();
            download.thunder.setTarget(thunder2);

            // The record is stored even when the task has no service to start it.
            BoxStoreHolder.getBoxStore().boxFor(Download.class).put(download);
            DownService downService = torrentDownloadTask.service;
            if (downService != null) {
                downService.addDownloadTask(download);
            }
        }
        // Dismisses after the loop, even if no file was selected.
        dismiss();
    }

    /**
     * True only for a non-empty name with no path separator that is not "." or "..".
     */
    private static boolean isSingleName(String name) {
        return name != null && !name.isEmpty()
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && !name.equals(".") && !name.equals("..");
    }
}
