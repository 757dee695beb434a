/*
 * Bottom sheet that lists HLS bandwidth variants so the user can pick one. onCreateView builds one
 * HlsBandwidthAdapter per entry of bandwidths inside a CompositeVideoAdapter, and attaches a click
 * listener that is given this dialog. Cancelling the sheet posts onCreateCancel on the event bus
 * when the download task has a service, and then unregisters that task from the bus. The caller
 * assigns bandwidths, playerController and bandwidthController before the sheet is shown.
 */
package com.galveto.jian.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveto.jian.R;
import com.galveto.jian.base.HlsBandwidth;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import hls.HlsDownloadTask;
import hls.HlsEventHandler;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import app.ui.list.HlsBandwidthAdapter;
import app.ui.list.CompositeVideoAdapter;

import java.util.ArrayList;

public class HlsBandwidthDialog extends BottomSheetDialogFragment {
    public HlsEventHandler playerController;

    /**
     * Supplies the download task that onCancel signals and unregisters.
     */
    public HlsEventHandler bandwidthController;

    @BindView(R.id.hls_bandwidth_recyclerView)
    RecyclerView hlsBandwidthRecyclerView;
    /**
     * HlsBandwidth items, one row each. It must be set before onCreateView iterates over it.
     */
    public ArrayList bandwidths;

    /**
     * A tapped row's variant is handed to playerController, which downloads it; the dialog
     * closes.
     */
    public static void onBandwidthClick(HlsBandwidthDialog dialog, HlsBandwidthAdapter adapter) {
        dialog.playerController.onBandwidthSelected(adapter.bandwidth);
        dialog.dismiss();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // onCancel runs for back presses and outside taps but not for dismiss(), so choosing a
        // variant does not reach this code.
        HlsDownloadTask event = bandwidthController.downloadTask;
        // The cancel event is posted only when the task has a service.
        if (event.downService != null) {
            bus.EventBus.get().post(new Object(), "onCreateCancel");
        }
        // Unregister errors are printed and swallowed, so cancelling still completes.
        try {
            bus.EventBus.get().unregister(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View select = inflater.inflate(R.layout.dialog_m_book, container);
        ButterKnife.bind(this, select);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(select.getContext());
        hlsBandwidthRecyclerView.setLayoutManager(layoutManager);

        // 设置 RecycledViewPool 的缓存容量（单一类型）
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        hlsBandwidthRecyclerView.setRecycledViewPool(pool);
        // The single view type 0 keeps up to 8 recycled rows.
        pool.setMaxRecycledViews(0, 8);

        CompositeVideoAdapter adapter = new CompositeVideoAdapter(layoutManager);

        // 注册适配器：每个码率一个子适配器
        for (Object item : bandwidths) {
            HlsBandwidth bandwidth = (HlsBandwidth) item;
            LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
            HlsBandwidthAdapter itemAdapter = new HlsBandwidthAdapter(2131493063, bandwidth);
            itemAdapter.listener = layoutHelper;
            itemAdapter.bandwidth = bandwidth;
            adapter.addItem(itemAdapter);
        }

        hlsBandwidthRecyclerView.setAdapter(adapter);

        // 点击回调
        adapter.setClickListener(new androidx.constraintlayout.core.state.a_2(25, this));

        return select;
    }
}
