package com.galveto.jian.view.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.ui.SourceSwitchAdapter;
import app.ui.VideoSourceCallback;

import com.galveto.jian.R;
import com.galveto.jian.base.Videos;
import com.galveto.jian.utils.BoxStoreHolder;
import com.galveto.jian.utils.ClickRouter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing the source groups of a video, one row each (SourceSwitchAdapter). A tap
 * closes it and, shortly after, hands the chosen group and its key to the callback.
 */
public class SourceSwitchDialog extends BottomSheetDialogFragment {

    @BindView(R.id.dialog_back)
    AppCompatTextView dialogBack;
    @BindView(R.id.dialog_title)
    AppCompatTextView dialogTitle;
    @BindView(R.id.dialog_subtitle)
    AppCompatTextView dialogSubtitle;
    @BindView(R.id.source_recycler)
    RecyclerView sourceRecycler;

    public final ArrayList sourceVideos = new ArrayList();
    /**
     * Key of the group playing now; SourceSwitchAdapter preselects its row when showTitle is set.
     */
    public final String sourceKey;
    public final boolean showTitle;
    public final String title;
    /**
     * Rows show each group's episode count when set (style 1).
     */
    public final boolean compact;
    public final VideoSourceCallback adapter;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Unbinder unbinder;

    /**
     * No-argument form for framework re-creation: a sheet with no sources, closed by its back.
     */
    public SourceSwitchDialog() {
        this(null, null, false, null, null, 0);
    }

    public SourceSwitchDialog(List<Videos> sources, String sourceKey, boolean showTitle, String title, VideoSourceCallback adapter, int style) {
        if (sources != null) {
            this.sourceVideos.addAll(sources);
        }
        this.sourceKey = sourceKey;
        this.showTitle = showTitle;
        this.title = title;
        this.adapter = adapter;
        this.compact = style == 1;
    }

    /**
     * The trimmed text, or "" for null or empty text.
     */
    public static String trimOrEmpty(String value) {
        return BoxStoreHolder.trimOrEmpty(value);
    }

    /**
     * The key without its "kind:" prefix ("en:abc" gives "abc").
     */
    public static String stripPrefix(String value) {
        return BoxStoreHolder.stripPrefix(value);
    }

    /**
     * The name a group is shown under.
     */
    public static String getSourceName(Videos videos) {
        return BoxStoreHolder.videoTitle(videos);
    }

    public int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_source_switch, container, false);
        unbinder = ButterKnife.bind(this, view);
        dialogTitle.setText(TextUtils.isEmpty(title) ? "选择播放源" : title);
        dialogSubtitle.setText("共" + sourceVideos.size() + "个播放源");
        dialogBack.setOnClickListener(new ClickRouter(12, this));
        sourceRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        sourceRecycler.setAdapter(new SourceSwitchAdapter(this));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
