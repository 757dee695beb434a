/*
 * Listener that receives receiver-group value updates for a fixed set of keys and pushes each one
 * into the controller cover, writing its fields and calling its refresh helpers. Each update runs
 * through the one branch that matches its key, and a key with no branch changes nothing. The
 * landscape branch does the most work: it hides full-screen-only controls in portrait, restyles
 * the bar buttons and lays out the bottom bar again. Source, title, key and quality updates all
 * end by refreshing the picture-quality label, so they can arrive in any order.
 */
package com.galveto.jian.view.video.cover;

import android.os.SystemClock;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.base.Player;
import com.galveto.jian.base.Videos;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;

import java.util.List;

/**
 * Applies receiver group value updates to the controller cover.
 */
public final class DownloadSourcesConsumer implements IReceiverGroup.OnGroupValueUpdateListener {

    public final ControllerCover cover;

    public DownloadSourcesConsumer(ControllerCover cover) { this.cover = cover; }

    @Override
    public final String[] filterKeys() {
        // Keys this listener registers for; any key handled in onValueUpdate must also be listed
        // here.
        return new String[]{
                "timer_update_enable",
                "data_source",
                "isLandscape",
                "isCanRotate",
                "isAlwaysLandscap",
                "onDestroy",
                "error_show",
                "controller_top_enable",
                "screen_switch_enable",
                "controller_top_episode_data",
                "dlna_view_show",
                "controller_source_groups",
                "controller_source_title",
                "controller_source_key",
                "request_source_switch",
                "controller_top_picture_quality_data",
                "danmaku_available",
                "danmaku_enabled"
        };
    }

    @Override
    public final void onValueUpdate(String key, Object value) {
        final ControllerCover cover = this.cover;
        // This list is read before the proxy check. The source-group branch clears and refills it
        // in place, so the cover keeps the same list object.
        List<Videos> groups = cover.sourceVideos;
        // When this check returns true, the update is dropped and none of the branches below runs.
        if (App.checkProxyAndStart()) {
            return;
        }
        if (key.equals("controller_top_enable")) {
            cover.topBarEnabled = (boolean) value;
            if (cover.topBarEnabled) {
                cover.animateTopBar(false);
            }
        } else if (key.equals("error_show")) {
            // The instanceof check turns a null or non-Boolean value into false. The plain casts
            // in other branches throw on such values instead.
            cover.keepControllerShown = value instanceof Boolean && (Boolean) value;
            if (cover.keepControllerShown) {
                cover.setControllerVisible(false);
            }
        } else if (key.equals("screen_switch_enable")) {
            cover.setSwitchScreenVisible((boolean) value);
        } else if (key.equals("isLandscape")) {
            boolean isLandscape = (boolean) value;
            cover.fullScreen = isLandscape;
            // The settings panel is hidden on every orientation change. The lock, episode, menu,
            // clock, battery and quality controls are hidden only when leaving full screen, and
            // this branch does not show them when entering it.
            cover.playerSettingView.setVisibility(View.GONE);
            if (!cover.fullScreen) {
                cover.mLock.setVisibility(View.GONE);
                cover.nextEpisode.setVisibility(View.GONE);
                cover.episode.setVisibility(View.GONE);
                cover.mMenu.setVisibility(View.GONE);
                cover.sysTime.setVisibility(View.GONE);
                cover.mBattery.setVisibility(View.GONE);
                cover.pictureQualityMain.setVisibility(View.GONE);
            }
            cover.postEpisodeRefresh();
            // The settings runnable is posted to run later on the UI thread rather than inline,
            // and only when both the view and the settings view exist.
            if (cover.getView() != null && cover.settingView != null) {
                cover.getView().post(new ControllerPostRunnable(cover, 1));
            }
            // A missing flag reads as false. The icon follows three cases: landscape with the
            // short-drama entry flag, plain landscape, and portrait.
            boolean shortDramaEntry = cover.getGroupValue().getBoolean("short_drama_landscape_entry", false);
            int switchScreenIconRes = isLandscape
                    ? (shortDramaEntry ? 2131231550 : 2131231633)
                    : 2131231634;
            cover.mSwitchScreen.setImageDrawable(ContextCompat.getDrawable(cover.getContext(), switchScreenIconRes));
            // The content description follows the same three cases as the icon, so the
            // accessibility label matches the button's action.
            cover.mSwitchScreen.setContentDescription(isLandscape && shortDramaEntry ? "切回竖屏短剧" : isLandscape ? "退出全屏" : "进入全屏");
            cover.mBackIcon.setBackgroundResource(isLandscape ? R.drawable.background_oval_shadow : android.R.color.transparent);
            cover.mSwitchScreen.setBackgroundResource(android.R.color.transparent);
            cover.episode.setBackgroundResource(isLandscape ? R.drawable.background_oval_shadow : android.R.color.transparent);
            cover.pictureQuality.setBackgroundResource(android.R.color.transparent);
            cover.playupnp.setBackgroundResource(isLandscape ? R.drawable.background_oval_shadow : android.R.color.transparent);
            cover.pictureInPictureView.setBackgroundResource(isLandscape ? R.drawable.background_oval_shadow : android.R.color.transparent);
            cover.mMenu.setBackgroundResource(isLandscape ? R.drawable.background_oval_shadow : android.R.color.transparent);
            // Tinting is skipped when there is no context, but the background changes above are
            // still applied.
            if (cover.getContext() != null) {
                int tint = ContextCompat.getColor(cover.getContext(), R.color.playerWhiteColor);
                cover.mBackIcon.setColorFilter(tint);
                cover.mSwitchScreen.setColorFilter(tint);
                cover.mMenu.setColorFilter(tint);
                cover.playupnp.setColorFilter(tint);
                cover.pictureInPictureView.setColorFilter(tint);
            }
            // After restyling, the switch button's visibility is reapplied. Then the audio-track
            // entry is hidden, and the bottom bar, danmaku views and layout are refreshed in that
            // order.
            cover.setSwitchScreenVisible(cover.screenSwitchEnabled);
            int audioTrackCount = cover.audioTrackOptions == null ? 0 : cover.audioTrackOptions.size();
            cover.hideAudioTrackEntry();
            cover.layoutBottomBar();
            cover.updateDanmakuViews();
            cover.postLayoutUpdate();
        } else if (key.equals("danmaku_available")) {
            // A change in availability lays out the bottom bar again before the danmaku views
            // update. The enabled flag below only updates the views.
            cover.danmakuAvailable = value instanceof Boolean && (Boolean) value;
            cover.layoutBottomBar();
            cover.updateDanmakuViews();
        } else if (key.equals("danmaku_enabled")) {
            cover.danmakuEnabled = value instanceof Boolean && (Boolean) value;
            cover.updateDanmakuViews();
        } else if (key.equals("onDestroy")) {
            if (cover.orientationListener != null) {
                cover.orientationListener.disable();
            }
        } else if (key.equals("isCanRotate")) {
            cover.episodeListShown = (boolean) value;
            // For example, true at uptime 120000 ms stores 120000 in lastTouchTime, and false
            // stores 0. Either way, any pending gesture and its timestamp are cleared.
            cover.lastTouchTime = cover.episodeListShown ? SystemClock.uptimeMillis() : 0;
            cover.gestureActive = false;
            cover.pendingGesture = 0;
            cover.pendingGestureTime = 0L;
        } else if (key.equals("isAlwaysLandscap")) {
            cover.qualityListShown = (boolean) value;
        } else if (key.equals("timer_update_enable")) {
            cover.timeUpdateEnabled = (boolean) value;
        } else if (key.equals("data_source")) {
            cover.updateTitleFromSource((DataSource) value);
        } else if (key.equals("controller_top_episode_data")) {
            cover.videos = (Videos) value;
            cover.postEpisodeRefresh();
        } else if (key.equals("dlna_view_show")) {
            if ((boolean) value) {
                cover.playupnp.setVisibility(View.VISIBLE);
            } else {
                cover.playupnp.setVisibility(View.GONE);
            }
        } else if (key.equals("controller_source_groups")) {
            // The list is cleared first, so a null or non-List value leaves it empty. Elements
            // that are not Videos, including nulls, are skipped.
            groups.clear();
            if (value instanceof List) {
                for (Object o : (List<?>) value) {
                    if (o instanceof Videos) {
                        groups.add((Videos) o);
                    }
                }
            }
            cover.updatePictureQualityLabel();
        } else if (key.equals("controller_source_title")) {
            // A null or non-String value becomes an empty string instead of being stored as null.
            cover.defaultSourceName = value instanceof String ? (String) value : "";
            cover.updatePictureQualityLabel();
        } else if (key.equals("controller_source_key")) {
            cover.currentSourceKey = value instanceof String ? (String) value : "";
            cover.updatePictureQualityLabel();
        } else if (key.equals("request_source_switch")) {
            cover.setControllerVisible(true);
            cover.showSourceOrQualityMenu();
        } else if (key.equals("controller_top_picture_quality_data")) {
            cover.player = (Player) value;
            cover.updatePictureQualityLabel();
        }
    }
}
