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
import androidx.media3.exoplayer.drm.KeyRequestInfo;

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

/**
 * One object implements four callback interfaces. What b and c must hold depends on which callback
 * is called and, for two of them, on a.
 */
public final class a_2 implements ListenerSet.Event, ListenerSet.IterationFinishedEvent, ItemLongClickListener, OnIndexSelectListener {
    // Selects which call is made by the callbacks below
    public final int a;
    public final Object b;
    public final Object c;

    public a_2(Object first, Object second, int kind) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }

    /**
     * This ignores a. It always forwards to MenuUserFragment with b as the spinner and c as the
     * listener.
     */
    @Override // com.galveto.jian.view.fragment.OnIndexSelectListener
    public void onSelect(int index) {
        MenuUserFragment.onSettingsChoiceSelected((AppCompatSpinner) this.b, (OnIndexSelectListener) this.c, index);
    }

    /**
     * Cases 3 and 11 to 13 are listed, but they share the default branch with every unlisted kind.
     * All of them send c as a CueGroup.
     */
    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        switch (this.a) {
            case 0:
                DefaultAnalyticsCollector.H((AnalyticsListener.EventTime) this.b, (PlaybackParameters) this.c, (AnalyticsListener) obj);
                return;
            case 1:
                DefaultAnalyticsCollector.a((AnalyticsListener.EventTime) this.b, (TrackSelectionParameters) this.c, (AnalyticsListener) obj);
                return;
            case 2:
                DefaultAnalyticsCollector.c0((AnalyticsListener.EventTime) this.b, (Player.Commands) this.c, (AnalyticsListener) obj);
                return;
            case 3:
            case 11:
            case 12:
            case 13:
            default:
                DefaultAnalyticsCollector.j0((AnalyticsListener.EventTime) this.b, (CueGroup) this.c, (AnalyticsListener) obj);
                return;
            case 4:
                DefaultAnalyticsCollector.g((AnalyticsListener.EventTime) this.b, (AudioAttributes) this.c, (AnalyticsListener) obj);
                return;
            case 5:
                DefaultAnalyticsCollector.D((AnalyticsListener.EventTime) this.b, (Metadata) this.c, (AnalyticsListener) obj);
                return;
            case 6:
                DefaultAnalyticsCollector.w((AnalyticsListener.EventTime) this.b, (Tracks) this.c, (AnalyticsListener) obj);
                return;
            case 7:
                DefaultAnalyticsCollector.e0((AnalyticsListener.EventTime) this.b, (KeyRequestInfo) this.c, (AnalyticsListener) obj);
                return;
            case 8:
                DefaultAnalyticsCollector.L((AnalyticsListener.EventTime) this.b, (List) this.c, (AnalyticsListener) obj);
                return;
            case 9:
                DefaultAnalyticsCollector.z((AnalyticsListener.EventTime) this.b, (DeviceInfo) this.c, (AnalyticsListener) obj);
                return;
            case 10:
                DefaultAnalyticsCollector.p((AnalyticsListener.EventTime) this.b, (VideoSize) this.c, (AnalyticsListener) obj);
                return;
        }
    }

    /**
     * This ignores a. Whenever this overload is used, b must be the collector and c the player.
     */
    @Override // androidx.media3.common.util.ListenerSet.IterationFinishedEvent
    public void invoke(Object obj, FlagSet flagSet) {
        DefaultAnalyticsCollector.A((DefaultAnalyticsCollector) this.b, (Player) this.c, (AnalyticsListener) obj, flagSet);
    }

    /**
     * Kinds 14 to 16 have their own branches. Any other kind, including the analytics kinds 0 to
     * 13, treats b as a HomeVideosFragment.
     */
    @Override // app.ui.list.ItemLongClickListener
    public void onItemLongClick(ViewBinder viewBinder, View view, int position) {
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
                // Only the index is checked here, so getVideos() must be non-null. A negative or
                // past-the-end position does nothing.
                if (videos.getVideos().size() > position && position >= 0) {
                    PlayerActivity.promptJumpVideoFor(playerDetailObserver.activity, videos.getVideos().get(position));
                    return;
                }
                return;
            default:
                HomeVideosFragment homeVideosFragment = (HomeVideosFragment) this.b;
                Videos items = (Videos) this.c;
                // A null list or an out-of-range index is ignored. For example, position 5 with 5
                // videos returns without navigating.
                if (items.getVideos() == null || position < 0 || position >= items.getVideos().size()) {
                    return;
                }
                Video video = items.getVideos().get(position);
                // When the fragment takes the video itself, the generic player route is skipped.
                if (homeVideosFragment.openShortDramaIfNeeded(video)) {
                    return;
                }
                // Opens the player route, passing the video's id, name and serial as extras.
                ARouter.getInstance().build("/player/video").withLong("video_id", video.getVod_id()).withString("vod_name", video.getVod_name()).withString("vod_serial", video.getVod_serial()).navigation();
                return;
        }
    }
}
