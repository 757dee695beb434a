/*
 * Shows a bottom-sheet dialog that lists the replies under one parent comment. When a parent and a
 * positive video id are given, it also shows an input bar for posting a reply. The comments list
 * is the only copy of the data: setComments rebuilds the adapter from it, and addReply and
 * deleteReply edit a copy of it and pass the copy back through setComments. send checks, throttles
 * and filters the text, then posts it and subscribes a DanmakuObserver2 built from the target and
 * text. replyTarget records whom the next reply answers, and showInput, resetInput and
 * updateReplyTarget keep it and its label in step.
 */
package com.galveto.jian.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import api.ForumApi;
import api.NetworkManager;

import app.appbar.MultiTypeHolder;
import app.adapter.MultiRoleAdapter;
import app.ui.list.CompositeVideoAdapter;
import app.ui.list.ForumActionListener;
import app.ui.list.ForumAdapter;
import app.ui.CommentReplysClickListener;
import app.ui.CommentTextWatcher;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.base.Forum;
import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.utils.CommonUtils;
import com.galveto.jian.utils.ContentFilter;
import com.galveto.jian.utils.DanmakuObserver2;
import com.galveto.jian.utils.EditorActionDispatcher;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.utils.SnackbarUtils;
import com.galveto.jian.utils.BoxStoreHolder;
import com.galveto.jian.view.activity.CastCallback;
import com.galveto.jian.view.activity.CommentReplysObserver;
import com.galveto.jian.view.activity.FocusChangeHandler;
import com.galveto.jian.view.activity.PlayerActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import base.BaseDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class CommentReplysDialog extends BaseDialog {

    /**
     * Length of the send throttle window in milliseconds; send subtracts the time since
     * lastSendTime from it to get the remaining wait.
     */
    private static final long REPLY_TARGET_LONG_SEND_WINDOW_MS = 10000L;


    /**
     * Backing list for the adapter. The reference is final, and setComments replaces its contents
     * in place. The constructor copies the caller's elements into it, so later changes to the
     * caller's list do not reach the dialog.
     */
    public final ArrayList<Forum> comments = new ArrayList<>();
    public final Forum parentForum;
    public final long videoId;
    public final int sourceType;
    public final boolean replyEnabled;
    public final CastCallback callback;

    public CompositeVideoAdapter adapter;
    /**
     * Comment the next reply answers. Where it is null, send and showInput fall back to
     * parentForum.
     */
    public Forum replyTarget;
    /**
     * Set to true by send just before the request. While it stays true, send refuses with the wait
     * message.
     */
    public boolean sending;
    /**
     * Timestamp in milliseconds taken when a request starts, not when it succeeds, so an attempt
     * that fails still opens a new throttle window.
     */
    public long lastSendTime;

    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.comment_replys_recycler_view)
    RecyclerView commentReplysRecyclerView;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.header_view)
    View headerView;
    @BindView(R.id.input_bar)
    View inputBar;
    @BindView(R.id.reply_edit_text)
    AppCompatEditText replyEditText;
    @BindView(R.id.send_view)
    TextView sendView;
    @BindView(R.id.reply_target_view)
    TextView replyTargetView;
    @BindView(R.id.counter_view)
    TextView counterView;

    /**
     * No-argument form for framework re-creation: an empty sheet without the input bar.
     */
    public CommentReplysDialog() {
        this(null, null, 0L, 0, false, null);
    }

    /**
     * A null comments list leaves the dialog empty. The views are not bound yet, so everything
     * else waits for onCreateView.
     */
    public CommentReplysDialog(Forum parentForum, List<Forum> comments, long videoId, int sourceType, boolean replyEnabled, CastCallback callback) {
        this.parentForum = parentForum;
        if (comments != null) {
            this.comments.addAll(comments);
        }
        this.videoId = videoId;
        this.sourceType = sourceType;
        this.replyEnabled = replyEnabled;
        this.callback = callback;
    }

    /**
     * Sizes the sheet to 78% of the display height and opens it expanded; for a 2400 px screen
     * that is 1872 px. It returns early, changing nothing, if there is no dialog or no
     * bottom sheet.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        View sheet = dialog.findViewById(R.id.design_bottom_sheet);
        if (sheet == null) {
            return;
        }
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        sheet.setBackground(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        int targetHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.78f);
        ViewGroup.LayoutParams lp = sheet.getLayoutParams();
        lp.height = targetHeight;
        sheet.setLayoutParams(lp);

        // The same target height and the expanded state are handed to the sheet's behavior, so the
        // sheet opens at the height set on its layout params.
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
        behavior.setPeekHeight(targetHeight);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_comment_replys, container, false);
        // Binding has to come first, because every @BindView field used below is null until this
        // call.
        ButterKnife.bind(this, view);

        VirtualLayoutManager manager = new VirtualLayoutManager(view.getContext());
        commentReplysRecyclerView.setLayoutManager(manager);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        commentReplysRecyclerView.setRecycledViewPool(recycledViewPool);
        // Keeps up to 10 recycled views of view type 0 in a pool of the dialog's own.
        recycledViewPool.setMaxRecycledViews(0, 10);
        adapter = new CompositeVideoAdapter(manager);
        commentReplysRecyclerView.setAdapter(adapter);
        commentReplysRecyclerView.setOnTouchListener(new com.google.android.material.textfield.i_2(1, this));

        if (rootView != null) {
            rootView.setOnClickListener(new CommentReplysClickListener(this, 2));
        }
        if (emptyView != null) {
            emptyView.setOnClickListener(new CommentReplysClickListener(this, 3));
        }

        // Replying needs a parent comment and a positive video id. The input bar is shown only if
        // replyEnabled is also true, but the listeners below are attached whenever showInput
        // holds.
        boolean showInput = parentForum != null && videoId > 0L;
        if (inputBar != null) {
            inputBar.setVisibility(showInput && replyEnabled ? View.VISIBLE : View.GONE);
            inputBar.setClickable(true);
            // A click listener on the bar itself keeps taps inside the bar from reaching
            // rootView's handler.
            inputBar.setOnClickListener(new ReplyFocusClickListener(this));
        }
        if (headerView != null && headerView.getLayoutParams() != null) {
            headerView.getLayoutParams().height = dp(28);
            headerView.setLayoutParams(headerView.getLayoutParams());
        }

        if (showInput) {
            replyTarget = parentForum;
            updateReplyTarget(parentForum);
            if (replyEditText != null) {
                replyEditText.setHint("说点什么吧...");
                replyEditText.setOnFocusChangeListener(new FocusChangeHandler(4, this));
                replyEditText.setOnClickListener(new CommentReplysClickListener(this, 0));
                replyEditText.setOnEditorActionListener(new EditorActionDispatcher(3, this));
                replyEditText.addTextChangedListener(new CommentTextWatcher(this));
            }
            if (sendView != null) {
                sendView.setOnClickListener(new CommentReplysClickListener(this, 1));
            }
            // Starts the counter at 0/500 and the bar in its unfocused size.
            updateCounter(0);
            setCompactLayout(false);
        }

        // setComments clears the field before copying, so pass a snapshot of it
        setComments(new ArrayList<>(comments));
        // With replies enabled, the dialog opens with the input already shown and aimed at the
        // parent comment.
        if (replyEnabled) {
            showInput(parentForum);
        }
        return view;
    }


    /**
     * Shows the bar, sets the reply target (a null target means the parent), switches to the
     * larger layout, and posts a runnable 180 ms later so it runs after the new sizes are laid
     * out. It does nothing before binding or without a parent.
     */
    public final void showInput(Forum target) {
        if (replyEditText == null || parentForum == null) {
            return;
        }
        if (inputBar != null) {
            inputBar.setVisibility(View.VISIBLE);
        }
        replyTarget = target == null ? parentForum : target;
        updateReplyTarget(replyTarget);
        setCompactLayout(true);
        replyEditText.postDelayed(new ReplyScrollOrFocusRunnable(this, 1), 180);
    }

    /**
     * Switches between two fixed sizes. Focused gives a 156 dp bar, an 82 dp field with 15 sp text
     * and 4 lines, and a 64x34 dp button; unfocused gives 132 dp, 58 dp, 14 sp with 3 lines, and
     * 58x30 dp.
     */
    public final void setCompactLayout(boolean focused) {
        if (inputBar != null) {
            ViewGroup.LayoutParams lp = inputBar.getLayoutParams();
            if (lp != null) {
                lp.height = dp(focused ? 156 : 132);
                inputBar.setLayoutParams(lp);
            }
            inputBar.setPadding(dp(12), dp(focused ? 12 : 10), dp(12), dp(focused ? 12 : 10));
        }
        if (replyEditText != null) {
            ViewGroup.LayoutParams lp = replyEditText.getLayoutParams();
            if (lp != null) {
                lp.height = dp(focused ? 82 : 58);
                replyEditText.setLayoutParams(lp);
            }
            replyEditText.setGravity(Gravity.TOP | Gravity.START);
            replyEditText.setPadding(dp(12), dp(8), dp(12), dp(8));
            replyEditText.setTextSize(focused ? 15 : 14);
            replyEditText.setMaxLines(focused ? 4 : 3);
        }
        if (sendView != null) {
            ViewGroup.LayoutParams lp = sendView.getLayoutParams();
            if (lp != null) {
                lp.width = dp(focused ? 64 : 58);
                lp.height = dp(focused ? 34 : 30);
                sendView.setLayoutParams(lp);
            }
            sendView.setTextSize(focused ? 13 : 12);
        }
    }

    /**
     * Empty text just reopens the input. Blocked text shows the filter's message. Within the
     * window or mid-send it shows the wait, and if checkProxyAndStart returns true it stops there.
     * Otherwise it posts the reply.
     */
    public final void send() {
        if (parentForum == null || replyEditText == null) {
            return;
        }
        String text = replyEditText.getText() == null ? "" : replyEditText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showInput(replyTarget == null ? parentForum : replyTarget);
            return;
        }
        String blockedMessage = ContentFilter.checkContent(text);
        if (!TextUtils.isEmpty(blockedMessage)) {
            showMessage(blockedMessage);
            return;
        }
        // Replies are throttled to one per 10 seconds
        long waitMillis = Math.max(0L, REPLY_TARGET_LONG_SEND_WINDOW_MS - (System.currentTimeMillis() - lastSendTime));
        if (sending || waitMillis > 0L) {
            showMessage("回复发送中，请 " + Math.max(1L, (waitMillis + 999L) / 1000L) + " 秒后再试");
            return;
        }
        // A true result ends the attempt before any state changes, so no throttle window starts.
        if (App.checkProxyAndStart()) {
            return;
        }
        Forum target = replyTarget == null ? parentForum : replyTarget;
        long replyToId = target.getForum_id();
        // The reply-to name is left empty when the target is the parent itself, and is filled only
        // for replies to a nested comment.
        String replyToName = parentForum != null && target.getForum_id() != parentForum.getForum_id()
                ? target.getForum_display_name()
                : "";
        // Both flags are set before the request goes out, so a second tap is refused at once;
        // setSendingState disables the button and fades it to 0.72 alpha.
        sending = true;
        lastSendTime = System.currentTimeMillis();
        setSendingState(true);

        Observable<Forum> forum = NetworkManager.INSTANCE.getApi().addForum("Jww.Forum.AddForum", videoId, sourceType, 1,
                parentForum.getForum_id(), replyToId, replyToName,
                "用户评论视频ID为：" + videoId + "的影片", text);
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), forum).subscribe(new DanmakuObserver2(this, target, text));
    }

    /**
     * Returns the dialog to its idle state: the target goes back to the parent, the text and focus
     * are cleared, the soft keyboard is hidden, and the bar is shrunk and then hidden.
     */
    public final void resetInput() {
        replyTarget = parentForum;
        updateReplyTarget(replyTarget);
        if (replyEditText != null) {
            replyEditText.setText("");
            replyEditText.clearFocus();
        }
        if (replyEditText != null && getContext() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(replyEditText.getWindowToken(), 0);
            }
        }
        setCompactLayout(false);
        if (inputBar != null) {
            inputBar.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a send error to text for the user. A null or empty message gives a generic failure. A
     * message containing "hostname" goes to BoxStoreHolder. Messages that signal a rate limit get a
     * fixed one-minute notice. Anything else is returned unchanged.
     */
    public static String toErrorMessage(CommentReplysDialog dialog, Throwable throwable) {
        String message = throwable == null ? "" : throwable.getMessage();
        if (TextUtils.isEmpty(message)) {
            return "发送失败，请稍后再试";
        }
        if (message.contains("hostname")) {
            return BoxStoreHolder.toUserMessage(throwable);
        }
        if (message.contains("1分钟") || message.contains("一分钟") || message.contains("60秒") || message.contains("频繁")) {
            return "刚刚发过啦，稍等 1 分钟再试";
        }
        return message;
    }

    public final void setSendingState(boolean sending) {
        if (sendView == null) {
            return;
        }
        sendView.setEnabled(!sending);
        sendView.setText(sending ? "发送中" : "发送");
        sendView.setAlpha(sending ? 0.72f : 1f);
    }

    public final void updateReplyTarget(Forum target) {
        if (replyTargetView == null) {
            return;
        }
        String name = target == null ? "" : target.getForum_display_name();
        if (TextUtils.isEmpty(name)) {
            replyTargetView.setText("回复");
        } else {
            replyTargetView.setText("回复 @" + name);
        }
    }

    /**
     * The counter is capped for display, so 620 characters reads 500/500; nothing here truncates
     * the text itself.
     */
    public final void updateCounter(int length) {
        if (counterView != null) {
            counterView.setText(Math.min(length, 500) + "/500");
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: at density 2.75, dp(12) = 12 × 2.75 +
     * 0.5 = 33.5, which truncates to 33.
     */
    public final int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Before onCreateView creates the adapter, only the list is updated. After that, every item is
     * rebuilt and the empty view and list swap visibility.
     */
    public final void setComments(ArrayList<Forum> data) {
        comments.clear();
        if (data != null) {
            comments.addAll(data);
        }
        if (adapter == null) {
            return;
        }
        adapter.clear();
        boolean empty = comments.isEmpty();
        if (emptyView != null) {
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        commentReplysRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        // One listener is shared by all items. It is null when there is no parent, so the items
        // then get no reply handler.
        ForumActionListener replyFocusListener = parentForum == null ? null : new MultiRoleAdapter(25, this);
        for (Forum forum : comments) {
            adapter.addItem(new ForumAdapter(new LinearLayoutHelper(), forum, replyFocusListener));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds a posted reply to the top of the list, filling anything the forum lacks from the dialog
     * and the current user.
     */
    public static void addReply(CommentReplysDialog dialog, Forum forum, Forum target, String text) {
        Forum root = dialog.parentForum;
        // A null forum, or one with no id, content or user name, is replaced by a new Forum, so
        // every field below is filled locally.
        if (forum == null || (forum.getForum_id() <= 0L && TextUtils.isEmpty(forum.getForum_content()) && TextUtils.isEmpty(forum.getForum_user_name()))) {
            forum = new Forum();
        }
        if (TextUtils.isEmpty(forum.getForum_content())) {
            forum.setForum_content(text);
        }
        if (root != null) {
            // The reply is attached to the parent. A nested target also raises the display level:
            // a target at level 2 gives 3, and one at level 0 still gives 2.
            forum.setForum_pid(root.getForum_id());
            if (target != null) {
                forum.setForum_reply_to_id(target.getForum_id());
                forum.setForum_reply_to_name(root == null || target.getForum_id() == root.getForum_id()
                        ? "" : target.getForum_display_name());
                if (target.getForum_id() != root.getForum_id()) {
                    forum.setForum_display_level(Math.max(2, target.getForum_display_level() + 1));
                }
            }
        }
        // Negative ids mark replies that only exist locally
        if (forum.getForum_id() <= 0L) {
            // The id is minus the current milliseconds, so replies added at different times get
            // different ids.
            forum.setForum_id(-System.currentTimeMillis());
        }
        if (forum.getForum_addtime() == 0) {
            // The add time is stored in whole seconds as an int.
            forum.setForum_addtime((int) (System.currentTimeMillis() / (long) 1000));
        }
        if (TextUtils.isEmpty(forum.getForum_user_name())) {
            String name;
            // Without a named current user, the name falls back to AppHelper's user-agent string,
            // or to "Android" when no context is available.
            if (App.currentUser == null || TextUtils.isEmpty(App.currentUser.getUser_name())) {
                Context context = dialog.getContext() == null ? App.instance : dialog.getContext();
                name = context == null ? "Android" : AppHelper.buildUserAgent(context);
            } else {
                name = App.currentUser.getUser_name();
            }
            forum.setForum_user_name(name);
        }
        if (TextUtils.isEmpty(forum.getForum_user_face()) && App.currentUser != null) {
            forum.setForum_user_face(App.currentUser.getUser_face());
        }
        if (forum.getForum_uid() <= 0L && App.currentUser != null) {
            forum.setForum_uid(App.currentUser.getUser_id());
        }
        CommonUtils.fillUserInfo(forum);
        // Any entry with the same id is removed before the reply is put at index 0, so posting the
        // same id again replaces the entry and does not duplicate it.
        ArrayList<Forum> data = new ArrayList<>(dialog.comments);
        CommonUtils.removeForumById(forum.getForum_id(), data);
        data.add(0, forum);
        dialog.setComments(data);
        if (dialog.commentReplysRecyclerView != null) {
            // The runnable is posted 80 ms later, after setComments has rebuilt the items.
            dialog.commentReplysRecyclerView.postDelayed(new ReplyScrollOrFocusRunnable(dialog, 0), 80);
        }
        if (dialog.replyEditText != null) {
            dialog.replyEditText.setText("");
        }
        dialog.showMessage("回复已发布");
        if (dialog.callback != null) {
            // This assumes the callback's target is a CommentReplysObserver; any other type fails
            // at the cast.
            PlayerActivity.dispatchDialogReplySubmitted(((CommentReplysObserver) dialog.callback.target).activity, root, forum);
        }
    }

    /**
     * Only the user's own replies can be deleted. Local-only replies with ids of zero or less are
     * removed from the list without a request, and the activity is told. Other replies go to
     * ForumApi, unless checkProxyAndStart returns true.
     */
    public final void deleteReply(Forum forum) {
        if (forum == null) {
            return;
        }
        if (!CommonUtils.isOwnForum(forum)) {
            showMessage("只能删除自己发布的回复");
            return;
        }
        if (forum.getForum_id() <= 0L) {
            ArrayList<Forum> data = new ArrayList<>(comments);
            CommonUtils.removeForumById(forum.getForum_id(), data);
            setComments(data);
            showMessage("已删除");
            if (callback != null) {
                PlayerActivity.dispatchDialogReplyDeleted(((CommentReplysObserver) callback.target).activity, parentForum, forum);
            }
            return;
        }
        if (!App.checkProxyAndStart()) {
            ForumApi.deleteForum(forum.getForum_id(), new MultiTypeHolder(this, forum, 16, false));
        }
    }

    /**
     * A touch that starts on the reply list while the reply field has focus takes the focus and
     * the keyboard away; the touch itself is left to the list.
     */
    public static boolean onReplyListTouch(CommentReplysDialog dialog, View view, android.view.MotionEvent event) {
        AppCompatEditText editText = dialog.replyEditText;
        if (event.getActionMasked() == android.view.MotionEvent.ACTION_DOWN && editText != null && editText.hasFocus()) {
            editText.clearFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
        return false;
    }

    /**
     * Empty messages, and calls made before binding, are silently dropped.
     */
    public final void showMessage(String message) {
        if (!TextUtils.isEmpty(message) && rootView != null) {
            SnackbarUtils.showSnackbar(rootView, inputBar, message, -1);
        }
    }

}
