/*
 * Builds a share poster screen whose title, tag line and QR code come from the cached
 * App.appUpdate, from a network fetch, or from built-in defaults. initView wires the buttons,
 * renders whatever config is already cached, then calls loadShareConfig, which may render again.
 * Any share button or a long press snapshots mainShareView into an image file, wraps it in a
 * FileProvider URI and sends it either to a fixed activity in WECHAT_PACKAGE or to the system
 * chooser. The isSharing flag and the button enabled state are shared between sharePoster and
 * onPosterCreated so that only one snapshot runs at a time.
 */
package com.galveto.jian.view.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.base.AppUpdate;
import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.utils.BoxStoreHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.Objects;

import api.NetworkManager;

@Route(path = "/menu/share")
public class MenuShareFragment extends BaseFragment {
    private static final int SHARE_POSTER_WIDTH = 1080;
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String WECHAT_FRIEND_ACTIVITY = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WECHAT_TIMELINE_ACTIVITY = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    private static final String DEFAULT_SHARE_URL = "https://share.example";
    private static final String DEFAULT_SHARE_TITLE = "\u5f71\u89c6\u4e50\u56ed";
    private static final String DEFAULT_SHARE_TAG_LEFT = "\u770b\u597d\u7247";
    private static final String DEFAULT_SHARE_TAG_RIGHT = "\u597d\u5267";

    @BindView(R.id.qrCodeImgView)
    AppCompatImageView qrCodeImgView;

    @BindView(R.id.qrCodeTime)
    AppCompatTextView qrCodeTime;

    @BindView(R.id.main_view)
    ConstraintLayout mainShareView;

    @BindView(R.id.shareTitleText)
    AppCompatTextView shareTitleText;

    @BindView(R.id.shareTagText)
    AppCompatTextView shareTagText;

    @BindView(R.id.shareBackButton)
    View shareBackButton;

    @BindView(R.id.shareButton)
    View shareButton;

    @BindView(R.id.wechatFriendButton)
    View wechatFriendButton;

    @BindView(R.id.wechatTimelineButton)
    View wechatTimelineButton;

    /**
     * Only the most recent QR render is kept here; starting a new one cancels the old one, and
     * onDestroyView cancels it too.
     */
    private AsyncTask<Void, Void, Bitmap> qrCodeTask;
    /**
     * Set by sharePoster and cleared in onPosterCreated's finally block; it drops taps that arrive
     * while a share is pending.
     */
    private boolean isSharing;

    @Override
    public int getLayout() {
        return R.layout.fragment_menu_share;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView() {
        bindShareActions();
        // App.appUpdate may still be null here; renderShareConfig then shows the defaults, so the
        // screen is never blank while loadShareConfig runs.
        renderShareConfig(App.appUpdate);
        loadShareConfig();
    }

    @Override
    public void onDestroyView() {
        // The task is cancelled before super.onDestroyView so that it cannot deliver a bitmap into
        // views that are being torn down.
        if (qrCodeTask != null) {
            qrCodeTask.cancel(true);
            qrCodeTask = null;
        }
        super.onDestroyView();
    }

    private void loadShareConfig() {
        AppUpdate appUpdate = App.appUpdate;
        // A cached config counts only if it yields a URL from share_url or invitation_url;
        // otherwise the app falls back to the proxy check or a fresh request.
        if (appUpdate != null && !TextUtils.isEmpty(readShareUrl(appUpdate))) {
            renderShareConfig(appUpdate);
            return;
        }
        // When this check returns true, the defaults are rendered and no request is made.
        if (App.checkProxyAndStart()) {
            renderShareConfig(null);
            return;
        }

        Observable<AppUpdate> observable = NetworkManager.INSTANCE.getApi().update("Jww.App.Update");
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable)
                .subscribe(new FragmentResultObserver(this, 7));
    }

    private void renderShareConfig(@Nullable AppUpdate appUpdate) {
        // The bound views become null after unbind, so a late network result arriving after the
        // view is destroyed returns here instead of crashing.
        if (shareTitleText == null || shareTagText == null || qrCodeImgView == null) {
            return;
        }

        String title = textOrDefault(appUpdate == null ? null : appUpdate.getShare_title(), DEFAULT_SHARE_TITLE);
        String tagLeft = textOrDefault(appUpdate == null ? null : appUpdate.getShare_tag_left(), DEFAULT_SHARE_TAG_LEFT);
        String tagRight = textOrDefault(appUpdate == null ? null : appUpdate.getShare_tag_right(), DEFAULT_SHARE_TAG_RIGHT);

        setStyledShareTitle(title);
        shareTagText.setText(tagLeft + " \u00b7 " + tagRight);
        // A missing URL falls back to DEFAULT_SHARE_URL before cleaning, so the QR task always
        // gets a non-empty string.
        String shareUrl = cleanUrl(textOrDefault(readShareUrl(appUpdate), DEFAULT_SHARE_URL));
        createChineseQRCodeWithLogo(shareUrl);
    }

    private void setStyledShareTitle(String title) {
        // Titles of length 0 or 1, or a detached fragment with no context for the colour lookup,
        // are set as plain text.
        if (TextUtils.isEmpty(title) || title.length() <= 1 || getContext() == null) {
            shareTitleText.setText(title);
            return;
        }

        // Colours the last (up to) three characters of the title.
        SpannableString spannableString = new SpannableString(title);
        // For a 6-character title the start is 3, so characters 3 to 5 are coloured; for a
        // 2-character title the start is max(0, -1) = 0, so the whole title is coloured.
        int accentStart = Math.max(0, title.length() - 3);
        spannableString.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.colorAccent)),
                accentStart,
                title.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        shareTitleText.setText(spannableString);
    }

    private String readShareUrl(@Nullable AppUpdate appUpdate) {
        if (appUpdate == null) {
            return null;
        }
        // A non-empty share_url wins; otherwise invitation_url is returned as is, and it may
        // itself be null or empty.
        if (!TextUtils.isEmpty(appUpdate.getShare_url())) {
            return appUpdate.getShare_url();
        }
        return appUpdate.getInvitation_url();
    }

    private String textOrDefault(@Nullable String value, String fallback) {
        // Only null or "" take the fallback; a whitespace-only value such as "  " is returned
        // trimmed to "", not replaced.
        return TextUtils.isEmpty(value) ? fallback : value.trim();
    }

    private void bindShareActions() {
        shareBackButton.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
        shareButton.setOnClickListener(v -> sharePoster(ShareTarget.SYSTEM));
        wechatFriendButton.setOnClickListener(v -> sharePoster(ShareTarget.WECHAT_FRIEND));
        wechatTimelineButton.setOnClickListener(v -> sharePoster(ShareTarget.WECHAT_TIMELINE));
        mainShareView.setOnLongClickListener(v -> {
            sharePoster(ShareTarget.SYSTEM);
            return true;
        });
    }

    @SuppressLint("StaticFieldLeak")
    private void createChineseQRCodeWithLogo(String url) {
        // cancel(true) may interrupt the running render; the reference is then replaced, so only
        // the newest URL's task can finish.
        if (qrCodeTask != null) {
            qrCodeTask.cancel(true);
        }

        qrCodeTask = new QrCodeTask(this, url);
        qrCodeTask.execute();
    }

    private void sharePoster(ShareTarget target) {
        if (isSharing) {
            return;
        }
        isSharing = true;
        setShareButtonsEnabled(false);
        // Posting defers the capture to a later pass of the main loop, after this click handler
        // returns, so the buttons are already disabled when the view is snapshotted.
        new Handler(Looper.getMainLooper()).post(() -> onPosterCreated(target));
    }

    private void onPosterCreated(ShareTarget target) {
        try {
            // A null or empty path means the snapshot failed; the user gets a toast, and the
            // finally block still re-enables the buttons.
            String imagePath = BoxStoreHolder.saveViewAsShareImage(mainShareView);
            if (TextUtils.isEmpty(imagePath)) {
                Toast.makeText(getContext(), "\u5206\u4eab\u56fe\u7247\u751f\u6210\u5931\u8d25", Toast.LENGTH_SHORT).show();
                return;
            }
            dispatchShareIntent(target, new File(imagePath));
        } finally {
            // Runs on every exit, including early returns and exceptions, so the screen can never
            // stay locked in the sharing state.
            isSharing = false;
            setShareButtonsEnabled(true);
        }
    }

    private void dispatchShareIntent(ShareTarget target, File imageFile) {
        Intent intent = buildImageShareIntent(imageFile);
        if (target == ShareTarget.WECHAT_FRIEND || target == ShareTarget.WECHAT_TIMELINE) {
            // If the app is not installed, the same image intent goes to the system chooser
            // instead of failing.
            if (!isWeChatInstalled()) {
                Toast.makeText(getContext(), "\u672a\u68c0\u6d4b\u5230\u5fae\u4fe1\uff0c\u5df2\u6253\u5f00\u7cfb\u7edf\u5206\u4eab", Toast.LENGTH_SHORT).show();
                startSystemShare(intent);
                return;
            }

            String className = target == ShareTarget.WECHAT_FRIEND
                    ? WECHAT_FRIEND_ACTIVITY
                    : WECHAT_TIMELINE_ACTIVITY;
            intent.setPackage(WECHAT_PACKAGE);
            // An explicit component targets either the friend screen or the timeline screen of
            // that app; if launching it throws, a toast is shown and control falls through to
            // startSystemShare below.
            intent.setComponent(new ComponentName(WECHAT_PACKAGE, className));
            try {
                startActivity(intent);
                return;
            } catch (Exception ignored) {
                Toast.makeText(getContext(), "\u5fae\u4fe1\u5206\u4eab\u4e0d\u53ef\u7528\uff0c\u5df2\u6253\u5f00\u7cfb\u7edf\u5206\u4eab", Toast.LENGTH_SHORT).show();
            }
        }
        startSystemShare(intent);
    }

    private Intent buildImageShareIntent(File imageFile) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, getUriForFile(imageFile));
        intent.setType("image/*");
        // The grant flags let whichever app receives the intent read the content URI without
        // holding storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    private void startSystemShare(Intent intent) {
        if (getContext() == null) {
            return;
        }
        try {
            // A chooser gives the user a list of target apps; if starting it throws a
            // RuntimeException, the failure is shown as a toast and reported through
            // BoxStoreHolder.reportApiError.
            Intent chooser = Intent.createChooser(intent, "\u5206\u4eab\u5230");
            chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(chooser);
        } catch (RuntimeException error) {
            Toast.makeText(getContext(), "\u7cfb\u7edf\u5206\u4eab\u6682\u4e0d\u53ef\u7528", Toast.LENGTH_SHORT).show();
            BoxStoreHolder.reportApiError(getContext(), "Android.ShareActivity", "\u7cfb\u7edf\u5206\u4eab\u542f\u52a8\u5931\u8d25", error);
        }
    }

    private Uri getUriForFile(File imageFile) {
        // requireContext throws if the fragment is detached, and requireNonNull throws on a null
        // file. The authority must match the provider declared for packageName + ".fileprovider",
        // or getUriForFile throws.
        return FileProvider.getUriForFile(
                requireContext(),
                requireContext().getPackageName() + ".fileprovider",
                Objects.requireNonNull(imageFile)
        );
    }

    private boolean isWeChatInstalled() {
        if (getContext() == null) {
            return false;
        }
        try {
            // getPackageInfo throws when the package is absent; every exception is treated as "not
            // installed".
            getContext().getPackageManager().getPackageInfo(WECHAT_PACKAGE, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * The back button is left enabled, so the user can still leave while a share is pending.
     */
    private void setShareButtonsEnabled(boolean enabled) {
        shareButton.setEnabled(enabled);
        wechatFriendButton.setEnabled(enabled);
        wechatTimelineButton.setEnabled(enabled);
    }

    private String cleanUrl(@NonNull String string) {
        return string.replace("\\", "").replace("\"", "");
    }

    private void showSnackbar(String string) {
        if (getActivity() == null) {
            return;
        }
        // Attaches to the window's content view; returns without showing anything when the
        // fragment is not attached to an activity.
        AppHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), string, 0).show();
    }

    /**
     * Static accessors let the observer, task and listener classes reach this fragment's private
     * members.
     */
    public static void applyAppUpdate(MenuShareFragment fragment, AppUpdate appUpdate) {
        fragment.renderShareConfig(appUpdate);
    }

    public static void showError(MenuShareFragment fragment, String message) {
        fragment.showSnackbar(message);
    }

    public static void onSnackbarRequested(MenuShareFragment fragment, String message) {
        fragment.showSnackbar(message);
    }

    public static void onPosterCreated(MenuShareFragment fragment, ShareTarget target) {
        fragment.onPosterCreated(target);
    }

    /**
     * The View argument is ignored; all of the click accessors just call sharePoster with a fixed
     * target.
     */
    public static void onWechatFriendClick(MenuShareFragment fragment, View view) {
        fragment.sharePoster(ShareTarget.WECHAT_FRIEND);
    }

    public static void onWechatTimelineClick(MenuShareFragment fragment, View view) {
        fragment.sharePoster(ShareTarget.WECHAT_TIMELINE);
    }

    public static void onSystemShareClick(MenuShareFragment fragment, View view) {
        fragment.sharePoster(ShareTarget.SYSTEM);
    }

    /**
     * Shares the same poster through the system chooser as onSystemShareClick; no link text is
     * sent.
     */
    public static void onShareLinkClick(MenuShareFragment fragment, View view) {
        fragment.sharePoster(ShareTarget.SYSTEM);
    }
}
