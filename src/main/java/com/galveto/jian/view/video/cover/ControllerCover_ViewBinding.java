/*
 * Binds ControllerCover's view fields to widgets inside a given root view and wires up click
 * handling under ButterKnife's Unbinder contract. The constructor looks up each id with
 * ButterKnife's Utils helpers and stores the typed widgets directly in the target's fields. For 26
 * clickable widgets it also keeps the found view in a private field and attaches a
 * ControllerCoverClickListener that carries the target and a unique code from 0 to 25. unbind
 * reverses this: it nulls every target field the constructor set, detaches each listener and drops
 * the kept views. The calls must come in that order, and unbind may run at most once per instance.
 */
package com.galveto.jian.view.video.cover;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;

import listener.ControllerCoverClickListener;

public class ControllerCover_ViewBinding implements Unbinder {
  /**
   * The ControllerCover whose fields this instance fills. It stays non-null from construction
   * until unbind, and unbind uses its null state to detect a second call.
   */
  private ControllerCover target;

  /**
   * Each of the 26 *ClickView fields holds the exact view that received a listener in the
   * constructor, so unbind can detach that same listener later. These fields are read only in
   * unbind and are null afterwards.
   */
  private View backIconClickView;

  private View stateIconClickView;

  private View centerPlayIconClickView;

  private View menuClickView;

  private View playupnpClickView;

  private View pictureInPictureClickView;

  private View seep100ClickView;

  private View seep125ClickView;

  private View seep150ClickView;

  private View seep175ClickView;

  private View seep200ClickView;

  private View aspect16x9ClickView;

  private View aspect4x3ClickView;

  private View aspectFillClickView;

  private View aspectMatchClickView;

  private View aspectFitClickView;

  private View aspectOriginClickView;

  private View episodeClickView;

  private View episodeMainClickView;

  private View pictureQualityClickView;

  private View pictureQualityMainClickView;

  private View switchScreenClickView;

  private View lockClickView;

  private View nextEpisodeClickView;

  private View audioTrackEntryClickView;

  private View audioTrackFloatEntryClickView;

  /**
   * Expects view to be the root that contains every id listed below, and must run on the UI
   * thread. Each Utils lookup throws IllegalStateException if the id is absent or the widget is
   * not the requested class, and the description string (for example "field 'mTopTitle'") names
   * what was missing. A throw leaves earlier target fields assigned and later views without
   * listeners, and no binding object is returned.
   */
  @UiThread
  public ControllerCover_ViewBinding(ControllerCover target, View view) {
    this.target = target;

    // Plain containers are fetched as View with no type check, so any widget class in the layout
    // is accepted for these two fields.
    target.mTopContainer = Utils.findRequiredView(view, R.id.top_container, "field 'mTopContainer'");
    target.mBottomContainer = Utils.findRequiredView(view, R.id.bottom_container, "field 'mBottomContainer'");
    target.mTopTitle = Utils.findRequiredViewAsType(view, R.id.video_title, "field 'mTopTitle'", AppCompatTextView.class);
    // Clickable widgets follow a four-step pattern: find the view once, cast that same instance
    // into the typed target field, remember it in the matching click field, then attach a
    // listener. Finding it only once guarantees that the field and the listener refer to one
    // widget. castView throws if, for example, back_icon is not an AppCompatImageView.
    View view1 = Utils.findRequiredView(view, R.id.back_icon, "field 'mBackIcon' and method 'onViewClick'");
    target.mBackIcon = Utils.castView(view1, R.id.back_icon, "field 'mBackIcon'", AppCompatImageView.class);
    backIconClickView = view1;
    // The integer passed to each ControllerCoverClickListener differs for every listener built
    // here, since all of them share the same target. Codes 0 to 25 are each used once, but not in
    // layout order: the back icon gets 10, the state icon 18, and the sequence restarts at 0 with
    // seep175. A new clickable widget needs an unused code, and every existing code should stay
    // unchanged.
    view1.setOnClickListener(new ControllerCoverClickListener(target, 10));
    View view2 = Utils.findRequiredView(view, R.id.state_icon, "field 'mStateIcon' and method 'onViewClick'");
    target.mStateIcon = Utils.castView(view2, R.id.state_icon, "field 'mStateIcon'", AppCompatImageView.class);
    stateIconClickView = view2;
    view2.setOnClickListener(new ControllerCoverClickListener(target, 18));
    View view3 = Utils.findRequiredView(view, R.id.center_play_icon, "field 'mCenterPlayIcon' and method 'onViewClick'");
    target.mCenterPlayIcon = Utils.castView(view3, R.id.center_play_icon, "field 'mCenterPlayIcon'", AppCompatImageView.class);
    centerPlayIconClickView = view3;
    view3.setOnClickListener(new ControllerCoverClickListener(target, 19));
    target.mCurrTime = Utils.findRequiredViewAsType(view, R.id.curr_time, "field 'mCurrTime'", AppCompatTextView.class);
    View view4 = Utils.findRequiredView(view, R.id.player_menu, "field 'mMenu' and method 'onViewClick'");
    target.mMenu = Utils.castView(view4, R.id.player_menu, "field 'mMenu'", AppCompatImageView.class);
    menuClickView = view4;
    view4.setOnClickListener(new ControllerCoverClickListener(target, 20));
    // playerSettingView, like the other widgets fetched with findRequiredViewAsType alone, is
    // stored for the cover's own use and gets no listener from this class.
    target.playerSettingView = Utils.findRequiredViewAsType(view, R.id.playerSetting, "field 'playerSettingView'", ConstraintLayout.class);
    View view5 = Utils.findRequiredView(view, R.id.playupnp, "field 'playupnp' and method 'onViewClick'");
    target.playupnp = Utils.castView(view5, R.id.playupnp, "field 'playupnp'", AppCompatImageView.class);
    playupnpClickView = view5;
    view5.setOnClickListener(new ControllerCoverClickListener(target, 21));
    View view6 = Utils.findRequiredView(view, R.id.pictureInPicture, "field 'pictureInPictureView' and method 'onViewClick'");
    target.pictureInPictureView = Utils.castView(view6, R.id.pictureInPicture, "field 'pictureInPictureView'", AppCompatImageView.class);
    pictureInPictureClickView = view6;
    view6.setOnClickListener(new ControllerCoverClickListener(target, 22));
    View view7 = Utils.findRequiredView(view, R.id.seep1_0, "field 'seep100' and method 'onViewClick'");
    target.seep100 = Utils.castView(view7, R.id.seep1_0, "field 'seep100'", AppCompatTextView.class);
    seep100ClickView = view7;
    view7.setOnClickListener(new ControllerCoverClickListener(target, 23));
    View view8 = Utils.findRequiredView(view, R.id.seep1_25, "field 'seep125' and method 'onViewClick'");
    target.seep125 = Utils.castView(view8, R.id.seep1_25, "field 'seep125'", AppCompatTextView.class);
    seep125ClickView = view8;
    view8.setOnClickListener(new ControllerCoverClickListener(target, 24));
    View view9 = Utils.findRequiredView(view, R.id.seep1_5, "field 'seep150' and method 'onViewClick'");
    target.seep150 = Utils.castView(view9, R.id.seep1_5, "field 'seep150'", AppCompatTextView.class);
    seep150ClickView = view9;
    view9.setOnClickListener(new ControllerCoverClickListener(target, 25));
    View view10 = Utils.findRequiredView(view, R.id.seep1_75, "field 'seep175' and method 'onViewClick'");
    target.seep175 = Utils.castView(view10, R.id.seep1_75, "field 'seep175'", AppCompatTextView.class);
    seep175ClickView = view10;
    // Code assignment wraps here: seep100, seep125 and seep150 took 23, 24 and 25, so seep175
    // takes 0 and seep200 takes 1. The aspect buttons then continue from 2 to 7.
    view10.setOnClickListener(new ControllerCoverClickListener(target, 0));
    View view11 = Utils.findRequiredView(view, R.id.seep2_0, "field 'seep200' and method 'onViewClick'");
    target.seep200 = Utils.castView(view11, R.id.seep2_0, "field 'seep200'", AppCompatTextView.class);
    seep200ClickView = view11;
    view11.setOnClickListener(new ControllerCoverClickListener(target, 1));
    View view12 = Utils.findRequiredView(view, R.id.ASPECT_16_9, "field 'ASPECT_16_9' and method 'onViewClick'");
    target.ASPECT_16_9 = Utils.castView(view12, R.id.ASPECT_16_9, "field 'ASPECT_16_9'", AppCompatTextView.class);
    aspect16x9ClickView = view12;
    view12.setOnClickListener(new ControllerCoverClickListener(target, 2));
    View view13 = Utils.findRequiredView(view, R.id.ASPECT_4_3, "field 'ASPECT_4_3' and method 'onViewClick'");
    target.ASPECT_4_3 = Utils.castView(view13, R.id.ASPECT_4_3, "field 'ASPECT_4_3'", AppCompatTextView.class);
    aspect4x3ClickView = view13;
    view13.setOnClickListener(new ControllerCoverClickListener(target, 3));
    View view14 = Utils.findRequiredView(view, R.id.ASPECT_FILL, "field 'ASPECT_FILL' and method 'onViewClick'");
    target.ASPECT_FILL = Utils.castView(view14, R.id.ASPECT_FILL, "field 'ASPECT_FILL'", AppCompatTextView.class);
    aspectFillClickView = view14;
    view14.setOnClickListener(new ControllerCoverClickListener(target, 4));
    View view15 = Utils.findRequiredView(view, R.id.ASPECT_MATCH, "field 'ASPECT_MATCH' and method 'onViewClick'");
    target.ASPECT_MATCH = Utils.castView(view15, R.id.ASPECT_MATCH, "field 'ASPECT_MATCH'", AppCompatTextView.class);
    aspectMatchClickView = view15;
    view15.setOnClickListener(new ControllerCoverClickListener(target, 5));
    View view16 = Utils.findRequiredView(view, R.id.ASPECT_FIT, "field 'ASPECT_FIT' and method 'onViewClick'");
    target.ASPECT_FIT = Utils.castView(view16, R.id.ASPECT_FIT, "field 'ASPECT_FIT'", AppCompatTextView.class);
    aspectFitClickView = view16;
    view16.setOnClickListener(new ControllerCoverClickListener(target, 6));
    View view17 = Utils.findRequiredView(view, R.id.ASPECT_ORIGIN, "field 'ASPECT_ORIGIN' and method 'onViewClick'");
    target.ASPECT_ORIGIN = Utils.castView(view17, R.id.ASPECT_ORIGIN, "field 'ASPECT_ORIGIN'", AppCompatTextView.class);
    aspectOriginClickView = view17;
    view17.setOnClickListener(new ControllerCoverClickListener(target, 7));
    // The skip-time text and seek bar are bound without any listener from this constructor.
    target.skipTimeTextview = Utils.findRequiredViewAsType(view, R.id.skip_seek_time_textview, "field 'skipTimeTextview'", AppCompatTextView.class);
    target.skipTimeSeekBar = Utils.findRequiredViewAsType(view, R.id.skip_seek_time_seekbar, "field 'skipTimeSeekBar'", AppCompatSeekBar.class);
    View view18 = Utils.findRequiredView(view, R.id.episode, "field 'episode' and method 'onViewClick'");
    target.episode = Utils.castView(view18, R.id.episode, "field 'episode'", AppCompatTextView.class);
    episodeClickView = view18;
    view18.setOnClickListener(new ControllerCoverClickListener(target, 8));
    // The __episodeMain container is itself clickable with code 9, separate from the episode
    // entry's code 8, so the two listeners are told apart by 8 and 9.
    View view19 = Utils.findRequiredView(view, R.id.__episodeMain, "field 'episodeMain' and method 'onViewClick'");
    target.episodeMain = Utils.castView(view19, R.id.__episodeMain, "field 'episodeMain'", ConstraintLayout.class);
    episodeMainClickView = view19;
    view19.setOnClickListener(new ControllerCoverClickListener(target, 9));
    target.episodeRecyclerView = Utils.findRequiredViewAsType(view, R.id.__episodeRecycler, "field 'episodeRecyclerView'", RecyclerView.class);
    target.settingView = Utils.findRequiredViewAsType(view, R.id.setting, "field 'settingView'", ConstraintLayout.class);
    View view20 = Utils.findRequiredView(view, R.id.picture_quality, "field 'pictureQuality' and method 'onViewClick'");
    target.pictureQuality = Utils.castView(view20, R.id.picture_quality, "field 'pictureQuality'", AppCompatTextView.class);
    pictureQualityClickView = view20;
    view20.setOnClickListener(new ControllerCoverClickListener(target, 11));
    // The same entry-plus-container pairing repeats for picture quality, using codes 11 and 12.
    // The recycler views for both panels get no listener here.
    View view21 = Utils.findRequiredView(view, R.id.__pictureQualityMain, "field 'pictureQualityMain' and method 'onViewClick'");
    target.pictureQualityMain = Utils.castView(view21, R.id.__pictureQualityMain, "field 'pictureQualityMain'", ConstraintLayout.class);
    pictureQualityMainClickView = view21;
    view21.setOnClickListener(new ControllerCoverClickListener(target, 12));
    target.pictureQualityRecyclerView = Utils.findRequiredViewAsType(view, R.id.__pictureQualityRecycler, "field 'pictureQualityRecyclerView'", RecyclerView.class);
    // The six timer options are bound only as typed text views, with no listener attached in this
    // constructor.
    target.tvTimerOff = Utils.findRequiredViewAsType(view, R.id.tv_timer_off, "field 'tvTimerOff'", AppCompatTextView.class);
    target.tvTimer30 = Utils.findRequiredViewAsType(view, R.id.tv_timer_30, "field 'tvTimer30'", AppCompatTextView.class);
    target.tvTimer60 = Utils.findRequiredViewAsType(view, R.id.tv_timer_60, "field 'tvTimer60'", AppCompatTextView.class);
    target.tvTimer90 = Utils.findRequiredViewAsType(view, R.id.tv_timer_90, "field 'tvTimer90'", AppCompatTextView.class);
    target.tvTimer120 = Utils.findRequiredViewAsType(view, R.id.tv_timer_120, "field 'tvTimer120'", AppCompatTextView.class);
    target.tvTimer150 = Utils.findRequiredViewAsType(view, R.id.tv_timer_150, "field 'tvTimer150'", AppCompatTextView.class);
    target.mTotalTime = Utils.findRequiredViewAsType(view, R.id.total_time, "field 'mTotalTime'", AppCompatTextView.class);
    View view22 = Utils.findRequiredView(view, R.id.switch_screen, "field 'mSwitchScreen' and method 'onViewClick'");
    target.mSwitchScreen = Utils.castView(view22, R.id.switch_screen, "field 'mSwitchScreen'", AppCompatImageView.class);
    switchScreenClickView = view22;
    view22.setOnClickListener(new ControllerCoverClickListener(target, 13));
    // The main seek bar and the bottom progress bar are stored with their exact classes checked,
    // but this class attaches no listener to either.
    target.mSeekBar = Utils.findRequiredViewAsType(view, R.id.seek_bar, "field 'mSeekBar'", AppCompatSeekBar.class);
    View view23 = Utils.findRequiredView(view, R.id.lock, "field 'mLock' and method 'onViewClick'");
    target.mLock = Utils.castView(view23, R.id.lock, "field 'mLock'", AppCompatImageView.class);
    lockClickView = view23;
    view23.setOnClickListener(new ControllerCoverClickListener(target, 14));
    target.mBottom_progress = Utils.findRequiredViewAsType(view, R.id.bottom_progress, "field 'mBottom_progress'", ProgressBar.class);
    View view24 = Utils.findRequiredView(view, R.id.nextEpisode, "field 'nextEpisode' and method 'onViewClick'");
    target.nextEpisode = Utils.castView(view24, R.id.nextEpisode, "field 'nextEpisode'", AppCompatImageView.class);
    nextEpisodeClickView = view24;
    view24.setOnClickListener(new ControllerCoverClickListener(target, 15));
    target.mBattery = Utils.findRequiredViewAsType(view, R.id.battery, "field 'mBattery'", AppCompatImageView.class);
    target.sysTime = Utils.findRequiredViewAsType(view, R.id.systime, "field 'sysTime'", AppCompatTextView.class);
    target.audioTrackTitle = Utils.findRequiredViewAsType(view, R.id.audio_track_title, "field 'audioTrackTitle'", AppCompatTextView.class);
    // audioTrackFlow is the one audio-track widget fetched as a plain View with no cast, so its
    // class in the layout is not checked. The six numbered track texts are typed and not
    // clickable.
    target.audioTrackFlow = Utils.findRequiredView(view, R.id.audio_track_flow, "field 'audioTrackFlow'");
    target.audioTrack1 = Utils.findRequiredViewAsType(view, R.id.audio_track_1, "field 'audioTrack1'", AppCompatTextView.class);
    target.audioTrack2 = Utils.findRequiredViewAsType(view, R.id.audio_track_2, "field 'audioTrack2'", AppCompatTextView.class);
    target.audioTrack3 = Utils.findRequiredViewAsType(view, R.id.audio_track_3, "field 'audioTrack3'", AppCompatTextView.class);
    target.audioTrack4 = Utils.findRequiredViewAsType(view, R.id.audio_track_4, "field 'audioTrack4'", AppCompatTextView.class);
    target.audioTrack5 = Utils.findRequiredViewAsType(view, R.id.audio_track_5, "field 'audioTrack5'", AppCompatTextView.class);
    target.audioTrack6 = Utils.findRequiredViewAsType(view, R.id.audio_track_6, "field 'audioTrack6'", AppCompatTextView.class);
    // The two audio-track entry points take the last codes, 16 and 17, which completes the 0 to 25
    // range.
    View view25 = Utils.findRequiredView(view, R.id.audio_track_entry, "field 'audioTrackEntry' and method 'onViewClick'");
    target.audioTrackEntry = Utils.castView(view25, R.id.audio_track_entry, "field 'audioTrackEntry'", AppCompatTextView.class);
    audioTrackEntryClickView = view25;
    view25.setOnClickListener(new ControllerCoverClickListener(target, 16));
    View view26 = Utils.findRequiredView(view, R.id.audio_track_float_entry, "field 'audioTrackFloatEntry' and method 'onViewClick'");
    target.audioTrackFloatEntry = Utils.castView(view26, R.id.audio_track_float_entry, "field 'audioTrackFloatEntry'", AppCompatTextView.class);
    audioTrackFloatEntryClickView = view26;
    view26.setOnClickListener(new ControllerCoverClickListener(target, 17));
  }

  @Override
  @CallSuper
  public void unbind() {
    ControllerCover target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every target field the constructor assigned, in the same order, so the ControllerCover
    // stops holding widgets of the released layout. Code in the cover that touches these fields
    // after unbind will get null.
    target.mTopContainer = null;
    target.mBottomContainer = null;
    target.mTopTitle = null;
    target.mBackIcon = null;
    target.mStateIcon = null;
    target.mCenterPlayIcon = null;
    target.mCurrTime = null;
    target.mMenu = null;
    target.playerSettingView = null;
    target.playupnp = null;
    target.pictureInPictureView = null;
    target.seep100 = null;
    target.seep125 = null;
    target.seep150 = null;
    target.seep175 = null;
    target.seep200 = null;
    target.ASPECT_16_9 = null;
    target.ASPECT_4_3 = null;
    target.ASPECT_FILL = null;
    target.ASPECT_MATCH = null;
    target.ASPECT_FIT = null;
    target.ASPECT_ORIGIN = null;
    target.skipTimeTextview = null;
    target.skipTimeSeekBar = null;
    target.episode = null;
    target.episodeMain = null;
    target.episodeRecyclerView = null;
    target.settingView = null;
    target.pictureQuality = null;
    target.pictureQualityMain = null;
    target.pictureQualityRecyclerView = null;
    target.tvTimerOff = null;
    target.tvTimer30 = null;
    target.tvTimer60 = null;
    target.tvTimer90 = null;
    target.tvTimer120 = null;
    target.tvTimer150 = null;
    target.mTotalTime = null;
    target.mSwitchScreen = null;
    target.mSeekBar = null;
    target.mLock = null;
    target.mBottom_progress = null;
    target.nextEpisode = null;
    target.mBattery = null;
    target.sysTime = null;
    target.audioTrackTitle = null;
    target.audioTrackFlow = null;
    target.audioTrack1 = null;
    target.audioTrack2 = null;
    target.audioTrack3 = null;
    target.audioTrack4 = null;
    target.audioTrack5 = null;
    target.audioTrack6 = null;
    target.audioTrackEntry = null;
    target.audioTrackFloatEntry = null;

    // Each listener holds the target, so it is removed from its view before the click field is
    // dropped. The order matters: nulling the field first would lose the only reference to the
    // view, and the following setOnClickListener call would throw NullPointerException.
    backIconClickView.setOnClickListener(null);
    backIconClickView = null;
    stateIconClickView.setOnClickListener(null);
    stateIconClickView = null;
    centerPlayIconClickView.setOnClickListener(null);
    centerPlayIconClickView = null;
    menuClickView.setOnClickListener(null);
    menuClickView = null;
    playupnpClickView.setOnClickListener(null);
    playupnpClickView = null;
    pictureInPictureClickView.setOnClickListener(null);
    pictureInPictureClickView = null;
    seep100ClickView.setOnClickListener(null);
    seep100ClickView = null;
    seep125ClickView.setOnClickListener(null);
    seep125ClickView = null;
    seep150ClickView.setOnClickListener(null);
    seep150ClickView = null;
    seep175ClickView.setOnClickListener(null);
    seep175ClickView = null;
    seep200ClickView.setOnClickListener(null);
    seep200ClickView = null;
    aspect16x9ClickView.setOnClickListener(null);
    aspect16x9ClickView = null;
    aspect4x3ClickView.setOnClickListener(null);
    aspect4x3ClickView = null;
    aspectFillClickView.setOnClickListener(null);
    aspectFillClickView = null;
    aspectMatchClickView.setOnClickListener(null);
    aspectMatchClickView = null;
    aspectFitClickView.setOnClickListener(null);
    aspectFitClickView = null;
    aspectOriginClickView.setOnClickListener(null);
    aspectOriginClickView = null;
    episodeClickView.setOnClickListener(null);
    episodeClickView = null;
    episodeMainClickView.setOnClickListener(null);
    episodeMainClickView = null;
    pictureQualityClickView.setOnClickListener(null);
    pictureQualityClickView = null;
    pictureQualityMainClickView.setOnClickListener(null);
    pictureQualityMainClickView = null;
    switchScreenClickView.setOnClickListener(null);
    switchScreenClickView = null;
    lockClickView.setOnClickListener(null);
    lockClickView = null;
    nextEpisodeClickView.setOnClickListener(null);
    nextEpisodeClickView = null;
    audioTrackEntryClickView.setOnClickListener(null);
    audioTrackEntryClickView = null;
    audioTrackFloatEntryClickView.setOnClickListener(null);
    audioTrackFloatEntryClickView = null;
  }
}
