/*
 * Holds a kind and two objects and acts as several callbacks: a ListenerSet event that hands one
 * value to an AnalyticsListener method picked by the kind, an iteration-finished event that sends
 * onEvents, a long-click listener for video lists, and an index listener for a settings spinner.
 * The kind decides both which method runs and which types b and c must hold. A mismatched pair
 * therefore fails with ClassCastException only when the callback fires. invoke names kinds 0 to 13
 * and onItemLongClick names 14 to 16, while onSelect and the two-argument invoke ignore the kind.
 */
package androidx.media3.exoplayer.analytics;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.ListenerSet;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galveto.jian.base.Video;
import com.galveto.jian.base.Videos;
import com.galveto.jian.view.activity.AllVideosActivity;
import com.galveto.jian.view.activity.PlayerActivity;
import com.galveto.jian.view.activity.PlayerDetailObserver;
import com.galveto.jian.view.fragment.HomeVideosFragment;
import com.galveto.jian.view.fragment.MenuUserFragment;
import com.galveto.jian.view.fragment.OnIndexSelectListener;

import java.util.List;

import app.ui.list.ItemLongClickListener;
import app.ui.list.ViewBinder;

public final class a_2 implements ListenerSet.Event, ListenerSet.IterationFinishedEvent, ItemLongClickListener, OnIndexSelectListener {
    // Selects which call is made by the callbacks below
    public final int a;
    /**
     * First argument: an event time for invoke, or the activity, observer or fragment for long
     * clicks, or the spinner for onSelect.
     */
    public final Object b;
    /**
     * Second argument: the value passed to the listener, the Videos list for long clicks, or the
     * listener for onSelect; onEvents reads it as the Player.
     */
    public final Object c;

    public a_2(Object first, Object second, int kind) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    @Override // com.galveto.jian.view.fragment.OnIndexSelectListener
    public void onSelect(int index) {
        // Ignores the kind: b is read as the spinner and c as the listener, and both are passed on
        // with the chosen index.
        MenuUserFragment.onSettingsChoiceSelected((AppCompatSpinner) this.b, (OnIndexSelectListener) this.c, index);
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        switch (this.a) {
            case 0:
                ((AnalyticsListener) obj).onPlaybackParametersChanged((AnalyticsListener.EventTime) this.b, (PlaybackParameters) this.c);
                return;
            case 1:
                ((AnalyticsListener) obj).onTrackSelectionParametersChanged((AnalyticsListener.EventTime) this.b, (TrackSelectionParameters) this.c);
                return;
            case 2:
                ((AnalyticsListener) obj).onAvailableCommandsChanged((AnalyticsListener.EventTime) this.b, (Player.Commands) this.c);
                return;
            // Kinds 3 and 11 to 13, plus any unlisted kind, share the CueGroup form of onCues;
            // kind 8 uses the List form instead.
            case 3:
            case 11:
            case 12:
            case 13:
            default:
                ((AnalyticsListener) obj).onCues((AnalyticsListener.EventTime) this.b, (CueGroup) this.c);
                return;
            case 4:
                ((AnalyticsListener) obj).onAudioAttributesChanged((AnalyticsListener.EventTime) this.b, (AudioAttributes) this.c);
                return;
            case 5:
                ((AnalyticsListener) obj).onMetadata((AnalyticsListener.EventTime) this.b, (Metadata) this.c);
                return;
            case 6:
                ((AnalyticsListener) obj).onTracksChanged((AnalyticsListener.EventTime) this.b, (Tracks) this.c);
                return;
            case 7:
                // media3 1.8.0 reports loaded DRM keys without the request info that c holds.
                ((AnalyticsListener) obj).onDrmKeysLoaded((AnalyticsListener.EventTime) this.b);
                return;
            case 8:
                ((AnalyticsListener) obj).onCues((AnalyticsListener.EventTime) this.b, (List) this.c);
                return;
            case 9:
                ((AnalyticsListener) obj).onDeviceInfoChanged((AnalyticsListener.EventTime) this.b, (DeviceInfo) this.c);
                return;
            case 10:
                ((AnalyticsListener) obj).onVideoSizeChanged((AnalyticsListener.EventTime) this.b, (VideoSize) this.c);
                return;
        }
    }

    /**
     * Reads only c, as the Player, and builds a new empty SparseArray on each call, so the Events
     * carry the flags alone.
     */
    @Override // androidx.media3.common.util.ListenerSet.IterationFinishedEvent
    public void invoke(Object obj, FlagSet flagSet) {
        // The collector keeps its event times private, so the events go out without them.
        ((AnalyticsListener) obj).onEvents((Player) this.c, new AnalyticsListener.Events(flagSet, new android.util.SparseArray<>()));
    }

    @Override // app.ui.list.ItemLongClickListener
    public void onItemLongClick(ViewBinder viewBinder, View view, int position) {
        // Kinds 14 to 16 are named here; any other kind, including those used by invoke, takes the
        // home-screen branch below.
        switch (this.a) {
            case 14:
                AllVideosActivity.invokeRenderVideosClick((AllVideosActivity) this.b, (Videos) this.c, viewBinder, view, position);
                return;
            case 15:
                PlayerActivity.callHandleVideoItem((PlayerActivity) this.b, (Videos) this.c, viewBinder, view, position);
                return;
            case 16:
                PlayerDetailObserver playerDetailObserver = (PlayerDetailObserver) this.b;
                Videos videos = (Videos) this.c;
                // A position outside the list does nothing; for example, 3 on a list of size 3 or
                // -1 both skip the jump prompt.
                if (videos.getVideos().size() > position && position >= 0) {
                    PlayerActivity.promptJumpVideoFor(playerDetailObserver.activity, videos.getVideos().get(position));
                    return;
                }
                return;
            default:
                HomeVideosFragment homeVideosFragment = (HomeVideosFragment) this.b;
                Videos items = (Videos) this.c;
                // A null list or an out-of-range position returns early; for example, position 0
                // on an empty list fails the size check.
                if (items.getVideos() == null || position < 0 || position >= items.getVideos().size()) {
                    return;
                }
                Video video = items.getVideos().get(position);
                // A true result means the fragment handled this video itself, so no player route
                // is opened.
                if (homeVideosFragment.openShortDramaIfNeeded(video)) {
                    return;
                }
                // Otherwise opens the /player/video route with the video's id, name and serial as
                // extras.
                ARouter.getInstance().build("/player/video").withLong("video_id", video.getVod_id()).withString("vod_name", video.getVod_name()).withString("vod_serial", video.getVod_serial()).navigation();
                return;
        }
    }
}
