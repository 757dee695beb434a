/*
 * Drives the user tab of the main screen and the settings page behind it. The user tab shows the
 * profile (name, level, avatar), a comment-reminder badge, a flipping notice strip and one native
 * ad slot. The settings page holds choice spinners and switches. Most settings are written into
 * the shared App.userSettings object and put back into its ObjectBox box. A few are kept in Hawk
 * or SharedPreferences. The fragment registers on the event bus in getLayout and unregisters in
 * onDestroy, and it reacts to tagged events for the save path, user info, app update data, comment
 * counts and ad removal. The ad slot, the reminder checks, and backup and import each keep their
 * own flags and timestamps in fields, so that repeated lifecycle calls do not start overlapping
 * work.
 */
package com.galveto.jian.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.NativeAd;
import com.galveto.jian.app.App;
import com.galveto.jian.base.AppUpdate;
import com.galveto.jian.base.Download;
import com.galveto.jian.base.Download_;
import com.galveto.jian.base.Forum;
import com.galveto.jian.base.Forum_;
import com.galveto.jian.base.User;
import com.galveto.jian.base.UserSettings;
import com.galveto.jian.db.AppDatabase;
import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.utils.FabAnimationUtils;
import com.galveto.jian.utils.BackupLauncher;
import com.galveto.jian.utils.BackupUtils;
import com.galveto.jian.utils.ClickDispatcher;
import com.galveto.jian.utils.CommonUtils;
import com.galveto.jian.utils.ContentFilter;
import com.galveto.jian.utils.DownloadFiles;
import com.galveto.jian.utils.FileDeleteThread;
import com.galveto.jian.utils.ItemState;
import com.galveto.jian.utils.NicknameGenerator;
import com.galveto.jian.utils.PlayerBootstrap;
import com.galveto.jian.utils.ScrollVisibilityListener;
import com.galveto.jian.utils.SnackbarUtils;
import com.galveto.jian.utils.SyncObserver;
import com.galveto.jian.utils.TouchDispatcher;
import com.galveto.jian.utils.Utils;
import com.galveto.jian.utils.BoxStoreHolder;
import com.galveto.jian.view.activity.CommentLoadObserver;
import com.galveto.jian.view.activity.MainActivity;
import com.galveto.jian.view.dialog.FileDialog;
import com.galveto.jian.view.view.NoticeView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import bus.annotation.Subscribe;
import bus.annotation.Tag;
import dialog.GuardRuleDialog;
import io.objectbox.query.QueryBuilder;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import api.NetworkManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@Route(path = "/menu/user")
public class MenuUserFragment extends BaseFragment {
    /**
     * Recommended avatar ids, read in windows of eight starting at an offset and wrapping modulo
     * the array length of 24. The offset only moves in steps of 8, so "next batch" cycles through
     * three fixed batches: 0, 8, 16 and back to 0. Every value lies in the 1..186 range that
     * avatarIdsForFilter produces.
     */
    private static final int[] PROFILE_RECOMMEND_AVATARS = new int[]{
            1, 17, 31, 47, 63, 82, 105, 129,
            2, 18, 35, 52, 68, 94, 117, 130,
            7, 24, 40, 59, 76, 100, 121, 150
    };
    /**
     * Columns of the avatar grid; used both by the GridLayoutManager and by
     * resolveAvatarGridTileSize when it divides the usable width.
     */
    private static final int AVATAR_GRID_COLUMN_COUNT = 6;
    /**
     * Filter values double as indexes into the three chip views built in showProfileDialog: 0 all,
     * 1 animal, 2 fruit. updateAvatarFilterChips highlights the chip whose index equals the
     * filter.
     */
    private static final int AVATAR_FILTER_ALL = 0;
    private static final int AVATAR_FILTER_ANIMAL = 1;
    private static final int AVATAR_FILTER_FRUIT = 2;
    /**
     * The animal range ends at 128 and the fruit range starts here, so the two filters split
     * 1..186 with no overlap.
     */
    private static final int AVATAR_FRUIT_START_ID = 129;
    /**
     * Delay before onRenderGuardTimeout checks whether a rendered ad actually shows content on
     * screen.
     */
    private static final long USER_NATIVE_AD_RENDER_GUARD_MS = 2200;
    /**
     * Minimum gap between two ad requests in prepareUserNativeAdSlot, and also the retry delay
     * after a render guard gives up on an ad.
     */
    private static final long USER_NATIVE_AD_MIN_REQUEST_INTERVAL_MS = 30_000;
    /**
     * Per-request timeout for each forum reply fetch. A request that times out still reaches its
     * observer, so the countdown in finishReplyReminderAggregation can finish.
     */
    private static final long REPLY_REMINDER_TIMEOUT_SECONDS = 10L;
    /**
     * Hawk keys for the two player-source switches. initView reads the first with a default of
     * false and the second with a default of true.
     */
    private static final String KEY_REMEMBER_PLAYER_SOURCE = "remember_player_source";
    private static final String KEY_AUTO_SWITCH_PLAYER_SOURCE = "auto_switch_player_source_on_fail";

    /**
     * Views bound by resource id through ButterKnife. They are null until binding, which is why
     * several helpers check them before use.
     */
    @BindView(2131298170)
    RelativeLayout rlVersion;
    @BindView(2131298800)
    Toolbar toolbar;
    @BindView(2131298730)
    AppCompatTextView supportTextView;
    @BindView(2131298200)
    AppCompatTextView savePathTextView;
    @BindView(2131296581)
    AppCompatTextView cleanPlayerCacheTextView;
    @BindView(2131298927)
    AppCompatTextView versionName;
    @BindView(2131297991)
    NoticeView noticeView;
    @BindView(2131297900)
    LinearLayout userContentContainer;
    @BindView(2131297903)
    ScrollView userScrollView;
    @BindView(2131298540)
    ScrollView settingsPage;
    @BindView(2131298538)
    View settingsBackTopButton;
    @BindView(2131297901)
    View userFlexibleGap;
    @BindView(2131298925)
    SmartRefreshLayout refreshLayout;
    @BindView(2131298792)
    AppCompatSpinner threadsSpinner;
    @BindView(2131298689)
    AppCompatSpinner speedSpinner;
    @BindView(2131298161)
    AppCompatSpinner retrySpinner;
    @BindView(2131296914)
    AppCompatSpinner engineModeSpinner;
    @BindView(2131296703)
    AppCompatSpinner decoderModeSpinner;
    @BindView(2131298771)
    AppCompatSpinner taskSpinner;
    @BindView(2131296832)
    AppCompatSpinner dnsSpinner;
    @BindView(2131296840)
    SwitchMaterial dohDnsSwitchMaterial;
    @BindView(2131296837)
    ConstraintLayout dohDnsProviderConstraintLayout;
    @BindView(2131296838)
    View dohDnsProviderDivider;
    @BindView(2131296839)
    AppCompatSpinner dohDnsSpinner;
    @BindView(2131298996)
    SwitchMaterial webAdGuardSwitchMaterial;
    @BindView(2131297086)
    SwitchMaterial isCanPlayerRotateSwitchMaterial;
    @BindView(2131298155)
    SwitchMaterial rememberPlayerSourceSwitchMaterial;
    @BindView(2131296492)
    SwitchMaterial autoSwitchPlayerSourceSwitchMaterial;
    @BindView(2131297088)
    SwitchMaterial isMobileNetworkDownSwitchMaterial;
    @BindView(2131297090)
    SwitchMaterial isMobileNetworkPlayerSwitchMaterial;
    @BindView(2131297973)
    SwitchMaterial nightThemeSwitchMaterial;
    @BindView(2131297063)
    ConstraintLayout ignoreBatteryConstraintLayout;
    @BindView(2131296497)
    AppCompatTextView backgroundDownloadSubtitle;
    @BindView(2131298921)
    AppCompatImageView userAvatar;
    @BindView(2131298924)
    AppCompatTextView userName;
    @BindView(2131298923)
    AppCompatTextView userLevel;
    @BindView(2131298926)
    AppCompatTextView userSubtitle;
    @BindView(2131296591)
    AppCompatTextView commentReminderBadge;
    @BindView(2131297902)
    FrameLayout userNativeAdContainer;
    /**
     * Candidate player cache directories. refreshPlayerCacheFiles rebuilds this list on every size
     * query and every clear, so it never keeps entries from an earlier context.
     */
    private final List<File> playerCacheFiles = new ArrayList<>();
    /**
     * Opens the choice dialog for a spinner, keyed by the spinner's view id.
     * bindSettingsChoiceSpinner fills it, and binding the same spinner again replaces the entry.
     */
    private final Map<Integer, Runnable> settingsChoiceActions = new HashMap<>();
    /**
     * Main-thread handler for the ad retry and render guard runnables. Keeping the runnables in
     * fields lets removeCallbacks cancel exactly the pending one.
     */
    private final Handler userNativeAdHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a field so that getNightThemeListener hands out the same listener instance that
     * initView attaches to the night theme switch.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = this::onNightThemeChanged;
    private ATNative userNativeAdLoader;
    private ATNativeAdView userNativeAdView;
    private NativeAd userNativeAd;
    /**
     * Pending retry and pending render guard. Each is null when nothing is scheduled and is
     * cleared when it is cancelled or runs.
     */
    private Runnable userNativeAdRetryRunnable;
    private Runnable userNativeAdRenderGuard;
    /**
     * Wall-clock time of the last ad request. Zero means no request has been made yet, and that
     * disables the 30 s throttle for the first request.
     */
    private long lastUserNativeAdRequestAt;
    /**
     * True from makeAdRequest until resetUserNativeAdLoading or releaseUserNativeAdSlot clears it.
     * While it is set, prepareUserNativeAdSlot issues no new request.
     */
    private boolean userNativeAdLoading;
    private boolean userNativeAdShown;
    /**
     * Set by removeAd or markUserNativeAdClosed and only ever set to true in this class, so once
     * the ad is closed this fragment instance issues no further requests.
     */
    private boolean userNativeAdClosed;
    /**
     * Guards against starting a second import or backup while one is in flight. Each flag is set
     * when the work starts and cleared in both its success and failure callbacks.
     */
    private boolean importRunning;
    private boolean backupRunning;
    /**
     * In-flight flags and last-start times for the two reminder checks. They throttle the reply
     * check to 30 s unless forced, and the notice check to 5 min.
     */
    private boolean officialReplyChecking;
    private boolean appNoticeChecking;
    private long lastOfficialReplyCheckAt;
    private long lastAppNoticeCheckAt;
    /**
     * Raised only around setDohSwitchChecked's programmatic setChecked, so onDohSwitchChanged
     * ignores that change and does not open the confirm dialog again.
     */
    private boolean suppressDohSwitchChange;
    /**
     * Set when pull-to-refresh starts a login. finishUserRefresh acts only while it is set, so
     * updateUserInfo events that did not come from a pull leave the refresh layout alone.
     */
    private boolean userRefreshRequested;

    /**
     * An instance of UserNativeAdListener, used as the BackupLauncher callback that
     * completeImportFromPickedUri passes to launchImportPicker and that getPickerCallback returns.
     */
    private final BackupLauncher pickerCb = new UserNativeAdListener(this);
    /**
     * Registered in a field initializer because an activity-result launcher has to be registered
     * while the fragment is being created, not later from a click.
     */
    private final ActivityResultLauncher<Intent> importLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            this::onImportResult);

    /**
     * Sizes the flexible gap so the page fills the scroll view when content is short. The formula
     * is clamp(viewport height − content height without the gap, 12dp, 32dp). At density 2, a
     * viewport of 1600px, a container of 1500px and a current gap of 40px give 1460 content, then
     * 140, which is clamped to 64px.
     */
    private void runAdjustUserPageSpacing() {
        int ih = userScrollView.getHeight();
        // A height of zero means the scroll view has not been laid out yet, and the clamp would
        // then always pick the minimum.
        if (ih <= 0) {
            return;
        }
        int sh = userFlexibleGap.getHeight();
        // Subtracting the current gap makes the result independent of the value set on an earlier
        // pass.
        int ch = userContentContainer.getMeasuredHeight() - sh;
        int gh = Math.max(dp(12), Math.min(dp(32), ih - ch));
        ViewGroup.LayoutParams lp = userFlexibleGap.getLayoutParams();
        // Layout params are set only when the height changes, so a repeat pass does not trigger
        // another layout.
        if (lp != null && lp.height != gh) {
            lp.height = gh;
            userFlexibleGap.setLayoutParams(lp);
        }
    }

    private void adjustUserPageSpacing() {
        if (userScrollView == null || userContentContainer == null || userFlexibleGap == null) {
            return;
        }
        // Posted so that it runs after the next layout, when the heights it reads are real.
        userScrollView.post(this::runAdjustUserPageSpacing);
    }

    /**
     * Switches the save path to the public download folder. It creates the folder if needed,
     * writes App.userSettings in place and puts it into the box, refreshes the preview, then shows
     * a toast.
     */
    private void applyRecommendedDownloadPath() {
        Context ctx = getContext();
        if (ctx == null || App.userSettings == null) {
            return;
        }
        String targetPath = getRecommendedDownloadPath();
        File dir = new File(targetPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        App.userSettings.savePath = targetPath;
        BoxStoreHolder.getBoxStore().boxFor(UserSettings.class).put(App.userSettings);
        updateSavePathView(targetPath);
        Toast.makeText(ctx, "已设为 Download/JWWDownload", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the id list for a filter: all gives 1..186 (186 ids), animal gives 1..128 (128 ids),
     * fruit gives 129..186 (58 ids). Any other filter value falls through to the full range.
     */
    private List<Integer> avatarIdsForFilter(int filter) {
        List<Integer> ids = new ArrayList<>();
        int startId = 1;
        int endId = 186;
        if (filter == AVATAR_FILTER_ANIMAL) {
            endId = 128;
        } else if (filter == AVATAR_FILTER_FRUIT) {
            startId = AVATAR_FRUIT_START_ID;
        }
        for (int avatarId = startId; avatarId <= endId; avatarId++) {
            ids.add(avatarId);
        }
        return ids;
    }

    /**
     * Shows the data dialog. Each of its two views gets a MenuUserClickListener2 holding this
     * fragment, the dialog and a mode: 0 for the backup view, 1 for the other one.
     */
    private void backupAndImport() {
        View view = LayoutInflater.from(getContext()).inflate(2131492991, null);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        
        View backup = view.findViewById(2131296501);
        View upload = view.findViewById(2131297069);
        
        AlertDialog dialog = builder.create();
        
        backup.setOnClickListener(new MenuUserClickListener2(this, dialog, 0));
        upload.setOnClickListener(new MenuUserClickListener2(this, dialog, 1));
        
        dialog.show();
    }

    /**
     * Replaces the grid's items wholesale with the ids for the filter and updates the count label.
     * notifyDataSetChanged is used because the whole list changes at once.
     */
    private void bindAvatarDialogGrid(UserIconAdapter adapter, int filter, TextView countView) {
        if (getContext() == null) {
            return;
        }
        List<Integer> ids = avatarIdsForFilter(filter);
        countView.setText("共 " + ids.size() + " 个头像");
        adapter.items.clear();
        adapter.items.addAll(ids);
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the row of eight recommended avatars from scratch. For offset 16 it reads entries
     * 16..23. An entry is highlighted when its id equals selectedId[0], so rebuilding the row is
     * how the highlight moves.
     */
    private void bindRecommendAvatars(LinearLayout rowView,
                                      int[] selectedId,
                                      UserIconAdapter adapter,
                                      int offset) {
        if (getContext() == null) {
            return;
        }
        rowView.removeAllViews();
        for (int index = 0; index < 8; index++) {
            int avatarId = PROFILE_RECOMMEND_AVATARS[(offset + index) % PROFILE_RECOMMEND_AVATARS.length];
            AppCompatImageView imageView = createAvatarOptionView(avatarId);
            imageView.setBackgroundResource(avatarId == selectedId[0] ? 2131231330 : 2131231329);
            // A tap goes through onRecommendAvatarClick, which rebuilds this row with the same
            // offset.
            imageView.setOnClickListener(view -> onRecommendAvatarClick(adapter,
                    rowView,
                    selectedId,
                    offset,
                    view));
            // Each option is a 44dp square with a 10dp right margin, inside a horizontal scroll
            // view built in showProfileDialog.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(44), dp(44));
            params.setMargins(0, dp(5), dp(10), dp(5));
            rowView.addView(imageView, params);
        }
    }

    /**
     * The view tag is the avatar id set by createAvatarOptionView. selectedId is the same array
     * handed to the adapter in showProfileDialog, and the row is rebuilt after the adapter call so
     * the highlight reads the current value.
     */
    private void onRecommendAvatarClick(UserIconAdapter adapter,
                                        LinearLayout rowView,
                                        int[] selectedId,
                                        int offset,
                                        View view) {
        Object tag = view.getTag();
        if (tag instanceof Integer) {
            adapter.setSelectedIndex((Integer) tag);
            bindRecommendAvatars(rowView, selectedId, adapter, offset);
        }
    }

    /**
     * Resource overload: loads the labels and clamps the stored index against them before
     * delegating.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindSettingsChoiceSpinner(AppCompatSpinner spinner,
                                           int labelsRes,
                                           String title,
                                           int selectedId,
                                           OnIndexSelectListener listener) {
        CharSequence[] labels = getResources().getTextArray(labelsRes);
        bindSettingsChoiceSpinner(spinner, labels, title, clampSelection(selectedId, labels), listener);
    }

    /**
     * Sets up a settings spinner. It installs the compact adapter, selects the clamped index, and
     * registers a dialog opener under the spinner's id. The opener reads the spinner's position
     * when it runs, so the dialog marks whatever is selected at that moment. A pick sets the
     * spinner first and then calls the listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindSettingsChoiceSpinner(AppCompatSpinner spinner,
                                           CharSequence[] labels,
                                           String title,
                                           int selectedId,
                                           OnIndexSelectListener listener) {
        setCompactSpinnerAdapter(spinner, labels);
        spinner.setSelection(clampSelection(selectedId, labels));
        settingsChoiceActions.put(spinner.getId(),
                () -> showSettingsChoiceDialog(title, labels, spinner.getSelectedItemPosition(), index -> {
                    spinner.setSelection(index);
                    listener.onSelect(index);
                }));
        // The spinner's own dropdown is replaced by the custom choice dialog
        spinner.setOnTouchListener(new TouchDispatcher(this, spinner, 1));
    }

    /**
     * Normalises the stored speed to an index that is valid for the current player engine,
     * persisting it only if it changed. It then binds the spinner with the extended label set when
     * the resolved engine is 1. onEngineModeSelected calls it again because the label set can
     * change with the engine.
     */
    private void bindSpeedChoiceSpinner() {
        Context ctx = requireContext();
        if (App.userSettings != null) {
            int resolved = CommonUtils.clampSpeedIndex(ctx, App.userSettings.speed);
            if (resolved != App.userSettings.speed) {
                App.userSettings.speed = resolved;
                BoxStoreHolder.getBoxStore().boxFor(UserSettings.class).put(App.userSettings);
            }
        }
        int current = CommonUtils.clampSpeedIndex(requireContext(), App.userSettings.speed);
        bindSettingsChoiceSpinner(speedSpinner,
                CommonUtils.resolvePlayerEngine(requireContext()) == 1
                        ? CommonUtils.speedLabelsExtended : CommonUtils.speedLabels,
                "长按倍速", current, this::onSpeedSelected);
    }

    /**
     * Fallback folder text shown in the download path dialog under the chosen path.
     */
    private String buildDownloadFallbackHint(Context context) {
        return "备用目录：\n" + Utils.getDefaultDownloadPath(context);
    }

    /**
     * Picks a hint for the path. The public Downloads check comes first, then the app-specific
     * folder, then the empty case, and otherwise the formatted path. For example,
     * /storage/emulated/0/Android/data/x/files formats to 手机存储/Android/data/x/files and gets the
     * app-specific hint.
     */
    private String buildDownloadPathHint(String targetPath) {
        String displayPath = formatDownloadPathPreview(targetPath);
        if (DownloadFiles.isInDownloads(targetPath)) {
            return "公开下载目录，文件管理可直接找到。";
        }
        if (displayPath.contains("/Android/data/")) {
            return "应用专属目录，部分文件管理器可能隐藏。";
        }
        if (TextUtils.isEmpty(displayPath)) {
            return "下载会保存到当前设置目录。";
        }
        return "按此位置查找：\n" + displayPath;
    }

    /**
     * Removes a pending guard and nulls the field, so a later schedule starts from a clean state.
     */
    private void cancelUserNativeAdRenderGuard() {
        if (userNativeAdRenderGuard != null) {
            userNativeAdHandler.removeCallbacks(userNativeAdRenderGuard);
            userNativeAdRenderGuard = null;
        }
    }

    /**
     * Same for the retry runnable. scheduleUserNativeAdRetry calls this first, so at most one
     * retry is pending.
     */
    private void cancelUserNativeAdRetry() {
        if (userNativeAdRetryRunnable != null) {
            userNativeAdHandler.removeCallbacks(userNativeAdRetryRunnable);
            userNativeAdRetryRunnable = null;
        }
    }

    private int clampSelection(int selectedId, int labelsRes) {
        CharSequence[] labels = getResources().getTextArray(labelsRes);
        return clampSelection(selectedId, labels);
    }

    /**
     * Clamps an index into the labels array: with 5 labels, 7 becomes 4 and −1 becomes 0. With no
     * labels it returns 0.
     */
    private int clampSelection(int selectedId, CharSequence[] labels) {
        if (labels.length == 0) {
            return 0;
        }
        return Math.max(0, Math.min(selectedId, labels.length - 1));
    }

    /**
     * Refreshes the candidate list, then starts one FileDeleteThread per existing entry. The
     * caller does not wait for deletion, and onViewClicked blanks the size text right after this
     * returns.
     */
    private void clearPlayerCacheFiles() {
        refreshPlayerCacheFiles();
        for (File f : playerCacheFiles) {
            if (f != null && f.exists()) {
                new FileDeleteThread(f, 0).start();
            }
        }
    }

    /**
     * Copies the full path, not the formatted preview, to the clipboard under a plain-text label.
     * Nothing is copied when there is no context or the path is empty.
     */
    private void copyDownloadPath(String targetPath) {
        Context ctx = getContext();
        if (ctx == null || TextUtils.isEmpty(targetPath)) {
            return;
        }
        ClipboardManager clip = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clip == null) {
            Toast.makeText(ctx, "复制失败", Toast.LENGTH_SHORT).show();
            return;
        }
        clip.setPrimaryClip(ClipData.newPlainText("下载保存路径", targetPath));
        Toast.makeText(ctx, "路径已复制", Toast.LENGTH_SHORT).show();
    }

    /**
     * Text views for the profile dialog are built in code. These factories differ only in text
     * size, gravity, colour and typeface weight; none of them sets a click listener.
     */
    private TextView createActionText(String label) {
        TextView textView = new TextView(getContext());
        textView.setText(label);
        textView.setTextSize(12.5f);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(ContextCompat.getColor(getContext(), 2131099775));
        textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        textView.setIncludeFontPadding(false);
        return textView;
    }

    private AppCompatImageView createAvatarOptionView(int avatarId) {
        AppCompatImageView imageView = new AppCompatImageView(getContext());
        imageView.setTag(avatarId);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setPadding(dp(3), dp(3), dp(3), dp(3));
        imageView.setImageResource(AppHelper.getAvatarResId(imageView,
                avatarId,
                App.currentUser == null ? "" : App.currentUser.getUser_name()));
        return imageView;
    }

    /**
     * Primary buttons get the accent text colour and primary background; the others get the
     * secondary pair.
     */
    private TextView createBottomButton(String label, boolean primary) {
        TextView textView = new TextView(getContext());
        textView.setText(label);
        textView.setTextSize(14.5f);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ContextCompat.getColor(getContext(), primary
                ? 2131099801 : 2131099775));
        textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        textView.setIncludeFontPadding(false);
        textView.setBackgroundResource(primary
                ? 2131231336 : 2131231337);
        return textView;
    }

    private TextView createFilterChip(String label) {
        TextView textView = new TextView(getContext());
        textView.setText(label);
        textView.setTextSize(13.5f);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ContextCompat.getColor(getContext(), 2131101490));
        textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        textView.setIncludeFontPadding(false);
        return textView;
    }

    private TextView createProfileLabel(String label) {
        TextView textView = new TextView(getContext());
        textView.setText(label);
        textView.setTextSize(14f);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(ContextCompat.getColor(getContext(), 2131101489));
        textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        textView.setIncludeFontPadding(false);
        return textView;
    }

    private TextView createProfileTitle(String title) {
        TextView textView = new TextView(getContext());
        textView.setText(title);
        textView.setTextSize(21f);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(ContextCompat.getColor(getContext(), 2131101489));
        textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        textView.setIncludeFontPadding(false);
        return textView;
    }

    /**
     * Rounds dp to the nearest pixel: at density 2.75, 13dp gives 35.75 + 0.5, which truncates to
     * 36. dpToPx below uses the same formula.
     */
    private int dp(int value) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (value * density + 0.5f);
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Turns the support row's subtitle into an endless marquee. The subtitle is found through the
     * root view, not through a bound field, and the method does nothing if that id is not a
     * TextView. It is made non-focusable, so setSelected is what keeps the marquee running.
     */
    private void enableSupportSubtitleMarquee() {
        if (supportTextView == null) {
            return;
        }
        View root = supportTextView.getRootView();
        View subtitleView = root.findViewById(2131298733);
        if (!(subtitleView instanceof TextView)) {
            return;
        }
        TextView subtitle = (TextView) subtitleView;
        subtitle.setSingleLine(true);
        subtitle.setHorizontallyScrolling(true);
        subtitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        subtitle.setMarqueeRepeatLimit(-1);
        subtitle.setFocusable(false);
        subtitle.setFocusableInTouchMode(false);
        subtitle.setSelected(true);
        // Toggle selection once laid out so the marquee actually starts
        subtitle.post(new FragmentTaskRunnable(4, subtitle));
    }

    /**
     * Starts one reply request per forum, each with its own timeout. The three single-element
     * arrays are shared by every observer as mutable counters. finishReplyReminderAggregation
     * decrements remaining on each completion and stores the badge count when it reaches zero.
     */
    private void fetchOfficialReplyReminder(@NonNull List<Forum> forums) {
        final int[] remaining = new int[]{forums.size()};
        final int[] readyCount = new int[]{0};
        final boolean[] hadCheckableReply = new boolean[]{false};
        for (Forum item : forums) {
            Observable<List<Forum>> observable = NetworkManager.INSTANCE.getApi()
                    .getCommentReplys("Jww.Forum.GetCommentReplys", item.getForum_id())
                    .timeout(REPLY_REMINDER_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable)
                    .subscribe(new CommentLoadObserver(this,
                            hadCheckableReply,
                            item,
                            readyCount,
                            remaining));
        }
    }

    /**
     * Called once per finished forum request. Only the last call, when remaining drops to zero,
     * clears officialReplyChecking and stores a count. For example, with three forums and
     * readyCount 2, the third call saves 2. If no forum had a checkable reply, it saves 0 instead.
     */
    private void finishReplyReminderAggregation(int[] remaining,
                                               int[] readyCount,
                                               boolean[] hadCheckableReply) {
        remaining[0]--;
        if (remaining[0] > 0) {
            return;
        }
        officialReplyChecking = false;
        if (!hadCheckableReply[0] && getContext() != null) {
            BoxStoreHolder.saveCommentReminderCount(getContext(), 0);
            return;
        }
        if (readyCount[0] > 0) {
            BoxStoreHolder.saveCommentReminderCount(getContext(), readyCount[0]);
        } else {
            BoxStoreHolder.saveCommentReminderCount(getContext(), 0);
        }
    }

    /**
     * Ends a pull-to-refresh started by the user. A failure closes it with success=false, which
     * the refresh layout shows as failed.
     */
    private void finishUserRefresh(boolean success) {
        if (refreshLayout == null || !userRefreshRequested) {
            return;
        }
        userRefreshRequested = false;
        if (success) {
            refreshLayout.finishRefresh(true);
        } else {
            refreshLayout.finishRefresh(0, false, null);
        }
    }

    /**
     * Shortens an absolute path for display. Backslashes are normalised, and the path is cut at
     * /Android/ first and /Download/ second. So /storage/emulated/0/Download/JWWDownload becomes
     * 手机存储/Download/JWWDownload. Paths with neither part come back unchanged.
     */
    private String formatDownloadPathPreview(String targetPath) {
        if (TextUtils.isEmpty(targetPath)) {
            return "";
        }
        String normalizedPath = targetPath.replace("\\", "/");
        int androidIndex = normalizedPath.indexOf("/Android/");
        if (androidIndex >= 0) {
            return "手机存储" + normalizedPath.substring(androidIndex);
        }
        int downloadIndex = normalizedPath.indexOf("/Download/");
        if (downloadIndex >= 0) {
            return "手机存储" + normalizedPath.substring(downloadIndex);
        }
        return normalizedPath;
    }

    /**
     * A stored path that is non-empty wins. Otherwise the default download folder is used, which
     * is also the recommended path.
     */
    private String getCurrentDownloadPath() {
        if (App.userSettings != null && !TextUtils.isEmpty(App.userSettings.savePath)) {
            return App.userSettings.savePath;
        }
        return DownloadFiles.getDownloadFolderPath();
    }

    /**
     * Sums the sizes of every candidate cache directory. Exceptions from getDirSize propagate, and
     * onStart catches them.
     */
    private long getPlayerCacheSize() throws Exception {
        refreshPlayerCacheFiles();
        long size = 0L;
        for (File f : playerCacheFiles) {
            size += CommonUtils.getDirSize(f);
        }
        return size;
    }

    /**
     * Keeps only the non-empty server notices. When none are left, it returns a one-item list with
     * the connection message, so the result always holds at least one non-empty string.
     */
    private List<String> getProfileNotices(AppUpdate app) {
        if (app != null && app.getApp_notifys() != null && app.getApp_notifys().size() > 0) {
            List<String> notices = new ArrayList<>();
            for (String item : app.getApp_notifys()) {
                if (!TextUtils.isEmpty(item)) {
                    notices.add(item);
                }
            }
            if (notices.size() > 0) {
                return notices;
            }
        }
        List<String> defaultNotices = new ArrayList<>();
        defaultNotices.add("连接异常，请检查网络或更新App");
        return defaultNotices;
    }

    private String getRecommendedDownloadPath() {
        return DownloadFiles.getDownloadFolderPath();
    }

    /**
     * Ad width is the screen width minus 32dp, and never less than 1. A 1080px screen at density 3
     * gives 984px. The same value goes into the request's local extras and into the ad view's
     * layout params.
     */
    private int getUserNativeAdWidth() {
        return Math.max(1, getResources().getDisplayMetrics().widthPixels - dp(32));
    }

    /**
     * Tries ways to exempt the app from battery optimisation, stopping at the first activity that
     * starts. The order is: the direct request dialog, then vendor screens, then the system list,
     * then the app details page. Each fallback shows a toast telling the user what to switch on;
     * the direct request does not.
     */
    private void ignoreBatteryOptimization() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (isBatteryOptimizationIgnored()) {
            Toast.makeText(context, "后台下载保护已开启", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent requestIntent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        requestIntent.setData(Uri.parse("package:" + context.getPackageName()));
        if (startBatterySettings(requestIntent)) {
            return;
        }
        if (openDeviceBatterySettings()) {
            Toast.makeText(context, "请将后台下载保护设为允许", Toast.LENGTH_LONG).show();
            return;
        }
        if (startBatterySettings(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))) {
            Toast.makeText(context, "请找到本应用并允许后台运行", Toast.LENGTH_LONG).show();
            return;
        }
        Intent appDetailIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        appDetailIntent.setData(Uri.parse("package:" + context.getPackageName()));
        if (startBatterySettings(appDetailIntent)) {
            Toast.makeText(context, "请在电池设置中允许后台运行", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(context, "无法打开后台下载保护设置", Toast.LENGTH_SHORT).show();
    }

    /**
     * False without a context. Otherwise it asks PowerManager whether this package is already
     * exempt.
     */
    private boolean isBatteryOptimizationIgnored() {
        if (getContext() == null) {
            return false;
        }
        PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(getContext().getPackageName());
    }

    /**
     * isShown covers the view and all of its ancestors. getGlobalVisibleRect returns false when
     * the view is fully clipped, and the size check rejects zero-area rectangles.
     */
    private boolean isUserNativeAdVisibleOnScreen(View view) {
        if (view == null || !view.isShown()) {
            return false;
        }
        Rect visibleRect = new Rect();
        return view.getGlobalVisibleRect(visibleRect)
                && visibleRect.height() > 0
                && visibleRect.width() > 0;
    }

    /**
     * Clamps and stores the speed, then reloads the settings with findFirst so App.userSettings
     * points at the stored entity.
     */
    private void onSpeedSelected(int selectedId) {
        App.userSettings.speed = CommonUtils.clampSpeedIndex(requireContext(), selectedId);
        BoxStoreHolder.getBoxStore().boxFor(UserSettings.class).put(App.userSettings);
        App.userSettings = BoxStoreHolder.getBoxStore().boxFor(UserSettings.class).query().build().findFirst();
    }

    private static final String KEY_PLAYER_ENGINE_MODE = "player_engine_mode";

    /**
     * Stores the engine mode and restarts the player setup. Mode 2 is refused on x86 devices: the
     * spinner is moved to 1 with a toast, and the value is normalised to 1 again before saving.
     * Values outside 0..2 are saved as 0.
     */
    private void onEngineModeSelected(int selectedId) {
        if (selectedId == 2 && CommonUtils.isX86Device()) {
            engineModeSpinner.setSelection(1);
            Toast.makeText(getContext(), "当前系统建议使用 ExoPlayer，已为你切换", Toast.LENGTH_SHORT).show();
            selectedId = 1;
        }
        Context ctx = requireContext();
        if (ctx != null) {
            int normalized = selectedId >= 0 && selectedId <= 2 ? selectedId : 0;
            if (normalized == 2 && CommonUtils.isX86Device()) {
                normalized = 1; // fallback to EXO
            }
            BoxStoreHolder.putPref(ctx, normalized, KEY_PLAYER_ENGINE_MODE);
        }
        // Re-initialise the player for the new engine mode
        Context initCtx = requireContext();
        if (initCtx != null) {
            int resolvedMode = CommonUtils.resolvePlayerEngine(initCtx);
            if (resolvedMode == 2 && App.isIjkAvailable()) {
                PlayerBootstrap.setupRecordManager(initCtx);
            } else {
                PlayerBootstrap.initIjkOrFallback(initCtx);
            }
        }
        // Rebinds the speed spinner because bindSpeedChoiceSpinner chooses its labels by engine.
        bindSpeedChoiceSpinner();
    }

    /**
     * Turning the switch on only opens a confirm dialog, and the setting is saved when the user
     * confirms. Turning it off saves right away. Changes made by setDohSwitchChecked are ignored.
     */
    private void onDohSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (suppressDohSwitchChange) {
            return;
        }
        if (isChecked) {
            showDohDnsEnableConfirm();
            return;
        }
        saveDohDnsEnabled(false);
    }

    /**
     * Switching "remember source" off also clears the player_source_switch SharedPreferences file,
     * so remembered choices are dropped and not just ignored.
     */
    private void onRememberPlayerSourceChanged(CompoundButton buttonView, boolean isChecked) {
        Hawk.put(KEY_REMEMBER_PLAYER_SOURCE, isChecked);
        if (!isChecked && getContext() != null) {
            getContext().getSharedPreferences("player_source_switch", Context.MODE_PRIVATE).edit().clear().apply();
        }
    }

    /**
     * Applies the night theme only when no download has downStatus 3 or 7. Otherwise a dialog asks
     * first. Its positive button posts onPauseAllDownLoad and then applies the same steps; its
     * negative button uses NightThemeRevertListener.
     */
    private void onNightThemeChanged(CompoundButton buttonView, boolean isChecked) {
        QueryBuilder<Download> queryBuilder = RxSchedulers.queryFor(Download.class);
        long downCount = queryBuilder.equal(Download_.downStatus, 3L).or().equal(Download_.downStatus, 7L).build().count();
        if (downCount == 0) {
            App.userSettings.isNightTheme = isChecked;
            BoxStoreHolder.getBoxStore().boxFor(UserSettings.class).put(App.userSettings);
            // The shared view pool is cleared so that no item views cached before the switch are
            // reused after the activity is recreated.
            RecyclerView.RecycledViewPool viewPool = App.recycledViewPool;
            if (viewPool != null) {
                viewPool.clear();
            }
            if (isChecked) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
            if (getActivity() != null) {
                // The window animation is set before recreate so that the recreation uses it.
                getActivity().getWindow().setWindowAnimations(2131952973);
                getActivity().recreate();
            }
        } else {
            new AlertDialog.Builder(getContext()).setTitle("注意")
                    .setMessage("当前有下载任务，此操作将会暂停所有下载！")
                    .setNegativeButton("取消", new NightThemeRevertListener(this, isChecked))
                    .setPositiveButton("确定", (dialog, which) -> {
                        bus.EventBus.get().post(new Object(), "onPauseAllDownLoad");
                        App.userSettings.isNightTheme = isChecked;
                        BoxStoreHolder.getBoxStore().boxFor(UserSettings.class).put(App.userSettings);
                        RecyclerView.RecycledViewPool viewPool = App.recycledViewPool;
                        if (viewPool != null) {
                            viewPool.clear();
                        }
                        if (isChecked) {
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                        } else {
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                        }
                        if (getActivity() != null) {
                            getActivity().getWindow().setWindowAnimations(2131952973);
                            getActivity().recreate();
                        }
                    }).create().show();
        }
    }

    /**
     * Ignores a cancelled picker or an empty result, and starts an import only when the result
     * carries a Uri.
     */
    private void onImportResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
            return;
        }
        Uri uri = result.getData().getData();
        if (uri != null) {
            startImportFromPickedUri(uri);
        }
    }

    /**
     * Fires 2.2 s after a render. A stale guard, where the view was replaced or the ad was
     * released, does nothing. If the ad is not on screen yet, the guard re-arms and keeps checking
     * at that interval until the view becomes visible or is replaced.
     */
    private void onRenderGuardTimeout(ATNativeAdView adView) {
        if (adView != userNativeAdView || userNativeAd == null) {
            return;
        }
        if (!isUserNativeAdVisibleOnScreen(adView)) {
            scheduleUserNativeAdRenderGuard(adView);
            return;
        }
        // Only an ad marked shown whose view has content keeps its slot; the guard is just cleared.
        // Every other on-screen case releases the slot and retries after 30 s.
        if (userNativeAdShown && CommonUtils.hasVisibleContent(adView)) {
            userNativeAdRenderGuard = null;
            return;
        }
        releaseUserNativeAdSlot();
        scheduleUserNativeAdRetry(USER_NATIVE_AD_MIN_REQUEST_INTERVAL_MS);
    }

    /**
     * Clears its own field first, so a later cancel does not try to remove a runnable that has
     * already run. Ads being disabled turns the retry into a no-op.
     */
    private void runUserNativeAdRetry() {
        userNativeAdRetryRunnable = null;
        if (App.isAdEnabled()) {
            prepareUserNativeAdSlot();
        }
    }

    /**
     * Cancelling goes through setDohSwitchChecked, so switching back to off does not re-enter
     * onDohSwitchChanged.
     */
    private void onDohDnsCancelClick(AlertDialog dialog, View view) {
        setDohSwitchChecked(false);
        dialog.dismiss();
    }

    private void onDohDnsConfirmClick(AlertDialog dialog, View view) {
        saveDohDnsEnabled(true);
        dialog.dismiss();
    }

    /**
     * Runs on show and makes one container of the dialog transparent so the inflated content's own
     * background is what the user sees.
     */
    static void onDownloadPathDialogShow(GuardRuleDialog dialog,
                                                 DialogInterface dialogInterface) {
        View parent = dialog.findViewById(2131296708);
        if (parent != null) {
            parent.setBackground(new ColorDrawable(0));
        }
    }

    private void onDownloadPathCopyClick(String targetPath, View view) {
        copyDownloadPath(targetPath);
    }

    /**
     * Applies the recommended path and closes the dialog. The choose button instead closes it and
     * opens the file dialog.
     */
    void onDownloadPathApplyClick(GuardRuleDialog dialog, View view) {
        applyRecommendedDownloadPath();
        dialog.dismiss();
    }

    void onChooseFileDialogClick(GuardRuleDialog dialog, View view) {
        dialog.dismiss();
        showFileDialog();
    }

    /**
     * Stores the new filter in the shared array, recolours the chips, swaps the grid contents and
     * jumps the grid back to the top.
     */
    private void onAvatarFilterClick(int[] selectedFilter,
                                     int filter,
                                     TextView[] filters,
                                     UserIconAdapter adapter,
                                     TextView countView,
                                     RecyclerView avatarGridView,
                                     View view) {
        selectedFilter[0] = filter;
        updateAvatarFilterChips(filters, filter);
        bindAvatarDialogGrid(adapter, selectedFilter[0], countView);
        avatarGridView.scrollToPosition(0);
    }

    /**
     * Installed as the adapter's selection listener in showProfileDialog. It rebuilds the
     * recommended row at the current offset so the row's highlight follows a choice made in the
     * grid.
     */
    private void onProfileFilterChanged(LinearLayout rowView,
                                       int[] selectedId,
                                       UserIconAdapter adapter,
                                       int[] offset,
                                       int filter) {
        bindRecommendAvatars(rowView, selectedId, adapter, offset[0]);
    }

    static void onProfileDialogDismiss(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Seeds the generator with nanoTime XOR a random int, then puts the cursor at the end of the
     * new name.
     */
    private void onRandomNicknameClick(EditText nameView, View view) {
        String generated = NicknameGenerator.generateNickname(System.nanoTime() ^ NicknameGenerator.random.nextInt());
        nameView.setText(generated);
        nameView.setSelection(generated.length());
        Toast.makeText(getContext(), "已随机昵称 " + generated, Toast.LENGTH_SHORT).show();
    }

    /**
     * Moves to the next batch of eight and wraps: 0 → 8 → 16 → 0 for the 24 entries.
     */
    private void onProfileAvatarNextClick(int[] offset,
                                         LinearLayout rowView,
                                         int[] selectedId,
                                         UserIconAdapter adapter,
                                         View view) {
        offset[0] = (offset[0] + 8) % PROFILE_RECOMMEND_AVATARS.length;
        bindRecommendAvatars(rowView, selectedId, adapter, offset[0]);
    }

    /**
     * Picks uniformly from the current filter's ids. With the fruit filter's 58 ids, Math.random()
     * = 0.5 gives index 29, which is id 158. It then scrolls the grid to the selection, rebuilds
     * the recommended row, and shows a toast with selectedId[0] as read after the adapter call.
     */
    private void onProfileRandomAvatarClick(int[] filter,
                                           UserIconAdapter adapter,
                                           RecyclerView avatarGridView,
                                           int[] selectedId,
                                           LinearLayout rowView,
                                           int[] offset,
                                           View view) {
        List<Integer> avatarIds = avatarIdsForFilter(filter[0]);
        if (avatarIds.size() == 0) {
            return;
        }
        int randomIndex = (int) (Math.random() * avatarIds.size());
        adapter.setSelectedIndex(avatarIds.get(randomIndex));
        scrollAvatarGridToSelected(avatarGridView, adapter, selectedId[0]);
        bindRecommendAvatars(rowView, selectedId, adapter, offset[0]);
        Toast.makeText(getContext(), "已随机头像 " + selectedId[0], Toast.LENGTH_SHORT).show();
    }

    /**
     * Validates and saves the profile. The trimmed name must be 2–12 characters, and the input
     * filter already stops typing past 12. A name that normalises to empty or contains a banned
     * word gets the generic message; a name with promotion or contact details gets its own. If
     * neither name nor avatar changed, the dialog just closes without a request.
     */
    private void onProfileSaveClick(EditText nameView,
                                    LinearLayout dialogRoot,
                                    int[] selectedId,
                                    AlertDialog dialog,
                                    View view) {
        String nickname = nameView.getText() == null ? "" : nameView.getText().toString().trim();
        if (nickname.length() < 2 || nickname.length() > 12) {
            SnackbarUtils.showSnackbar(dialogRoot, null, "昵称需为2-12个字符", Snackbar.LENGTH_SHORT);
            return;
        }
        String trimmed = nickname.trim();
        String normalized = ContentFilter.normalize(trimmed);
        String blockMessage;
        if (!TextUtils.isEmpty(normalized) && !ContentFilter.containsBannedWord(normalized)) {
            if (ContentFilter.containsAdOrLink(trimmed, normalized)) {
                blockMessage = "昵称不能包含推广或联系方式";
            } else {
                blockMessage = null;
            }
        } else {
            blockMessage = "昵称不太合适，换一个吧";
        }
        if (!TextUtils.isEmpty(blockMessage)) {
            SnackbarUtils.showSnackbar(dialogRoot, null, blockMessage, Snackbar.LENGTH_SHORT);
            return;
        }
        String oldNickname = App.currentUser == null ? "" : App.currentUser.getUser_display_name();
        int oldAvatarId = App.currentUser == null ? 0 : AppHelper.avatarIndex(App.currentUser.getUser_avatar_id(), App.currentUser.getUser_name());
        if (nickname.equals(oldNickname) && selectedId[0] == oldAvatarId) {
            dialog.dismiss();
            return;
        }
        updateProfile(nickname, selectedId[0], dialog);
    }

    /** A choice made in the settings dialog: the spinner shows it and its listener takes it. */
    public static void onSettingsChoiceSelected(AppCompatSpinner spinner, OnIndexSelectListener listener, int index) {
        spinner.setSelection(index);
        listener.onSelect(index);
    }

    /**
     * The listener here is the lambda from bindSettingsChoiceSpinner, so the spinner is updated
     * and the setting stored before the dialog is dismissed.
     */
    static void onSettingsChoiceItemClick(OnIndexSelectListener listener,
                                                  int index,
                                                  AlertDialog dialog,
                                                  View view) {
        listener.onSelect(index);
        dialog.dismiss();
    }

    static void onSettingsChoiceCancelClick(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * The flag is cleared before the isAdded check, so a backup that ends after the fragment
     * detached still allows the next one.
     */
    private void onBackupResult(Boolean success) throws Exception {
        backupRunning = false;
        if (!isAdded()) {
            return;
        }
        showDataNotice(success ? "已备份到 Download/JWWBackup" : "备份失败，请稍后重试",
                Snackbar.LENGTH_LONG);
    }

    /**
     * The failure text includes the throwable's toString, so the exception class is shown along
     * with its message.
     */
    private void onBackupFailed(Throwable throwable) throws Exception {
        backupRunning = false;
        if (!isAdded()) {
            return;
        }
        showDataNotice("备份失败：" + throwable, Snackbar.LENGTH_LONG);
    }

    /**
     * Runs off the main thread: copies the picked backup into the cache and restores it.
     */
    public static ItemState importBackupData(Context context, Uri uri) {
        try {
            // Tries to keep read access to the picked document. A failure, for example a Uri
            // without a persistable grant, is ignored because the import only reads it once, right
            // away.
            try {
                context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception ignored) {
            }
            String displayName = null;
            // Reads the display name, the only thing the file type is judged by. A missing or
            // failing query leaves it null, and the method then returns the "pick a backup"
            // result.
            try (Cursor cursor = context.getContentResolver()
                    .query(uri, new String[]{"_display_name"}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    displayName = cursor.getString(0);
                }
            } catch (Exception ignored) {
                displayName = null;
            }
            if (displayName != null) {
                // Lowercases with Locale.US so that the name checks do not depend on the device
                // locale. For example, JWW_Backup_1.ZIP becomes jww_backup_1.zip and is accepted.
                String lowerName = displayName.toLowerCase(Locale.US);
                if ((lowerName.contains("jww_backup") || lowerName.contains("zjn_host_backup"))
                        && (lowerName.endsWith(".zip") || lowerName.endsWith(".db"))) {
                    // Drops the current database instance before anything is overwritten.
                    AppDatabase.resetInstance();
                    // A .db file takes the legacy path: it is imported directly and the method
                    // returns without the zip steps below.
                    if ((lowerName.contains("jww_backup") || lowerName.contains("zjn_host_backup"))
                            && lowerName.endsWith(".db")) {
                        BackupUtils.importLegacyDatabase(context, uri);
                        return new ItemState("旧版数据库导入成功！应用即将重启...", true, false);
                    }
                    // The zip is first copied from the content Uri into a temp file in the cache,
                    // because extraction works on a File. A null stream becomes an IOException,
                    // which the outer catch turns into a failure result.
                    File zipFile = File.createTempFile("imp_", ".zip", context.getCacheDir());
                    try (InputStream input = context.getContentResolver().openInputStream(uri);
                         OutputStream output = new FileOutputStream(zipFile)) {
                        if (input == null) {
                            throw new IOException("无法打开所选文件");
                        }
                        BackupUtils.copyStream(input, output);
                    }
                    // Temp targets for the database and the square JSON, plus a restore folder
                    // named by the current time so that two imports do not share one. If the
                    // folder cannot be created, the import fails before anything is restored.
                    File dbFile = File.createTempFile("imp_db_", ".db", context.getCacheDir());
                    File squareFile = File.createTempFile("imp_square_", ".json", context.getCacheDir());
                    File restoreDir = new File(context.getCacheDir(), "restore_" + System.currentTimeMillis());
                    File appDataDir = new File(restoreDir, "app_data_v2");
                    if (!restoreDir.mkdirs()) {
                        throw new IOException("无法创建导入缓存");
                    }
                    // extractBackup fills the temp files and reports whether the zip also held app
                    // data.
                    boolean hasAppData = BackupUtils.extractBackup(zipFile, dbFile, squareFile, appDataDir);
                    // The box store is closed before the database files are replaced, then the
                    // database, optional app data and square data are restored in that order.
                    BoxStoreHolder.closeBoxStore();
                    BackupUtils.restoreDatabase(context, dbFile);
                    if (hasAppData) {
                        BackupUtils.restoreAppData(context, appDataDir);
                    }
                    BackupUtils.restoreSquareData(context, squareFile);
                    // Temp files and the restore folder are removed once restoring succeeded, and
                    // the database instance is reset again so the next access opens the restored
                    // files.
                    zipFile.delete();
                    dbFile.delete();
                    squareFile.delete();
                    BoxStoreHolder.deleteRecursively(restoreDir);
                    AppDatabase.resetInstance();
                    return new ItemState("数据导入成功！应用即将重启...", true, false);
                }
            }
            // Reached when the name is unknown or does not match either pattern.
            // completeImportFromPickedUri reopens the picker when the result's pickAgain is set.
            return new ItemState("请选择名称包含 jww_backup 的 .zip 备份包或旧版 .db 文件", false, true);
        } catch (Exception e) {
            String message = e.getMessage();
            return new ItemState("导入失败：" + (TextUtils.isEmpty(message) ? "请稍后重试" : message),
                    false, false);
        }
    }

    private void onImportRestart(Context context) {
        restartApp(context);
    }

    /**
     * Runs on the main thread after importBackupData. When the fragment has detached, it only
     * restarts if required, because there is no UI to show a notice in. Otherwise it shows the
     * message, then either reopens the picker or restarts one second later.
     */
    private void completeImportFromPickedUri(Context context, ItemState importResult) throws Exception {
        importRunning = false;
        if (!isAdded()) {
            if (importResult.restartRequired) {
                restartApp(context);
            }
            return;
        }
        showDataNotice(importResult.message, Snackbar.LENGTH_LONG);
        if (importResult.pickAgain) {
            BackupUtils.launchImportPicker(requireContext(), pickerCb);
        } else if (importResult.restartRequired) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> onImportRestart(context), 1000L);
        }
    }

    /**
     * Failures that escaped importBackupData end up here, and the flag is cleared even when the
     * fragment is detached.
     */
    private void onImportFailed(Throwable throwable) throws Exception {
        importRunning = false;
        if (!isAdded()) {
            return;
        }
        showDataNotice("导入失败：" + throwable, Snackbar.LENGTH_LONG);
    }

    /**
     * Vendor battery screens, chosen by a ROM check. The first ROM uses an explicit settings
     * component and falls through if it cannot start. The second returns its own result, so on
     * that ROM nothing later in this method is tried.
     */
    private boolean openDeviceBatterySettings() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        if (CommonUtils.isRom("EMUI")) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName componentName = new ComponentName("com.android.settings", "com.android.settings.fuelgauge.RequestIgnoreBatteryOptimizations");
            intent.setComponent(componentName);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            if (startBatterySettings(intent)) {
                return true;
            }
        }
        if (CommonUtils.isRom("VIVO")) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName componentName = ComponentName.unflattenFromString("com.android.settings/.Settings$HighPowerApplicationsActivity");
            intent.setComponent(componentName);
            return startBatterySettings(intent);
        }
        return false;
    }

    /**
     * Loads or shows the ad slot. The checks run in order. Ads disabled releases everything. An ad
     * that is already held is just made visible again. A missing activity or container, a closed
     * slot, or a load in progress does nothing. Requests are throttled to one per 30 s: with the
     * last request at 100000 ms, now=120000 is skipped and now=131000 requests.
     */
    private void prepareUserNativeAdSlot() {
        FragmentActivity activity = getActivity();
        if (!App.isAdEnabled()) {
            releaseUserNativeAdSlot();
            return;
        }
        if (userNativeAd != null && userNativeAdView != null) {
            updateUserNativeAdVisibility(true);
            return;
        }
        if (activity == null || userNativeAdContainer == null || userNativeAdClosed || userNativeAdLoading) {
            return;
        }
        long now = System.currentTimeMillis();
        if (lastUserNativeAdRequestAt > 0
                && now - lastUserNativeAdRequestAt < USER_NATIVE_AD_MIN_REQUEST_INTERVAL_MS) {
            return;
        }
        // The timestamp and the loading flag are set before the request, so a second call before
        // the listener answers cannot request again.
        lastUserNativeAdRequestAt = now;
        userNativeAdLoading = true;
        userNativeAdLoader = new ATNative(activity,
                "YOUR_NATIVE_PLACEMENT_ID",
                new UserNativeAdListener(this));
        // The slot width goes to the SDK as a local extra so the ad is sized to the same width the
        // view uses.
        HashMap<String, Object> localExtra = new HashMap<>();
        localExtra.put("key_width", getUserNativeAdWidth());
        userNativeAdLoader.setLocalExtra(localExtra);
        userNativeAdLoader.makeAdRequest();
    }

    /**
     * Fetches the notice list at most once per 5 minutes (300000 ms). With no earlier check the
     * timestamp is 0, so the first call always passes. appNoticeChecking stays set until
     * resetAppNoticeChecking clears it.
     */
    private void refreshAppNoticeReminder() {
        if (getContext() == null || appNoticeChecking) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastAppNoticeCheckAt < 300000L) {
            return;
        }
        appNoticeChecking = true;
        lastAppNoticeCheckAt = now;
        Observable<String> observable = NetworkManager.INSTANCE.getApi().noticeList("Jww.App.NoticeList");
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable)
                .subscribe(new FragmentResultObserver(this, 8));
    }

    private void refreshOfficialReplyReminder() {
        refreshOfficialReplyReminder(false);
    }

    /**
     * Counts replies to unreviewed forum posts. force skips the 30 s throttle but not a check
     * already in flight. Having no such posts stores 0 even when requests are disabled. The time
     * is recorded before expired posts are filtered out, so a check that leaves nothing pending
     * still counts toward the throttle.
     */
    private void refreshOfficialReplyReminder(boolean force) {
        if (getContext() == null || officialReplyChecking) {
            return;
        }
        long now = System.currentTimeMillis();
        if (!force && now - lastOfficialReplyCheckAt < 30000L) {
            return;
        }
        // Posts whose forum_status is false, oldest first by add time.
        List<Forum> forums = RxSchedulers.queryFor(Forum.class).equal(Forum_.forum_status, false)
                .order(Forum_.forum_addtime).build().find();
        if (forums == null || forums.isEmpty()) {
            BoxStoreHolder.saveCommentReminderCount(getContext(), 0);
            return;
        }
        if (App.isRequestDisabled()) {
            return;
        }
        officialReplyChecking = true;
        lastOfficialReplyCheckAt = now;
        List<Forum> pending = new ArrayList<>();
        for (Forum item : forums) {
            if (item != null && !removeExpiredReplyReminder(item)) {
                pending.add(item);
            }
        }
        if (pending.isEmpty()) {
            officialReplyChecking = false;
            BoxStoreHolder.saveCommentReminderCount(getContext(), 0);
            return;
        }
        fetchOfficialReplyReminder(pending);
    }

    /**
     * Rebuilds the candidate directories: the player cache directory, cache/player_p2p, and two
     * folders under the normal SD path when one is known. The list is cleared first, so without a
     * context it ends up empty.
     */
    private void refreshPlayerCacheFiles() {
        playerCacheFiles.clear();
        Context context = getContext();
        if (context == null) {
            return;
        }
        List<File> files = new ArrayList<>();
        AppHelper.addFileIfAbsent(files, AppHelper.getPlayerCacheDir(context));
        if (context.getCacheDir() != null) {
            AppHelper.addFileIfAbsent(files, new File(context.getCacheDir(), "player_p2p"));
        }
        String sdPath = Utils.getNormalSDCardPath(context);
        if (!TextUtils.isEmpty(sdPath)) {
            AppHelper.addFileIfAbsent(files, new File(sdPath, "players"));
            AppHelper.addFileIfAbsent(files, new File(sdPath, "ijkplayer/cache"));
        }
        playerCacheFiles.addAll(files);
    }

    /**
     * Destroys the held ad and detaches its view from whatever parent it has. It then empties the
     * container, so a later render starts from an empty slot.
     */
    private void releaseCurrentUserNativeAd() {
        safeDestroyNativeAd(userNativeAd);
        userNativeAd = null;
        userNativeAdShown = false;
        if (userNativeAdView != null) {
            if (userNativeAdView.getParent() instanceof ViewGroup) {
                ((ViewGroup) userNativeAdView.getParent()).removeView(userNativeAdView);
            }
            userNativeAdView.removeAllViews();
            userNativeAdView = null;
        }
        if (userNativeAdContainer != null) {
            userNativeAdContainer.removeAllViews();
        }
    }

    /**
     * Resets the whole slot: the loading flag, the pending guard, the ad and view, the loader and
     * container visibility. A scheduled retry is left in place; onDestroy cancels it separately,
     * and onRenderGuardTimeout schedules one right after calling this.
     */
    private void releaseUserNativeAdSlot() {
        userNativeAdLoading = false;
        cancelUserNativeAdRenderGuard();
        releaseCurrentUserNativeAd();
        userNativeAdLoader = null;
        updateUserNativeAdVisibility(false);
    }

    /**
     * An expiry of zero or less means none is set, and a future expiry keeps the post. Only a
     * passed expiry removes the post from the box and resets its stored expiry to 0, and that post
     * is then left out of the request.
     */
    private boolean removeExpiredReplyReminder(@NonNull Forum item) {
        long expireAt = BoxStoreHolder.getCommentReplyExpire(getContext(), item);
        if (expireAt <= 0 || System.currentTimeMillis() < expireAt) {
            return false;
        }
        BoxStoreHolder.getBoxStore().boxFor(Forum.class).remove(item);
        if (getContext() != null) {
            BoxStoreHolder.putPref(getContext(), 0L, BoxStoreHolder.commentReplyExpireKey(item));
        }
        return true;
    }

    /**
     * Shows a freshly loaded ad. If the fragment has no context or container or is detached, the
     * incoming ad is destroyed instead. Otherwise the previous ad is released first, a new view is
     * sized to the slot width, and the ad is rendered, wired to listeners, attached, prepared and
     * given a render guard. Any exception along the way releases the slot.
     */
    private void renderUserNativeAd(@NonNull NativeAd nativeAd) {
        Context context = getContext();
        ViewGroup container = userNativeAdContainer;
        if (context == null || container == null || !isAdded()) {
            safeDestroyNativeAd(nativeAd);
            return;
        }
        releaseCurrentUserNativeAd();
        userNativeAd = nativeAd;
        userNativeAdShown = false;
        userNativeAdView = new ATNativeAdView(context);
        userNativeAdView.setLayoutParams(new LinearLayout.LayoutParams(
                getUserNativeAdWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        try {
            userNativeAd.renderAdContainer(userNativeAdView, null);
            userNativeAd.setNativeEventListener(new UserNativeAdListener(this));
            userNativeAd.setDislikeCallbackListener(new NativeAdDislikeListener(0, this));
            container.removeAllViews();
            container.addView(userNativeAdView);
            updateUserNativeAdVisibility(true);
            userNativeAd.prepare(userNativeAdView, null);
            scheduleUserNativeAdRenderGuard(userNativeAdView);
        } catch (Exception ignored) {
            releaseUserNativeAdSlot();
        }
    }

    /**
     * Square tile size for the avatar grid. It is based on the dialog width (screen minus 32dp, at
     * most 560dp) minus 44dp, less 6dp per column, then divided by 6 and clamped to 40..52dp. At
     * density 3 on a 1080px screen: 984, then 852, then (852 − 108) / 6 = 124px, which is inside
     * 120..156.
     */
    private int resolveAvatarGridTileSize() {
        int dialogWidth = Math.min(getResources().getDisplayMetrics().widthPixels - dp(32), dp(560));
        int usableWidth = Math.max(dp(240), dialogWidth - dp(44));
        int tileWidth = (usableWidth - dp(6) * AVATAR_GRID_COLUMN_COUNT) / AVATAR_GRID_COLUMN_COUNT;
        return Math.max(dp(40), Math.min(tileWidth, dp(52)));
    }

    /**
     * Restarts into a fresh task from the launcher component, then kills the process so that
     * everything, including the reopened database, starts clean. Without a launch intent nothing
     * happens.
     */
    private void restartApp(@NonNull Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            ComponentName componentName = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(componentName);
            context.startActivity(mainIntent);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * Calls destory on the ad and swallows any exception, so cleanup paths never throw because of
     * the ad.
     */
    private void safeDestroyNativeAd(NativeAd nativeAd) {
        if (nativeAd == null) {
            return;
        }
        try {
            nativeAd.destory();
        } catch (Exception ignored) {
        }
    }

    /**
     * Persists the DoH flag, reloads the settings entity, then syncs the switch without
     * re-triggering the change listener.
     */
    private void saveDohDnsEnabled(boolean enabled) {
        App.userSettings.isDohDns = enabled;
        BoxStoreHolder.getBoxStore().boxFor(UserSettings.class).put(App.userSettings);
        App.userSettings = BoxStoreHolder.getBoxStore().boxFor(UserSettings.class).query().build().findFirst();
        setDohSwitchChecked(enabled);
    }

    /**
     * Only one guard is pending at a time. The lambda captures the view, so a guard from an
     * earlier render sees a mismatch and does nothing.
     */
    private void scheduleUserNativeAdRenderGuard(ATNativeAdView adView) {
        cancelUserNativeAdRenderGuard();
        userNativeAdRenderGuard = () -> onRenderGuardTimeout(adView);
        userNativeAdHandler.postDelayed(userNativeAdRenderGuard, USER_NATIVE_AD_RENDER_GUARD_MS);
    }

    private void scheduleUserNativeAdRetry() {
        scheduleUserNativeAdRetry(200L);
    }

    /**
     * The delay is at least 200 ms: 0 or 100 becomes 200, while 30000 stays 30000. Any earlier
     * pending retry is replaced.
     */
    private void scheduleUserNativeAdRetry(long delayMs) {
        cancelUserNativeAdRetry();
        userNativeAdRetryRunnable = this::runUserNativeAdRetry;
        userNativeAdHandler.postDelayed(userNativeAdRetryRunnable, Math.max(200L, delayMs));
    }

    /**
     * Posted so the lookup runs after the adapter has taken the new selection. An id outside the
     * current filter's list gives −1, and the grid does not scroll.
     */
    private void scrollAvatarGridToSelected(RecyclerView avatarGridView, UserIconAdapter adapter, int selectedId) {
        avatarGridView.post(() -> {
            int position = adapter.items.indexOf(selectedId);
            if (position >= 0) {
                avatarGridView.smoothScrollToPosition(position);
            }
        });
    }

    private void setCompactSpinnerAdapter(AppCompatSpinner spinner, int labelsRes) {
        CharSequence[] labels = getResources().getTextArray(labelsRes);
        setCompactSpinnerAdapter(spinner, labels);
    }

    /**
     * The spinner's closed view and its dropdown rows use two separate layouts, both in a
     * CenteredArrayAdapter over the given labels.
     */
    private void setCompactSpinnerAdapter(AppCompatSpinner spinner, CharSequence[] labels) {
        ArrayAdapter<CharSequence> adapter = new CenteredArrayAdapter(requireContext(),
                2131493105,
                labels);
        adapter.setDropDownViewResource(2131493104);
        spinner.setAdapter(adapter);
    }

    /**
     * Raises the suppression flag only around setChecked, so the listener ignores this change. The
     * provider row's visibility is updated either way.
     */
    private void setDohSwitchChecked(boolean isChecked) {
        suppressDohSwitchChange = true;
        dohDnsSwitchMaterial.setChecked(isChecked);
        suppressDohSwitchChange = false;
        updateDohProviderVisibility(isChecked);
    }

    /**
     * Only a MainActivity host has the bottom navigation; any other host is left alone.
     */
    private void setMainBottomNavigationVisible(boolean visible) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setBottomNavigationVisible(visible);
        }
    }

    /**
     * Anchored to the activity's content view, so the notice can show after a dialog closes.
     * Nothing is shown once the fragment is detached.
     */
    private void showDataNotice(@NonNull String message, int duration) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        View anchor = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        if (anchor != null) {
            AppHelper.showSnackbar(anchor, message, duration).show();
        }
    }

    /**
     * Without a context, DoH is enabled with no prompt. Cancelling with back or an outside tap
     * unchecks the switch quietly, the same as the cancel button. The window is made transparent
     * and sized to min(screen − 48dp, 420dp) after show().
     */
    private void showDohDnsEnableConfirm() {
        if (getContext() == null) {
            saveDohDnsEnabled(true);
            return;
        }
        View content = LayoutInflater.from(getContext()).inflate(2131493000, null);
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(content).create();
        content.findViewById(2131296841).setOnClickListener(view -> onDohDnsCancelClick(dialog, view));
        content.findViewById(2131296842).setOnClickListener(view -> onDohDnsConfirmClick(dialog, view));
        dialog.setOnCancelListener(ignored -> setDohSwitchChecked(false));
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            int width = Math.min(getResources().getDisplayMetrics().widthPixels - dpToPx(48), dpToPx(420));
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Opens the save-path dialog for the current path, with its hint, tag line, full path and
     * fallback folder. Copy puts the full path on the clipboard, apply switches to the recommended
     * folder, and choose opens the folder picker.
     */
    private void showDownloadPathDialog() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        String targetPath = getCurrentDownloadPath();
        View content = LayoutInflater.from(context).inflate(2131493003, null);
        TextView hintView = content.findViewById(2131296877);
        TextView tipView = content.findViewById(2131296874);
        TextView pathView = content.findViewById(2131296876);
        TextView fallbackView = content.findViewById(2131296875);
        TextView copyView = content.findViewById(2131296872);
        TextView applyView = content.findViewById(2131296871);
        TextView chooseView = content.findViewById(2131296873);
        hintView.setText(buildDownloadPathHint(targetPath));
        tipView.setText(DownloadFiles.isInDownloads(targetPath) ? "下载 / JWWDownload" : "自定义目录");
        pathView.setText(targetPath);
        fallbackView.setText(buildDownloadFallbackHint(context));
        GuardRuleDialog dialog = new GuardRuleDialog(context);
        dialog.setContentView(content);
        dialog.setOnShowListener(dialogInterface -> onDownloadPathDialogShow(dialog, dialogInterface));
        copyView.setOnClickListener(view -> onDownloadPathCopyClick(targetPath, view));
        applyView.setOnClickListener(view -> onDownloadPathApplyClick(dialog, view));
        chooseView.setOnClickListener(view -> onChooseFileDialogClick(dialog, view));
        dialog.show();
    }

    /**
     * Shown through the child fragment manager, so it is tied to this fragment's lifecycle.
     */
    private void showFileDialog() {
        FileDialog fileDialog = new FileDialog(getContext(), null);
        fileDialog.show(getChildFragmentManager(), fileDialog.getTag());
    }

    /**
     * Builds the profile editor in code. Without a user, it starts a login, shows a toast and
     * returns. The single-element arrays hold the chosen avatar id, the grid filter and the
     * recommend offset; the lambdas below share them and can change them.
     */
    private void showProfileDialog() {
        if (getContext() == null) {
            return;
        }
        if (App.currentUser == null) {
            App.loginUser();
            Toast.makeText(getContext(), "正在同步用户信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // The starting selection comes from the stored avatar id and user name through
        // AppHelper.avatarIndex, the same mapping onProfileSaveClick uses to detect "unchanged".
        int[] selectedId = new int[]{AppHelper.avatarIndex(App.currentUser.getUser_avatar_id(), App.currentUser.getUser_name())};
        int[] selectedFilter = new int[]{AVATAR_FILTER_ALL};
        int[] recommendOffset = new int[]{0};

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(22), dp(20), dp(22), dp(18));
        root.setBackgroundResource(2131231333);

        LinearLayout titleRow = new LinearLayout(getContext());
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = createProfileTitle("编辑资料");
        titleRow.addView(title, new LinearLayout.LayoutParams(0, dp(34), 1f));
        AppCompatImageView closeIcon = new AppCompatImageView(getContext());
        closeIcon.setImageResource(2131231582);
        closeIcon.setPadding(dp(5), dp(5), dp(5), dp(5));
        titleRow.addView(closeIcon, new LinearLayout.LayoutParams(dp(34), dp(34)));
        root.addView(titleRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(38)));

        LinearLayout nicknameLabelRow = new LinearLayout(getContext());
        nicknameLabelRow.setGravity(Gravity.CENTER_VERTICAL);
        nicknameLabelRow.setPadding(0, dp(12), 0, dp(8));
        nicknameLabelRow.addView(createProfileLabel("昵称"), new LinearLayout.LayoutParams(0, dp(28), 1f));
        TextView randomNickname = createActionText("随机昵称");
        randomNickname.setCompoundDrawablesWithIntrinsicBounds(2131231733, 0, 0, 0);
        randomNickname.setCompoundDrawablePadding(dp(4));
        nicknameLabelRow.addView(randomNickname, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dp(28)));
        root.addView(nicknameLabelRow);

        EditText nameView = new EditText(getContext());
        nameView.setSingleLine(true);
        nameView.setMaxLines(1);
        // The length filter caps typing at 12 characters, which matches the upper bound checked on
        // save.
        nameView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        nameView.setText(App.currentUser.getUser_display_name());
        nameView.setSelectAllOnFocus(false);
        nameView.setTextSize(14.5f);
        nameView.setTextColor(ContextCompat.getColor(getContext(), 2131101489));
        nameView.setHintTextColor(ContextCompat.getColor(getContext(), 2131101490));
        nameView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        nameView.setIncludeFontPadding(false);
        nameView.setBackgroundResource(2131231334);
        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231810, 0);
        nameView.setCompoundDrawablePadding(dp(8));
        root.addView(nameView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        TextView avatarLabel = createProfileLabel("选择头像");
        avatarLabel.setPadding(0, dp(16), 0, dp(10));
        root.addView(avatarLabel);

        LinearLayout recommendRow = new LinearLayout(getContext());
        recommendRow.setOrientation(LinearLayout.HORIZONTAL);
        recommendRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView recommendTitle = createProfileLabel("推荐头像");
        recommendTitle.setTextColor(ContextCompat.getColor(getContext(), 2131099775));
        recommendTitle.setCompoundDrawablesWithIntrinsicBounds(2131231630, 0, 0, 0);
        recommendTitle.setCompoundDrawablePadding(dp(6));
        recommendRow.addView(recommendTitle, new LinearLayout.LayoutParams(0, dp(28), 1f));
        TextView nextBatch = createActionText("换一批");
        nextBatch.setCompoundDrawablesWithIntrinsicBounds(2131231733, 0, 0, 0);
        nextBatch.setCompoundDrawablePadding(dp(4));
        recommendRow.addView(nextBatch, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dp(28)));
        root.addView(recommendRow);

        LinearLayout recommendAvatarRow = new LinearLayout(getContext());
        recommendAvatarRow.setOrientation(LinearLayout.HORIZONTAL);
        recommendAvatarRow.setGravity(Gravity.CENTER_VERTICAL);
        HorizontalScrollView recommendScrollView = new HorizontalScrollView(getContext());
        recommendScrollView.setHorizontalScrollBarEnabled(false);
        recommendScrollView.addView(recommendAvatarRow);
        root.addView(recommendScrollView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(54)));

        RecyclerView avatarGridView = new RecyclerView(getContext());
        avatarGridView.setLayoutManager(new GridLayoutManager(getContext(), AVATAR_GRID_COLUMN_COUNT));
        avatarGridView.setItemAnimator(null);
        avatarGridView.setHasFixedSize(true);
        avatarGridView.setItemViewCacheSize(18);
        avatarGridView.setPadding(0, dp(8), 0, dp(8));
        avatarGridView.setClipToPadding(false);
        // The adapter receives the same selectedId array that the recommend row and the save
        // button read.
        UserIconAdapter adapter = new UserIconAdapter(this, selectedId);
        avatarGridView.setAdapter(adapter);

        LinearLayout filterRow = new LinearLayout(getContext());
        filterRow.setGravity(Gravity.CENTER_VERTICAL);
        filterRow.setPadding(0, dp(12), 0, dp(8));
        TextView all = createFilterChip("全部");
        TextView animal = createFilterChip("动物");
        TextView fruit = createFilterChip("水果");
        TextView[] filters = new TextView[]{all, animal, fruit};
        TextView count = createActionText("");
        for (int i = 0; i < filters.length; i++) {
            // Copied into an effectively final local so that each chip's lambda keeps its own
            // filter value.
            int filterValue = i;
            filters[i].setOnClickListener(view -> onAvatarFilterClick(
                    selectedFilter,
                    filterValue,
                    filters,
                    adapter,
                    count,
                    avatarGridView,
                    view));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    dp(36));
            params.setMargins(0, 0, dp(10), 0);
            filterRow.addView(filters[i], params);
        }
        count.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        filterRow.addView(count, new LinearLayout.LayoutParams(0, dp(36), 1f));
        root.addView(filterRow);

        root.addView(avatarGridView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(270)));

        LinearLayout bottomRow = new LinearLayout(getContext());
        bottomRow.setOrientation(LinearLayout.HORIZONTAL);
        bottomRow.setGravity(Gravity.CENTER_VERTICAL);
        bottomRow.setPadding(0, dp(12), 0, 0);
        TextView randomAvatar = createBottomButton("随机一个", false);
        TextView save = createBottomButton("保存", true);
        LinearLayout.LayoutParams randomParams = new LinearLayout.LayoutParams(
                0, dp(44), 1f);
        randomParams.setMargins(0, 0, dp(10), 0);
        bottomRow.addView(randomAvatar, randomParams);
        bottomRow.addView(save, new LinearLayout.LayoutParams(0, dp(44), 1f));
        root.addView(bottomRow);

        // The chips and grid are drawn once for the initial filter, the grid's selection listener
        // is installed, and then the recommend row is drawn at offset 0.
        updateAvatarFilterChips(filters, selectedFilter[0]);
        bindAvatarDialogGrid(adapter, selectedFilter[0], count);
        adapter.selectionListener = avatarId -> onProfileFilterChanged(recommendAvatarRow,
                selectedId,
                adapter,
                recommendOffset,
                avatarId);
        bindRecommendAvatars(recommendAvatarRow, selectedId, adapter, recommendOffset[0]);

        // The dialog is created before the button listeners are set because the close and save
        // handlers need it.
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(root).create();
        closeIcon.setOnClickListener(view -> onProfileDialogDismiss(dialog, view));
        randomNickname.setOnClickListener(view -> onRandomNicknameClick(nameView, view));
        nextBatch.setOnClickListener(view -> onProfileAvatarNextClick(
                recommendOffset,
                recommendAvatarRow,
                selectedId,
                adapter,
                view));
        randomAvatar.setOnClickListener(view -> onProfileRandomAvatarClick(
                selectedFilter,
                adapter,
                avatarGridView,
                selectedId,
                recommendAvatarRow,
                recommendOffset,
                view));
        save.setOnClickListener(view -> onProfileSaveClick(
                nameView,
                root,
                selectedId,
                dialog,
                view));
        // The window is made transparent and sized after show(), to min(screen − 32dp, 560dp).
        // That is the same width resolveAvatarGridTileSize assumes.
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            int width = Math.min(getResources().getDisplayMetrics().widthPixels - dp(32), dp(560));
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Runs the opener registered for this spinner id. A spinner that was never bound does nothing.
     */
    private void showSettingsChoice(int spinnerId) {
        Runnable action = settingsChoiceActions.get(spinnerId);
        if (action != null) {
            action.run();
        }
    }

    /**
     * Builds a custom single-choice dialog with one inflated row per label. The row at the clamped
     * selected index gets the accent colour and a visible check mark. A tap forwards its index and
     * dismisses the dialog. With no context or no labels it shows nothing.
     */
    private void showSettingsChoiceDialog(String title,
                                          CharSequence[] labels,
                                          int selectedId,
                                          OnIndexSelectListener listener) {
        if (getContext() == null || labels == null || labels.length == 0) {
            return;
        }
        View content = LayoutInflater.from(getContext()).inflate(2131493019, null);
        TextView titleView = content.findViewById(2131298546);
        ScrollView scrollView = content.findViewById(2131298545);
        LinearLayout optionContainer = content.findViewById(2131298542);
        titleView.setText(title);

        AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(content).create();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int safeSelectedId = Math.max(0, Math.min(selectedId, labels.length - 1));
        for (int index = 0; index < labels.length; index++) {
            View row = inflater.inflate(2131493103, optionContainer, false);
            TextView textView = row.findViewById(2131298544);
            AppCompatImageView checkView = row.findViewById(2131298543);
            boolean selected = index == safeSelectedId;
            textView.setText(labels[index]);
            textView.setTextColor(ContextCompat.getColor(requireContext(), selected
                    ? 2131099775 : 2131101489));
            row.setSelected(selected);
            checkView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            int choiceIndex = index;
            row.setOnClickListener(view -> onSettingsChoiceItemClick(
                    listener,
                    choiceIndex,
                    dialog,
                    view));
            optionContainer.addView(row);
        }
        // More than six options limits the scroll area to min(244dp, 40% of screen height). At
        // density 3 on a 2400px screen that is min(732, 960) = 732px.
        if (labels.length > 6) {
            ViewGroup.LayoutParams params = scrollView.getLayoutParams();
            params.height = Math.min(dpToPx(244), (int) (getResources().getDisplayMetrics().heightPixels * 0.4f));
            scrollView.setLayoutParams(params);
        }
        content.findViewById(2131298541).setOnClickListener(view -> onSettingsChoiceCancelClick(dialog, view));
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setWindowAnimations(2131952974);
            window.setGravity(Gravity.CENTER);
            // The dialog is dimmed behind at 0.46, centred and lifted 18dp. Its width is
            // min(screen − 96dp, 320dp).
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.dimAmount = 0.46f;
            attrs.y = -dpToPx(18);
            window.setAttributes(attrs);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            int width = Math.min(getResources().getDisplayMetrics().widthPixels - dpToPx(96), dpToPx(320));
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Swaps the refresh layout and the settings page, and scrolls the settings page to the top
     * when it opens. It resets the back-to-top button and hides the bottom navigation while
     * settings are visible.
     */
    private void showSettingsPage(boolean visible) {
        if (refreshLayout != null) {
            refreshLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
        if (settingsPage != null) {
            settingsPage.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                settingsPage.scrollTo(0, 0);
            }
        }
        if (settingsBackTopButton != null) {
            FabAnimationUtils.resetFab(settingsBackTopButton);
        }
        setMainBottomNavigationVisible(!visible);
    }

    /**
     * Refuses while a backup runs. Otherwise it closes the dialog and runs exportBackup on the io
     * scheduler with the application context, so the work does not hold the fragment. The result
     * is delivered on the main thread.
     */
    private void startBackupFromSettings(@NonNull AlertDialog dialog) {
        if (backupRunning) {
            showDataNotice("正在备份，请稍候", Snackbar.LENGTH_SHORT);
            return;
        }
        Context appContext = requireContext().getApplicationContext();
        backupRunning = true;
        dialog.dismiss();
        showDataNotice("正在备份数据，请稍候...", Snackbar.LENGTH_SHORT);
        Observable.fromCallable(() -> BackupUtils.exportBackup(appContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBackupResult, this::onBackupFailed);
    }

    /**
     * Starts an intent only if some activity resolves it. Both a missing activity and any
     * exception count as "not opened", so callers can move on to the next fallback.
     */
    private boolean startBatterySettings(Intent intent) {
        try {
            Context context = getContext();
            if (context == null || intent == null) {
                return false;
            }
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                return false;
            }
            startActivity(intent);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Refuses while an import runs. Otherwise the copy and restore run on the io scheduler, and
     * the result is handled on the main thread by completeImportFromPickedUri.
     */
    private void startImportFromPickedUri(@NonNull Uri uri) {
        if (importRunning) {
            showDataNotice("正在导入，请稍候", Snackbar.LENGTH_SHORT);
            return;
        }
        Context appContext = requireContext().getApplicationContext();
        importRunning = true;
        showDataNotice("正在导入数据，请稍候...", Snackbar.LENGTH_LONG);
        Observable.fromCallable(() -> importBackupData(appContext, uri))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> completeImportFromPickedUri(appContext, result), this::onImportFailed);
    }

    /**
     * The chip at the selected index gets the accent colour and selected background; the others
     * get the muted pair.
     */
    private void updateAvatarFilterChips(TextView[] filters, int selectedFilter) {
        for (int index = 0; index < filters.length; index++) {
            filters[index].setTextColor(ContextCompat.getColor(getContext(), index == selectedFilter
                    ? 2131099775 : 2131101490));
            filters[index].setBackgroundResource(index == selectedFilter
                    ? 2131231332 : 2131231331);
        }
    }

    private void updateDohProviderVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        dohDnsProviderConstraintLayout.setVisibility(visibility);
        dohDnsProviderDivider.setVisibility(visibility);
    }

    /**
     * Reads the real exemption state, stores it into the settings on every call, and rewrites the
     * subtitle. onResume repeats this, so returning from the system screen shows the new state.
     * The row itself is always made visible.
     */
    private void updateIgnoreBatteryEntry() {
        boolean ignored = isBatteryOptimizationIgnored();
        if (App.userSettings != null) {
            App.userSettings.ignoreBattery = ignored;
            BoxStoreHolder.getBoxStore().boxFor(UserSettings.class).put(App.userSettings);
        }
        if (ignoreBatteryConstraintLayout != null) {
            ignoreBatteryConstraintLayout.setVisibility(View.VISIBLE);
        }
        if (backgroundDownloadSubtitle != null) {
            backgroundDownloadSubtitle.setText(ignored
                    ? "已开启，后台下载更稳定"
                    : "去开启，减少切后台或息屏后被暂停");
        }
    }

    /**
     * Sends the new nickname and avatar id. SyncObserver receives the response along with the
     * dialog. When requests are disabled nothing is sent and the dialog stays open.
     */
    private void updateProfile(String nickname, int avatarId, AlertDialog dialog) {
        if (App.isRequestDisabled()) {
            return;
        }
        Observable<User> observable = NetworkManager.INSTANCE.getApi()
                .updateProfile("Jww.User.UpdateProfile", nickname, avatarId);
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable)
                .subscribe(new SyncObserver(this, dialog));
    }

    /**
     * The subtitle is the first non-empty notice, then the profile subtitle, then a default line.
     * With lists from getProfileNotices, which always hold a non-empty entry, the first notice
     * always wins.
     */
    private void updateProfileSubtitle(AppUpdate app, List<String> notices) {
        if (userSubtitle == null) {
            return;
        }
        String subtitle = null;
        if (notices != null) {
            for (String item : notices) {
                if (!TextUtils.isEmpty(item)) {
                    subtitle = item;
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(subtitle) && app != null) {
            subtitle = app.getProfile_subtitle();
        }
        userSubtitle.setText(TextUtils.isEmpty(subtitle) ? "观影愉快，推荐给朋友吧~" : subtitle);
    }

    /**
     * Shows the shortened form; the full path stays in the settings and the path dialog.
     */
    private void updateSavePathView(String targetPath) {
        if (savePathTextView == null) {
            return;
        }
        savePathTextView.setText(formatDownloadPathPreview(targetPath));
    }

    private void updateUserNativeAdVisibility(boolean visible) {
        if (userNativeAdContainer == null) {
            return;
        }
        userNativeAdContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Registers on the event bus when the layout is requested, before initView, so the tagged
     * subscribers below can receive events while the view exists. onDestroy unregisters.
     */
    @Override
    public int getLayout() {
        bus.EventBus.get().register(this);
        return 2131493041;
    }

    @SuppressLint({"SetTextI18n"})
    @Override
    public void initView() {
        // Reads the cache candidates and the battery state before binding any views that show
        // them.
        refreshPlayerCacheFiles();
        updateIgnoreBatteryEntry();
        ScrollView pageView = settingsPage;
        View backTopButton = settingsBackTopButton;
        // The back-to-top button scrolls the settings page and is shown or hidden by a scroll
        // listener on that page.
        if (pageView != null && backTopButton != null) {
            FabAnimationUtils.resetFab(backTopButton);
            backTopButton.setOnClickListener(new ClickDispatcher(pageView, backTopButton, 0));
            pageView.getViewTreeObserver().addOnScrollChangedListener(
                    new ScrollVisibilityListener(backTopButton, pageView));
        }
        updateCommentReminder(BoxStoreHolder.getCommentReminderCount(getContext()));
        AppUpdate localApp = App.appUpdate;
        updateProfileSubtitle(localApp, getProfileNotices(localApp));
        // The stored thread count is 1-based and the spinner is 0-based: threadsNumber 3 shows
        // index 2, and picking index 0 stores 1.
        bindSettingsChoiceSpinner(threadsSpinner, 2130903065,
                "下载线程数量", App.userSettings.threadsNumber - 1,
                index -> {
                    App.userSettings.threadsNumber = index + 1;
                    BoxStoreHolder.getBoxStore().boxFor(UserSettings.class).put(App.userSettings);
                });
        // The task count uses the same offset, and it also posts onModifyTaskNumber so the
        // downloader can pick up the new limit.
        bindSettingsChoiceSpinner(taskSpinner, 2130903064,
                "同时下载任务", App.userSettings.taskNumber - 1,
                index -> {
                    App.userSettings.taskNumber = index + 1;
                    BoxStoreHolder.getBoxStore().boxFor(UserSettings.class).put(App.userSettings);
                    bus.EventBus.get().post(new Object(), "onModifyTaskNumber");
                });
        // For retries, the index is the retry count itself.
        bindSettingsChoiceSpinner(retrySpinner, 2130903062,
                "失败重试次数", App.userSettings.retry,
                index -> {
                    App.userSettings.retry = index;
                    BoxStoreHolder.getBoxStore().boxFor(UserSettings.class).put(App.userSettings);
                });
        bindSpeedChoiceSpinner();
        // On x86 devices the engine spinner never starts on mode 2. The value is also clamped to
        // the engine labels.
        int savedEngine = CommonUtils.getPlayerEngineMode(requireContext());
        if (savedEngine == 2 && CommonUtils.isX86Device()) savedEngine = 1;
        savedEngine = clampSelection(savedEngine, 2130903061);
        bindSettingsChoiceSpinner(engineModeSpinner, 2130903061,
                "播放器内核", savedEngine,
                this::onEngineModeSelected);
        // A stored decode mode outside the label range is clamped and written back before binding.
        int savedDecodeMode = clampSelection(App.userSettings.ijkDecodeMode, 2130903060);
        if (savedDecodeMode != App.userSettings.ijkDecodeMode) {
            App.userSettings.ijkDecodeMode = savedDecodeMode;
            BoxStoreHolder.getBoxStore().boxFor(UserSettings.class).put(App.userSettings);
        }
        bindSettingsChoiceSpinner(decoderModeSpinner, 2130903060,
                "播放解码模式", savedDecodeMode,
                index -> {
                    App.userSettings.ijkDecodeMode = index;
                    BoxStoreHolder.getBoxStore().boxFor(UserSettings.class).put(App.userSettings);
                    App.userSettings = BoxStoreHolder.getBoxStore().boxFor(UserSettings.class).query().build().findFirst();
                });
        // The DNS values array and its labels array share indexes. The stored index is reset to 0,
        // and both fields are rewritten, when it is out of range or when httpdns holds a doh:
        // value, so the plain DNS field never keeps a DoH entry.
        String[] listValues = getResources().getStringArray(2130903040);
        int savedDnsIndex = App.userSettings.dnsselect;
        if (savedDnsIndex < 0 || savedDnsIndex >= listValues.length
                || (!TextUtils.isEmpty(App.userSettings.httpdns) && App.userSettings.httpdns.startsWith("doh:"))) {
            savedDnsIndex = 0;
            App.userSettings.dnsselect = savedDnsIndex;
            App.userSettings.httpdns = listValues[savedDnsIndex];
            BoxStoreHolder.getBoxStore().boxFor(UserSettings.class).put(App.userSettings);
        }
        bindSettingsChoiceSpinner(dnsSpinner, 2130903041,
                "安全 DNS", savedDnsIndex, new MenuUserChoiceListener(listValues, 1));
        // The DoH index starts from dohselect (0 if out of range). A stored dohdns string that
        // matches a value overrides it: with dohselect 0 and dohdns equal to values[2], index 2 is
        // used. Both fields are then always written back.
        String[] dohListValues = getResources().getStringArray(2130903043);
        int savedDohDnsIndex = App.userSettings.dohselect;
        if (savedDohDnsIndex < 0 || savedDohDnsIndex >= dohListValues.length) {
            savedDohDnsIndex = 0;
        }
        if (!TextUtils.isEmpty(App.userSettings.dohdns)) {
            for (int i = 0; i < dohListValues.length; i++) {
                if (TextUtils.equals(App.userSettings.dohdns, dohListValues[i])) {
                    savedDohDnsIndex = i;
                    break;
                }
            }
        }
        App.userSettings.dohselect = savedDohDnsIndex;
        App.userSettings.dohdns = dohListValues[savedDohDnsIndex];
        BoxStoreHolder.getBoxStore().boxFor(UserSettings.class).put(App.userSettings);
        bindSettingsChoiceSpinner(dohDnsSpinner, 2130903042,
                "DoH 服务", savedDohDnsIndex, new MenuUserChoiceListener(dohListValues, 0));
        // Each switch is set to its stored value before its listener is attached, so initial state
        // never triggers a handler or the DoH confirm dialog.
        dohDnsSwitchMaterial.setChecked(App.userSettings.isDohDns);
        updateDohProviderVisibility(App.userSettings.isDohDns);
        dohDnsSwitchMaterial.setOnCheckedChangeListener(this::onDohSwitchChanged);
        isCanPlayerRotateSwitchMaterial.setChecked(App.userSettings.isCanPlayerRotate);
        isCanPlayerRotateSwitchMaterial.setOnCheckedChangeListener(new MenuUserCheckListener(0));
        rememberPlayerSourceSwitchMaterial.setChecked(Hawk.get(
                KEY_REMEMBER_PLAYER_SOURCE, Boolean.FALSE));
        rememberPlayerSourceSwitchMaterial.setOnCheckedChangeListener(this::onRememberPlayerSourceChanged);
        autoSwitchPlayerSourceSwitchMaterial.setChecked(Hawk.get(
                KEY_AUTO_SWITCH_PLAYER_SOURCE, Boolean.TRUE));
        autoSwitchPlayerSourceSwitchMaterial.setOnCheckedChangeListener(new MenuUserCheckListener(1));
        webAdGuardSwitchMaterial.setChecked(BoxStoreHolder.isWebAdGuardEnabled());
        webAdGuardSwitchMaterial.setOnCheckedChangeListener(new MenuUserCheckListener(2));
        isMobileNetworkDownSwitchMaterial.setChecked(App.userSettings.isMobileNetworkDown);
        isMobileNetworkDownSwitchMaterial.setOnCheckedChangeListener(new MenuUserCheckListener(3));
        isMobileNetworkPlayerSwitchMaterial.setChecked(App.userSettings.isMobileNetworkPlayer);
        isMobileNetworkPlayerSwitchMaterial.setOnCheckedChangeListener(new MenuUserCheckListener(4));
        updateSavePathView(getCurrentDownloadPath());
        versionName.setText("V-" + Utils.getversionName(getContext()));
        // Falls back to the current default night mode when no settings object exists.
        nightThemeSwitchMaterial.setChecked(App.userSettings != null
                ? App.userSettings.isNightTheme
                : AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES);
        nightThemeSwitchMaterial.setOnCheckedChangeListener(onCheckedChangeListener);
        // A pull starts a login and raises the flag that lets updateUserInfo end the refresh.
        refreshLayout.setOnRefreshListener(layout -> {
            userRefreshRequested = true;
            App.loginUser();
        });
        adjustUserPageSpacing();
        prepareUserNativeAdSlot();
        supportTextView.setText("支持我们");
        enableSupportSubtitleMarquee();
        // Without a current user, a login is started and the method returns early. The profile and
        // notices are then not filled from local data here.
        User localUser = App.currentUser;
        if (localUser == null) {
            App.loginUser();
            return;
        }
        updateUserInfo(localUser);
        updateAppUpdate(App.appUpdate);
    }

    /**
     * Back closes the settings page first and reports it handled. Otherwise the host handles back.
     */
    @Override
    public boolean onBackPressed() {
        if (settingsPage != null && settingsPage.getVisibility() == View.VISIBLE) {
            showSettingsPage(false);
            return true;
        }
        return false;
    }

    /**
     * Cancels any pending retry, releases the ad slot, then unregisters from the bus. An
     * unregister failure is only logged.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelUserNativeAdRetry();
        releaseUserNativeAdSlot();
        try {
            bus.EventBus.get().unregister(this);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Restores the bottom navigation so that hiding it for the settings page does not carry over
     * to other tabs.
     */
    @Override
    public void onPause() {
        super.onPause();
        setMainBottomNavigationVisible(true);
    }

    /**
     * Refreshes the badge from the stored count, then starts the throttled reply and notice
     * checks. It also updates the battery entry after a possible trip to system settings, and
     * loads or releases the ad to match the current ad switch.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateCommentReminder(BoxStoreHolder.getCommentReminderCount(getContext()));
        refreshOfficialReplyReminder();
        refreshAppNoticeReminder();
        if (ignoreBatteryConstraintLayout != null) {
            updateIgnoreBatteryEntry();
        }
        if (App.isAdEnabled()) {
            prepareUserNativeAdSlot();
        } else {
            releaseUserNativeAdSlot();
        }
    }

    /**
     * Bus handler for a new save path: updates the preview, and adds a toast for public Downloads
     * paths. An empty path is ignored.
     */
    @Subscribe(tags = {@Tag("onSavePath")})
    public void onSavePath(String savePath) {
        if (savePathTextView == null || TextUtils.isEmpty(savePath)) {
            return;
        }
        updateSavePathView(savePath);
        if (getContext() != null && DownloadFiles.isInDownloads(savePath)) {
            Toast.makeText(getContext(), "公共目录会在下载完成后自动保存", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the player cache size, or nothing when it is zero. Read errors are only logged.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            long size = getPlayerCacheSize();
            if (size > 0) {
                cleanPlayerCacheTextView.setText(CommonUtils.formatFileSize(size));
            } else {
                cleanPlayerCacheTextView.setText("");
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @OnClick({2131296592, 2131298539, 2131298537, 2131298919, 2131298921, 2131298924, 2131298922, 2131298728,
            2131298199, 2131297063, 2131297087, 2131297089, 2131296937, 2131298058, 2131298057, 2131296846, 2131296580,
            2131298170, 2131298551, 2131297108, 2131296502, 2131298154, 2131296491, 2131298995, 2131296836, 2131296837})
    public void onViewClicked(View view) {
        // Row clicks on switch rows flip the switch, so the switch's change listener runs the same
        // way it does for a direct tap.
        switch (view.getId()) {
            case 2131296491:
                autoSwitchPlayerSourceSwitchMaterial.setChecked(!autoSwitchPlayerSourceSwitchMaterial.isChecked());
                break;
            case 2131296502:
                backupAndImport();
                break;
            case 2131296580:
                clearPlayerCacheFiles();
                cleanPlayerCacheTextView.setText("");
                break;
            case 2131296592:
                boolean preferReply;
                // The reply refresh is forced here, but it completes asynchronously, so the count
                // read next may still be the earlier stored value. The reply tab is chosen when
                // that count is positive or there are no unread notices.
                refreshOfficialReplyReminder(true);
                preferReply = BoxStoreHolder.getCommentReminderCount(getContext()) > 0
                        || BoxStoreHolder.countUnreadNotices(getContext()) <= 0;
                ARouter.getInstance().build("/comment/notices")
                        .withString("tab", preferReply ? "reply" : "notice")
                        .navigation();
                break;
            case 2131296836:
                dohDnsSwitchMaterial.setChecked(!dohDnsSwitchMaterial.isChecked());
                break;
            case 2131296837:
                showSettingsChoice(dohDnsSpinner.getId());
                break;
            case 2131296846:
                if (getActivity() == null) {
                    break;
                }
                // Opening downloads requires a logged-in user; otherwise a snackbar is shown on
                // the activity content.
                if (App.currentUser == null) {
                    AppHelper.showSnackbar(
                            getActivity().getWindow().getDecorView().findViewById(android.R.id.content),
                            "请先登录", Snackbar.LENGTH_SHORT).show();
                    return;
                }
                ARouter.getInstance().build("/down/videos").navigation();
                break;
            case 2131296937:
                ARouter.getInstance().build("/feedback/videos").navigation();
                break;
            case 2131297063:
                ignoreBatteryOptimization();
                break;
            case 2131297087:
                isMobileNetworkDownSwitchMaterial.setChecked(!isMobileNetworkDownSwitchMaterial.isChecked());
                break;
            case 2131297089:
                isMobileNetworkPlayerSwitchMaterial.setChecked(!isMobileNetworkPlayerSwitchMaterial.isChecked());
                break;
            case 2131297108:
                ARouter.getInstance().build("/jww/jzhelp").navigation();
                break;
            case 2131298057:
                ARouter.getInstance().build("/like_records/videos").navigation();
                break;
            case 2131298058:
                ARouter.getInstance().build("/player_records/videos").navigation();
                break;
            case 2131298154:
                rememberPlayerSourceSwitchMaterial.setChecked(!rememberPlayerSourceSwitchMaterial.isChecked());
                break;
            case 2131298170:
                ((MainActivity) getActivity()).update(true);
                break;
            case 2131298199:
                showDownloadPathDialog();
                break;
            case 2131298537:
                showSettingsPage(false);
                break;
            case 2131298539:
                showSettingsPage(true);
                break;
            case 2131298551:
                ARouter.getInstance().build("/share/share").navigation();
                break;
            case 2131298728:
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).showSupportRewardAd();
                }
                break;
            // Tapping the name, avatar or other profile header views opens the same profile
            // dialog.
            case 2131298919:
            case 2131298921:
            case 2131298922:
            case 2131298924:
                showProfileDialog();
                break;
            case 2131298995:
                webAdGuardSwitchMaterial.setChecked(!webAdGuardSwitchMaterial.isChecked());
                break;
            default:
                break;
        }
    }

    /**
     * Bus handler that closes the ad slot for this fragment instance; userNativeAdClosed blocks
     * later requests.
     */
    @Subscribe(tags = {@Tag("removeAd")})
    public void removeAd(Object empty) {
        userNativeAdClosed = true;
        releaseUserNativeAdSlot();
    }

    /**
     * Rebuilds the flipping notice strip. Each notice becomes a single-line label tagged with its
     * index, and noticeView handles the clicks. Because getProfileNotices never returns an empty
     * list, the strip always gets at least one label. An ad retry is then queued at the 200 ms
     * minimum.
     */
    @Subscribe(tags = {@Tag("updateAppUpdate")})
    public void updateAppUpdate(AppUpdate data) {
        List<String> notices = getProfileNotices(data);
        updateProfileSubtitle(data, notices);
        if (noticeView != null) {
            noticeView.removeAllViews();
            noticeView.notices = notices;
            for (int index = 0; index < notices.size(); index++) {
                String item = notices.get(index);
                AppCompatTextView label = new AppCompatTextView(noticeView.context);
                label.setSingleLine();
                label.setText(item);
                label.setTextSize(11.0f);
                label.setEllipsize(TextUtils.TruncateAt.END);
                label.setTextColor(ContextCompat.getColor(noticeView.context, 2131099790));
                label.setGravity(Gravity.CENTER_VERTICAL);
                label.setTag(Integer.valueOf(index));
                label.setOnClickListener(noticeView);
                noticeView.addView(label, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
            }
            noticeView.startFlipping();
        }
        scheduleUserNativeAdRetry();
    }

    /**
     * The displayed number is the reply count (the stored one when the argument is null, and at
     * least 0) plus unread notices. 95 replies and 7 notices give 102, shown as 99+. A total of 0
     * or less hides the badge.
     */
    @Subscribe(tags = {@Tag("updateCommentReminder")})
    public void updateCommentReminder(Integer count) {
        if (commentReminderBadge == null) {
            return;
        }
        int displayCount = count == null
                ? BoxStoreHolder.getCommentReminderCount(getContext())
                : Math.max(0, count);
        displayCount += BoxStoreHolder.countUnreadNotices(getContext());
        if (displayCount <= 0) {
            commentReminderBadge.setVisibility(View.GONE);
            return;
        }
        commentReminderBadge.setVisibility(View.VISIBLE);
        commentReminderBadge.setText(displayCount > 99 ? "99+" : String.valueOf(displayCount));
    }

    /**
     * A null user ends a pending pull-to-refresh as failed, and a non-null one as successful.
     */
    @Subscribe(tags = {@Tag("updateUserInfo")})
    public void updateUserInfo(User data) {
        if (data == null) {
            finishUserRefresh(false);
            return;
        }
        finishUserRefresh(true);
        if (userName != null) {
            userName.setText(data.getUser_display_name());
        }
        if (userLevel != null) {
            // Level is floor(sqrt(score / 15)) + 1, clamped to 1..99. Score 600 gives sqrt(40) ≈
            // 6.3, so Lv.7. Negative scores count as 0, giving Lv.1, and 99 is reached at score
            // 144060.
            long score = Math.max(0L, data.getUser_score());
            int level = Math.max(1, Math.min(99, (int) Math.sqrt(score / 15.0) + 1));
            userLevel.setText("Lv." + level);
        }
        AppCompatImageView avatarView = userAvatar;
        String userFace = data.getUser_face();
        int userAvatarId = data.getUser_avatar_id();
        String userNameValue = data.getUser_name();
        if (avatarView == null) {
            return;
        }
        // An http or https face URL is loaded as a circle-cropped image. Otherwise the avatar
        // resource comes from the stored avatar id and user name.
        if (!TextUtils.isEmpty(userFace) && userFace.trim().toLowerCase(Locale.US).startsWith("http")) {
            Utils.showCircleCropImageView(this, avatarView, userFace, 2131231811);
            return;
        }
        Utils.showCircleCropImageView(this, avatarView,
                AppHelper.getAvatarResId(avatarView, userAvatarId, userNameValue), 2131231811);
    }

    /**
     * The static accessors below give the package's listener and observer classes access to
     * private state. Each one forwards a single field or call on the given fragment.
     */
    public static ActivityResultLauncher<Intent> getImportLauncher(MenuUserFragment fragment) {
        return fragment.importLauncher;
    }

    public static boolean isImportRunning(MenuUserFragment fragment) {
        return fragment.importRunning;
    }

    public static CompoundButton.OnCheckedChangeListener getNightThemeListener(MenuUserFragment fragment) {
        return fragment.onCheckedChangeListener;
    }

    public static BackupLauncher getPickerCallback(MenuUserFragment fragment) {
        return fragment.pickerCb;
    }

    public static boolean isUserNativeAdClosed(MenuUserFragment fragment) {
        return fragment.userNativeAdClosed;
    }

    public static ATNative getUserNativeAdLoader(MenuUserFragment fragment) {
        return fragment.userNativeAdLoader;
    }

    /**
     * Clears the in-flight flag that refreshAppNoticeReminder sets; the 5-minute throttle still
     * applies afterwards.
     */
    public static void resetAppNoticeChecking(MenuUserFragment fragment) {
        fragment.appNoticeChecking = false;
    }

    /**
     * Marks the ad as closed without releasing it; removeAd does both.
     */
    public static void markUserNativeAdClosed(MenuUserFragment fragment) {
        fragment.userNativeAdClosed = true;
    }

    public static void resetUserNativeAdLoading(MenuUserFragment fragment) {
        fragment.userNativeAdLoading = false;
    }

    public static void markUserNativeAdShown(MenuUserFragment fragment) {
        fragment.userNativeAdShown = true;
    }

    public static AppCompatImageView createDefaultAvatarOptionView(MenuUserFragment fragment) {
        return fragment.createAvatarOptionView(0);
    }

    public static int dpOf(MenuUserFragment fragment, int value) {
        return fragment.dp(value);
    }

    public static void finishReplyReminder(MenuUserFragment fragment,
                                           int[] remaining,
                                           int[] readyCount,
                                           boolean[] hadCheckableReply) {
        fragment.finishReplyReminderAggregation(remaining, readyCount, hadCheckableReply);
    }

    public static void releaseUserNativeAdSlotOf(MenuUserFragment fragment) {
        fragment.releaseUserNativeAdSlot();
    }

    public static void renderUserNativeAdOf(MenuUserFragment fragment, NativeAd nativeAd) {
        fragment.renderUserNativeAd(nativeAd);
    }

    public static int resolveAvatarGridTileSizeOf(MenuUserFragment fragment) {
        return fragment.resolveAvatarGridTileSize();
    }

    public static void safeDestroyNativeAdOf(MenuUserFragment fragment, NativeAd nativeAd) {
        fragment.safeDestroyNativeAd(nativeAd);
    }

    /**
     * Retry at the fixed 30 s interval, the same length as the request throttle, so the retry is
     * not skipped by it.
     */
    public static void scheduleUserNativeAdRetryOf(MenuUserFragment fragment) {
        fragment.scheduleUserNativeAdRetry(30000L);
    }

    public static void showDataNoticeOf(MenuUserFragment fragment, String message, int duration) {
        fragment.showDataNotice(message, duration);
    }

    public static void startBackupFromSettingsOf(MenuUserFragment fragment, AlertDialog dialog) {
        fragment.startBackupFromSettings(dialog);
    }

    public static void hideUserNativeAd(MenuUserFragment fragment) {
        fragment.updateUserNativeAdVisibility(false);
    }

    /** Switch handlers of MenuUserCheckListener: each stores its setting where the player and downloads read it. */
    static void onCanPlayerRotateChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch handler writes into the shared settings, puts them into the box and reloads
        // with findFirst, so App.userSettings refers to the stored entity afterwards.
        App.userSettings.isCanPlayerRotate = isChecked;
        BoxStoreHolder.getBoxStore().boxFor(UserSettings.class).put(App.userSettings);
        App.userSettings = BoxStoreHolder.getBoxStore().boxFor(UserSettings.class).query().build().findFirst();
    }

    static void onAutoSwitchPlayerSourceChanged(CompoundButton buttonView, boolean isChecked) {
        // These two settings live in Hawk, not in the settings entity, so no reload follows.
        Hawk.put(KEY_AUTO_SWITCH_PLAYER_SOURCE, isChecked);
    }

    static void onWebAdGuardChanged(CompoundButton buttonView, boolean isChecked) {
        Hawk.put("web_ad_guard_enabled", isChecked);
    }

    static void onMobileNetworkDownChanged(CompoundButton buttonView, boolean isChecked) {
        App.userSettings.isMobileNetworkDown = isChecked;
        BoxStoreHolder.getBoxStore().boxFor(UserSettings.class).put(App.userSettings);
        App.userSettings = BoxStoreHolder.getBoxStore().boxFor(UserSettings.class).query().build().findFirst();
    }

    static void onMobileNetworkPlayerChanged(CompoundButton buttonView, boolean isChecked) {
        App.userSettings.isMobileNetworkPlayer = isChecked;
        BoxStoreHolder.getBoxStore().boxFor(UserSettings.class).put(App.userSettings);
        App.userSettings = BoxStoreHolder.getBoxStore().boxFor(UserSettings.class).query().build().findFirst();
    }

    /** Choice handlers of MenuUserChoiceListener: the DoH server and the plain DNS, by index into their values. */
    static void onDohHostSelected(String[] values, int index) {
        // Indexes outside the values array are ignored, which leaves the stored DoH server
        // unchanged.
        if (index >= 0 && index < values.length) {
            App.userSettings.dohselect = index;
            App.userSettings.dohdns = values[index];
            BoxStoreHolder.getBoxStore().boxFor(UserSettings.class).put(App.userSettings);
            App.userSettings = BoxStoreHolder.getBoxStore().boxFor(UserSettings.class).query().build().findFirst();
        }
    }

    static void onChoiceSelected(String[] values, int index) {
        // Plain DNS: the index is stored along with the matching value string, using the same
        // value array initView used to validate the stored index.
        if (index >= 0 && index < values.length) {
            App.userSettings.dnsselect = index;
            App.userSettings.httpdns = values[index];
            BoxStoreHolder.getBoxStore().boxFor(UserSettings.class).put(App.userSettings);
            App.userSettings = BoxStoreHolder.getBoxStore().boxFor(UserSettings.class).query().build().findFirst();
        }
    }

    public static void onPlayEngineSelected(MenuUserFragment fragment, int index) {
        fragment.onEngineModeSelected(index);
    }

    public static void onSettingSelected(MenuUserFragment fragment, int index) {
        fragment.onSpeedSelected(index);
    }

    /**
     * Same effect as the refresh lambda in initView: raise the flag, then log in.
     */
    public static void onUserRefresh(MenuUserFragment fragment, RefreshLayout layout) {
        fragment.userRefreshRequested = true;
        App.loginUser();
    }

    public static void onImportResult(MenuUserFragment fragment, ActivityResult result) {
        fragment.onImportResult(result);
    }

    public static void onRememberSourceChanged(MenuUserFragment fragment, CompoundButton buttonView, boolean isChecked) {
        fragment.onRememberPlayerSourceChanged(buttonView, isChecked);
    }

    public static void onNightThemeChanged(MenuUserFragment fragment, CompoundButton buttonView, boolean isChecked) {
        fragment.onNightThemeChanged(buttonView, isChecked);
    }

    public static void onDohChanged(MenuUserFragment fragment, CompoundButton buttonView, boolean isChecked) {
        fragment.onDohSwitchChanged(buttonView, isChecked);
    }

    public static void onDohDnsCancelClick(MenuUserFragment fragment, AlertDialog dialog, View view) {
        fragment.onDohDnsCancelClick(dialog, view);
    }

    public static void onDohDnsConfirmClick(MenuUserFragment fragment, AlertDialog dialog, View view) {
        fragment.onDohDnsConfirmClick(dialog, view);
    }

    public static void onImportFailed(MenuUserFragment fragment, Throwable throwable) throws Exception {
        fragment.onImportFailed(throwable);
    }

    public static void onBackupResult(MenuUserFragment fragment, Boolean success) throws Exception {
        fragment.onBackupResult(success);
    }

    public static void onBackupFailed(MenuUserFragment fragment, Throwable throwable) throws Exception {
        fragment.onBackupFailed(throwable);
    }

    public static void runUserNativeAdRetry(MenuUserFragment fragment) {
        fragment.runUserNativeAdRetry();
    }

    public static void runAdjustUserPageSpacing(MenuUserFragment fragment) {
        fragment.runAdjustUserPageSpacing();
    }

    /** Toggles the selection once laid out, so the marquee actually starts. */
    public static void startMarquee(TextView subtitle) {
        // Going from false to true produces a real selection change, which restarts the marquee
        // after layout.
        subtitle.setSelected(false);
        subtitle.setSelected(true);
    }

    public static void setNativeAd(MenuUserFragment fragment, NativeAd nativeAd) {
        fragment.userNativeAd = nativeAd;
    }

    /** Renders the ad setNativeAd stored; renderUserNativeAd releases the held ad first, so it is taken out of the field. */
    public static void renderNativeAd(MenuUserFragment fragment) {
        NativeAd nativeAd = fragment.userNativeAd;
        // The field is cleared before rendering, so releaseCurrentUserNativeAd inside
        // renderUserNativeAd does not destroy the ad about to be shown.
        fragment.userNativeAd = null;
        if (nativeAd != null) {
            fragment.renderUserNativeAd(nativeAd);
        }
    }

    public static void onRenderGuardTimeout(MenuUserFragment fragment, ATNativeAdView adView) {
        fragment.onRenderGuardTimeout(adView);
    }

    public static void onImportRestart(MenuUserFragment fragment, Context context) {
        fragment.onImportRestart(context);
    }

    public static void onTextClick(MenuUserFragment fragment, String targetPath, View view) {
        fragment.onDownloadPathCopyClick(targetPath, view);
    }

    public static void onInputClick(MenuUserFragment fragment, EditText nameView, View view) {
        fragment.onRandomNicknameClick(nameView, view);
    }

    public static void onProfileAvatarNextClick(MenuUserFragment fragment, int[] offset, LinearLayout rowView,
                                                int[] selectedId, UserIconAdapter adapter, View view) {
        fragment.onProfileAvatarNextClick(offset, rowView, selectedId, adapter, view);
    }

    public static void onProfileRandomAvatarClick(MenuUserFragment fragment, int[] filter, UserIconAdapter adapter,
                                                  RecyclerView avatarGridView, int[] selectedId,
                                                  LinearLayout rowView, int[] offset, View view) {
        fragment.onProfileRandomAvatarClick(filter, adapter, avatarGridView, selectedId, rowView, offset, view);
    }

    public static void onProfileSaveClick(MenuUserFragment fragment, EditText nameView, LinearLayout dialogRoot,
                                          int[] selectedId, AlertDialog dialog, View view) {
        fragment.onProfileSaveClick(nameView, dialogRoot, selectedId, dialog, view);
    }

    public static void onIconItemClick(MenuUserFragment fragment, UserIconAdapter adapter, LinearLayout rowView,
                                       int[] selectedId, int offset, View view) {
        fragment.onRecommendAvatarClick(adapter, rowView, selectedId, offset, view);
    }

    public static void completeImportFromPickedUri(MenuUserFragment fragment, Context context,
                                                   ItemState importResult) throws Exception {
        fragment.completeImportFromPickedUri(context, importResult);
    }

    /**
     * The settings spinner's own dropdown is replaced by the custom choice dialog, opened on
     * release.
     */
    public static boolean onSettingsSpinnerTouch(MenuUserFragment fragment, AppCompatSpinner spinner,
                                                 View view, MotionEvent event) {
        // The dialog opens on finger-up only, so a press that is dragged or cancelled opens
        // nothing.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.showSettingsChoice(spinner.getId());
        }
        // Returning true for every event, including down and move, keeps the spinner from handling
        // the touch itself.
        return true;
    }
}
