package com.galveto.jian.view.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download.task.DispatchRunnable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.base.AppNotice;
import com.galveto.jian.base.Forum;
import com.galveto.jian.base.Forum_;
import com.galveto.jian.utils.BoxStoreHolder;
import com.galveto.jian.utils.RxSchedulers;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import api.NetworkManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Message centre: official replies to the user's feedback (tab 0) and app notices (tab 1), with
 * unread marks; a row opens AppMessageDetailActivity. Both lists load on open and on pull to
 * refresh, and a sideways swipe switches the tab.
 */
@Route(path = "/comment/notices")
public class CommentNoticeActivity extends BaseActivity {
    private static final int TAB_REPLY = 0;
    private static final int TAB_NOTICE = 1;
    /**
     * An opened reply stays listed (as read) this long; then MenuUserFragment drops its feedback
     * post from the ones it checks.
     */
    private static final long READ_REPLY_KEEP_MILLIS = 7L * 24 * 60 * 60 * 1000;

    private TextView replyTab;
    private TextView noticeTab;
    private View replyUnreadDot;
    private View noticeUnreadDot;
    private SmartRefreshLayout refreshLayout;
    private View emptyState;
    private TextView emptyTitle;
    private TextView emptySubtitle;
    private View emptyAction;
    private NoticeAdapter adapter;
    private int currentTab = TAB_REPLY;
    private final ArrayList<ForumItem> cachedReplyItems = new ArrayList<>();
    private final ArrayList<AppNotice> cachedNotices = new ArrayList<>();

    // Entry points for the listener, observer and runnable classes of this screen.
    public static void setup(CommentNoticeActivity activity) {
        activity.updateTabMarks();
        activity.selectTab(activity.currentTab);
        activity.refresh();
    }

    public static void handleRefreshFor(CommentNoticeActivity activity, RefreshLayout refreshLayout) {
        activity.refresh();
    }

    public static void finishRefreshFor(CommentNoticeActivity activity) {
        if (activity.refreshLayout != null) {
            activity.refreshLayout.finishRefresh();
        }
    }

    public static int getCurrentTabOf(CommentNoticeActivity activity) {
        return activity.currentTab;
    }

    public static void selectReplyTabFor(CommentNoticeActivity activity, View view) {
        activity.selectTab(TAB_REPLY);
    }

    public static void selectNoticeTabFor(CommentNoticeActivity activity, View view) {
        activity.selectTab(TAB_NOTICE);
    }

    /** A swipe to the left shows the tab on the right (notices), one to the right the replies. */
    public static void switchTabBySwipeFor(CommentNoticeActivity activity, float dx) {
        activity.selectTab(dx < 0 ? TAB_NOTICE : TAB_REPLY);
    }

    public static void showAppNoticesFor(CommentNoticeActivity activity, List notices) {
        activity.cachedNotices.clear();
        if (notices != null) {
            activity.cachedNotices.addAll(notices);
        }
        activity.updateTabMarks();
        if (activity.currentTab == TAB_NOTICE) {
            activity.showCurrentTab();
        }
    }

    public static void clearNoticeCacheFor(CommentNoticeActivity activity) {
        activity.cachedNotices.clear();
        activity.updateTabMarks();
    }

    public static void showDialogRefreshForum(CommentNoticeActivity activity, ArrayList<ForumItem> items) {
        activity.cachedReplyItems.clear();
        activity.cachedReplyItems.addAll(items);
        BoxStoreHolder.saveCommentReminderCount(activity, activity.countUnreadReplies());
        activity.updateTabMarks();
        if (activity.currentTab == TAB_REPLY) {
            activity.showCurrentTab();
        }
    }

    public static List<ForumItem> getCachedReplyItemsOf(CommentNoticeActivity activity) {
        return activity.cachedReplyItems;
    }

    public static void clearReplyCacheFor(CommentNoticeActivity activity) {
        activity.cachedReplyItems.clear();
        activity.updateTabMarks();
    }

    public static void showEmptyFor(CommentNoticeActivity activity, String title, String subtitle) {
        activity.adapter.items.clear();
        activity.adapter.notifyDataSetChanged();
        activity.emptyTitle.setText(title);
        activity.emptySubtitle.setText(subtitle);
        activity.emptyState.setVisibility(View.VISIBLE);
        // Only the replies tab offers to write feedback.
        activity.emptyAction.setVisibility(activity.currentTab == TAB_REPLY ? View.VISIBLE : View.GONE);
    }

    /**
     * An opened reply is read: its feedback post gets an expiry in the future, which is what
     * marks its replies read (CommentLoadObserver, MenuUserFragment).
     */
    public static void handleMessageOpenedFor(CommentNoticeActivity activity, Forum message) {
        if (message == null) {
            return;
        }
        BoxStoreHolder.putPref(activity, System.currentTimeMillis() + READ_REPLY_KEEP_MILLIS, BoxStoreHolder.commentReplyExpireKey(message));
        for (ForumItem item : activity.cachedReplyItems) {
            if (item.parent == message || (item.parent != null && item.parent.getForum_id() == message.getForum_id())) {
                item.read = true;
            }
        }
        BoxStoreHolder.saveCommentReminderCount(activity, activity.countUnreadReplies());
        activity.updateTabMarks();
        activity.adapter.notifyDataSetChanged();
    }

    public static void onNoticeRead(CommentNoticeActivity activity, AppNotice notice) {
        activity.updateTabMarks();
    }

    public static void openFeedbackVideos(View view) {
        ARouter.getInstance().build("/feedback/videos").navigation(view.getContext());
    }

    @Override
    public int getLayout() {
        return R.layout.activity_comment_notices;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
            getSupportActionBar().setTitle("消息中心");
        }
        applyToolbarTheme(toolbar);

        replyTab = findViewById(R.id.comment_notice_tab_reply);
        noticeTab = findViewById(R.id.comment_notice_tab_notice);
        replyUnreadDot = findViewById(R.id.comment_notice_reply_dot);
        noticeUnreadDot = findViewById(R.id.comment_notice_notice_dot);
        refreshLayout = findViewById(R.id.comment_notice_refresh);
        RecyclerView recyclerView = findViewById(R.id.comment_notice_list);
        emptyState = findViewById(R.id.emptyState);
        emptyTitle = findViewById(R.id.emptyTitle);
        emptySubtitle = findViewById(R.id.emptySubtitle);
        emptyAction = findViewById(R.id.emptyAction);

        CommentNoticeListener listener = new CommentNoticeListener(this);
        adapter = new NoticeAdapter(listener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new CommentNoticeItemTouchListener(this));
        emptyState.setOnTouchListener(new CommentNoticeSwipeTouchListener(this));
        refreshLayout.setOnRefreshListener(listener);
        replyTab.setOnClickListener(new CommentNoticeClickListener(this, 0));
        noticeTab.setOnClickListener(new CommentNoticeClickListener(this, 1));
        emptyAction.setOnClickListener(new ActivityClickListener(1));

        currentTab = TextUtils.equals(getIntent().getStringExtra("tab"), "notice") ? TAB_NOTICE : TAB_REPLY;
        // What was fetched last time shows at once; the lists are fetched again after layout.
        cachedNotices.addAll(BoxStoreHolder.loadAppNotices(this));
        recyclerView.post(new DispatchRunnable(13, this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void refresh() {
        if (App.checkProxyAndStart()) {
            finishRefreshFor(this);
            return;
        }
        Observable<String> notices = NetworkManager.INSTANCE.getApi().noticeList("Jww.App.NoticeList");
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), notices).subscribe(new ActivityObserver(this, 1));
        loadReplies();
    }

    /**
     * The replies to each feedback post the user sent (the Forum rows still open); the last
     * answer to arrive shows them all.
     */
    private void loadReplies() {
        List<Forum> forums = RxSchedulers.queryFor(Forum.class).equal(Forum_.forum_status, false)
                .order(Forum_.forum_addtime).build().find();
        if (forums == null || forums.isEmpty()) {
            BoxStoreHolder.saveCommentReminderCount(this, 0);
            clearReplyCacheFor(this);
            if (currentTab == TAB_REPLY) {
                showEmptyFor(this, "暂无官方回复", "管理员回复你的反馈会显示在这里");
            }
            return;
        }
        ArrayList<ForumItem> items = new ArrayList<>();
        int[] pending = new int[]{forums.size()};
        boolean[] failed = new boolean[]{false};
        for (Forum forum : forums) {
            Observable<List<Forum>> replies = NetworkManager.INSTANCE.getApi()
                    .getCommentReplys("Jww.Forum.GetCommentReplys", forum.getForum_id());
            RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), replies)
                    .subscribe(new CommentLoadObserver(this, forum, items, pending, failed));
        }
    }

    private void selectTab(int tab) {
        currentTab = tab;
        styleTab(replyTab, tab == TAB_REPLY);
        styleTab(noticeTab, tab == TAB_NOTICE);
        showCurrentTab();
    }

    private void styleTab(TextView tab, boolean selected) {
        tab.setSelected(selected);
        tab.setTextColor(ContextCompat.getColor(this, selected ? R.color.colorAccent : R.color.textColorPrimary));
        tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }

    private void showCurrentTab() {
        if (currentTab == TAB_NOTICE) {
            if (cachedNotices.isEmpty()) {
                showEmptyFor(this, "暂无公告", "系统公告和更新说明会显示在这里");
                return;
            }
            emptyState.setVisibility(View.GONE);
            adapter.setNotices(cachedNotices);
            return;
        }
        if (cachedReplyItems.isEmpty()) {
            showEmptyFor(this, "暂无官方回复", "管理员回复你的反馈会显示在这里");
            return;
        }
        emptyState.setVisibility(View.GONE);
        adapter.items.clear();
        adapter.items.addAll(cachedReplyItems);
        adapter.notifyDataSetChanged();
    }

    private int countUnreadReplies() {
        int count = 0;
        for (ForumItem item : cachedReplyItems) {
            if (!item.read) {
                count++;
            }
        }
        return count;
    }

    private void updateTabMarks() {
        replyUnreadDot.setVisibility(countUnreadReplies() > 0 ? View.VISIBLE : View.GONE);
        HashSet<Long> readIds = BoxStoreHolder.loadReadNoticeIds(this);
        boolean unreadNotice = false;
        for (AppNotice notice : cachedNotices) {
            if (notice != null && notice.getId() > 0 && !readIds.contains(notice.getId())) {
                unreadNotice = true;
                break;
            }
        }
        noticeUnreadDot.setVisibility(unreadNotice ? View.VISIBLE : View.GONE);
    }
}
