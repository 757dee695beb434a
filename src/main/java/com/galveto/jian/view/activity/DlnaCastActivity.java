/*
 * Shows a DLNA cast page that searches the local network for receivers, lists them, and sends the
 * title and URL from the launching intent to the receiver the user taps. initView themes the page,
 * builds the list adapter and calls checkPermissionAndSearch. That method creates or reuses the
 * shared DlnaManager, binds this activity to it, clears its lists and schedules repeated searches,
 * while refreshDeviceList copies the manager's devices into DeviceHolder rows. A tap goes through
 * onDeviceSelected to DlnaClient.connect with castCallback, and notifyCastStarted finishes the
 * page with RESULT_OK. The casting and castDelivered flags are shared by these steps and decide in
 * onDestroy whether the connection is kept or disconnected.
 */
package com.galveto.jian.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.galveto.jian.R;
import com.galveto.jian.app.App;

import dialog.RecordUtils;
import dlna.DeviceHolder;
import dlna.DlnaClient;
import dlna.DlnaManager;

import java.util.ArrayList;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.DeviceDetails;

/** DLNA 投屏页：仅负责 UI 调度，投屏执行委托为 {@link DlnaClient}，设备发现委托 DlnaManager。 */
public class DlnaCastActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Request code for the single runtime permission request; onRequestPermissionsResult ignores
     * results that carry any other code.
     */
    private static final int PERMISSION_REQUEST_CODE = 4021;

    /**
     * Shared manager instance, set lazily in checkPermissionAndSearch; it stays null until the
     * search permission has been granted once.
     */
    public DlnaManager dlnaManager;
    /**
     * Resolved lazily from dlnaManager.upnpService by both refreshDeviceList and onDeviceSelected;
     * it stays null while that service is not yet available.
     */
    public ControlPoint controlPoint;
    public String castTitle;
    public String castUrl;
    /**
     * When true, leaving the page before a cast is delivered detaches from the player instead of
     * disconnecting it (see onDestroy).
     */
    public boolean keepCastOnCancel;
    public boolean lightTheme;
    public boolean nightMode;
    /**
     * Set when a device is tapped and never reset in this class; while true, further taps are
     * ignored and updateSearchState keeps the list disabled.
     */
    public boolean casting = false;
    /**
     * Marks that notifyCastStarted has already run for the current attempt, so success is handled
     * only once and onDestroy keeps the connection.
     */
    public boolean castDelivered = false;

    @BindView(R.id.back_view)
    ImageView backView;

    @BindView(R.id.page_root)
    View pageRoot;

    @BindView(R.id.page_header)
    View pageHeader;

    @BindView(R.id.page_title)
    TextView pageTitle;

    @BindView(R.id.help_entry)
    View helpEntryView;

    @BindView(R.id.help_arrow)
    ImageView helpArrowView;

    @BindView(R.id.status_panel)
    View statusPanel;

    @BindView(R.id.device_panel)
    View devicePanel;

    @BindView(R.id.device_list)
    ListView deviceListView;

    @BindView(R.id.status_view)
    TextView statusView;

    @BindView(R.id.status_icon_container)
    View statusIconContainer;

    @BindView(R.id.status_icon_view)
    ImageView statusIconView;

    @BindView(R.id.status_hint_view)
    TextView statusHintView;

    @BindView(R.id.search_progress)
    ProgressBar searchProgress;

    @BindView(R.id.device_section_title)
    TextView deviceSectionTitle;

    @BindView(R.id.empty_view)
    TextView emptyView;

    @BindView(R.id.empty_container)
    View emptyContainer;

    @BindView(R.id.empty_visual)
    View emptyVisual;

    @BindView(R.id.empty_illustration_view)
    ImageView emptyIllustrationView;

    @BindView(R.id.empty_hint_view)
    TextView emptyHintView;

    @BindView(R.id.help_scroll)
    View helpScroll;

    @BindView(R.id.help_title)
    TextView helpTitle;

    @BindView(R.id.tip_card)
    View tipCard;

    @BindView(R.id.tip_title_view)
    TextView tipTitleView;

    @BindView(R.id.tip_icon_view)
    ImageView tipIconView;

    @BindView(R.id.step_one_card)
    View stepOneCard;

    @BindView(R.id.step_one_badge)
    TextView stepOneBadge;

    @BindView(R.id.step_one_content)
    TextView stepOneContent;

    @BindView(R.id.step_one_icon_panel)
    View stepOneIconPanel;

    @BindView(R.id.step_one_icon_view)
    ImageView stepOneIconView;

    @BindView(R.id.step_two_card)
    View stepTwoCard;

    @BindView(R.id.step_two_badge)
    TextView stepTwoBadge;

    @BindView(R.id.step_two_content)
    TextView stepTwoContent;

    @BindView(R.id.step_two_icon_panel)
    View stepTwoIconPanel;

    @BindView(R.id.step_two_icon_view)
    ImageView stepTwoIconView;

    @BindView(R.id.search_tip_view)
    TextView searchTipView;

    @BindView(R.id.receiver_divider)
    View receiverDivider;

    @BindView(R.id.receiver_recommend_title)
    TextView receiverRecommendTitle;

    @BindView(R.id.receiver_tv_label)
    TextView receiverTvLabel;

    @BindView(R.id.receiver_pc_label)
    TextView receiverPcLabel;

    @BindView(R.id.receiver_lebo_button)
    TextView receiverLeboButton;

    @BindView(R.id.receiver_airscreen_button)
    TextView receiverAirscreenButton;

    @BindView(R.id.receiver_lebo_pc_button)
    TextView receiverLeboPcButton;

    @BindView(R.id.receiver_kodi_button)
    TextView receiverKodiButton;

    @BindView(R.id.help_divider_tips)
    View helpDividerTips;

    @BindView(R.id.help_tip_one_icon)
    TextView helpTipOneIcon;

    @BindView(R.id.help_tip_one_text)
    TextView helpTipOneText;

    @BindView(R.id.help_tip_two_icon)
    TextView helpTipTwoIcon;

    @BindView(R.id.help_tip_two_text)
    TextView helpTipTwoText;

    @BindView(R.id.help_tip_three_icon)
    TextView helpTipThreeIcon;

    @BindView(R.id.help_tip_three_text)
    TextView helpTipThreeText;

    @BindView(R.id.help_detail_card)
    View helpDetailCard;

    @BindView(R.id.help_divider_fail)
    View helpDividerFail;

    @BindView(R.id.fail_title_view)
    TextView failTitleView;

    @BindView(R.id.fail_reason_one_badge)
    TextView failReasonOneBadge;

    @BindView(R.id.fail_reason_one_text)
    TextView failReasonOneText;

    @BindView(R.id.fail_reason_two_badge)
    TextView failReasonTwoBadge;

    @BindView(R.id.fail_reason_two_text)
    TextView failReasonTwoText;

    @BindView(R.id.fail_reason_three_badge)
    TextView failReasonThreeBadge;

    @BindView(R.id.fail_reason_three_text)
    TextView failReasonThreeText;

    @BindView(R.id.fail_content_view)
    TextView failContentView;

    @BindView(R.id.retry_button)
    View retryButton;

    @BindView(R.id.retry_icon_view)
    ImageView retryIconView;

    @BindView(R.id.retry_text_view)
    TextView retryTextView;

    public DlnaDeviceAdapter adapter;
    /**
     * Created once per activity and handed to every DlnaClient.connect call from onDeviceSelected.
     */
    public final CastCallback castCallback = new CastCallback(this);

    @Override
    public final int getLayout() {
        return R.layout.activity_dlna_cast;
    }

    @Override
    public final void initView(Bundle bundle) {
        // Both extras are read before any view work because an empty URL ends the page right away
        // and skips every later step, including the search.
        castTitle = getIntent().getStringExtra("dlna_title");
        castUrl = getIntent().getStringExtra("dlna_url");
        keepCastOnCancel = getIntent().getBooleanExtra("dlna_keep_existing_cast_on_cancel", false);
        if (TextUtils.isEmpty(castUrl)) {
            RecordUtils.showToast(this, "投屏地址暂不可用");
            finish();
            return;
        }

        // Receiver views are looked up directly, and each later use is null-checked, so a layout
        // without them simply skips their styling and click actions.
        receiverDivider = findViewById(R.id.receiver_divider);
        receiverRecommendTitle = findViewById(R.id.receiver_recommend_title);
        receiverTvLabel = findViewById(R.id.receiver_tv_label);
        receiverPcLabel = findViewById(R.id.receiver_pc_label);
        receiverLeboButton = findViewById(R.id.receiver_lebo_button);
        receiverAirscreenButton = findViewById(R.id.receiver_airscreen_button);
        receiverLeboPcButton = findViewById(R.id.receiver_lebo_pc_button);
        receiverKodiButton = findViewById(R.id.receiver_kodi_button);
        // The two buttons with the same store link open the same string resource; openUrl ignores
        // an empty value.
        setClickAction(receiverLeboButton, () -> openUrl(getString(R.string.dlna_receiver_lebo_url)));
        setClickAction(receiverLeboPcButton, () -> openUrl(getString(R.string.dlna_receiver_lebo_url)));
        setClickAction(receiverAirscreenButton, () -> openUrl(getString(R.string.dlna_receiver_airscreen_url)));
        setClickAction(receiverKodiButton, () -> openUrl(getString(R.string.dlna_receiver_kodi_url)));

        // An app-level setting wins when present; otherwise the system uiMode bits are masked, so
        // a configuration with UI_MODE_NIGHT_YES gives nightMode true and lightTheme false.
        boolean nightMode = App.userSettings != null
                ? App.userSettings.isNightTheme
                : (getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        boolean lightTheme = !nightMode;
        this.lightTheme = lightTheme;
        this.nightMode = nightMode;
        // Every colour below is picked once from a light/dark pair by lightTheme and reused across
        // many views, so a palette change needs only these lines.
        int pageBackgroundColor = Color.parseColor(lightTheme ? "#FFF7F2FF" : "#FF201A34");
        int primaryTextColor = Color.parseColor(lightTheme ? "#FF202124" : "#FFF7F7F7");
        int secondaryTextColor = Color.parseColor(lightTheme ? "#FF6F6A7A" : "#FFC8BED8");
        int hintTextColor = Color.parseColor(lightTheme ? "#FF9B95A8" : "#FFAFA5C2");
        int accentTextColor = Color.parseColor(lightTheme ? "#FF8B5CF6" : "#FFB69BFF");
        int dividerColor = Color.parseColor(lightTheme ? "#14000000" : "#334C3A6E");

        Window window = getWindow();
        if (window != null) {
            int sdkInt = Build.VERSION.SDK_INT;
            window.setStatusBarColor(pageBackgroundColor);
            window.setNavigationBarColor(pageBackgroundColor);
            View decorView = window.getDecorView();
            int systemUiFlags = decorView.getSystemUiVisibility();
            // A light page sets LIGHT_STATUS_BAR so status icons are drawn dark, and a dark page
            // clears it; the bit is cleared rather than left alone so an earlier light setting
            // does not linger.
            systemUiFlags = lightTheme
                    ? systemUiFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : systemUiFlags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            // The light navigation bar flag exists only from API 26, so older devices keep just
            // the status bar change.
            if (sdkInt >= 26) {
                systemUiFlags = lightTheme
                        ? systemUiFlags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                        : systemUiFlags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decorView.setSystemUiVisibility(systemUiFlags);
        }

        // Only pageRoot is null-checked here; the other bound views below are used directly.
        if (pageRoot != null) {
            pageRoot.setBackground(ContextCompat.getDrawable(this, lightTheme
                    ? R.drawable.bg_dlna_cast_page_light
                    : R.drawable.bg_dlna_cast_page_dark));
        }
        pageHeader.setBackgroundColor(Color.TRANSPARENT);
        statusPanel.setBackgroundResource(lightTheme
                ? R.drawable.bg_dlna_cast_panel_light
                : R.drawable.bg_dlna_cast_panel_dark);
        devicePanel.setBackgroundColor(Color.TRANSPARENT);
        statusIconContainer.setBackgroundResource(lightTheme
                ? R.drawable.bg_dlna_cast_status_icon_container_light
                : R.drawable.bg_dlna_cast_status_icon_container_dark);
        emptyVisual.setBackgroundResource(lightTheme
                ? R.drawable.bg_dlna_empty_phone_light
                : R.drawable.bg_dlna_empty_phone_dark);
        stepOneCard.setBackgroundColor(Color.TRANSPARENT);
        stepTwoCard.setBackgroundColor(Color.TRANSPARENT);
        stepOneIconPanel.setBackgroundColor(Color.TRANSPARENT);
        stepTwoIconPanel.setBackgroundColor(Color.TRANSPARENT);
        tipCard.setBackgroundResource(lightTheme
                ? R.drawable.bg_dlna_cast_item_selector_light
                : R.drawable.bg_dlna_cast_item_selector_dark);
        helpEntryView.setBackgroundResource(lightTheme
                ? R.drawable.bg_dlna_cast_item_selector_light
                : R.drawable.bg_dlna_cast_item_selector_dark);
        helpDetailCard.setBackgroundResource(lightTheme
                ? R.drawable.bg_dlna_cast_item_selector_light
                : R.drawable.bg_dlna_cast_item_selector_dark);
        stepOneBadge.setBackgroundResource(lightTheme
                ? R.drawable.bg_dlna_cast_step_badge_light
                : R.drawable.bg_dlna_cast_step_badge_dark);
        stepTwoBadge.setBackgroundResource(lightTheme
                ? R.drawable.bg_dlna_cast_step_badge_light
                : R.drawable.bg_dlna_cast_step_badge_dark);
        failReasonOneBadge.setBackgroundResource(lightTheme
                ? R.drawable.bg_dlna_cast_step_badge_light
                : R.drawable.bg_dlna_cast_step_badge_dark);
        failReasonTwoBadge.setBackgroundResource(lightTheme
                ? R.drawable.bg_dlna_cast_step_badge_light
                : R.drawable.bg_dlna_cast_step_badge_dark);
        failReasonThreeBadge.setBackgroundResource(lightTheme
                ? R.drawable.bg_dlna_cast_step_badge_light
                : R.drawable.bg_dlna_cast_step_badge_dark);
        failContentView.setBackgroundColor(Color.TRANSPARENT);
        retryButton.setBackgroundResource(lightTheme
                ? R.drawable.bg_dlna_cast_retry_button_light
                : R.drawable.bg_dlna_cast_retry_button_dark);
        backView.setImageResource(lightTheme
                ? R.drawable.ic_dlna_back
                : R.drawable.ic_dlna_back_white_fill);
        // Clearing any tint lets the theme-specific back icon show its own colours.
        backView.clearColorFilter();

        pageTitle.setTextColor(primaryTextColor);
        statusView.setTextColor(primaryTextColor);
        statusHintView.setTextColor(secondaryTextColor);
        deviceSectionTitle.setTextColor(primaryTextColor);
        emptyView.setTextColor(primaryTextColor);
        emptyHintView.setTextColor(hintTextColor);
        helpTitle.setTextColor(primaryTextColor);
        tipTitleView.setTextColor(primaryTextColor);
        stepOneContent.setTextColor(primaryTextColor);
        stepTwoContent.setTextColor(primaryTextColor);
        searchTipView.setTextColor(hintTextColor);
        failTitleView.setTextColor(primaryTextColor);
        // Failure text uses its own fixed pair of colours rather than primaryTextColor, and the
        // same pair is repeated for the reason texts and receiver labels below.
        failContentView.setTextColor(lightTheme
                ? Color.parseColor("#FF343236")
                : Color.parseColor("#FFF0EAF8"));
        helpTipOneIcon.setBackgroundResource(lightTheme
                ? R.drawable.bg_dlna_cast_icon_chip_light
                : R.drawable.bg_dlna_cast_icon_chip_dark);
        helpTipTwoIcon.setBackgroundResource(lightTheme
                ? R.drawable.bg_dlna_cast_icon_chip_light
                : R.drawable.bg_dlna_cast_icon_chip_dark);
        helpTipThreeIcon.setBackgroundResource(lightTheme
                ? R.drawable.bg_dlna_cast_icon_chip_light
                : R.drawable.bg_dlna_cast_icon_chip_dark);
        helpTipOneIcon.setTextColor(hintTextColor);
        helpTipTwoIcon.setTextColor(hintTextColor);
        helpTipThreeIcon.setTextColor(hintTextColor);
        helpTipOneText.setTextColor(hintTextColor);
        helpTipTwoText.setTextColor(hintTextColor);
        helpTipThreeText.setTextColor(hintTextColor);
        failReasonOneText.setTextColor(lightTheme
                ? Color.parseColor("#FF343236")
                : Color.parseColor("#FFF0EAF8"));
        failReasonTwoText.setTextColor(lightTheme
                ? Color.parseColor("#FF343236")
                : Color.parseColor("#FFF0EAF8"));
        failReasonThreeText.setTextColor(lightTheme
                ? Color.parseColor("#FF343236")
                : Color.parseColor("#FFF0EAF8"));
        if (receiverRecommendTitle != null) {
            receiverRecommendTitle.setTextColor(primaryTextColor);
        }
        if (receiverTvLabel != null) {
            receiverTvLabel.setTextColor(lightTheme
                    ? Color.parseColor("#FF343236")
                    : Color.parseColor("#FFF0EAF8"));
        }
        if (receiverPcLabel != null) {
            receiverPcLabel.setTextColor(lightTheme
                    ? Color.parseColor("#FF343236")
                    : Color.parseColor("#FFF0EAF8"));
        }
        // The helper checks for null, so buttons missing from the layout are skipped without a
        // guard here.
        applyReceiverButtonStyle(receiverLeboButton, accentTextColor, lightTheme);
        applyReceiverButtonStyle(receiverAirscreenButton, accentTextColor, lightTheme);
        applyReceiverButtonStyle(receiverLeboPcButton, accentTextColor, lightTheme);
        applyReceiverButtonStyle(receiverKodiButton, accentTextColor, lightTheme);
        helpDividerTips.setBackgroundColor(dividerColor);
        helpDividerFail.setBackgroundColor(dividerColor);
        if (receiverDivider != null) {
            receiverDivider.setBackgroundColor(dividerColor);
        }
        stepOneBadge.setTextColor(Color.WHITE);
        stepTwoBadge.setTextColor(Color.WHITE);
        failReasonOneBadge.setTextColor(Color.WHITE);
        failReasonTwoBadge.setTextColor(Color.WHITE);
        failReasonThreeBadge.setTextColor(Color.WHITE);

        statusIconView.setImageResource(R.drawable.ic_dlna_cast_status);
        retryIconView.setImageResource(R.drawable.ic_dlna_cast_refresh);
        retryTextView.setTextColor(accentTextColor);
        tipIconView.setImageResource(R.drawable.ic_dlna_cast_phone);
        helpArrowView.setImageResource(R.drawable.ic_dlna_accordion);
        stepOneIconView.clearColorFilter();
        stepTwoIconView.clearColorFilter();
        tipIconView.clearColorFilter();
        emptyIllustrationView.clearColorFilter();
        emptyIllustrationView.setImageResource(R.drawable.ic_list_empty);
        // 将搜索进度条着色为主题紫
        searchProgress.setIndeterminateTintList(ColorStateList.valueOf(accentTextColor));
        // A transparent divider and cache colour hint stop the ListView from drawing its default
        // separators or a solid background while scrolling over the page drawable.
        deviceListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        deviceListView.setCacheColorHint(Color.TRANSPARENT);
        // The adapter starts empty; rows arrive only through refreshDeviceList.
        adapter = new DlnaDeviceAdapter(this, this, new ArrayList<>());
        deviceListView.setAdapter(adapter);
        // Clicks are forwarded by position, and onDeviceSelected looks the row up again in the
        // adapter.
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                DlnaCastActivity.this.onDeviceSelected(position);
            }
        });

        // The search starts only after the adapter exists, because refreshDeviceList returns early
        // without it.
        checkPermissionAndSearch();
    }

    /**
     * Starts a cast to the tapped row, or returns quietly if the row has no device or a cast is
     * already running.
     */
    public final void onDeviceSelected(final int position) {
        DeviceHolder deviceHolder;
        // A missing adapter is treated like an empty row so the guard below handles both cases.
        if (adapter == null) {
            deviceHolder = null;
        }
        else {
            deviceHolder = (DeviceHolder) adapter.getItem(position);
        }
        if (deviceHolder == null || deviceHolder.device == null || casting) {
            return;
        }
        // The control point may not have existed at the last refresh, so it is resolved again
        // here; if the service is still missing the user gets a toast and casting stays false.
        if (controlPoint == null) {
            controlPoint = (dlnaManager.upnpService == null) ? null : dlnaManager.upnpService.getControlPoint();
        }
        if (controlPoint == null) {
            RecordUtils.showToast(this, "投屏服务未准备好，请稍后重试");
            return;
        }
        final Device device = deviceHolder.device;
        final DeviceDetails details = device.getDetails();
        // Falls back to a generic word for "device" when the device has no details, so the status
        // text and toast always have a name.
        final String deviceName = (details == null) ? "设备" : details.getFriendlyName();
        // casting is set before connect so a second tap during the connection is rejected by the
        // guard above, and castDelivered is reset so this attempt can report success once.
        casting = true;
        castDelivered = false;
        // Disabling the list and showing the spinner gives visible feedback until
        // notifyCastStarted closes the page.
        deviceListView.setEnabled(false);
        searchProgress.setVisibility(View.VISIBLE);
        emptyContainer.setVisibility(View.GONE);
        statusView.setText("正在投屏到 " + deviceName);
        statusHintView.setText(R.string.dlna_empty_hint);
        RecordUtils.showToast(this, "正在连接 " + deviceName);
        DlnaClient.INSTANCE.connect(device, controlPoint, castTitle, castUrl, castCallback);
    }


    /**
     * Rebuilds the adapter from the manager's lists and then refreshes the status panel; it does
     * nothing before the manager and adapter exist.
     */
    public final void refreshDeviceList() {
        if (dlnaManager == null || adapter == null) {
            return;
        }
        if (controlPoint == null) {
            controlPoint = (dlnaManager.upnpService == null) ? null : dlnaManager.upnpService.getControlPoint();
        }
        // The adapter is emptied before refilling, so rows never pile up across calls.
        adapter.clear();
        final ArrayAdapter<DeviceHolder> arrayAdapter = adapter;
        final DlnaManager dlnaManager = this.dlnaManager;
        final ArrayList<DeviceHolder> pendingDevices = dlnaManager.pendingDevices;
        final int size = pendingDevices.size();
        final ArrayList<Device> devices = dlnaManager.devices;
        // Holders are rebuilt only when the counts differ; for example, 3 devices against 2
        // holders clears the holder list and creates 3 new ones, while equal counts reuse the
        // existing holders. With no devices the holder list is just cleared.
        if (size != devices.size()) {
            pendingDevices.clear();
            if (devices.size() > 0) {
                for (final Device device : devices) {
                    final DeviceHolder deviceHolder = new DeviceHolder();
                    deviceHolder.device = device;
                    pendingDevices.add(deviceHolder);
                }
            }
        }
        // After the adapter is filled, updateSearchState reads its count to choose between the
        // list and the empty view.
        arrayAdapter.addAll(pendingDevices);
        adapter.notifyDataSetChanged();
        updateSearchState();
    }

    /**
     * Opens a link in whatever app handles ACTION_VIEW; an empty string is ignored, and a failed
     * start (for example, no handler) shows a toast instead of crashing.
     */
    public final void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(openUrlIntent);
        } catch (Exception ex) {
            RecordUtils.showToast(this, "无法打开链接，请稍后重试");
        }
    }

    /**
     * Wraps a Runnable as a click listener and tolerates a null view, which is how the optional
     * receiver buttons get their actions.
     */
    public static void setClickAction(View target, Runnable action) {
        if (target == null) {
            return;
        }
        target.setOnClickListener(view -> action.run());
    }

    /**
     * Applies the accent text colour and the theme-matching button background; a null button is
     * skipped.
     */
    public static void applyReceiverButtonStyle(TextView button, int textColor, boolean lightTheme) {
        if (button == null) {
            return;
        }
        button.setTextColor(textColor);
        button.setBackgroundResource(lightTheme
                ? R.drawable.bg_dlna_cast_receiver_button_light
                : R.drawable.bg_dlna_cast_receiver_button_dark);
    }

    /**
     * Puts the page into a waiting-for-permission state: spinner and list hidden, empty container
     * shown with text telling the user to grant access and search again.
     */
    public final void showPermissionNeeded() {
        searchProgress.setVisibility(View.GONE);
        statusIconView.setVisibility(View.VISIBLE);
        statusView.setText("需要开启投屏搜索权限");
        statusHintView.setText("允许附近设备或位置信息权限后，才能搜索同一 WiFi 下的电视/盒子");
        deviceListView.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
        deviceSectionTitle.setVisibility(View.GONE);
        emptyView.setText("等待授权");
        emptyHintView.setText("授权后点击重新搜索");
    }

    /**
     * Checks the search permission; once granted, it prepares the shared manager, empties the
     * device lists and starts a search with scheduled retries.
     */
    public final void checkPermissionAndSearch() {
        // From API 33 (TIRAMISU), local network discovery needs NEARBY_WIFI_DEVICES; on older
        // versions fine location is requested instead.
        final String requiredPermission = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                ? Manifest.permission.NEARBY_WIFI_DEVICES
                : Manifest.permission.ACCESS_FINE_LOCATION;
        if (ContextCompat.checkSelfPermission(this, requiredPermission)
                == PackageManager.PERMISSION_GRANTED) {
            if (dlnaManager == null) {
                // Removes the delayed executor that onDestroy may have posted, so reopening the
                // page within TIMEOUT_MILLIS cancels it.
                DlnaManager.MAIN_HANDLER.removeCallbacks(DlnaManager.executor);
                // Double-checked locking on DlnaManager.LOCK, so only one manager is created even
                // if two threads get here together.
                if (DlnaManager.instance == null) {
                    synchronized (DlnaManager.LOCK) {
                        if (DlnaManager.instance == null) {
                            DlnaManager.instance = new DlnaManager(this);
                        }
                    }
                }
                dlnaManager = DlnaManager.instance;
                // Binding this activity lets the code below reach it through manager.activity.
                dlnaManager.activity = this;
            }
            // The first refresh shows whatever the manager already holds. The lists are then
            // cleared and the bound activity is refreshed again, which leaves the adapter empty
            // and switches the page to its loading state before the new search.
            refreshDeviceList();
            DlnaManager manager = dlnaManager;
            manager.devices.clear();
            manager.pendingDevices.clear();
            DlnaCastActivity boundActivity = manager.activity;
            if (boundActivity != null) {
                boundActivity.refreshDeviceList();
            }
            // Any retry messages already queued are removed before scheduling new ones, so tapping
            // retry several times does not stack duplicate retries; one message is then queued for
            // each entry in RETRY_DELAYS.
            manager.search2(true);
            // 按预设的间隔重复触发搜索
            manager.handler.removeMessages(3);
            for (long delay : DlnaManager.RETRY_DELAYS) {
                manager.handler.sendEmptyMessageDelayed(3, delay);
            }
        } else {
            // The waiting state is shown first so the page is not blank while the system
            // permission dialog is open.
            showPermissionNeeded();
            requestPermissions(new String[]{requiredPermission}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) return;
        // Only one permission is requested, so only the first result is checked; an empty array (a
        // cancelled request) counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkPermissionAndSearch();
        } else {
            showPermissionNeeded();
            RecordUtils.showToast(this, "未开启投屏搜索权限，可能搜不到设备");
        }
    }

    @OnClick({R.id.back_view, R.id.retry_button, R.id.help_entry, R.id.receiver_lebo_button,
            R.id.receiver_airscreen_button, R.id.receiver_lebo_pc_button, R.id.receiver_kodi_button})
    public void onToolbarClicked(View v) {
        if (v.getId() == R.id.dlna_back) {
            finish();
        } else if (v.getId() == R.id.dlna_retry) {
            checkPermissionAndSearch();
        } else if (v.getId() == R.id.dlna_help_entry) {
            // Toggles the help card: a hidden or gone card is shown and the arrow turned 90
            // degrees, and a visible card is hidden with the arrow reset to 0.
            boolean expand = helpDetailCard.getVisibility() != View.VISIBLE;
            helpDetailCard.setVisibility(expand ? View.VISIBLE : View.GONE);
            helpArrowView.setRotation(expand ? 90f : 0f);
        } else if (v.getId() == R.id.receiver_lebo_button || v.getId() == R.id.receiver_lebo_pc_button) {
            openUrl(getString(R.string.dlna_receiver_lebo_url));
        } else if (v.getId() == R.id.receiver_airscreen_button) {
            openUrl(getString(R.string.dlna_receiver_airscreen_url));
        } else if (v.getId() == R.id.receiver_kodi_button) {
            openUrl(getString(R.string.dlna_receiver_kodi_url));
        }
    }

    /**
     * Sets the status panel from the current state; the casting branch returns early so a running
     * cast is not replaced by the empty or list view.
     */
    public final void updateSearchState() {
        if (casting) {
            searchProgress.setVisibility(View.VISIBLE);
            statusIconView.setVisibility(View.GONE);
            statusHintView.setText(R.string.dlna_empty_hint);
            emptyContainer.setVisibility(View.GONE);
            deviceListView.setVisibility(View.VISIBLE);
            deviceSectionTitle.setVisibility(View.VISIBLE);
            deviceListView.setEnabled(false);
            return;
        }
        // A null adapter counts as empty. For example, 0 rows shows the spinner, the loading text
        // and the empty container, while 2 rows shows the status icon, the selection hint and an
        // enabled list.
        boolean hasDevices = adapter != null && adapter.getCount() > 0;
        searchProgress.setVisibility(hasDevices ? View.GONE : View.VISIBLE);
        statusIconView.setVisibility(hasDevices ? View.VISIBLE : View.GONE);
        statusView.setText(hasDevices ? R.string.dlna_list_title : R.string.dlna_empty_loading);
        statusHintView.setText(hasDevices ? R.string.dlna_empty_select_hint : R.string.dlna_empty_loading_hint);
        deviceListView.setVisibility(hasDevices ? View.VISIBLE : View.GONE);
        emptyContainer.setVisibility(hasDevices ? View.GONE : View.VISIBLE);
        deviceSectionTitle.setVisibility(hasDevices ? View.VISIBLE : View.GONE);
        deviceListView.setEnabled(true);
    }

    /**
     * Static and keyed on the activity's own flags: it acts only while a cast is running and only
     * the first time, then sets castDelivered, returns RESULT_OK and finishes.
     */
    public static void notifyCastStarted(DlnaCastActivity activity) {
        if (!activity.casting || activity.castDelivered) return;
        // castDelivered is set before finish so onDestroy takes the delivered branch and keeps the
        // connection.
        activity.castDelivered = true;
        activity.statusView.setText(R.string.dlna_cast_started_status);
        RecordUtils.showToast(activity, "已开始投屏，请到电视上继续观看");
        activity.setResult(RESULT_OK);
        activity.finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unbinding the manager lets it outlive the page without holding this activity.
        if (dlnaManager != null) {
            dlnaManager.activity = null;
        }
        // Three outcomes: a delivered cast, or an undelivered one with keepCastOnCancel, detaches
        // the player from this activity and cancels the pending executor. Any other undelivered
        // cast is disconnected and the executor is posted to run after TIMEOUT_MILLIS, unless a
        // new search cancels it first.
        if (!castDelivered) {
            if (keepCastOnCancel) {
                DlnaClient.INSTANCE.player.activity = null;
                DlnaManager.MAIN_HANDLER.removeCallbacks(DlnaManager.executor);
            } else {
                DlnaClient.INSTANCE.disconnect();
                DlnaManager.MAIN_HANDLER.removeCallbacks(DlnaManager.executor);
                DlnaManager.MAIN_HANDLER.postDelayed(DlnaManager.executor, DlnaManager.TIMEOUT_MILLIS);
            }
        } else {
            DlnaClient.INSTANCE.player.activity = null;
            DlnaManager.MAIN_HANDLER.removeCallbacks(DlnaManager.executor);
        }
    }
}
