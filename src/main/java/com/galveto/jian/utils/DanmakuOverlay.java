/*
 * Renders danmaku (bullet comments) over a player and hosts the sheet for sending them. User
 * settings come from the "player_danmaku" preferences, and the server config arrives through
 * applyConfig. showItem turns each DanmakuItem into a TextView that is either pinned at the top or
 * bottom with a fade, or scrolled across one of several horizontal lanes. showItem and
 * relayoutItems derive lane geometry the same way from fontType, areaPercent and densityLevel. The
 * lanes list records which view occupies each lane so that new items avoid overtaking older ones,
 * and clearAll wipes views, animators and lanes whenever the server or the user turns danmaku off.
 */
package com.galveto.jian.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.view.ViewCompat;

import adapters.VideoDetailTabsAdapter;
import com.galveto.jian.R;
import com.galveto.jian.base.DanmakuConfig;
import com.galveto.jian.base.DanmakuItem;
import com.galveto.jian.view.activity.PlayerActivity;
import com.galveto.jian.view.activity.PlayerPageHelper;
import com.google.gson.Gson;
import com.kk.taurus.playerbase.assist.RelationAssist;
import dialog.GuardRuleDialog;
import executor.TaskRunnable;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public final class DanmakuOverlay {

    /**
     * Shared serialiser used to cache the applied server config as JSON in prefs.
     */
    public static final Gson gson = new Gson();

    /**
     * Fallback palette used when the config supplies no colors; the first entry becomes the
     * initial selection, and at most 12 swatches are drawn.
     */
    public static final String[] DEFAULT_COLORS = {
            "#FFFFFF", "#FACC15", "#F97316", "#EF4444", "#FB7185", "#DB2777",
            "#8B5CF6", "#3B82F6", "#38BDF8", "#14B8A6", "#22C55E", "#CBD5E1"
    };
    /**
     * Each message becomes a chip in the send sheet's preset grid.
     */
    public static final String[] PRESET_MESSAGES = {
            "太精彩了", "笑死我了", "氛围拉满", "前方高能", "这段绝了", "值得推荐"
    };

    public final PlayerActivity activity;
    public final PlayerPageHelper host;
    public final FrameLayout container;
    public final SharedPreferences prefs;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final CompositeDisposable disposables = new CompositeDisposable();

    public boolean danmakuEnabled;
    public boolean serverEnabled;
    public int fontType;
    public int areaPercent;
    public int densityLevel;
    /**
     * Percent in 0..100, applied as view alpha opacity / 100; when opacitySaved is false, the
     * server default may replace it.
     */
    public int opacity;
    public boolean opacitySaved;

    /**
     * While true, resumeAnimations does nothing.
     */
    public boolean paused;
    public boolean pending;
    public long lastShownTime;
    /**
     * Cleared together with usedIds and the last-sent fields whenever danmaku is switched off.
     */
    public final ArrayList<DanmakuItem> activeItems = new ArrayList<>();
    public DanmakuConfig config;

    public String lastContent = "";
    public String lastColor = "";
    public long lastDanmakuId = -1L;
    /**
     * Scroll animators that clearAll cancels and resumeAnimations resumes.
     */
    public final ArrayList<ObjectAnimator> animators = new ArrayList<>();
    /**
     * Indexed by lane number; showItem reads an entry's textView as the lane's current occupant
     * and its scale as that occupant's speed in pixels per millisecond.
     */
    public final ArrayList<TextScaleState> lanes = new ArrayList<>();
    /**
     * Round-robin starting lane for the next scrolling item, wrapped with floorMod against the
     * current lane count.
     */
    public int nextLane;
    public boolean resumePending;
    public final TaskRunnable frameCallback = new TaskRunnable(1, this);

    /**
     * Children may draw outside the container, which scrolling views translated past its edges
     * rely on; the defaults are enabled, medium font, 50% area, medium density and 85% opacity,
     * with the fallback config in use until applyConfig runs.
     */
    public DanmakuOverlay(PlayerActivity activity, PlayerPageHelper host, FrameLayout container) {
        this.activity = activity;
        this.host = host;
        this.container = container;
        if (container != null) {
            container.setClipChildren(false);
            container.setClipToPadding(false);
            container.setVisibility(View.VISIBLE);
        }
        prefs = activity.getSharedPreferences("player_danmaku", android.content.Context.MODE_PRIVATE);
        danmakuEnabled = prefs.getBoolean("enabled", true);
        fontType = prefs.getInt("font", 1);
        areaPercent = prefs.getInt("area", 50);
        densityLevel = prefs.getInt("density", 1);
        // Checked before reading the value so that the default 85 is not treated as the user's own
        // choice.
        opacitySaved = prefs.contains("opacity");
        opacity = prefs.getInt("opacity", 85);
        config = DanmakuConfig.fallback();
    }

    /**
     * Frees a lane only if the given view still occupies it, so a view finishing late cannot evict
     * a newer occupant; out-of-range indexes are ignored.
     */
    public static void clearLaneView(int index, TextView textView, DanmakuOverlay overlay) {
        ArrayList<TextScaleState> lanes = overlay.lanes;
        if (index >= 0 && index < lanes.size()) {
            TextScaleState state = lanes.get(index);
            if (state.textView == textView) {
                state.textView = null;
                state.scale = 0.0f;
            }
        }
    }

    /**
     * Alpha stays at 1 so a disabled button remains fully visible, and only the background and
     * icon reflect the state.
     */
    public static void setToggleState(ImageView button, boolean active) {
        button.setEnabled(active);
        button.setClickable(active);
        button.setAlpha(1.0f);
        button.setBackgroundResource(active ? R.drawable.o2o_btn_primary_bg : R.drawable.o2o_btn_secondary_bg);
        button.setImageResource(active ? R.drawable.o2o_ic_checked_12dp : R.drawable.o2o_ic_add_cir_16dp);
    }

    /**
     * A null source is replaced by the fallback config, so config is never null afterwards.
     */
    public void applyConfig(DanmakuConfig source, boolean cache) {
        if (source == null) {
            source = DanmakuConfig.fallback();
        }
        config = source;
        serverEnabled = source.isEnabled();
        if (!opacitySaved) {
            // Clamped to 25..100, so a server default of 10 becomes 25 and one of 120 becomes 100.
            opacity = Math.max(25, Math.min(100, source.getDefault_opacity()));
        }
        if (cache) {
            prefs.edit()
                    .putString("server_config_json", gson.toJson(source))
                    .putLong("server_config_time", System.currentTimeMillis())
                    .apply();
        }
        // Shown only when both the server and the user allow it.
        boolean danmakuVisible = serverEnabled && danmakuEnabled;
        PlayerActivity act = host.activity;
        if (PlayerActivity.videoDetailTabsAdapterOf(act) != null) {
            VideoDetailTabsAdapter adapter = PlayerActivity.videoDetailTabsAdapterOf(act);
            adapter.danmakuServerEnabled = serverEnabled;
            adapter.danmakuVisible = serverEnabled && danmakuVisible;
            adapter.notifyItemChanged(0);
        }
        PlayerActivity.activitySyncDanmakuStateToOutputQueue(act, serverEnabled, danmakuVisible);
        // Server switched off: forget the last sent item, the queued items and every on-screen
        // view.
        if (!serverEnabled) {
            lastContent = "";
            lastColor = "";
            lastDanmakuId = -1L;
            activeItems.clear();
            usedIds.clear();
            clearAll();
        }
    }

    /**
     * Reapplies opacity and font size to every child and recomputes the top margin of scrolling
     * items. Example at density 1: a height of 400 with area 50 gives trackHeight 200, laneHeight
     * 30 and laneCount max(2, min(7, 176/30 = 5)) = 5, so lane 6 lands at 6 % 5 * 30 + 10 = 40.
     */
    public void relayoutItems() {
        FrameLayout fl = this.container;
        if (fl == null) return;
        // fontType 0 gives 13.5sp, 2 gives 17sp, and any other value gives 15sp, matching
        // showItem.
        float size = fontType == 0 ? 13.5f : fontType == 2 ? 17.0f : 15.0f;
        int trackHeight = Math.max(dp(90), fl.getHeight() * areaPercent / 100);
        int laneHeight = dp(densityLevel == 0 ? 38 : densityLevel == 2 ? 25 : 30);
        int laneCount = Math.max(2, Math.min(densityLevel == 0 ? 4 : densityLevel == 2 ? 9 : 7, (trackHeight - dp(24)) / laneHeight));

        int index = 0;
        for (int i = 0; i < fl.getChildCount(); i++) {
            View view = fl.getChildAt(i);
            view.setAlpha(opacity / 100.0f);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                // Official items are recognised by the prefix that showItem adds and stay 0.5sp
                // larger.
                boolean official = textView.getText() != null && textView.getText().toString().startsWith("官方 · ");
                textView.setTextSize(official ? size + 0.5f : size);
                textView.getPaint().setFakeBoldText(true);
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // 只重排滚动弹幕（左上对齐），顶部/底部弹幕保持原位
            if (params instanceof FrameLayout.LayoutParams
                    && ((FrameLayout.LayoutParams) params).gravity == (Gravity.TOP | Gravity.START)) {
                // Uses the view's recorded lane when it has one, else its order among scrolling
                // children; the modulo keeps old lanes inside a smaller lane count after the area
                // or density shrinks.
                int lane = -1;
                for (int j = 0; j < lanes.size(); j++) {
                    if (lanes.get(j).textView == view) {
                        lane = j;
                        break;
                    }
                }
                ((FrameLayout.LayoutParams) params).topMargin = (lane >= 0 ? lane : index) % laneCount * laneHeight + dp(10);
                view.setLayoutParams((FrameLayout.LayoutParams) params);
                index++;
            }
        }
        fl.requestLayout();
    }

    // ========== 弹幕渲染 ==========
    public void clearAll() {
        // Iterates over a copy so that listeners fired by cancel can change animators without
        // disturbing the loop.
        for (ObjectAnimator animator : new ArrayList<>(animators)) {
            animator.cancel();
        }
        animators.clear();
        lanes.clear();
        nextLane = 0;
        resumePending = false;
        if (container != null) {
            container.removeAllViews();
        }
    }

    /**
     * Rounds to the nearest pixel; at density 2.75, 10dp gives 27.5 and rounds to 28.
     */
    public int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }

    public final HashSet<String> usedIds = new HashSet<>();

    /**
     * Does nothing while paused or when no resume is pending, and resumes only animators that were
     * both started and paused.
     */
    public void resumeAnimations() {
        if (paused || !resumePending) {
            return;
        }
        resumePending = false;
        for (ObjectAnimator animator : new ArrayList<>(animators)) {
            if (animator.isStarted() && animator.isPaused()) {
                animator.resume();
            }
        }
    }

    /**
     * Drops the item when there is no container, it is hidden, it has not been laid out yet (width
     * 0), or the content is empty.
     */
    public void showItem(DanmakuItem item) {
        FrameLayout overlay = this.container;
        if (overlay == null || overlay.getVisibility() != View.VISIBLE) return;
        if (TextUtils.isEmpty(item.getContent()) || overlay.getWidth() <= 0) return;
        TextView target = new TextView(this.activity);
        boolean official = item.isOfficial();
        target.setText(official ? "官方 · " + item.getContent() : item.getContent());
        int color = Color.WHITE;
        // An unparseable or missing color keeps white.
        try { color = Color.parseColor(item.getColor()); } catch (Exception ignored) {}
        target.setTextColor(color);
        float size = fontType == 0 ? 13.5f : fontType == 2 ? 17.0f : 15.0f;
        target.setTextSize(official ? size + 0.5f : size);
        target.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        target.getPaint().setFakeBoldText(true);
        target.setSingleLine(true);
        target.setIncludeFontPadding(official);
        target.setShadowLayer(2.6f, 0.6f, 0.9f, Color.BLACK);
        target.setAlpha(opacity / 100.0f);
        target.setGravity(Gravity.CENTER);
        // Official items get wider padding, 28dp horizontal and 8dp vertical, against 12dp and 5dp
        // for others.
        int horizontal = official ? dp(28) : dp(12);
        target.setPadding(horizontal, official ? dp(8) : dp(5), horizontal, official ? dp(8) : dp(5));
        // 单元素数组，让监听器与滚动任务共享同一个动画引用
        final ObjectAnimator[] actionAnimator = new ObjectAnimator[1];
        // Only items with a positive id can be long-pressed.
        target.setLongClickable(item.getDanmaku_id() > 0L);
        target.setOnTouchListener(new TouchDispatcher(item, actionAnimator, 0));
        target.setOnLongClickListener(new DanmakuLongClickListener(this, item, actionAnimator));
        if (official) {
            target.setMinHeight(dp(34));
            target.append("  ");
        }
        // Mode 2 pins to the top, mode 3 pins to the bottom, and any other mode scrolls.
        int mode = item.getMode();
        final int lane;
        final long duration;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        if (mode == 2) {
            lane = -1;
            duration = 0L;
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.topMargin = dp(12);
        } else if (mode == 3) {
            lane = -1;
            duration = 0L;
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.bottomMargin = dp(34);
        } else {
            // An unspecified measure gives the single-line natural width before attachment; fixing
            // it as the layout width keeps the text from wrapping.
            target.measure(0, 0);
            int width = Math.max(1, target.getMeasuredWidth());
            params.width = width;
            // The duration is width*6 + 9000 ms, clamped to 9500..13500: 200px gives 10200, 50px
            // gives 9300 and so 9500, and 1000px gives 15000 and so 13500.
            duration = Math.max(9500L, Math.min(13500L, (long) width * 6L + 9000L));
            int trackHeight = Math.max(dp(90), overlay.getHeight() * areaPercent / 100);
            int lane2 = dp(densityLevel == 0 ? 38 : densityLevel == 2 ? 25 : 30);
            int laneCount = Math.max(2, Math.min(densityLevel == 0 ? 4 : densityLevel == 2 ? 9 : 7, (trackHeight - dp(24)) / lane2));
            int selectedLane = -1;
            // 从上次位置轮询轨道，选出不会追上前一条弹幕的轨道
            if (overlay.getWidth() > 0 && laneCount > 0) {
                int start = Math.floorMod(nextLane, laneCount);
                // Pixels per millisecond to cross the container plus the item's own width; for
                // example (1080 + 200) / 10200 is about 0.125.
                float speed = (overlay.getWidth() + width) / (float) Math.max(1L, duration);
                float safeGap = dp(28);
                for (int i = 0; i < laneCount; i++) {
                    int candidate = (start + i) % laneCount;
                    TextScaleState scaleState = candidate < lanes.size() ? lanes.get(candidate) : null;
                    // A lane is free when it has no record, no view, or its view has been
                    // detached.
                    if (scaleState == null || scaleState.textView == null || scaleState.textView.getParent() == null) {
                        selectedLane = candidate;
                        nextLane = candidate + 1;
                        break;
                    }
                    float leftEdge = scaleState.textView.getTranslationX();
                    float rightEdge = leftEdge + scaleState.textView.getWidth();
                    // Space between the previous item's right edge and the container's right side;
                    // below 28dp the previous item has not cleared the entry point.
                    float enterGap = overlay.getWidth() - rightEdge;
                    if (enterGap < safeGap) {
                        continue;
                    }
                    // A new item no faster than the previous one can never catch it.
                    if (speed <= scaleState.scale) {
                        selectedLane = candidate;
                        nextLane = candidate + 1;
                        break;
                    }
                    // Both values are times in ms: the time to close the gap at the relative
                    // speed, and the time for the previous item's right edge to reach x=0. With a
                    // gap of 300, speeds 0.15 and 0.12, and a right edge of 500, this gives 10000
                    // ≥ 4167, so the lane is taken.
                    float safeDistance = enterGap / Math.max(0.001f, speed - scaleState.scale);
                    float previousOut = Math.max(0.0f, rightEdge) / Math.max(0.001f, scaleState.scale);
                    if (safeDistance >= previousOut) {
                        selectedLane = candidate;
                        nextLane = candidate + 1;
                        break;
                    }
                }
            }
            // If every lane would collide, the item is dropped rather than queued.
            if (selectedLane < 0) return;
            lane = selectedLane;
            params.gravity = Gravity.TOP | Gravity.START;
            // Official items sit 18dp down instead of 10dp when the container is under 300dp tall
            // or shorter than half its width.
            params.topMargin = lane2 * selectedLane + dp(official && overlay.getHeight() > 0 && (overlay.getHeight() < dp(300) || overlay.getHeight() < overlay.getWidth() * 0.50f) ? 18 : 10);
        }
        // Starts invisible; the fade or scroll task raises the alpha to the opacity setting.
        target.setAlpha(0.0f);
        overlay.addView(target, params);
        // The newest item is drawn above the older ones.
        target.bringToFront();
        // Pinned items fade in over 150ms, then FadeOutRunnable runs; the return skips scrolling.
        if (mode == 2 || mode == 3) {
            target.animate()
                    .alpha(opacity / 100.0f)
                    .setDuration(150L)
                    .withEndAction(new FadeOutRunnable(0, target, this))
                    .start();
            return;
        }
        // Posted so the scroll starts after the view has been attached and laid out.
        target.post(new DanmakuScrollTask(this, target, opacity, duration, item, params, actionAnimator, lane));
    }

    /**
     * Builds a row of equally weighted buttons in which only the selected index is bold, white and
     * uses the selected background; each click goes to ClickDispatcher2 with its index.
     */
    public void buildOptionButtons(LinearLayout layout, String[] options, int selected,
                                   IntCallback callback) {
        layout.removeAllViews();
        for (int i = 0; i < options.length; i++) {
            TextView button = new TextView(this.activity);
            button.setText(options[i]);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(13.0f);
            button.setTypeface(Typeface.DEFAULT, i == selected ? Typeface.BOLD : Typeface.NORMAL);
            button.setTextColor(i == selected ? Color.WHITE : Color.parseColor("#C8C3D4"));
            button.setBackgroundResource(i == selected ? R.drawable.player_danmaku_mode_bg_selected : R.drawable.player_danmaku_mode_bg_normal);
            layout.addView(button, new LinearLayout.LayoutParams(0, -1, 1.0f));
            button.setOnClickListener(new ClickDispatcher2(this, callback, i, layout, options));
        }
    }

    /**
     * Opens only when both the server and the user allow danmaku, and only once the video id and
     * page number are known.
     */
    public void showInputDialog() {
        if (!this.serverEnabled || !this.danmakuEnabled) return;
        PlayerPageHelper page = this.host;
        if (page.getVideoId() <= 0L || page.getPageNumber() <= 0) {
            page.showToast("播放信息准备中，请稍后再试");
            return;
        }
        RelationAssist assist = PlayerActivity.getAssist(page.activity);
        // Captured before pausing so the dismiss listener knows whether playback had been running.
        final boolean wasPlaying = assist != null && assist.isPlaying();
        RelationAssist current = PlayerActivity.getAssist(page.activity);
        // Clamped to zero, and 0 when there is no assist; the send action stamps the danmaku with
        // this position.
        long positionMs = Math.max(0L, current == null ? 0L : current.getCurrentPosition());
        if (wasPlaying) PlayerActivity.runSafeAssistPause(page.activity);
        Context context = this.activity;
        View panel = LayoutInflater.from(context).inflate(R.layout.player_danmaku_send_sheet, null, false);
        AppCompatEditText input = panel.findViewById(R.id.danmakuInput);
        View clear = panel.findViewById(R.id.danmakuClear);
        TextView counter = panel.findViewById(R.id.danmakuCounter);
        TextView preview = panel.findViewById(R.id.danmakuColorPreview);
        GridLayout swatches = panel.findViewById(R.id.danmakuColorSwatches);
        GridLayout presets = panel.findViewById(R.id.danmakuPresets);
        View actions = panel.findViewById(R.id.danmakuActions);
        ImageView send = panel.findViewById(R.id.danmakuSend);
        // Defaults to 16 characters without a config; the same limit drives the input filter and
        // the "0/max" counter.
        int maxLength = this.config == null ? 16 : this.config.getMax_length();
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        counter.setText("0/" + maxLength);
        List<String> colors = this.config == null ? null : this.config.getColors();
        if (colors == null || colors.isEmpty()) {
            colors = new ArrayList<>();
            Collections.addAll(colors, DEFAULT_COLORS);
        }
        // Single-element holder shared by the swatch listeners and the send action, so a tap
        // changes the color that gets sent.
        final String[] selectedColor = new String[]{colors.get(0)};
        styleColorPreview(preview, selectedColor[0]);
        swatches.removeAllViews();
        // At most 12 swatches; width 0 with column weight 1 gives each cell an equal share of the
        // row.
        for (int i = 0; i < Math.min(12, colors.size()); i++) {
            String colorValue = colors.get(i);
            FrameLayout swatch = new FrameLayout(context);
            android.widget.GridLayout.LayoutParams params = new android.widget.GridLayout.LayoutParams();
            params.width = 0;
            params.height = dp(48);
            params.columnSpec = GridLayout.spec(Integer.MIN_VALUE, 1.0f);
            swatch.setLayoutParams(params);
            View ring = new View(context);
            // Gravity 17 is Gravity.CENTER, so the 40dp ring and the 32dp dot are centred in the
            // cell.
            FrameLayout.LayoutParams ringParams = new FrameLayout.LayoutParams(dp(40), dp(40), 17);
            ring.setLayoutParams(ringParams);
            View dot = new View(context);
            FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dp(32), dp(32), 17);
            dot.setLayoutParams(dotParams);
            boolean isSelected = TextUtils.equals(colorValue, selectedColor[0]);
            styleColorSwatch(swatch, colorValue, isSelected);
            swatch.setContentDescription("弹幕颜色 " + (i + 1));
            swatch.setOnClickListener(new CastCallback(this, selectedColor, colorValue, preview, swatches));
            swatch.setTag(colorValue);
            swatch.addView(ring);
            swatch.addView(dot);
            // Styling needs both children (ring first, dot second), so it is applied once they are
            // attached.
            styleColorSwatch(swatch, colorValue, isSelected);
            swatches.addView(swatch);
        }
        presets.removeAllViews();
        for (String message : PRESET_MESSAGES) {
            TextView chip = new TextView(context);
            chip.setText(message);
            chip.setGravity(Gravity.CENTER);
            chip.setIncludeFontPadding(false);
            chip.setSingleLine(true);
            chip.setTextSize(12.5f);
            chip.setTextColor(context.getColor(R.color.o2oTextSecondary));
            chip.setBackgroundResource(R.drawable.o2o_bg_select_chip);
            android.widget.GridLayout.LayoutParams params = new android.widget.GridLayout.LayoutParams();
            params.width = 0;
            params.height = dp(36);
            params.columnSpec = GridLayout.spec(Integer.MIN_VALUE, 1.0f);
            params.setMargins(dp(5), dp(5), dp(5), dp(5));
            chip.setLayoutParams(params);
            chip.setOnClickListener(new ClickDispatcher(input, message, 2));
            presets.addView(chip);
        }
        // Send starts disabled; the watcher receives the counter, the limit, the clear button and
        // the send button.
        setToggleState(send, false);
        input.addTextChangedListener(new TextCounterWatcher(this, counter, maxLength, clear, send));
        clear.setOnClickListener(new ClickRouter(0, input));
        GuardRuleDialog dialog = new GuardRuleDialog(context, R.style.o2oRoundedBottomSheetDialog);
        panel.requestFocus();
        ViewCompat.setOnApplyWindowInsetsListener(panel,
                new androidx.media3.exoplayer.source.h_2(this, actions, panel));
        dialog.setContentView(panel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnShowListener(new SheetShowListener(dialog));
        dialog.setOnDismissListener(new PlayerDismissListener(this, wasPlaying));
        panel.findViewById(R.id.danmakuBack).setOnClickListener(new DialogDismissListener2(dialog, 1));
        // One action handles both the send button and the keyboard's editor action.
        DanmakuSendClickListener sendAction = new DanmakuSendClickListener(this, send, input, selectedColor, positionMs, dialog);
        send.setOnClickListener(sendAction);
        input.setOnEditorActionListener(new EditorActionDispatcher(0, sendAction));
        dialog.show();
    }

    /**
     * Ignored unless the server has danmaku on, which is why the adapter's server flag is set to
     * true here; the choice is saved, and turning it off wipes all queued and visible items.
     */
    public void toggleEnabled() {
        if (!serverEnabled) return; // 服务端未开启弹幕时不响应开关
        danmakuEnabled = !danmakuEnabled;
        prefs.edit().putBoolean("enabled", danmakuEnabled).apply();
        if (container != null) {
            container.setVisibility(danmakuEnabled ? View.VISIBLE : View.GONE);
        }
        if (!danmakuEnabled) {
            lastContent = "";
            lastColor = "";
            lastDanmakuId = -1L;
            activeItems.clear();
            usedIds.clear();
            clearAll();
        }
        boolean visible = danmakuEnabled;
        PlayerActivity act = host.activity;
        if (PlayerActivity.videoDetailTabsAdapterOf(act) != null) {
            VideoDetailTabsAdapter adapter = PlayerActivity.videoDetailTabsAdapterOf(act);
            adapter.danmakuServerEnabled = true;
            adapter.danmakuVisible = visible;
            adapter.notifyItemChanged(0);
        }
        PlayerActivity.activitySyncDanmakuStateToOutputQueue(act, true, visible);
    }

    /**
     * White is shown in the secondary text color instead of pure white, and any text shadow is
     * removed.
     */
    public void styleColorPreview(TextView preview, String color) {
        int parsed = Color.WHITE;
        try {
            parsed = Color.parseColor(color);
        } catch (Exception ignored) {
        }
        preview.setTextColor(Color.WHITE == parsed ? activity.getColor(R.color.o2oTextSecondary) : parsed);
        preview.setBackgroundResource(R.drawable.o2o_bg_preview_swatch);
        preview.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
    }

    /**
     * Expects the ring as child 0 and the dot as child 1. White draws its ring in #CBD5E1 and gets
     * a thin grey outline on the dot; INVISIBLE hides the ring but keeps its space.
     */
    public void styleColorSwatch(FrameLayout swatch, String color, boolean selected) {
        if (swatch.getChildCount() < 2) return;
        View ring = swatch.getChildAt(0);
        View dot = swatch.getChildAt(1);
        int parsed = Color.WHITE;
        try {
            parsed = Color.parseColor(color);
        } catch (Exception ignored) {
        }
        int actualColor = Color.WHITE == parsed ? Color.parseColor("#CBD5E1") : parsed;

        GradientDrawable ringDrawable = new GradientDrawable();
        ringDrawable.setShape(GradientDrawable.OVAL);
        ringDrawable.setColor(Color.TRANSPARENT);
        ringDrawable.setStroke(dp(2), actualColor);
        ring.setBackground(ringDrawable);
        ring.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);

        GradientDrawable dotDrawable = new GradientDrawable();
        dotDrawable.setShape(GradientDrawable.OVAL);
        dotDrawable.setColor(parsed);
        if (Color.WHITE == parsed) {
            dotDrawable.setStroke(dp(1), Color.parseColor("#D7DAE2"));
        }
        dot.setBackground(dotDrawable);
    }
}
