/*
 * Shows the downloads whose downStatus is 5 as one row per group, with search, multi-select and
 * bulk delete. initView queries downloadList from the database, buildVisibleDownloads collapses it
 * into the per-group list downloads, and each entry becomes one CompleteAllAdapter section in the
 * composite adapter. reloadCompleteGroups repeats that rebuild whenever the source list or the
 * search keyword changes. The bus subscribers onSelect, addDownComplete and deleteRefresh change
 * downloadList or the selection flags and then reload or notify. Click positions and selection
 * loops index into downloads, so it must stay aligned with the adapter's sections.
 */
package com.galveto.jian.view.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveto.jian.R;
import com.galveto.jian.base.Download;
import com.galveto.jian.base.Download_;
import com.galveto.jian.base.SelectEvent;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.utils.SortComparator;

import app.ui.list.CompleteAllAdapter;
import app.ui.list.CompositeVideoAdapter;
import app.ui.list.ItemClickListener2;
import app.ui.list.ItemLongClickListener;
import app.ui.list.ViewBinder;

import bus.EventBus;
import bus.annotation.Subscribe;
import bus.annotation.Tag;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

@Route(path = "/fragment/down/downCompleteAll")
public class DownCompleteAllFragment extends BaseFragment {
    @BindView(R.id.dataRecyclerView)
    RecyclerView dataRecyclerView;
    @BindView(R.id.downloadSearchEdit)
    AppCompatEditText downloadSearchEdit;
    @BindView(R.id.downloadSearchClear)
    View downloadSearchClear;
    @BindView(R.id.emptyState)
    View emptyState;
    /**
     * Every stored download with status 5, newest completion first; each rebuild starts from it,
     * and the bus events edit it.
     */
    private List<Download> downloadList;
    /**
     * One representative Download per visible group, in display order; index i is adapter section
     * i, and its isSelected flags hold the multi-select state.
     */
    private List<Download> downloads;
    private VirtualLayoutManager layoutManager;
    private CompositeVideoAdapter baseDelegateAdapter;
    /**
     * True while multi-select is on; taps then toggle selection, and DELETE, SELECT_ALL and
     * SELECT_REVERSE are acted on only in this mode.
     */
    private boolean manySelect;
    private String downloadSearchKeyword = "";
    /**
     * Raised by clearSearchAndReloadDownloads while it empties the edit text, so the text watcher
     * skips its own reload.
     */
    private boolean suppressSearchReload;

    /**
     * Plain taps come in through this long-click interface type but go to handleItemClick; long
     * presses are wired through ItemClickListener2 in initView.
     */
    private ItemLongClickListener onItemClickListener = new ItemLongClickListener() {
        @Override
        public void onItemLongClick(ViewBinder viewHolder, View view, int position) {
            handleItemClick(viewHolder, view, position);
        }
    };


    // Entry points used by the listener, watcher and runnable classes.
    public static void onItemClick(DownCompleteAllFragment fragment, ViewBinder viewHolder, View view, int position) {
        fragment.handleItemClick(viewHolder, view, position);
    }

    public static void onItemLongClick(DownCompleteAllFragment fragment, ViewBinder viewHolder, View view, int position) {
        fragment.handleItemLongClick(viewHolder, view, position);
    }

    public static void onActionClick(DownCompleteAllFragment fragment, View view) {
        fragment.clearSearchAndReloadDownloads();
    }

    /**
     * Scrolls only if the given view is still this fragment's list and the fragment is attached.
     */
    public static void scrollToTop(DownCompleteAllFragment fragment, RecyclerView recyclerView) {
        if (fragment.dataRecyclerView == recyclerView && fragment.isAdded()) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Sets the keyword only; no reload and no clear-button update happens here.
     */
    public static void setDownloadSearchKeyword(DownCompleteAllFragment fragment, String keyword) {
        fragment.downloadSearchKeyword = keyword;
    }

    public static void refreshSearchClearVisibility(DownCompleteAllFragment fragment) {
        fragment.updateSearchClearVisibility();
    }

    public static boolean isSearchReloadSuppressed(DownCompleteAllFragment fragment) {
        return fragment.suppressSearchReload;
    }

    public static void reloadAndScrollToTop(DownCompleteAllFragment fragment) {
        fragment.reloadCompleteGroups(true);
    }

    @Override
    public int getLayout() {
        // Registration happens each time the layout is requested; onDestroy undoes it.
        EventBus.getDefault().register(this);
        return R.layout.fragment_completeall;
    }

    @Override
    public void initView() {
        // Newest completeTime comes first, and grouping keeps the first member it meets, so each
        // group is represented by its most recently completed download.
        downloadList = RxSchedulers.queryFor(Download.class)
                .equal(Download_.downStatus, 5L)
                .orderDesc(Download_.completeTime)
                .build()
                .find();
        layoutManager = new VirtualLayoutManager(getContext());
        dataRecyclerView.setLayoutManager(layoutManager);
        dataRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        // Keeps up to 10 recycled views of view type 0.
        dataRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        dataRecyclerView.setItemAnimator(null);
        baseDelegateAdapter = new CompositeVideoAdapter(layoutManager);
        // The keyword starts empty, so this first build shows every group.
        downloads = buildVisibleDownloads(downloadList, downloadSearchKeyword);

        // One section per group in list order, so section index equals index in downloads.
        for (int i = 0; i < downloads.size(); i++) {
            baseDelegateAdapter.addItem(new CompleteAllAdapter(this, new LinearLayoutHelper(), downloads.get(i)));
        }
        dataRecyclerView.setAdapter(baseDelegateAdapter);
        setupSearchView();
        dataRecyclerView.addOnScrollListener(new DownCompleteScrollListener(this));
        baseDelegateAdapter.setClickListener(onItemClickListener);
        baseDelegateAdapter.setLongClickListener(new ItemClickListener2() {
            @Override
            public void onItemClick(ViewBinder viewHolder, View view, int position) {
                handleItemLongClick(viewHolder, view, position);
            }
        });
        updateEmptyState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves multi-select and clears the selected flags before unregistering from the bus.
        selectClose();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Subscribe(tags = {@Tag("onSelect")})
    public void onSelect(SelectEvent event) {
        // Events that arrive before initView has built the adapter are ignored.
        if (null == baseDelegateAdapter || event == null) {
            return;
        }
        switch (event.tag) {
            case "DELETE":
                if (!manySelect) {
                    return;
                }
                // Walks backwards so removing index i does not shift the indexes still to be
                // visited.
                for (int i = downloads.size() - 1; i >= 0; i--) {
                    if (downloads.get(i).isSelected) {
                        Download remove = downloads.get(i);

                        remove.isDeleteFile = true;
                        List<Download> delete = new ArrayList<>();

                        // Collect every download belonging to the same group as the removed entry
                        for (int j = 0; j < downloadList.size(); j++) {
                            Download d = downloadList.get(j);

                            // With vod_id 0 or less, members match on getGroupKey; otherwise
                            // any download with the same vod_id is in the group.
                            if (remove.vod_id <= 0) {
                                String id_remove = getGroupKey(remove);
                                String id_d = getGroupKey(d);
                                if (id_remove.equals(id_d)) {
                                    d.isDeleteFile = true;
                                    delete.add(d);
                                    // isDeleteFile is set before each post, so the object posted
                                    // on "onCancel" already carries it.
                                    EventBus.getDefault().post(d, "onCancel");
                                }
                            } else if (remove.vod_id == d.vod_id) {
                                d.isDeleteFile = true;
                                delete.add(d);
                                EventBus.getDefault().post(d, "onCancel");
                            }

                        }
                        // Only members of the selected group leave downloadList; downloads of
                        // other groups stay.
                        downloadList.removeAll(delete);

                        // The section and the downloads entry go at the same index, keeping the
                        // two aligned for later clicks.
                        baseDelegateAdapter.removeItemAt(i);
                        downloads.remove(i);

                        baseDelegateAdapter.notifyItemRemoved(i);


                    }
                }
                // Ends multi-select and clears any flags left on the remaining rows.
                selectClose();
                updateEmptyState();

                break;

            case "SELECT_CLOSE":

                // Closing needs no manySelect check, unlike the other actions.
                selectClose();
                break;
            case "SELECT_ALL":
                if (!manySelect) {
                    return;
                }
                // Only rows not already selected are changed and notified.
                for (int i = 0; i < downloads.size(); i++) {


                    if (!downloads.get(i).isSelected) {
                        downloads.get(i).isSelected = true;
                        baseDelegateAdapter.notifyItemChanged(i);
                    }
                }

                break;
            case "SELECT_REVERSE":
                if (!manySelect) {
                    return;
                }
                for (int i = 0; i < downloads.size(); i++) {


                    // Every row flips, e.g. with row 0 of three selected, rows 1 and 2 end up
                    // selected.
                    downloads.get(i).isSelected = !downloads.get(i).isSelected;
                    baseDelegateAdapter.notifyItemChanged(i);
                }

                break;
        }
    }


    @Subscribe(tags = {@Tag("addDownComplete")})
    public void addDownComplete(Download download) {
        // A download already in the list is ignored.
        if (downloadList != null && !downloadList.contains(download)) {
            if (baseDelegateAdapter != null) {
                // Inserted at the front to keep newest-first order, so it becomes the
                // representative of its group when it shares one.
                downloadList.add(0, download);
                baseDelegateAdapter.clear();
                baseDelegateAdapter.notifyDataSetChanged();
                reloadCompleteGroups(false);

            }
            // The scroll happens even when the adapter has not been built.
            if (layoutManager != null)
                layoutManager.scrollToPosition(0);
            updateEmptyState();
        }
    }

    @Subscribe(tags = {@Tag("deleteRefresh")})
    public void deleteRefresh(ArrayList<Download> list) {
        // Drops every entry whose fileName equals a fileName in the event list; TextUtils.equals
        // treats two nulls as equal.
        Iterator<Download> itDownload = downloadList.iterator();
        while (itDownload.hasNext()) {
            Download itDownload_Object = itDownload.next();
            for (int j = 0; j < list.size(); j++) {
                if (TextUtils.equals(itDownload_Object.fileName, list.get(j).fileName)) {
                    itDownload.remove();
                    break;
                }
            }

        }

        baseDelegateAdapter.clear();
        baseDelegateAdapter.notifyDataSetChanged();

        downloads.clear();
        // Rebuilt by reloadCompleteGroups below; stays an empty list meanwhile.
        downloads = new ArrayList<>();

        reloadCompleteGroups(false);
        updateEmptyState();
    }

    /**
     * Collapses downloads into one entry per group; the kept entry's size counts the other members.
     */
    public static List<Download> mySort(List<Download> sortList) {
        Map<String, Download> groupMap = new LinkedHashMap<>();
        for (Download download : sortList) {
            if (download == null) continue;
            // Sizes are reset first, so afterwards size counts the other members: a group of three
            // downloads leaves 2 on its first one.
            download.size = 0;
            String videoKey = getGroupKey(download);
            if (groupMap.containsKey(videoKey)) {
                Download videoItemModel = new Download();
                videoItemModel = groupMap.get(videoKey);
                videoItemModel.size = videoItemModel.size + 1;
                groupMap.put(videoKey, videoItemModel);
            } else {
                // The first download seen in a group represents it; LinkedHashMap keeps groups in
                // first-seen order.
                groupMap.put(videoKey, download);
            }
        }
        ArrayList<Download> groupingList = new ArrayList<>();
        Set<Map.Entry<String, Download>> entrySet = groupMap.entrySet();
        for (Map.Entry<String, Download> d : entrySet) {
            groupingList.add(d.getValue());
        }
        return groupingList;
    }

    private void updateEmptyState() {
        // Does nothing until the views are bound and the list is built.
        if (emptyState == null || dataRecyclerView == null || downloads == null) return;
        boolean empty = downloads.isEmpty();
        emptyState.setVisibility(empty ? View.VISIBLE : View.GONE);
        dataRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private void reloadCompleteGroups(boolean scrollToTop) {
        // Skipped when the adapter is missing, the views are unbound or the fragment is detached;
        // nothing retries it later.
        if (baseDelegateAdapter == null || dataRecyclerView == null || !isAdded()) {
            return;
        }
        // RecyclerView rejects adapter changes during a layout pass, so the rebuild is posted to
        // run after it.
        if (dataRecyclerView.isComputingLayout()) {
            dataRecyclerView.post(() -> reloadCompleteGroups(scrollToTop));
            return;
        }
        baseDelegateAdapter.clear();
        baseDelegateAdapter.notifyDataSetChanged();
        // downloads is replaced by a new list, so any reference to the old list still sees the old
        // groups.
        downloads = buildVisibleDownloads(downloadList, downloadSearchKeyword);
        for (int i = 0; i < downloads.size(); i++) {
            baseDelegateAdapter.addItem(new CompleteAllAdapter(this, new LinearLayoutHelper(), downloads.get(i)));
        }
        baseDelegateAdapter.notifyDataSetChanged();
        // Scrolls once now and once from the view's message queue; the posted call first checks
        // that the view is unchanged and the fragment still attached.
        if (scrollToTop && layoutManager != null) {
            layoutManager.scrollToPosition(0);
            RecyclerView recyclerView = dataRecyclerView;
            if (recyclerView != null) {
                recyclerView.post(() -> {
                    if (dataRecyclerView == recyclerView && isAdded()) {
                        recyclerView.scrollToPosition(0);
                    }
                });
            }
        }
        updateEmptyState();
    }

    /**
     * An empty keyword returns the plain grouping; otherwise groups are built as in mySort, and
     * only groups with a member whose name matches are returned, their order set by
     * SortComparator(2) over score and index.
     */
    private static List<Download> buildVisibleDownloads(List<Download> source, String keyword) {
        String normalizedSearch = normalizeSearchText(keyword);
        if (TextUtils.isEmpty(normalizedSearch)) {
            return mySort(source);
        }
        Map<String, Download> groupMap = new LinkedHashMap<>();
        Map<String, SortKeyHolder> rankedGroups = new LinkedHashMap<>();
        if (source != null) {
            for (int i = 0; i < source.size(); i++) {
                Download download = source.get(i);
                if (download == null) continue;
                String videoKey = getGroupKey(download);
                if (!groupMap.containsKey(videoKey)) {
                    // Only the representative's size is reset here, as the first member seen in
                    // its group.
                    download.size = 0;
                    groupMap.put(videoKey, download);
                } else {
                    Download videoItemModel = groupMap.get(videoKey);
                    if (videoItemModel != null) {
                        videoItemModel.size = videoItemModel.size + 1;
                    }
                }
                // Every member's score counts for its group, so a group is shown if any of its
                // downloads matches.
                int score = getSearchScore(download, normalizedSearch);
                if (score >= 0) {
                    putBetterMatch(rankedGroups, videoKey, score, i);
                }
            }
        }
        ArrayList<Download> result = new ArrayList<>();
        addRankedGroups(result, groupMap, rankedGroups);
        // No direct match: retry ignoring whitespace and punctuation
        if (result.isEmpty()) {
            // For example "the-show" and "The Show" both become "theshow".
            String looseSearch = normalizeLooseSearchText(keyword);
            if (!TextUtils.isEmpty(looseSearch) && source != null) {
                Map<String, SortKeyHolder> looseGroups = new LinkedHashMap<>();
                for (int i = 0; i < source.size(); i++) {
                    Download download = source.get(i);
                    // The loose pass reuses groupMap from the first pass; a null download scores
                    // -1 and is skipped before getGroupKey is needed.
                    int score = getLooseSearchScore(download, looseSearch);
                    if (score >= 0) {
                        putBetterMatch(looseGroups, getGroupKey(download), score, i);
                    }
                }
                addRankedGroups(result, groupMap, looseGroups);
            }
        }
        return result;
    }

    /**
     * Scores 0 for equal, 1 for prefix, 2 for substring and -1 for no match; the name is
     * normalized like the keyword, so "Foo Bar" against "bar" scores 2.
     */
    private static int getSearchScore(Download download, String normalizedSearch) {
        if (download == null || TextUtils.isEmpty(normalizedSearch)) return -1;
        String name = normalizeSearchText(download.playerName);
        if (TextUtils.isEmpty(name)) return -1;
        if (name.equals(normalizedSearch)) return 0;
        if (name.startsWith(normalizedSearch)) return 1;
        if (name.contains(normalizedSearch)) return 2;
        return -1;
    }

    /**
     * Same scale as getSearchScore, but both sides have whitespace and punctuation stripped.
     */
    private static int getLooseSearchScore(Download download, String normalizedSearch) {
        if (download == null || TextUtils.isEmpty(normalizedSearch)) return -1;
        String name = normalizeLooseSearchText(download.playerName);
        if (TextUtils.isEmpty(name)) return -1;
        if (name.equals(normalizedSearch)) return 0;
        if (name.startsWith(normalizedSearch)) return 1;
        if (name.contains(normalizedSearch)) return 2;
        return -1;
    }

    /**
     * vod_id above 0 groups by id, otherwise by trimmed playerName, so "A " and "A" share
     * "name:A"; the prefixes keep id keys and name keys apart.
     */
    private static String getGroupKey(Download download) {
        if (download == null) return "";
        if (download.vod_id > 0) return "id:" + download.vod_id;
        return "name:" + (download.playerName == null ? "" : download.playerName.trim());
    }

    private static String normalizeSearchText(String value) {
        if (value == null) return "";
        // Locale.US keeps lowercasing independent of the device locale.
        return value.trim().toLowerCase(Locale.US);
    }

    /**
     * Also removes whitespace, ASCII punctuation and the listed full-width marks.
     */
    private static String normalizeLooseSearchText(String value) {
        if (value == null) return "";
        return value.trim()
                .toLowerCase(Locale.US)
                .replaceAll("[\\s\\p{Punct}，。、《》【】（）()\\[\\]_-]+", "");
    }

    // Keeps the best (lowest score, then earliest index) match per group
    private static void putBetterMatch(Map<String, SortKeyHolder> rankedGroups, String groupKey,
                                       int score, int index) {
        // Example: (score 2, index 0) stored, then (score 1, index 5) arrives and replaces it
        // because its score is lower.
        SortKeyHolder existing = rankedGroups.get(groupKey);
        if (existing == null || score < existing.score
                || (score == existing.score && index < existing.index)) {
            rankedGroups.put(groupKey, new SortKeyHolder(groupKey, score, index));
        }
    }

    private static void addRankedGroups(List<Download> result, Map<String, Download> groupMap,
                                        Map<String, SortKeyHolder> rankedGroups) {
        // Order comes from SortComparator(2); a holder whose group is missing from groupMap is
        // skipped.
        ArrayList<SortKeyHolder> holders = new ArrayList<>(rankedGroups.values());
        Collections.sort(holders, new SortComparator(2));
        for (SortKeyHolder holder : holders) {
            Download group = groupMap.get(holder.groupKey);
            if (group != null) {
                result.add(group);
            }
        }
    }

    /**
     * Turns multi-select off and notifies only the rows whose flag was actually cleared.
     */
    private void selectClose() {
        manySelect = false;
        for (int i = 0; i < downloads.size(); i++) {

            if (downloads.get(i).isSelected) {
                downloads.get(i).isSelected = false;
                baseDelegateAdapter.notifyItemChanged(i);
            }
        }
    }

    private void handleItemLongClick(ViewBinder viewHolder, View view, int position) {
        // Positions outside downloads are ignored.
        if (downloads.size() > position && position >= 0) {

            // SELECT_OPEN is posted only on entering multi-select, not on later long presses.
            if (!manySelect) {
                EventBus
                        .getDefault()
                        .post(new SelectEvent("SELECT_OPEN", false), "onSelect");
            }
            manySelect = true;

            // The pressed row is toggled, so the first long press selects it.
            downloads.get(position).isSelected = !downloads.get(position).isSelected;
            baseDelegateAdapter.notifyItemChanged(position);

        }
    }

    private void setupSearchView() {
        // With the edit view unbound, neither the clear button nor the text watcher is set up.
        if (downloadSearchEdit == null) return;
        updateSearchClearVisibility();
        if (downloadSearchClear != null) {
            downloadSearchClear.setOnClickListener(v -> clearSearchAndReloadDownloads());
        }
        downloadSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each typed change stores the keyword, rebuilds the groups and scrolls to the
                // top, unless the change comes from clearSearchAndReloadDownloads.
                if (suppressSearchReload) return;
                downloadSearchKeyword = s == null ? "" : s.toString();
                updateSearchClearVisibility();
                reloadCompleteGroups(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateSearchClearVisibility() {
        if (downloadSearchClear == null) return;
        // The clear button shows only while the keyword is non-empty.
        downloadSearchClear.setVisibility(TextUtils.isEmpty(downloadSearchKeyword) ? View.GONE : View.VISIBLE);
    }

    private void clearSearchAndReloadDownloads() {
        // The flag spans setText("") so the watcher skips its reload; the single reload runs at
        // the end with a fresh downloadList.
        suppressSearchReload = true;
        downloadSearchKeyword = "";
        if (downloadSearchEdit != null) {
            downloadSearchEdit.setText("");
            downloadSearchEdit.requestFocus();
        }
        suppressSearchReload = false;
        updateSearchClearVisibility();
        // Re-reads from the database, replacing the in-memory list and any removals or insertions
        // made to it by events.
        downloadList = RxSchedulers.queryFor(Download.class)
                .equal(Download_.downStatus, 5L)
                .orderDesc(Download_.completeTime)
                .build()
                .find();
        reloadCompleteGroups(true);
    }


    private void handleItemClick(ViewBinder viewHolder, View view, int position) {
        // Positions outside downloads are ignored.
        if (downloads.size() > position && position >= 0) {

            // In multi-select a tap toggles the row instead of opening it.
            if (manySelect) {

                downloads.get(position).isSelected = !downloads.get(position).isSelected;
                baseDelegateAdapter.notifyItemChanged(position);
                return;
            }

            Download download = downloads.get(position);

            // Only a representative with status 5 opens the detail route, passing its vod_id,
            // name, url and row id.
            if (download.downStatus == 5) {
                ARouter.getInstance()
                        .build("/downdetail/videos")
                        .withLong("vod_id", download.vod_id)
                        .withString("vod_name", download.playerName)
                        .withString("url", download.url)
                        .withLong("downloadID", download.id)
                        .navigation();
            }

        }
    }
}
