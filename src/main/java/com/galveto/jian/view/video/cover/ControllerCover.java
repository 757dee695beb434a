/*
 * Drives the on-screen controls of a video player: it turns player events, timer ticks and touch
 * gestures into bar visibility, seek-bar progress and time labels, and turns user taps into
 * receiver events, saved preferences or panel changes. Views are bound in onReceiverBind, which
 * must run before any other method touches them, and are released in onReceiverUnBind. Showing and
 * hiding go through setControllerVisible, which shares the controllerShowing, keepControllerShown,
 * locked and fullScreen flags with the tap, lock and danmaku code. After each interaction,
 * scheduleAutoHide restarts a delayed MSG_AUTO_HIDE message on handler. Source and quality
 * switching is chosen from the size of sourceVideos and player.playerItems: an inline list in full
 * screen, a dialog otherwise.
 */
package com.galveto.jian.view.video.cover;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveto.jian.app.App;
import com.galveto.jian.base.Player;
import com.galveto.jian.base.PlayerItem;
import com.galveto.jian.base.Videos;
import com.galveto.jian.utils.CommonUtils;
import com.galveto.jian.utils.BoxStoreHolder;
import com.galveto.jian.utils.CrashReporter;
import com.galveto.jian.view.activity.BaseActivity;
import com.galveto.jian.view.dialog.PlayerItemDialog;
import com.galveto.jian.view.dialog.SourceSwitchDialog;
import com.galveto.jian.view.video.play.BatteryReceiver;
import com.galveto.jian.view.video.taurus.ExoInternalPlayer;
import com.galveto.jian.view.video.taurus.IjkPlayer;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;
import com.kk.taurus.playerbase.utils.TimeUtil;
import com.orhanobut.hawk.Hawk;

import controls.ControllerHandler;
import controls.ControllerTask;
import controls.CoverClickListener;
import controls.IndexedClickListener;
import controls.OrientationListener;
import controls.SeekBarListener;
import controls.WindowFocusListener;

import bus.EventBus;

import app.ui.list.CompositeVideoAdapter;
import app.ui.list.EpisodeGridCell;
import app.ui.list.PlayerItemCell;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("UnsafeOptInUsageError")
// 播放控制浮层，负责工具栏、音轨/选集/速度/播放源切换等 UI 交互。
public class ControllerCover extends BaseCover implements OnTimerUpdateListener, OnTouchGestureListener {
	/**
	 * The message code that scheduleAutoHide sends and that the show, hide, detach and unbind
	 * paths remove from handler.
	 */
	private static final int MSG_AUTO_HIDE = 101;
	/**
	 * The auto-hide delay in milliseconds, so the controls stay up 6 seconds after the last call
	 * to scheduleAutoHide.
	 */
	private static final int CONTROLLER_TIMEOUT = 6000;
	@BindView(2131296632)
	View mBottomContainer;//底部布局
	@BindView(2131296633)
	ProgressBar mBottom_progress;//底部进度条
	@BindView(2131296634)
	AppCompatImageView mCenterPlayIcon;//播放暂停居中
	@BindView(2131296635)
	AppCompatImageView mBackIcon;//返回
	@BindView(2131296637)
	public AppCompatImageView mStateIcon;//播放暂停
	@BindView(2131296641)
	public AppCompatTextView mCurrTime;
	@BindView(2131296636)
	AppCompatImageView nextEpisode;//下一集
	@BindView(2131296638)
	AppCompatImageView mSwitchScreen;
	@BindView(2131296639)
	AppCompatImageView mLock;//锁定锁住
	@BindView(2131296640)
	public AppCompatSeekBar mSeekBar;//进度条
	@BindView(2131296643)
	AppCompatTextView mTotalTime;

	@BindView(2131296648)
	AppCompatTextView mTopTitle;

	@BindView(2131296650)
	View mTopContainer;//头部，包括标题什么的
	@BindView(2131296642)
	AppCompatTextView episode;//选集
	@BindView(2131298034)
	AppCompatTextView pictureQuality;//播放源/画面质量

	@BindView(2131296483)
	AppCompatTextView audioTrackEntry;
	@BindView(2131296484)
	AppCompatTextView audioTrackFloatEntry;
	@BindView(2131297012)
	View fullscreenDanmakuToggle;
	@BindView(2131297010)
	AppCompatTextView fullscreenDanmakuInput;

	@BindView(2131296644)
	AppCompatImageView mMenu;//设置

	@BindView(2131296645)
	AppCompatImageView pictureInPictureView;//画中画
	@BindView(2131298053)
	ConstraintLayout playerSettingView;//设置
	@BindView(2131296257)
	AppCompatTextView ASPECT_16_9;
	@BindView(2131296258)
	AppCompatTextView ASPECT_4_3;
	@BindView(2131296259)
	AppCompatTextView ASPECT_FILL;
	@BindView(2131296261)
	AppCompatTextView ASPECT_MATCH;
	@BindView(2131296260)
	AppCompatTextView ASPECT_FIT;
	@BindView(2131296262)
	AppCompatTextView ASPECT_ORIGIN;
	@BindView(2131298522)
	AppCompatTextView seep100;
	@BindView(2131298523)
	AppCompatTextView seep125;
	@BindView(2131298524)
	AppCompatTextView seep150;
	@BindView(2131298525)
	AppCompatTextView seep175;
	@BindView(2131298526)
	AppCompatTextView seep200;
	/**
	 * These two views carry no binding annotation; onCoverAttachedToWindow looks them up by id,
	 * and they may be null when the layout lacks them, so every use checks for null first.
	 */
	public AppCompatTextView speed250View;
	public AppCompatTextView speed300View;
	@BindView(2131296646)
	AppCompatSeekBar skipTimeSeekBar;

	@BindView(2131296647)
	AppCompatTextView skipTimeTextview;
	@BindView(2131298536)
	ConstraintLayout settingView;
	@BindView(2131298737)
	AppCompatTextView sysTime;
	@BindView(2131297097)
	AppCompatImageView mBattery;//电池
	@BindView(2131298886)
	AppCompatTextView tvTimerOff;
	@BindView(2131298883)
	AppCompatTextView tvTimer30;
	@BindView(2131298884)
	AppCompatTextView tvTimer60;
	@BindView(2131298885)
	AppCompatTextView tvTimer90;
	@BindView(2131298881)
	AppCompatTextView tvTimer120;
	@BindView(2131298882)
	AppCompatTextView tvTimer150;
	/**
	 * Built in onReceiverBind in the order off, 30, 60, 90, 120, 150; highlightTimerOption
	 * iterates it, so that method needs bind to have run first.
	 */
	public ArrayList<AppCompatTextView> timerOptionViews;
	@BindView(2131296649)
	AppCompatImageView playupnp;
	@BindView(2131298035)
	RecyclerView pictureQualityRecyclerView;
	@BindView(2131298036)
	ConstraintLayout pictureQualityMain;
	@BindView(2131296918)
	RecyclerView episodeRecyclerView;
	@BindView(2131296919)
	ConstraintLayout episodeMain;
	@BindView(2131298848)
	AppCompatTextView audioTrackTitle;
	@BindView(2131296984)
	View audioTrackFlow;
	/**
	 * When non-null, setControllerVisible uses it to turn a player index into an adapter position
	 * before scrolling; when null, the index is used directly.
	 */
	public EpisodeGridCell episodeLayoutHelper;
	@BindView(2131296477)
	AppCompatTextView audioTrack1;
	@BindView(2131296478)
	AppCompatTextView audioTrack2;
	@BindView(2131296479)
	AppCompatTextView audioTrack3;
	@BindView(2131296480)
	AppCompatTextView audioTrack4;
	@BindView(2131296481)
	AppCompatTextView audioTrack5;
	@BindView(2131296482)
	AppCompatTextView audioTrack6;
	/**
	 * Holds only the track views that were actually bound, in audioTrack1..6 order. Index i here
	 * is paired with audioTrackOptions index i in showAudioTracks and selectAudioTrack.
	 */
	public final ArrayList<AppCompatTextView> audioTrackViews = new ArrayList<AppCompatTextView>();
	/**
	 * The reset and refresh paths replace this list and never leave it null; it is empty when no
	 * switching is possible.
	 */
	public List<IjkPlayer.AudioTrackOption> audioTrackOptions = new ArrayList<IjkPlayer.AudioTrackOption>();
	// 0：无可切换音轨，1：Ijk，2：Exo
	public int audioProvider = 0;
	/**
	 * Posted three times by the -99015 branch of onPlayerEvent and removed on -99001;
	 * ControllerTask decides the work by its integer kind.
	 */
	public final ControllerTask autoHideTask = new ControllerTask(this, 0);
	/**
	 * Records the last visibility setControllerVisible settled on, after keepControllerShown has
	 * been applied; updateDanmakuViews reads it.
	 */
	public boolean controllerShowing = false;
	/**
	 * While true, a request to show the controls is turned into a hide, and onSingleTapConfirmed
	 * always hides.
	 */
	public boolean keepControllerShown = false;
	/**
	 * True only when refreshAudioTrackOptions found the provider to be 2; the audio-track click
	 * builds its popup only in that case.
	 */
	public boolean audioTrackMenuShown = false;
	/**
	 * Alternative sources for the current title; with more than one entry, the quality button
	 * switches sources instead of quality lines. findCurrentSourceIndex matches this list against
	 * currentSourceKey.
	 */
	public final ArrayList<Videos> sourceVideos = new ArrayList<Videos>();
	public boolean danmakuAvailable = false;
	public boolean danmakuEnabled = false;
	public View danmakuBar;
	public LinearLayout timeRowFirst;
	public LinearLayout timeRowSecond;
	public View danmakuInputArea;
	public AppCompatTextView danmakuToggleText;
	public AppCompatImageView danmakuToggleIcon;
	public PopupWindow audioTrackPopup;
	public int lastTimerMinutes = -1;
	/**
	 * Compared against sourceKey() results, and also in trimmed and prefix-stripped forms, by
	 * findCurrentSourceIndex.
	 */
	public String currentSourceKey;
	/**
	 * The last fallback label for the quality button when the current source cannot be matched or
	 * has no name.
	 */
	public String defaultSourceName;
	/**
	 * onTimerUpdate does nothing while this is false; the state-3 player event and -99014 set it
	 * back to true.
	 */
	public boolean timeUpdateEnabled = true;

	/**
	 * Creates the orientation listener only if none exists yet, then enables it; onReceiverBind
	 * enables it again and onReceiverUnBind disables it.
	 */
	public ControllerCover(BaseActivity context) {
		super(context);
		if (orientationListener == null) {
			orientationListener = new OrientationListener(this, getContext());
		}
		orientationListener.enable();
	}

	/**
	 * Only event -121 is handled: it shows the controls and opens the source or quality menu with
	 * the same rules as the quality button.
	 */
	@Override
	public final void onReceiverEvent(int event, Bundle bundle) {
		if (event == -121) {
			setControllerVisible(true);
			showSourceOrQualityMenu();
		}
	}

	/**
	 * When App.checkProxyAndStart() returns true, every player event is dropped before any UI
	 * change.
	 */
	@Override
	public final void onPlayerEvent(int eventCode, Bundle bundle) {
		if (App.checkProxyAndStart()) {
			return;
		}
		switch (eventCode) {
			// Clears the buffer percentage and cached time format so the next tick rebuilds them,
			// and zeroes the progress. It stores the data source under "data_source" so
			// onCoverAttachedToWindow can read the title back later. It also drops a pending
			// autoHideTask and resets audio-track state, which stays empty until
			// refreshAudioTrackOptions runs again.
			case -99001:
				bufferPercent = 0;
				timeFormat = null;
				updateProgress(0, 0);
				final DataSource dataSource = (DataSource) bundle.getSerializable("serializable_data");
				getGroupValue().putObject("data_source", dataSource);
				updateTitleFromSource(dataSource);
				handler.removeCallbacks(autoHideTask);
				resetAudioTracks();
				break;
			case -99031:
				// The selected flag of mStateIcon serves as the paused flag read by onViewClick,
				// onDoubleTap and updateCenterPlayIcon: state 4 sets it, state 3 clears it and
				// turns time updates back on.
				final int state = bundle.getInt("int_data");
				if (state == 4) {
					mStateIcon.setSelected(true);
					mStateIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), 2131231699));
					updateCenterPlayIcon();
				} else if (state == 3) {
					timeUpdateEnabled = true;
					mStateIcon.setSelected(false);
					mStateIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), 2131231698));
					updateCenterPlayIcon();
				}
				break;
			case -99015:
				// Clearing first and then posting three times at 1.2 s, 3.6 s and 6.5 s leaves
				// exactly these three runs pending, however often this event arrives.
				setControllerVisible(true);
				handler.removeCallbacks(autoHideTask);
				handler.postDelayed(autoHideTask, 1200L);
				handler.postDelayed(autoHideTask, 3600L);
				handler.postDelayed(autoHideTask, 6500L);
				break;
			case -99014:
				// Cancels a pending hideControlsTask and turns timer updates back on, so progress
				// moves again after this event.
				handler.removeCallbacks(hideControlsTask);
				timeUpdateEnabled = true;
				break;
			case -122:
				refreshAudioTrackOptions();
				break;
			case -99016:
				try {
					// playNextEpisode dereferences videos and episodeAdapter without checks; the
					// catch keeps any resulting exception from leaving the event callback.
					playNextEpisode();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Runs on every attach, so group values are read fresh each time: the top bar defaults to off,
	 * the screen switch to on and danmaku to off. With the top bar off, animateTopBar(false) hides
	 * the top container and its buttons at once. The speed views are looked up again by id. The
	 * 2.5x and 3x options are shown only when resolvePlayerEngine returns 1, which raises the
	 * maximum from 2.0 to 3.0. refreshSpeed runs before the click listeners are set, so the saved
	 * speed is highlighted and sent to the player first.
	 */
	@Override
	public final void onCoverAttachedToWindow() {
		super.onCoverAttachedToWindow();
		final DataSource dataSource = (DataSource) getGroupValue().get("data_source");
		updateTitleFromSource(dataSource);
		topBarEnabled = getGroupValue().getBoolean("controller_top_enable", false);
		if (!topBarEnabled) animateTopBar(false);
		screenSwitchEnabled = getGroupValue().getBoolean("screen_switch_enable", true);
		setSwitchScreenVisible(screenSwitchEnabled);
		danmakuAvailable = getGroupValue().getBoolean("danmaku_available", false);
		danmakuEnabled = getGroupValue().getBoolean("danmaku_enabled", false);
		updateDanmakuViews();
		seep100 = findViewById(2131298522);
		seep125 = findViewById(2131298523);
		seep150 = findViewById(2131298524);
		seep175 = findViewById(2131298525);
		seep200 = findViewById(2131298526);
		speed250View = findViewById(2131298527);
		speed300View = findViewById(2131298528);
		final float maxSpeed = CommonUtils.resolvePlayerEngine(getContext()) == 1 ? 3.0F : 2.0F;
		final boolean showExtendedSpeed = maxSpeed > 2.0F;
		if (speed250View != null) {
			speed250View.setVisibility(showExtendedSpeed ? View.VISIBLE : View.GONE);
		}
		if (speed300View != null) {
			speed300View.setVisibility(showExtendedSpeed ? View.VISIBLE : View.GONE);
		}
		refreshSpeed();
		seep100.setOnClickListener(new ControllerClickListener(this, 5));
		seep125.setOnClickListener(new ControllerClickListener(this, 0));
		seep150.setOnClickListener(new ControllerClickListener(this, 1));
		seep175.setOnClickListener(new ControllerClickListener(this, 2));
		seep200.setOnClickListener(new ControllerClickListener(this, 3));
		if (speed250View != null) {
			speed250View.setOnClickListener(new CoverClickListener(this, 1));
		}
		if (speed300View != null) {
			speed300View.setOnClickListener(new CoverClickListener(this, 2));
		}
	}

	/**
	 * Hides the bars and the center icon directly, without animation, because the cover is leaving
	 * the window. It also drops a pending auto-hide. The battery receiver is unregistered only
	 * when receiverRegistered is set; exceptions from unregistering are printed and the flag is
	 * still cleared.
	 */
	@Override
	public final void onCoverDetachedToWindow() {
		super.onCoverDetachedToWindow();
		controllerShowing = false;
		hideAudioTrackEntry();
		if (audioTrackPopup != null && audioTrackPopup.isShowing()) {
			audioTrackPopup.dismiss();
		}
		mTopContainer.setVisibility(View.GONE);
		mBottomContainer.setVisibility(View.GONE);
		if (mCenterPlayIcon != null) mCenterPlayIcon.setVisibility(View.GONE);
		handler.removeMessages(MSG_AUTO_HIDE);
		if (receiverRegistered) {
			try {
				getContext().unregisterReceiver(batteryReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			receiverRegistered = false;
		}
	}

	/**
	 * ButterKnife.bind must come first, because every later step reads bound fields.
	 * layoutBottomBar runs only after the time rows are looked up, since it returns early while
	 * either is null. Both recycler views get their own VirtualLayoutManager and
	 * CompositeVideoAdapter, with item animators off. Their clicks go to
	 * ControllerItemSelectListener kind 1 for episodes and kind 2 for quality. The group-value
	 * listener registered here is removed in onReceiverUnBind.
	 */
	@Override
	public final void onReceiverBind() {
		super.onReceiverBind();
		unbinder = ButterKnife.bind(this, getView());
		if (orientationListener != null) {
			orientationListener.enable();
		}
		fullscreenDanmakuToggle = findViewById(2131297012);
		fullscreenDanmakuInput = findViewById(2131297010);
		danmakuInputArea = findViewById(2131297011);
		danmakuToggleText = findViewById(2131297014);
		danmakuToggleIcon = findViewById(2131297013);
		danmakuBar = findViewById(2131296627);
		timeRowFirst = findViewById(2131296628);
		timeRowSecond = findViewById(2131297009);
		layoutBottomBar();
		if (fullscreenDanmakuToggle != null) {
			fullscreenDanmakuToggle.setOnClickListener(new CoverClickListener(this, 0));
		}
		if (fullscreenDanmakuInput != null) {
			fullscreenDanmakuInput.setOnClickListener(new CoverClickListener(this, 3));
		}
		if (danmakuInputArea != null) {
			danmakuInputArea.setOnClickListener(new CoverClickListener(this, 9));
		}
		View danmakuSettings = findViewById(com.galveto.jian.R.id.fullscreen_danmaku_settings);
		if (danmakuSettings != null) {
			danmakuSettings.setOnClickListener(new CoverClickListener(this, 11));
		}
		BatteryReceiver receiver = new BatteryReceiver();
		receiver.batteryIcon = mBattery;
		batteryReceiver = receiver;
		if (getView() != null) getView().getViewTreeObserver().addOnWindowFocusChangeListener(new WindowFocusListener(this));
		playerSettingView.setOnClickListener(new ControllerClickListener(this, 4));
		pictureInPictureView.setVisibility(Build.VERSION.SDK_INT >= 26 ? View.VISIBLE : View.GONE);
		// The skip_time preference holds milliseconds; it is turned into whole seconds and clamped
		// to the seek bar's range of 0 to 120. For example 95000 gives 95 s, 300000 gives 300 and
		// is cut to 120, and 0 or a negative value gives 0.
		int skipTimeSeconds = 0;
		final int skipTime = (Integer) BoxStoreHolder.getPref(getContext(), 0, "skip_time");
		if (skipTime > 0) {
			skipTimeSeconds = skipTime / 1000;
		}
		if (skipTimeSeconds < 0) {
			skipTimeSeconds = 0;
		} else if (skipTimeSeconds > 120) {
			skipTimeSeconds = 120;
		}
		skipTimeTextview.setText("跳过片头：" + skipTimeSeconds + "秒");
		skipTimeSeekBar.setMax(120);
		skipTimeSeekBar.setProgress(skipTimeSeconds);
		skipTimeSeekBar.setOnSeekBarChangeListener(new SkipTimeSeekListener(this));
		// The list order sets which view highlightTimerOption picks for each minute value;
		// highlightTimerOption(0) starts with the "off" option highlighted.
		timerOptionViews = new ArrayList<AppCompatTextView>();
		timerOptionViews.add(tvTimerOff);
		timerOptionViews.add(tvTimer30);
		timerOptionViews.add(tvTimer60);
		timerOptionViews.add(tvTimer90);
		timerOptionViews.add(tvTimer120);
		timerOptionViews.add(tvTimer150);
		tvTimerOff.setOnClickListener(new CoverClickListener(this, 4));
		tvTimer30.setOnClickListener(new CoverClickListener(this, 5));
		tvTimer60.setOnClickListener(new CoverClickListener(this, 6));
		tvTimer90.setOnClickListener(new CoverClickListener(this, 7));
		tvTimer120.setOnClickListener(new CoverClickListener(this, 8));
		tvTimer150.setOnClickListener(new CoverClickListener(this, 10));
		highlightTimerOption(0);
		// Cleared before refilling so a second bind does not add duplicate views; the position of
		// each view in the list is the index passed to its IndexedClickListener.
		audioTrackViews.clear();
		addAudioTrackView(audioTrack1);
		addAudioTrackView(audioTrack2);
		addAudioTrackView(audioTrack3);
		addAudioTrackView(audioTrack4);
		addAudioTrackView(audioTrack5);
		addAudioTrackView(audioTrack6);
		for (int i = 0; i < audioTrackViews.size(); ++i) {
			audioTrackViews.get(i).setOnClickListener(new IndexedClickListener(this, i, 1));
		}
		resetAudioTracks();
		episodeLayoutManager = new VirtualLayoutManager(getContext());
		episodeRecyclerView.setLayoutManager(episodeLayoutManager);
		episodeAdapter = new CompositeVideoAdapter(episodeLayoutManager);
		episodeRecyclerView.setAdapter(episodeAdapter);
		episodeRecyclerView.setItemAnimator(null);
		episodeAdapter.setClickListener(new ControllerItemSelectListener(this, 1));
		pictureQualityLayoutManager = new VirtualLayoutManager(getContext());
		pictureQualityRecyclerView.setLayoutManager(pictureQualityLayoutManager);
		pictureQualityAdapter = new CompositeVideoAdapter(pictureQualityLayoutManager);
		pictureQualityRecyclerView.setAdapter(pictureQualityAdapter);
		pictureQualityRecyclerView.setItemAnimator(null);
		pictureQualityAdapter.setClickListener(new ControllerItemSelectListener(this, 2));
		mSeekBar.setOnSeekBarChangeListener(seekBarListener);
		ViewCompat.setOnApplyWindowInsetsListener(getView(), new androidx.constraintlayout.core.state.a_2(28, this));
		getGroupValue().registerOnGroupValueUpdateListener(groupValueListener);
		if (getView() != null && settingView != null) {
			getView().post(new ControllerPostRunnable(this, 1));
		}
	}

	/**
	 * Cancels the sleep timer runnable and both bar animations, removes handler work, and
	 * unregisters the group-value listener. unbinder.unbind() runs last because ButterKnife
	 * unbinding clears the bound fields, after which any view access fails; if onReceiverBind
	 * never ran, unbinder is null here.
	 */
	@Override
	public final void onReceiverUnBind() {
		super.onReceiverUnBind();
		if (mainHandler != null && timerRunnable != null)
			mainHandler.removeCallbacks(timerRunnable);
		cancelTopAnimation();
		cancelBottomAnimation();
		getGroupValue().unregisterOnGroupValueUpdateListener(groupValueListener);
		handler.removeMessages(MSG_AUTO_HIDE);
		handler.removeCallbacks(clearTimerTask);
		handler.removeCallbacks(hideControlsTask);
		if (orientationListener != null) {
			orientationListener.disable();
		}
		unbinder.unbind();
	}

	@Override
	public final View onCreateCoverView(Context context) {
		// Inflates with no parent; the cover framework attaches the returned view itself.
		return View.inflate(context, 2131493325, null);
	}

	@Override
	public final int getCoverLevel() {
		// levelLow is the BaseCover helper that places this cover in the low level band, here with
		// priority 2.
		return levelLow(2);
	}

	@Override
	public final Bundle onPrivateEvent(int eventCode, Bundle bundle) {
		// Event -201 carries the position in int_arg1 and the duration in int_arg2 and feeds them
		// to updateProgress; all events return null, so there is never a reply bundle.
		if (eventCode == -201 && bundle != null) {
			int currentPosition = bundle.getInt("int_arg1");
			int duration = bundle.getInt("int_arg2");
			updateProgress(currentPosition, duration);
		}
		return null;
	}

	@Override
	public final void onErrorEvent(int eventCode, Bundle bundle) {

	}

	@OnClick({2131296635, 2131296637, 2131296634, 2131296639, 2131296649, 2131296645, 2131296644, 2131296483,
			2131296484, 2131296638, 2131297012, 2131297010, 2131298522, 2131298523, 2131298524, 2131298525, 2131298526,
			2131296257, 2131296258, 2131296259, 2131296261, 2131296260, 2131296262, 2131296642, 2131296919, 2131296636,
			2131298036, 2131298034})
	public void onViewClick(View view) {
		// The same App.checkProxyAndStart() gate as onPlayerEvent: while it returns true, no click
		// has any effect.
		if (App.checkProxyAndStart()) {
			return;
		}
		final int vid = view.getId();
		switch (vid) {
			case 2131296635:
				notifyReceiverEvent(-100, null);
				break;
			case 2131296645:
				notifyReceiverEvent(-120, null);
				break;
			case 2131296644:
				// Opening settings refreshes audio tracks first, so the inline track row reflects
				// the current media; updateCenterPlayIcon then hides the center icon because an
				// overlay is now visible.
				refreshAudioTrackOptions();
				setQualityStyle(mMenu, true);
				playerSettingView.setVisibility(View.VISIBLE);
				updateCenterPlayIcon();
				scheduleAutoHide();
				break;
			case 2131296649:
				notifyReceiverEvent(-96, null);
				break;
			case 2131296483:
			case 2131296484: {
				// Refreshes up to twice before giving up; with zero or one option the entry is
				// hidden and no popup is built.
				refreshAudioTrackOptions();
				if (audioTrackOptions == null || audioTrackOptions.size() <= 1) {
					refreshAudioTrackOptions();
				}
				if (audioTrackOptions == null || audioTrackOptions.size() <= 1) {
					hideAudioTrackEntry();
				} else {
					if (audioTrackPopup != null && audioTrackPopup.isShowing()) {
						audioTrackPopup.dismiss();
					}
					// The popup is built only for provider 2 (audioTrackMenuShown). Any popup
					// already open was dismissed just above, so at most one exists at a time.
					if (audioTrackMenuShown) {
						final LinearLayout menu = new LinearLayout(getContext());
						menu.setOrientation(LinearLayout.VERTICAL);
						menu.setPadding(dp(10), dp(8), dp(10), dp(10));
						final GradientDrawable menuBg = new GradientDrawable();
						menuBg.setColor(Color.argb(196, 12, 10, 20));
						menuBg.setCornerRadius(dp(14));
						menuBg.setStroke(dp(1), Color.argb(80, 150, 112, 255));
						menu.setBackground(menuBg);
						menu.setElevation(dp(10));
						AppCompatTextView title = new AppCompatTextView(getContext());
						title.setText("选择音轨");
						title.setTextColor(Color.argb(210, 255, 255, 255));
						title.setTextSize(12);
						title.setGravity(17);
						menu.addView(title, new LinearLayout.LayoutParams(dp(124), dp(24)));
						// Caps the popup at six items, matching the six inline track views; the
						// index passed to IndexedClickListener equals the index into
						// audioTrackOptions that selectAudioTrack receives.
						final int count = Math.min(audioTrackOptions.size(), 6);
						for (int i = 0; i < count; ++i) {
							final IjkPlayer.AudioTrackOption option = audioTrackOptions.get(i);
							AppCompatTextView item = new AppCompatTextView(getContext());
							item.setGravity(17);
							String label = audioTrackLabel(option);
							if (option != null && option.selected) {
								label += "  当前";
							}
							item.setText(label);
							item.setTextSize(12);
							item.setTextColor(Color.WHITE);
							final boolean selected = option.selected;
							final GradientDrawable itemBg = new GradientDrawable();
							itemBg.setColor(selected ? Color.argb(230, 112, 78, 245) : Color.argb(42, 255, 255, 255));
							itemBg.setCornerRadius(dp(17));
							itemBg.setStroke(dp(1), selected ? Color.argb(210, 210, 196, 255) : Color.argb(58, 255, 255, 255));
							item.setBackground(itemBg);
							item.setSingleLine(true);
							item.setEllipsize(TextUtils.TruncateAt.END);
							item.setPadding(dp(12), 0, dp(12), 0);
							item.setOnClickListener(new IndexedClickListener(this, i, 0));
							final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(124), dp(34));
							if (i > 0) {
								params.topMargin = dp(6);
							}
							menu.addView(item, params);
						}
						// The popup is focusable, touchable outside and has a transparent
						// background drawable, so a tap outside it dismisses it.
						audioTrackPopup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
						audioTrackPopup.setOutsideTouchable(true);
						audioTrackPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						// Anchors below the floating entry when that entry is visible, shifted 36
						// dp left and 6 dp down; otherwise it places the popup at a fixed 48 dp
						// offset from audioTrackEntry, or from the root view when that entry is
						// null.
						if (audioTrackFloatEntry != null && audioTrackFloatEntry.getVisibility() == View.VISIBLE) {
							audioTrackPopup.showAsDropDown(audioTrackFloatEntry, -dp(36), dp(6));
						} else {
							final View anchor = (audioTrackEntry != null) ? audioTrackEntry : getView();
							audioTrackPopup.showAtLocation(anchor, 8388693, dp(48), dp(48));
						}
					}
				}
				scheduleAutoHide();
				break;
			}
			case 2131296638:
				notifyReceiverEvent(-104, null);
				break;
			case 2131297012:
				notifyReceiverEvent(-123, null);
				scheduleAutoHide();
				break;
			case 2131297010:
				notifyReceiverEvent(-124, null);
				scheduleAutoHide();
				break;
			// Each speed button passes its preset speed; setPlaySpeed clamps it for the current
			// engine before saving and sending it.
			case 2131298522:
				setPlaySpeed((AppCompatTextView) view, 1);
				scheduleAutoHide();
				break;
			case 2131298523:
				setPlaySpeed((AppCompatTextView) view, 1.25F);
				scheduleAutoHide();
				break;
			case 2131298524:
				setPlaySpeed((AppCompatTextView) view, 1.5F);
				scheduleAutoHide();
				break;
			case 2131298525:
				setPlaySpeed((AppCompatTextView) view, 1.75F);
				scheduleAutoHide();
				break;
			case 2131298526:
				setPlaySpeed((AppCompatTextView) view, 2);
				scheduleAutoHide();
				break;
			// Each aspect button maps to a fixed event code from -114 to -119; selectAspectRatio
			// saves the code, and setTitle restores it when the next title is set.
			case 2131296257:
				selectAspectRatio((AppCompatTextView) view, -114);
				scheduleAutoHide();
				break;
			case 2131296258:
				selectAspectRatio((AppCompatTextView) view, -115);
				scheduleAutoHide();
				break;
			case 2131296259:
				selectAspectRatio((AppCompatTextView) view, -116);
				scheduleAutoHide();
				break;
			case 2131296261:
				selectAspectRatio((AppCompatTextView) view, -117);
				scheduleAutoHide();
				break;
			case 2131296260:
				selectAspectRatio((AppCompatTextView) view, -118);
				scheduleAutoHide();
				break;
			case 2131296262:
				selectAspectRatio((AppCompatTextView) view, -119);
				scheduleAutoHide();
				break;
			case 2131296637:
				// Holds the paused flag, so false leads to a pause request and the icon flips to
				// the selected, paused look.
				final boolean isPlaying = mStateIcon.isSelected();
				if (!isPlaying) {
					requestPause(null);
					mStateIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), 2131231699));
				} else {
					requestResume(null);
					mStateIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), 2131231698));
				}
				mStateIcon.setSelected(!isPlaying);
				updateCenterPlayIcon();
				break;
			case 2131296634:
				// The center icon only ever resumes, because updateCenterPlayIcon shows it only
				// while the paused flag is set.
				requestResume(null);
				mStateIcon.setSelected(false);
				mStateIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), 2131231698));
				updateCenterPlayIcon();
				break;
			case 2131296642:
				if (episodeMain != null) {
					episodeMain.setVisibility(View.VISIBLE);
				}
				setQualityStyle(episode, true);
				updateCenterPlayIcon();
				scheduleAutoHide();
				break;
			// This id is episodeMain itself, so a tap on the episode panel's own area closes it.
			case 2131296919:
				if (episodeMain != null) {
					episodeMain.setVisibility(View.GONE);
				}
				setQualityStyle(episode, false);
				updateCenterPlayIcon();
				scheduleAutoHide();
				break;
			case 2131298034:
				showSourceOrQualityMenu();
				updateCenterPlayIcon();
				break;
			case 2131296636:
				try {
					playNextEpisode();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// This id is pictureQualityMain itself, so a tap on the quality panel's own area
			// closes it.
			case 2131298036:
				if (pictureQualityMain != null) {
					pictureQualityMain.setVisibility(View.GONE);
				}
				setQualityStyle(pictureQuality, false);
				updateCenterPlayIcon();
				scheduleAutoHide();
				break;
			case 2131296639:
				// Locking hides the controls and unlocking shows them again. The new state goes to
				// other receivers under the key "look" with event -94, in a bundle taken from
				// BundlePool.
				if (locked) {
					mLock.setImageDrawable(ContextCompat.getDrawable(getContext(), 2131231710));
					locked = false;
					setControllerVisible(true);
				} else {
					locked = true;
					mLock.setImageDrawable(ContextCompat.getDrawable(getContext(), 2131231704));
					setControllerVisible(false);
				}
				Bundle bundle = BundlePool.obtain();
				bundle.putBoolean("look", locked);
				notifyReceiverEvent(-94, bundle);
				updateCenterPlayIcon();
				break;
		}
	}

	/**
	 * Runs on the main looper. It carries MSG_AUTO_HIDE and the tasks removed by name elsewhere;
	 * the sleep timer uses mainHandler instead, so removing messages here never cancels it.
	 */
	public final ControllerHandler handler = new ControllerHandler(this, Looper.getMainLooper(), 0);
	public final ControllerTask clearTimerTask = new ControllerTask(this, 2);
	public final ControllerTask hideControlsTask = new ControllerTask(this, 1);
	public final boolean gesturesEnabled = true;
	public boolean screenSwitchEnabled = true;
	public boolean topBarEnabled;
	public boolean episodeListShown = false;
	public boolean qualityListShown = false;
	public boolean fullScreen = false;
	/**
	 * While true, double taps are ignored, the center icon stays hidden, and showing the controls
	 * skips the bar animations.
	 */
	public boolean locked = false;
	/**
	 * lastTouchTime, gestureActive, pendingGesture and pendingGestureTime are the inputs
	 * isSeekThrottled reads; pendingGesture and pendingGestureTime are written only there.
	 */
	public long lastTouchTime = 0L;
	public boolean gestureActive = false;
	public int pendingGesture = 0;
	public long pendingGestureTime = 0L;
	public int insetOffset = 0;
	public boolean receiverRegistered = false;
	public final Handler mainHandler = new Handler(Looper.getMainLooper());
	public ControllerTask timerRunnable;
	/**
	 * A TimeUtil format chosen from the duration; null forces onTimerUpdate to rebuild it on the
	 * next tick.
	 */
	public String timeFormat;
	public Unbinder unbinder;
	public BatteryReceiver batteryReceiver;
	public ObjectAnimator bottomAnimator;
	public ObjectAnimator topAnimator;
	/**
	 * Buffered share of the media as a percentage, turned into secondary progress by
	 * updateProgress.
	 */
	public int bufferPercent;
	public OrientationListener orientationListener;
	public final DownloadSourcesConsumer groupValueListener = new DownloadSourcesConsumer(this);
	public final SeekBarListener seekBarListener = new SeekBarListener(this);
	public VirtualLayoutManager episodeLayoutManager;
	public CompositeVideoAdapter episodeAdapter;//选集适配器
	public VirtualLayoutManager pictureQualityLayoutManager;//播放源/画质列表
	public CompositeVideoAdapter pictureQualityAdapter;//播放源/画质适配器
	/**
	 * videos feeds the episode list and playNextEpisode; player's playerItems are the quality
	 * lines used when there are not several sources.
	 */
	public Videos videos;
	public Player player;

	@Override
	public final void onScroll(MotionEvent firstTouch, MotionEvent seChondEvent, float distanceX, float distanceY) {

	}

	public final void setControllerVisible(boolean visible) {
		// keepControllerShown overrides a show request here, before controllerShowing is set, so
		// every later branch sees the hide.
		if (visible && keepControllerShown) {
			visible = false;
		}
		controllerShowing = visible;
		if (visible) {
			requestNotifyTimer();
			scheduleAutoHide();
			if (audioTrackOptions != null) {
				audioTrackOptions.size();
			}
			hideAudioTrackEntry();
			// The extra buttons and the episode and quality entries are managed only in full
			// screen. Outside full screen they keep whatever state they had.
			if (fullScreen) {
				sysTime.setVisibility(View.VISIBLE);
				mBattery.setVisibility(View.VISIBLE);
				mLock.setVisibility(View.VISIBLE);
				mMenu.setVisibility(View.VISIBLE);
				if (episodeAdapter != null && episodeAdapter.items.size() > 0) {
					episodeAdapter.notifyDataSetChanged();
					if (episodeLayoutManager != null) {
						// A player with click == 2 marks the current episode and 1 marks the
						// others. For example, with clicks [1, 1, 2, 1] the list scrolls to index
						// 2, mapped through episodeLayoutHelper when present. videos must be
						// non-null whenever the episode adapter has items.
						for (int i = 0; i < videos.getPlayers().size(); ++i) {
							if (videos.getPlayers().get(i).click == 2) {
								int episodePosition = episodeLayoutHelper != null ? episodeLayoutHelper.toPosition(i) : i;
								episodeLayoutManager.scrollToPosition(episodePosition);
								break;
							}
						}
					}
					episode.setVisibility(View.VISIBLE);
					nextEpisode.setVisibility(View.VISIBLE);
				} else {
					episode.setVisibility(View.GONE);
					nextEpisode.setVisibility(View.GONE);
					episodeMain.setVisibility(View.GONE);
				}
				// With several sources or several quality lines, updatePictureQualityLabel chooses
				// the label and list. The next branch is reached only when the adapter still holds
				// more than one item although neither count is above one.
				if (hasMultiplePlayerItems() || hasMultipleSources()) {
					updatePictureQualityLabel();
				} else if (pictureQualityAdapter != null && pictureQualityAdapter.items.size() > 1) {
					pictureQualityAdapter.notifyDataSetChanged();
					if (pictureQualityLayoutManager != null && player != null && player.playerItems != null) {
						for (int i = 0; i < player.playerItems.size(); ++i) {
							if (player.playerItems.get(i).click == 2) {
								pictureQuality.setText(player.playerItems.get(i).title);
								pictureQualityLayoutManager.scrollToPosition(i);
								break;
							}
						}
					}
					pictureQuality.setVisibility(View.VISIBLE);
				} else {
					pictureQuality.setVisibility(View.GONE);
					pictureQualityMain.setVisibility(View.GONE);
				}
			}
			// The thin bottom progress bar is shown only while locked in full screen, when the
			// full bars are not animated in.
			if (locked && fullScreen) {
				mBottom_progress.setVisibility(View.VISIBLE);
			} else {
				mBottom_progress.setVisibility(View.GONE);
			}
			updateDanmakuViews();
		} else {
			// Hiding closes each open panel and resets its button style, so none is still open the
			// next time the controls appear.
			if (playerSettingView.getVisibility() == View.VISIBLE) {
				playerSettingView.setVisibility(View.GONE);
				setQualityStyle(mMenu, false);
			}
			if (episodeMain.getVisibility() == View.VISIBLE) {
				episodeMain.setVisibility(View.GONE);
				setQualityStyle(episode, false);
			}
			if (pictureQualityMain.getVisibility() == View.VISIBLE) {
				pictureQualityMain.setVisibility(View.GONE);
				setQualityStyle(pictureQuality, false);
			}
			hideAudioTrackEntry();
			mLock.setVisibility(View.GONE);
			mBottom_progress.setVisibility(View.GONE);
			requestStopTimer();
			handler.removeMessages(MSG_AUTO_HIDE);
			updateDanmakuViews();
		}
		// When locked, showing stops here, so the top and bottom bars are not faded in.
		if (visible && locked) {
			return;
		}
		// animateTopBar runs before the bottom fade. When the top bar is disabled it hides mLock
		// and episode, even though the full-screen branch above just made them visible.
		animateTopBar(visible);
		mBottomContainer.clearAnimation();
		cancelBottomAnimation();
		// Fades alpha from 0 to 1 or from 1 to 0 over 300 ms; the previous animator is cancelled
		// first, so two fades never run on the container together.
		bottomAnimator = ObjectAnimator.ofFloat(mBottomContainer, "alpha", visible ? 0.0F : 1.0F, visible ? 1.0F : 0.0F).setDuration(300L);
		bottomAnimator.addListener(new BarVisibilityAnimatorListener(this, visible, 1));
		bottomAnimator.start();
		updateCenterPlayIcon();
	}

	public final void refreshSpeed() {
		// Reads the saved speed (default 1.0) and clamps it for the current engine, saving it back
		// only when clamping changed it. setPlaySpeed then saves it again and sends event -105, so
		// every call re-sends the speed to the player.
		float speed = (Float) Hawk.get("play_speed", 1.0F);
		final float clampSpeed = CommonUtils.clampSpeed(getContext(), speed);
		if (speed != clampSpeed) {
			Hawk.put("play_speed", clampSpeed);
		}
		setPlaySpeed(speedViewFor(clampSpeed), clampSpeed);
	}

	/**
	 * Queries only ExoInternalPlayer. More than one track sets provider 2 and shows the inline
	 * row; one or none resets everything. For example, 3 tracks show three inline entries, and 1
	 * track leaves the row hidden. Any exception is reported and also resets.
	 */
	public final void refreshAudioTrackOptions() {
		try {
			List<IjkPlayer.AudioTrackOption> options = ExoInternalPlayer.getActiveAudioTracks();
			if (options != null && options.size() > 1) {
				audioProvider = 2;
			} else {
				audioProvider = 0;
			}
			audioTrackOptions = options != null ? options : new ArrayList<IjkPlayer.AudioTrackOption>();
			audioTrackMenuShown = audioProvider == 2;
			audioTrackOptions.size();
			if (audioTrackOptions.size() <= 1) {
				resetAudioTracks();
				return;
			}
			showAudioTracks(audioTrackOptions);
		} catch (Exception e) {
			CrashReporter.reportHandledError(getContext() == null ? null : getContext().getApplicationContext(),
				"player_audio_track",
				"Android.ControllerCover.refreshAudioTrackOptions",
				"刷新音轨入口失败",
				e);
			resetAudioTracks();
		}
	}

	/**
	 * Leaves audioTrackOptions as an empty list rather than null, so callers can test its size
	 * directly.
	 */
	public final void resetAudioTracks() {
		audioProvider = 0;
		audioTrackMenuShown = false;
		audioTrackOptions = new ArrayList<IjkPlayer.AudioTrackOption>();
		hideAudioTrackEntry();
		if (audioTrackPopup != null && audioTrackPopup.isShowing()) {
			audioTrackPopup.dismiss();
		}
		if (audioTrackTitle != null) {
			audioTrackTitle.setVisibility(View.GONE);
		}
		if (audioTrackFlow != null) {
			audioTrackFlow.setVisibility(View.GONE);
		}
		for (AppCompatTextView track : audioTrackViews) {
			if (track != null) {
				track.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows the first min(options, bound views, 6) entries and hides the rest; for example, 3
	 * options with 6 views leave views 4 to 6 hidden. It returns early, before changing the rows,
	 * when the title or flow view is missing.
	 */
	public final void showAudioTracks(List<IjkPlayer.AudioTrackOption> options) {
		hideAudioTrackEntry();
		if (audioTrackFloatEntry != null) {
			audioTrackFloatEntry.post(new ControllerTask(this, 4));
		}
		if (audioTrackTitle == null || audioTrackFlow == null) {
			return;
		}
		audioTrackTitle.setVisibility(View.VISIBLE);
		audioTrackFlow.setVisibility(View.VISIBLE);
		for (int i = 0; i < audioTrackViews.size(); ++i) {
			final AppCompatTextView item = audioTrackViews.get(i);
			if (i >= options.size() || i >= 6) {
				item.setVisibility(View.GONE);
			} else {
				final IjkPlayer.AudioTrackOption option = options.get(i);
				item.setVisibility(View.VISIBLE);
				item.setText(audioTrackLabel(option));
				setOptionSelected(item, option.selected);
			}
		}
	}

	public final void hideAudioTrackEntry() {
		if (audioTrackEntry != null) {
			audioTrackEntry.setVisibility(View.GONE);
		}
		if (audioTrackFloatEntry != null) {
			audioTrackFloatEntry.setVisibility(View.GONE);
			if (!fullScreen && getContext() != null) {
				int orientation = getContext().getResources().getConfiguration().orientation;
			}
		}
	}

	public final void updateTitleFromSource(DataSource dataSource) {
		// A null source, or one with neither title nor data, leaves the title untouched; in that
		// case setTitle is not called, so speed and aspect ratio are not re-applied.
		if (dataSource == null) {
			return;
		}
		String title = dataSource.getTitle();
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
			return;
		}
		String data = dataSource.getData();
		if (!TextUtils.isEmpty(data)) {
			setTitle(data);
		}
	}

	/**
	 * Besides the title text, re-applies the saved speed and aspect ratio. The default -118 and
	 * any unlisted code fall to ASPECT_FIT, but selectAspectRatio still receives the stored code.
	 */
	public final void setTitle(String title) {
		mTopTitle.setText(title);
		refreshSpeed();
		int eventCode = (Integer) Hawk.get("aspect_ratio_event_code", -118);
		switch (eventCode) {
			case -119:
				selectAspectRatio(ASPECT_ORIGIN, eventCode);
				return;
			case -117:
				selectAspectRatio(ASPECT_MATCH, eventCode);
				return;
			case -116:
				selectAspectRatio(ASPECT_FILL, eventCode);
				return;
			case -115:
				selectAspectRatio(ASPECT_4_3, eventCode);
				return;
			case -114:
				selectAspectRatio(ASPECT_16_9, eventCode);
				return;
			default:
				selectAspectRatio(ASPECT_FIT, eventCode);
				return;
		}
	}

	/**
	 * Requires more than one quality line. A null entry gets a placeholder titled 线路 plus its
	 * 1-based number, used only for the cell and never stored in the list. If several entries have
	 * click == 2 the last one wins; with none, index 0 is scrolled to.
	 */
	public final void refreshPictureQualityItems() {
		if (pictureQualityAdapter == null) {
			return;
		}
		pictureQualityAdapter.clear();
		if (!hasMultiplePlayerItems()) {
			pictureQualityAdapter.notifyDataSetChanged();
			return;
		}
		int selected = 0;
		for (int i = 0; i < player.playerItems.size(); ++i) {
			PlayerItem item = player.playerItems.get(i);
			if (item == null) {
				item = new PlayerItem();
				item.title = "线路" + (i + 1);
			}
			if (item.click == 2) {
				if (pictureQuality != null) {
					pictureQuality.setText(item.title);
				}
				selected = i;
			}
			pictureQualityAdapter.addItem(new PlayerItemCell(new LinearLayoutHelper(), item, false));
		}
		// Sets the label again from the selected entry only when that entry exists and has a
		// non-empty title, so a placeholder never replaces the label.
		if (pictureQuality != null && player.playerItems.size() > selected && player.playerItems.get(selected) != null && !TextUtils.isEmpty(player.playerItems.get(selected).title)) {
			pictureQuality.setText(player.playerItems.get(selected).title);
		}
		pictureQualityAdapter.notifyDataSetChanged();
		if (pictureQualityLayoutManager != null) {
			pictureQualityLayoutManager.scrollToPosition(selected);
		}
	}

	/**
	 * Builds one cell per source, marking click 2 on the index findCurrentSourceIndex returns and
	 * 1 on the rest. When no source matches (-1), nothing is marked and the list is not scrolled.
	 */
	public final void refreshSourceItems() {
		if (pictureQualityAdapter == null) {
			return;
		}
		pictureQualityAdapter.clear();
		if (!hasMultipleSources()) {
			pictureQualityAdapter.notifyDataSetChanged();
			return;
		}
		int selected = findCurrentSourceIndex();
		for (int i = 0; i < sourceVideos.size(); ++i) {
			Videos source = sourceVideos.get(i);
			PlayerItem item = new PlayerItem();
			String title = sourceDisplayName(source);
			// sourceDisplayName returns an empty string only for a null source; that case falls
			// back to 换源.
			if (TextUtils.isEmpty(title)) {
				title = "换源";
			}
			item.title = title;
			if (i == selected) {
				item.click = 2;
			} else {
				item.click = 1;
			}
			pictureQualityAdapter.addItem(new PlayerItemCell(new LinearLayoutHelper(), item, false));
		}
		pictureQualityAdapter.notifyDataSetChanged();
		if (pictureQualityLayoutManager != null && selected >= 0) {
			pictureQualityLayoutManager.scrollToPosition(selected);
		}
	}

	public final boolean hasMultipleSources() {
		return sourceVideos != null && sourceVideos.size() > 1;
	}

	public final boolean hasMultiplePlayerItems() {
		return player != null && player.playerItems != null && player.playerItems.size() > 1;
	}

	/**
	 * Multiple sources take precedence over multiple quality lines. In the source case the label
	 * falls back from the display name to 换源, then to defaultSourceName when no source matched,
	 * then to 换源 again; the inline panel is closed either way.
	 */
	public final void updatePictureQualityLabel() {
		if (pictureQuality == null || pictureQualityAdapter == null) {
			return;
		}
		if (hasMultipleSources()) {
			refreshSourceItems();
			if (pictureQualityMain != null) {
				pictureQualityMain.setVisibility(View.GONE);
			}
			int selected = findCurrentSourceIndex();
			Videos current = (selected >= 0 && selected < sourceVideos.size()) ? sourceVideos.get(selected) : null;
			String title;
			if (current != null) {
				title = sourceDisplayName(current);
				if (TextUtils.isEmpty(title)) {
					title = "换源";
				}
			} else {
				title = "";
			}
			if (TextUtils.isEmpty(title)) {
				title = defaultSourceName;
			}
			pictureQuality.setText(TextUtils.isEmpty(title) ? "换源" : title);
			pictureQuality.setVisibility(View.VISIBLE);
			return;
		}
		if (hasMultiplePlayerItems()) {
			refreshPictureQualityItems();
			pictureQuality.setVisibility(View.VISIBLE);
			return;
		}
		// With neither several sources nor several lines, the list is emptied and both the button
		// and its panel are hidden.
		pictureQualityAdapter.clear();
		pictureQualityAdapter.notifyDataSetChanged();
		pictureQuality.setVisibility(View.GONE);
		if (pictureQualityMain != null) {
			pictureQualityMain.setVisibility(View.GONE);
		}
	}

	/**
	 * Full screen with several sources opens the inline source list. Several sources outside full
	 * screen open SourceSwitchDialog, only when the context is a BaseActivity. Several quality
	 * lines open the inline list in full screen, or PlayerItemDialog otherwise. Every path
	 * restarts the auto-hide countdown.
	 */
	public final void showSourceOrQualityMenu() {
		if (fullScreen && hasMultipleSources()) {
			refreshSourceItems();
			if (pictureQualityMain != null) {
				pictureQualityMain.setVisibility(View.VISIBLE);
			}
			setQualityStyle(pictureQuality, true);
		} else if (hasMultipleSources()) {
			if (getContext() instanceof BaseActivity && hasMultipleSources()) {
				// The dialog gets its own ArrayList copy of the source list, so later changes to
				// sourceVideos do not alter the list it was built with. The key passed is the
				// matched source's key, or currentSourceKey when nothing matched.
				ArrayList<Videos> sources = new ArrayList<Videos>(sourceVideos);
				int current = findCurrentSourceIndex();
				String key = current >= 0 && current < sourceVideos.size() ? sourceKey(sourceVideos.get(current), current) : currentSourceKey;
				SourceSwitchDialog dialog = new SourceSwitchDialog(sources, key, false, "选择播放源", new ControllerItemSelectListener(this, 0), 0);
				dialog.show(((BaseActivity) getContext()).getSupportFragmentManager(), dialog.getTag());
			}
			setQualityStyle(pictureQuality, false);
		} else if (fullScreen && hasMultiplePlayerItems()) {
			refreshPictureQualityItems();
			if (pictureQualityMain != null) {
				pictureQualityMain.setVisibility(View.VISIBLE);
			}
			setQualityStyle(pictureQuality, true);
		} else if (!fullScreen && player != null && player.playerItems != null && player.playerItems.size() > 1) {
			Player current = player;
			PlayerItemDialog dialog = new PlayerItemDialog();
			dialog.player = current;
			dialog.show(((BaseActivity) getContext()).getSupportFragmentManager(), dialog.getTag());
			setQualityStyle(pictureQuality, false);
		} else if (fullScreen && player != null && player.playerItems != null && player.playerItems.size() > 1) {
			if (pictureQualityMain != null) {
				pictureQualityMain.setVisibility(View.VISIBLE);
			}
			setQualityStyle(pictureQuality, true);
		} else {
			setQualityStyle(pictureQuality, false);
		}
		scheduleAutoHide();
		updateCenterPlayIcon();
	}

	public final void postEpisodeRefresh() {
		// Posts the refresh only when there are players to show, the adapter exists and the root
		// view is available.
		if (videos != null && videos.getPlayers() != null && !videos.getPlayers().isEmpty() && episodeAdapter != null && getView() != null) {
			getView().post(new ControllerPostRunnable(this, 2));
		}
	}

	public final void addAudioTrackView(AppCompatTextView view) {
		if (view != null) {
			audioTrackViews.add(view);
		}
	}

	/**
	 * The selected and unselected color and background pairs here are the same ones the speed,
	 * aspect and timer options use, so all option rows share one look.
	 */
	public final void setOptionSelected(AppCompatTextView view, boolean selected) {
		if (view == null) {
			return;
		}
		view.setTextColor(ContextCompat.getColor(getContext(), selected ? 2131101464 : 2131101473));
		view.setBackgroundResource(selected ? 2131231324 : 2131231323);
	}

	public final void setQualityStyle(View view, boolean selected) {
		if (view == null) {
			return;
		}
		// The quality button and every button outside full screen only change text color on a
		// transparent background. In full screen, other buttons switch background and keep one
		// fixed text color.
		if (view == pictureQuality) {
			view.setBackgroundResource(android.R.color.transparent);
			if (view instanceof TextView) {
				((TextView) view).setTextColor(ContextCompat.getColor(getContext(), selected ? 2131101287 : 2131101473));
			}
			return;
		}
		if (!fullScreen) {
			view.setBackgroundResource(android.R.color.transparent);
			if (view instanceof TextView) {
				((TextView) view).setTextColor(ContextCompat.getColor(getContext(), selected ? 2131101287 : 2131101473));
			}
			return;
		}
		view.setBackgroundResource(selected ? 2131231320 : 2131231319);
		if (view instanceof TextView) {
			((TextView) view).setTextColor(ContextCompat.getColor(getContext(), 2131101473));
		}
	}

	/**
	 * Examples: null gives 音轨. An empty title with displayIndex 2 gives 音轨2. A title of four or
	 * more characters, or one starting with 音轨, is used as it is. A shorter title such as 中文 gets
	 * the index appended, giving 中文2.
	 */
	public static String audioTrackLabel(IjkPlayer.AudioTrackOption option) {
		if (option == null) {
			return "音轨";
		}
		String title = TextUtils.isEmpty(option.title) ? "音轨" + option.displayIndex : option.title;
		if (title.startsWith("音轨") || title.length() >= 4) {
			return title;
		}
		return title + option.displayIndex;
	}

	/**
	 * Negative or out-of-range indexes return without any visible change. Provider 2 switches
	 * through Exo; any other provider uses Ijk, and provider 1 first checks
	 * canSelectActiveAudioTrack. When that check fails, the popup is closed without switching.
	 */
	public final void selectAudioTrack(int index) {
		if (index < 0) {
			return;
		}
		try {
			if (index < audioTrackOptions.size()) {
				IjkPlayer.AudioTrackOption option = audioTrackOptions.get(index);
				if (audioProvider != 1 || IjkPlayer.canSelectActiveAudioTrack()) {
					boolean switched = audioProvider == 2
							? ExoInternalPlayer.selectActiveAudioTrack(option.trackIndex)
							: IjkPlayer.selectActiveAudioTrack(option.trackIndex);
					// When the player refuses, the error is reported, a toast is shown and the
					// highlighted track is left unchanged.
					if (!switched) {
						CrashReporter.reportHandledError(getContext() == null ? null : getContext().getApplicationContext(),
							"player_audio_track",
							"Android.ControllerCover.selectAudioTrack",
							"播放器拒绝切换音轨",
							new IllegalStateException("provider=" + audioProvider + ", trackIndex=" + option.trackIndex));
						Toast.makeText(getContext(), "音轨切换失败", 0).show();
						return;
					}
					// On success, highlights the view at the same index as the chosen option, so
					// the inline row and audioTrackOptions must share indexing.
					for (int i = 0; i < audioTrackViews.size(); ++i) {
						setOptionSelected(audioTrackViews.get(i), i == index);
					}
					if (audioTrackPopup != null) {
						audioTrackPopup.dismiss();
					}
					scheduleAutoHide();
					return;
				}
				if (audioTrackPopup != null) {
					audioTrackPopup.dismiss();
				}
			}
		} catch (Exception e) {
			CrashReporter.reportHandledError(getContext() != null ? getContext().getApplicationContext() : null,
				"player_audio_track",
				"Android.ControllerCover.selectAudioTrack",
				"选择音轨失败",
				e);
			Toast.makeText(getContext(), "音轨切换失败", 0).show();
		}
	}

	// 去掉 "前缀:" 部分，只保留冒号之后的内容
	public static String stripSourcePrefix(String key) {
		if (TextUtils.isEmpty(key)) {
			return "";
		}
		String trimmed = key.trim();
		int colon = trimmed.indexOf(':');
		if (colon >= 0) {
			colon++;
			if (colon < trimmed.length()) {
				trimmed = trimmed.substring(colon);
			}
		}
		return trimmed;
	}

	public static boolean isMeaningfulLabel(String label) {
		// Rejects empty or blank labels and four generic words, so sourceDisplayName skips them
		// and tries the next field.
		if (TextUtils.isEmpty(label)) {
			return false;
		}
		String trimmed = label.trim();
		return !TextUtils.isEmpty(trimmed) && !TextUtils.equals(trimmed, "全部") && !TextUtils.equals(trimmed, "选集")
				&& !TextUtils.equals(trimmed, "剧集") && !TextUtils.equals(trimmed, "播放源");
	}

	/**
	 * Priority order: trimmed English name with "en:", then trimmed type URL with "url:", then the
	 * source's own key unchanged, then its position with "index:". For example, an English name of
	 * " hd " gives "en:hd".
	 */
	public static String sourceKey(Videos source, int index) {
		if (source == null) {
			return "index:" + index;
		}
		if (!TextUtils.isEmpty(source.getPlayer_name_en())) {
			return "en:" + source.getPlayer_name_en().trim();
		}
		if (!TextUtils.isEmpty(source.getType_url())) {
			return "url:" + source.getType_url().trim();
		}
		if (!TextUtils.isEmpty(source.getSourceKey())) {
			return source.getSourceKey();
		}
		return "index:" + index;
	}

	/**
	 * The first four fields are used only when isMeaningfulLabel accepts them; the Chinese and
	 * English names are accepted whenever they are non-empty, even if generic. 默认源 is the final
	 * fallback.
	 */
	public static String sourceDisplayName(Videos source) {
		if (source == null) {
			return "";
		}
		if (isMeaningfulLabel(source.getDes())) {
			return source.getDes();
		}
		if (isMeaningfulLabel(source.getPlayer_info())) {
			return source.getPlayer_info();
		}
		if (isMeaningfulLabel(source.getType_title())) {
			return source.getType_title();
		}
		String subtitleTitle = source.getType_subtitle_title();
		if (isMeaningfulLabel(subtitleTitle)) {
			return subtitleTitle;
		}
		if (!TextUtils.isEmpty(source.getPlayer_name_zh())) {
			return source.getPlayer_name_zh();
		}
		if (!TextUtils.isEmpty(source.getPlayer_name_en())) {
			return source.getPlayer_name_en();
		}
		return "默认源";
	}

	/**
	 * The first pass requires an exact match between sourceKey() and currentSourceKey. The second
	 * pass, per source, compares the trimmed key, the source's own key trimmed or prefix-stripped,
	 * and the English name and type URL against the stripped key. For example, a key of "abc"
	 * fails the first pass against a source whose English name is "abc" ("en:abc"), but matches in
	 * the second. The first match in list order wins; -1 means no match, an empty list or an empty
	 * key.
	 */
	public final int findCurrentSourceIndex() {
		ArrayList<Videos> sources = sourceVideos;
		if (sources != null && !sources.isEmpty() && !TextUtils.isEmpty(currentSourceKey)) {
			for (int i = 0; i < sources.size(); ++i) {
				if (TextUtils.equals(sourceKey(sources.get(i), i), currentSourceKey)) {
					return i;
				}
			}
			for (int i = 0; i < sources.size(); ++i) {
				Videos source = sources.get(i);
				String key = currentSourceKey;
				if (source == null || TextUtils.isEmpty(key)) {
					continue;
				}
				String trimmedKey = TextUtils.isEmpty(key) ? "" : key.trim();
				String strippedKey = stripSourcePrefix(trimmedKey);
				if (TextUtils.equals(sourceKey(source, i), trimmedKey)) {
					return i;
				}
				if (!TextUtils.isEmpty(source.getSourceKey())) {
					String ownKey = source.getSourceKey();
					if (TextUtils.equals(TextUtils.isEmpty(ownKey) ? "" : ownKey.trim(), trimmedKey)
							|| TextUtils.equals(stripSourcePrefix(source.getSourceKey()), strippedKey)) {
						return i;
					}
				}
				if (!TextUtils.isEmpty(source.getPlayer_name_en())) {
					String nameEn = source.getPlayer_name_en();
					if (TextUtils.equals(TextUtils.isEmpty(nameEn) ? "" : nameEn.trim(), strippedKey)) {
						return i;
					}
				}
				if (!TextUtils.isEmpty(source.getType_url())) {
					String typeUrl = source.getType_url();
					String trimmedUrl = TextUtils.isEmpty(typeUrl) ? "" : typeUrl.trim();
					if (TextUtils.equals(trimmedUrl, strippedKey)) {
						return i;
					}
				}
			}
		}
		return -1;
	}

	public final void scheduleAutoHide() {
		// Removing the pending message first means repeated calls restart the 6 s countdown
		// instead of queuing several hides.
		handler.removeMessages(MSG_AUTO_HIDE);
		handler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, CONTROLLER_TIMEOUT);
	}

	/**
	 * Resets all six aspect views, then highlights the given one, which must be non-null. It saves
	 * the code under aspect_ratio_event_code and sends it as a receiver event with a pooled
	 * bundle.
	 */
	public final void selectAspectRatio(AppCompatTextView view, int eventCode) {
		ASPECT_16_9.setTextColor(ContextCompat.getColor(getContext(), 2131101473));
		ASPECT_4_3.setTextColor(ContextCompat.getColor(getContext(), 2131101473));
		ASPECT_FILL.setTextColor(ContextCompat.getColor(getContext(), 2131101473));
		ASPECT_MATCH.setTextColor(ContextCompat.getColor(getContext(), 2131101473));
		ASPECT_FIT.setTextColor(ContextCompat.getColor(getContext(), 2131101473));
		ASPECT_ORIGIN.setTextColor(ContextCompat.getColor(getContext(), 2131101473));
		ASPECT_16_9.setBackgroundResource(2131231323);
		ASPECT_4_3.setBackgroundResource(2131231323);
		ASPECT_FILL.setBackgroundResource(2131231323);
		ASPECT_MATCH.setBackgroundResource(2131231323);
		ASPECT_FIT.setBackgroundResource(2131231323);
		ASPECT_ORIGIN.setBackgroundResource(2131231323);
		view.setTextColor(ContextCompat.getColor(getContext(), 2131101464));
		view.setBackgroundResource(2131231324);
		Hawk.put("aspect_ratio_event_code", eventCode);
		notifyReceiverEvent(eventCode, BundlePool.obtain());
	}

	public final void setPlaySpeed(AppCompatTextView view, float speed) {
		// The highlighted view comes from the clamped speed, not from the tapped view.
		// speedViewFor falls back to the 1x view for any speed without a preset, so a clamped 1.3
		// highlights 1x while 1.3 is still saved and sent. The view argument is used only when the
		// mapped view is null.
		final float clampSpeed = CommonUtils.clampSpeed(getContext(), speed);
		final AppCompatTextView matchedView = speedViewFor(clampSpeed);
		final int engine = CommonUtils.resolvePlayerEngine(getContext());
		final float maxSpeed = (engine == 1 ? 3.0F : 2.0F);
		final boolean showExtendedSpeed = maxSpeed > 2.0F;
		if (speed250View != null) {
			speed250View.setVisibility(showExtendedSpeed ? View.VISIBLE : View.GONE);
		}
		if (speed300View != null) {
			speed300View.setVisibility(showExtendedSpeed ? View.VISIBLE : View.GONE);
		}
		resetSpeedStyle(seep100);
		resetSpeedStyle(seep125);
		resetSpeedStyle(seep150);
		resetSpeedStyle(seep175);
		resetSpeedStyle(seep200);
		resetSpeedStyle(speed250View);
		resetSpeedStyle(speed300View);
		if (matchedView != null) {
			view = matchedView;
		}
		if (view != null) {
			view.setTextColor(ContextCompat.getColor(getContext(), 2131101464));
			view.setBackgroundResource(2131231324);
		}
		// The clamped speed goes to App.playSpeed and the play_speed preference, then to receivers
		// as float_data with event -105.
		App.playSpeed = clampSpeed;
		Hawk.put("play_speed", clampSpeed);
		Bundle bundle = BundlePool.obtain();
		bundle.putFloat("float_data", clampSpeed);
		notifyReceiverEvent(-105, bundle);
	}

	public final void onSpeedSelected(AppCompatTextView view, float speed) {
		setPlaySpeed(view, speed);
		scheduleAutoHide();
	}

	public final void resetSpeedStyle(AppCompatTextView view) {
		if (view == null) {
			return;
		}
		view.setTextColor(ContextCompat.getColor(getContext(), 2131101473));
		view.setBackgroundResource(2131231323);
	}

	/**
	 * Matches within floatEquals tolerance, checking 1.25 through 3.0; anything else, 1.0
	 * included, maps to seep100.
	 */
	public final AppCompatTextView speedViewFor(float speed) {
		if (floatEquals(speed, 1.25F)) {
			return seep125;
		}
		if (floatEquals(speed, 1.5F)) {
			return seep150;
		}
		if (floatEquals(speed, 1.75F)) {
			return seep175;
		}
		if (floatEquals(speed, 2.0F)) {
			return seep200;
		}
		if (floatEquals(speed, 2.5F)) {
			return speed250View;
		}
		if (floatEquals(speed, 3.0F)) {
			return speed300View;
		}
		return seep100;
	}

	public static boolean floatEquals(float left, float right) {
		// A 0.01 tolerance absorbs float rounding; for example, a stored 1.2499 still counts as
		// 1.25.
		return Math.abs(left - right) < 0.01F;
	}

	public final void setSwitchScreenVisible(boolean visible) {
		mSwitchScreen.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Assumes ConstraintLayout params on the list. Pixels are truncated rather than rounded as
	 * dp() does; for example, 16 dp at density 2.75 gives 44 px.
	 */
	public final void setEpisodeListMargin(int marginDp) {
		RecyclerView recyclerView = episodeRecyclerView;
		if (recyclerView == null) {
			return;
		}
		ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
		params.rightMargin = params.leftMargin = (int) (marginDp * getContext().getResources().getDisplayMetrics().density);
		episodeRecyclerView.setLayoutParams(params);
	}

	public final void animateTopBar(boolean visible) {
		// With the top bar disabled, the top container and the switch-screen, lock and episode
		// views are hidden at once without animation, whatever visible asks.
		if (!topBarEnabled) {
			mTopContainer.setVisibility(View.GONE);
			mSwitchScreen.setVisibility(View.GONE);
			mLock.setVisibility(View.GONE);
			episode.setVisibility(View.GONE);
			return;
		}
		mTopContainer.clearAnimation();
		cancelTopAnimation();
		topAnimator = ObjectAnimator.ofFloat(mTopContainer, "alpha", visible ? 0.0F : 1.0F, visible ? 1.0F : 0.0F).setDuration(300L);
		topAnimator.addListener(new BarVisibilityAnimatorListener(this, visible, 0));
		topAnimator.start();
	}

	/**
	 * cancel() still delivers the cancel and end callbacks to the attached listener; the listeners
	 * are removed only afterwards, so the old animator cannot fire later.
	 */
	public final void cancelBottomAnimation() {
		if (bottomAnimator != null) {
			bottomAnimator.cancel();
			bottomAnimator.removeAllListeners();
			bottomAnimator.removeAllUpdateListeners();
		}
	}

	public final void cancelTopAnimation() {
		if (topAnimator != null) {
			topAnimator.cancel();
			topAnimator.removeAllListeners();
			topAnimator.removeAllUpdateListeners();
		}
	}

	/**
	 * Any minute value without its own view, such as 0, -1 or 45, highlights the "off" option.
	 */
	public final void highlightTimerOption(int minutes) {
		for (AppCompatTextView option : timerOptionViews) {
			option.setTextColor(ContextCompat.getColor(getContext(), 2131101473));
			option.setBackgroundResource(2131231323);
		}
		AppCompatTextView selected = tvTimerOff;
		if (minutes == 30) {
			selected = tvTimer30;
		} else if (minutes == 60) {
			selected = tvTimer60;
		} else if (minutes == 90) {
			selected = tvTimer90;
		} else if (minutes == 120) {
			selected = tvTimer120;
		} else if (minutes == 150) {
			selected = tvTimer150;
		}
		selected.setTextColor(ContextCompat.getColor(getContext(), 2131101464));
		selected.setBackgroundResource(2131231324);
	}

	/**
	 * Cancels any earlier timer before scheduling, so only one shutdown is pending. The delay uses
	 * long arithmetic; for example, 150 minutes gives 9,000,000 ms. Zero or a negative value only
	 * cancels, with a toast.
	 */
	public final void scheduleShutdown(int minutes) {
		if (timerRunnable != null) {
			mainHandler.removeCallbacks(timerRunnable);
		}
		highlightTimerOption(minutes);
		if (minutes > 0) {
			timerRunnable = new ControllerTask(this, 3);
			mainHandler.postDelayed(timerRunnable, minutes * 60L * 1000L);
			Toast.makeText(getContext(), minutes + "分钟后将关闭播放", 0).show();
		} else {
			Toast.makeText(getContext(), "定时关闭已取消", 0).show();
		}
	}

	public final void updateDanmakuViews() {
		if (fullscreenDanmakuToggle == null || fullscreenDanmakuInput == null || getContext() == null) {
			return;
		}
		// The toggle shows only in full screen, with danmaku available and the controls showing;
		// the input and its area also need danmaku enabled. The bar is shown in full screen with
		// danmaku available whenever the toggle is hidden or danmaku is disabled. For example,
		// with the controls hidden the bar shows, and with the controls up and danmaku on it
		// hides.
		final boolean visible = fullScreen && danmakuAvailable && controllerShowing;
		fullscreenDanmakuToggle.setVisibility(visible ? View.VISIBLE : View.GONE);
		fullscreenDanmakuInput.setVisibility(visible && danmakuEnabled ? View.VISIBLE : View.GONE);
		if (danmakuInputArea != null) {
			danmakuInputArea.setVisibility(visible && danmakuEnabled ? View.VISIBLE : View.GONE);
		}
		if (danmakuBar != null) {
			danmakuBar.setVisibility(fullScreen && danmakuAvailable && (!visible || !danmakuEnabled) ? View.VISIBLE : View.GONE);
		}
		fullscreenDanmakuToggle.setSelected(danmakuEnabled);
		if (danmakuToggleText != null) {
			danmakuToggleText.setTextColor(ContextCompat.getColor(getContext(), danmakuEnabled ? 2131101473 : 2131101474));
		}
		if (danmakuToggleIcon != null) {
			danmakuToggleIcon.setVisibility(danmakuEnabled ? View.VISIBLE : View.GONE);
		}
		fullscreenDanmakuToggle.setBackgroundResource(android.R.color.transparent);
	}

	/**
	 * Reads fullScreen and danmakuAvailable only when called, so it must run again after either
	 * changes. It gives three layouts: a vertical 82 dp bar whose first row holds the time and
	 * seek views, a horizontal 56 dp full-screen bar, or a compact 36 dp bar. It returns early
	 * when any needed view is missing or the container is not a LinearLayout.
	 */
	public final void layoutBottomBar() {
		if (!(mBottomContainer instanceof LinearLayout) || timeRowFirst == null || timeRowSecond == null || mStateIcon == null || mCurrTime == null || nextEpisode == null || mSeekBar == null || mTotalTime == null) {
			return;
		}
		final LinearLayout bottom = (LinearLayout) mBottomContainer;
		final boolean danmakuMode = fullScreen && danmakuAvailable;
		if (danmakuMode) {
			bottom.setOrientation(LinearLayout.VERTICAL);
			bottom.setPadding(dp(28), 0, dp(14), dp(6));
			final ViewGroup.LayoutParams bottomParams = bottom.getLayoutParams();
			bottomParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			bottomParams.height = dp(82);
			bottom.setLayoutParams(bottomParams);
			moveViewTo(timeRowFirst, mCurrTime, 0, new LinearLayout.LayoutParams(dp(48), ViewGroup.LayoutParams.MATCH_PARENT));
			moveViewTo(timeRowFirst, mSeekBar, 1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			moveViewTo(timeRowFirst, mTotalTime, 2, new LinearLayout.LayoutParams(dp(62), ViewGroup.LayoutParams.MATCH_PARENT));
			timeRowFirst.setVisibility(View.VISIBLE);
			timeRowFirst.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(32)));
			timeRowSecond.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
			mStateIcon.setLayoutParams(new LinearLayout.LayoutParams(dp(48), dp(44)));
			mStateIcon.setPadding(dp(11), dp(11), dp(11), dp(11));
			nextEpisode.setLayoutParams(new LinearLayout.LayoutParams(dp(48), dp(44)));
			nextEpisode.setPadding(dp(10), dp(10), dp(10), dp(10));
			mCurrTime.setGravity(17);
			mCurrTime.setPadding(0, 0, 0, 0);
			mTotalTime.setGravity(8388629);
			mTotalTime.setPadding(0, 0, 0, 0);
		} else if (fullScreen) {
			bottom.setOrientation(LinearLayout.HORIZONTAL);
			bottom.setPadding(dp(28), 0, dp(14), dp(6));
			final ViewGroup.LayoutParams bottomParams = bottom.getLayoutParams();
			bottomParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			bottomParams.height = dp(56);
			bottom.setLayoutParams(bottomParams);
			moveViewTo(timeRowSecond, mCurrTime, 2, new LinearLayout.LayoutParams(dp(48), ViewGroup.LayoutParams.MATCH_PARENT));
			moveViewTo(timeRowSecond, mSeekBar, 3, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			moveViewTo(timeRowSecond, mTotalTime, 4, new LinearLayout.LayoutParams(dp(62), ViewGroup.LayoutParams.MATCH_PARENT));
			timeRowFirst.setVisibility(View.GONE);
			timeRowSecond.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
			mStateIcon.setLayoutParams(new LinearLayout.LayoutParams(dp(48), dp(44)));
			mStateIcon.setPadding(dp(11), dp(11), dp(11), dp(11));
			nextEpisode.setLayoutParams(new LinearLayout.LayoutParams(dp(48), dp(44)));
			nextEpisode.setPadding(dp(10), dp(10), dp(10), dp(10));
			mCurrTime.setGravity(17);
			mCurrTime.setPadding(0, 0, 0, 0);
			mTotalTime.setGravity(8388629);
			mTotalTime.setPadding(0, 0, 0, 0);
		} else {
			bottom.setOrientation(LinearLayout.HORIZONTAL);
			bottom.setPadding(0, 0, 0, 0);
			final ViewGroup.LayoutParams bottomParams = bottom.getLayoutParams();
			bottomParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			bottomParams.height = dp(36);
			bottom.setLayoutParams(bottomParams);
			moveViewTo(timeRowSecond, mCurrTime, 2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			moveViewTo(timeRowSecond, mSeekBar, 3, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			moveViewTo(timeRowSecond, mTotalTime, 4, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			timeRowFirst.setVisibility(View.GONE);
			timeRowSecond.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(36)));
			mStateIcon.setLayoutParams(new LinearLayout.LayoutParams(dp(40), dp(32)));
			mStateIcon.setPadding(dp(8), dp(4), dp(8), dp(4));
			nextEpisode.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(16)));
			nextEpisode.setPadding(dp(10), 0, dp(10), 0);
			mCurrTime.setGravity(17);
			mCurrTime.setPadding(0, 0, 0, 0);
			mTotalTime.setGravity(17);
			mTotalTime.setPadding(0, 0, dp(8), 0);
		}
		bottom.requestLayout();
	}

	public final int dp(int value) {
		// Rounds half up; for example, 10 dp at density 2.75 is 27.5 + 0.5, which gives 28 px.
		// Without a context, density 1 is used.
		return (int) (value * (getContext() == null ? 1.0F : getContext().getResources().getDisplayMetrics().density) + 0.5F);
	}

	/**
	 * The child is detached first because a view that already has a parent cannot be added
	 * elsewhere. The index is capped at the child count; for example, index 4 in a row with 2
	 * children appends at 2.
	 */
	public static void moveViewTo(LinearLayout parent, View child, int targetIndex, LinearLayout.LayoutParams params) {
		final ViewParent currentParent = child.getParent();
		if (currentParent instanceof ViewGroup) {
			((ViewGroup) currentParent).removeView(child);
		}
		parent.addView(child, Math.min(targetIndex, parent.getChildCount()), params);
	}

	@Override
	public final void onDoubleTap(MotionEvent event) {
		// Ignored while locked; otherwise it toggles playback with the same paused-flag logic as
		// the state icon click.
		if (!gesturesEnabled || locked) {
			return;
		}
		final boolean isPlaying = mStateIcon.isSelected();
		if (isPlaying) {
			requestResume(null);
			mStateIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), 2131231698));
		} else {
			requestPause(null);
			mStateIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), 2131231699));
		}
		mStateIcon.setSelected(!isPlaying);
		updateCenterPlayIcon();
	}

	public final void updateCenterPlayIcon() {
		if (mCenterPlayIcon == null || mStateIcon == null) {
			return;
		}
		final boolean settingsOpen = playerSettingView != null && playerSettingView.getVisibility() == View.VISIBLE;
		final boolean episodeOpen = episodeMain != null && episodeMain.getVisibility() == View.VISIBLE;
		final boolean qualityOpen = pictureQualityMain != null && pictureQualityMain.getVisibility() == View.VISIBLE;
		final boolean hasOverlay = settingsOpen || episodeOpen || qualityOpen;
		// The center play icon shows only while paused (mStateIcon selected), not locked, and with
		// no settings, episode or quality panel open.
		final boolean visible = mStateIcon.isSelected() && !locked && !hasOverlay;
		mCenterPlayIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Always true in full screen. Outside full screen it can be true only while a gesture is
	 * active and 900 ms have passed since the last touch. A new direction is recorded and gives
	 * false; the same direction again gives true once 260 ms have passed. For example, with
	 * lastTouchTime 4000, direction 1 at 5000 records and returns false, at 5100 returns false,
	 * and at 5300 returns true.
	 */
	public static boolean isSeekThrottled(ControllerCover cover, int direction) {
		if (cover.fullScreen) {
			return true;
		}
		long now = SystemClock.uptimeMillis();
		if (cover.gestureActive && now - cover.lastTouchTime >= 900L) {
			if (cover.pendingGesture != direction) {
				cover.pendingGesture = direction;
				cover.pendingGestureTime = now;
				return false;
			}
			if (now - cover.pendingGestureTime >= 260L) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final void onSingleTapConfirmed(MotionEvent event) {
		if (!gesturesEnabled) {
			return;
		}
		if (keepControllerShown) {
			setControllerVisible(false);
			return;
		}
		// Toggles based on the bottom container's actual visibility rather than controllerShowing.
		if (mBottomContainer.getVisibility() == View.VISIBLE) {
			setControllerVisible(false);
		} else {
			setControllerVisible(true);
		}
	}

	@Override
	public final void onLongPress(MotionEvent event) {

	}

	@Override
	public final void onEndGesture() {

	}

	@Override
	public final void onDown(MotionEvent event) {

	}

	@Override
	public final void onTimerUpdate(int currentPosition, int duration, int bufferPercentage) {
		if (!timeUpdateEnabled) {
			return;
		}
		// The seek bar max holds the last duration, so a change in duration rebuilds the time
		// format; a null format forces a rebuild.
		if (timeFormat == null || duration != mSeekBar.getMax()) {
			timeFormat = TimeUtil.getFormat(duration);
		}
		bufferPercent = bufferPercentage;
		updateProgress(currentPosition, duration);
		// The system clock label is refreshed on every timer tick, using a new formatter each
		// time.
		sysTime.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
	}

	public final void updateProgress(int currentPosition, int duration) {
		mSeekBar.setMax(duration);
		mSeekBar.setProgress(currentPosition);
		mBottom_progress.setMax(duration);
		mBottom_progress.setProgress(currentPosition);
		// Buffered position is the buffer percentage of the duration, computed in float; for
		// example, 40% of 120000 ms gives 48000.
		int secondaryProgress = (int) (bufferPercent * 1.0F / 100.0F * duration);
		mSeekBar.setSecondaryProgress(secondaryProgress);
		mBottom_progress.setSecondaryProgress(secondaryProgress);
		mCurrTime.setText(TimeUtil.getTime(timeFormat, currentPosition));
		mTotalTime.setText(TimeUtil.getTime(timeFormat, duration));
	}

	public final void playNextEpisode() {
		if (App.checkProxyAndStart()) {
			return;
		}
		// videos and episodeAdapter must be non-null. The current episode is the first player with
		// click == 2, or index 0 when none is marked.
		List<Player> players = videos.getPlayers();
		if (players != null && players.size() >= 1) {
			int current = 0;
			for (int i = 0; i < players.size(); ++i) {
				if (players.get(i).click == 2) {
					current = i;
					break;
				}
			}
			int next;
			// When isPlayers_order is true the list runs in reverse, so the next episode is one
			// index lower.
			if (videos.isPlayers_order()) {
				next = current - 1;
			} else {
				next = current + 1;
			}
			// Out-of-range targets do nothing. The toast appears only when next equals the size,
			// for example 5 players with current 4 in forward order; running past index 0 in
			// reverse order stays silent.
			if (next < 0 || videos.getPlayers().size() <= next) {
				if (videos.getPlayers().size() == next) {
					Toast.makeText(getContext(), "已经是最后一集", 1).show();
				}
			} else {
				// Clears every current mark, stamps and stores the target player, marks it current
				// and sends it through EventBus under the tag viewAnalyzePalyer.
				for (int i = 0; i < videos.getPlayers().size(); ++i) {
					if (videos.getPlayers().get(i).click == 2) {
						videos.getPlayers().get(i).click = 1;
						episodeAdapter.notifyItemChanged(i);
					}
				}
				videos.getPlayers().get(next).time = System.currentTimeMillis();
				BoxStoreHolder.getBoxStore().boxFor(Player.class).put(videos.getPlayers().get(next));
				videos.getPlayers().get(next).click = 2;
				episodeAdapter.notifyItemChanged(next);
				EventBus.getInstance().post(videos.getPlayers().get(next), "viewAnalyzePalyer");
			}
		}
	}

	public final void postLayoutUpdate() {
		// getView() must be non-null here; the runnable's work depends on its kind 0.
		getView().post(new ControllerPostRunnable(this, 0));
	}

	/**
	 * Unlike setControllerVisible(false), this sets alpha to 0 and GONE directly with no animation
	 * and does not call updateDanmakuViews. The next fade-in still starts from alpha 0.
	 */
	public final void hideAllControls() {
		controllerShowing = false;
		handler.removeMessages(MSG_AUTO_HIDE);
		cancelTopAnimation();
		cancelBottomAnimation();
		hideAudioTrackEntry();
		playerSettingView.setVisibility(View.GONE);
		episodeMain.setVisibility(View.GONE);
		pictureQualityMain.setVisibility(View.GONE);
		setQualityStyle(mMenu, false);
		setQualityStyle(episode, false);
		setQualityStyle(pictureQuality, false);
		mLock.setVisibility(View.GONE);
		mBottom_progress.setVisibility(View.GONE);
		requestStopTimer();
		mTopContainer.clearAnimation();
		mBottomContainer.clearAnimation();
		mTopContainer.setAlpha(0.0F);
		mBottomContainer.setAlpha(0.0F);
		mTopContainer.setVisibility(View.GONE);
		mBottomContainer.setVisibility(View.GONE);
		if (mCenterPlayIcon != null) {
			mCenterPlayIcon.setVisibility(View.GONE);
		}
	}
}
