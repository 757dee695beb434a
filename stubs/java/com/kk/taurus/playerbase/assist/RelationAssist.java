/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), which Maven Central does not serve: the
 * player the app's activities drive. It builds the decoder of PlayerConfig's default plan (the
 * app's own ExoInternalPlayer or IjkPlayer) and gives it the data source and the holder of its
 * SurfaceView; it shows a ReceiverGroup's covers over the picture, hands the decoder's events to
 * the covers and then to the listeners, hands the covers' events to the OnAssistPlayEventHandler,
 * gives gestures on the picture to covers that take them, runs the position timer while playing,
 * and saves and reads play records through PlayRecordManager.
 */
package com.kk.taurus.playerbase.assist;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.entity.DecoderPlan;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.player.BaseInternalPlayer;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.BaseReceiver;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.record.PlayRecordManager;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;

import java.util.ArrayList;
import java.util.List;

public class RelationAssist implements AssistPlay {

    private static final int STATE_PREPARED = 2;
    private static final int STATE_STARTED = 3;
    private static final int STATE_PAUSED = 4;

    private static final int EVENT_BUFFERING_START = -99010;
    private static final int EVENT_BUFFERING_END = -99011;
    private static final int EVENT_PLAY_COMPLETE = -99016;
    private static final int EVENT_VIDEO_SIZE_CHANGE = -99017;

    private static final long TIMER_INTERVAL_MS = 1000L;

    private final RenderView renderView;

    private final Container container;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable timerTask = this::onTimer;

    private final OnAssistPlayEventHandler defaultHandler = new OnAssistPlayEventHandler();

    private BaseInternalPlayer decoder;

    private DataSource dataSource;

    private ReceiverGroup receiverGroup;

    private OnPlayerEventListener onPlayerEventListener;

    private OnErrorEventListener onErrorEventListener;

    private OnAssistPlayEventHandler eventAssistHandler;

    private boolean buffering;

    private final PlayerStateGetter stateGetter = new PlayerStateGetter() {
        @Override
        public int getState() {
            return RelationAssist.this.getState();
        }

        @Override
        public boolean isBuffering() {
            return buffering;
        }
    };

    private final IReceiverGroup.OnGroupValueUpdateListener timerSwitch = new IReceiverGroup.OnGroupValueUpdateListener() {
        @Override
        public String[] filterKeys() {
            return new String[]{BaseReceiver.KEY_TIMER_UPDATE_ENABLE};
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            updateTimer();
        }
    };

    private final ReceiverGroup.Host host = new ReceiverGroup.Host() {
        @Override
        public void onReceiverEvent(int eventCode, Bundle bundle) {
            OnAssistPlayEventHandler assistHandler = eventAssistHandler != null ? eventAssistHandler : defaultHandler;
            assistHandler.onAssistHandle(RelationAssist.this, eventCode, bundle);
        }

        @Override
        public void onReceiverAdded(BaseReceiver receiver) {
            if (receiver instanceof BaseCover) {
                container.addCover((BaseCover) receiver);
            }
        }

        @Override
        public void onReceiverRemoved(BaseReceiver receiver) {
            if (receiver instanceof BaseCover) {
                container.removeCover((BaseCover) receiver);
            }
        }

        @Override
        public PlayerStateGetter getPlayerStateGetter() {
            return stateGetter;
        }
    };

    public RelationAssist(Context context) {
        renderView = new RenderView(context);
        container = new Container(context);
        container.addView(renderView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Moves the player's view (picture and covers) into this parent, filling it.
     */
    public void attachContainer(ViewGroup parent) {
        ViewParent old = container.getParent();
        if (old == parent) {
            return;
        }
        if (old instanceof ViewGroup) {
            ((ViewGroup) old).removeView(container);
        }
        parent.addView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setReceiverGroup(ReceiverGroup group) {
        if (receiverGroup == group) {
            return;
        }
        if (receiverGroup != null) {
            receiverGroup.getGroupValue().unregisterOnGroupValueUpdateListener(timerSwitch);
            receiverGroup.setHost(null);
            container.removeAllCovers();
        }
        receiverGroup = group;
        if (group != null) {
            group.setHost(host);
            group.getGroupValue().registerOnGroupValueUpdateListener(timerSwitch);
            for (BaseReceiver receiver : group.getReceivers()) {
                host.onReceiverAdded(receiver);
            }
        }
        updateTimer();
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        onPlayerEventListener = listener;
    }

    public void setOnErrorEventListener(OnErrorEventListener listener) {
        onErrorEventListener = listener;
    }

    public void setEventAssistHandler(OnAssistPlayEventHandler handler) {
        eventAssistHandler = handler;
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        renderView.setAspectRatio(aspectRatio);
    }

    /**
     * Saves the record of the source playing so far; the new one plays on play().
     */
    @Override
    public void setDataSource(DataSource dataSource) {
        saveRecord();
        this.dataSource = dataSource;
    }

    /**
     * Plays the data source from its play record, if there is one.
     */
    @Override
    public void play() {
        if (dataSource != null) {
            start(PlayRecordManager.getRecord(dataSource));
        }
    }

    @Override
    public void rePlay(int msc) {
        if (dataSource != null) {
            start(msc);
        }
    }

    private void start(int msc) {
        BaseInternalPlayer player = decoder();
        buffering = false;
        player.setDataSource(dataSource);
        if (msc > 0) {
            player.start(msc);
        } else {
            player.start();
        }
    }

    @Override
    public void pause() {
        if (decoder != null) {
            saveRecord();
            decoder.pause();
        }
    }

    @Override
    public void resume() {
        if (decoder != null) {
            decoder.resume();
        }
    }

    @Override
    public void seekTo(int msc) {
        if (decoder != null) {
            decoder.seekTo(msc);
        }
    }

    @Override
    public void stop() {
        if (decoder != null) {
            saveRecord();
            decoder.stop();
        }
    }

    @Override
    public void reset() {
        if (decoder != null) {
            saveRecord();
            decoder.reset();
        }
        buffering = false;
    }

    /**
     * Releases the decoder and takes the player's view out of its parent. The covers stay in
     * their group, which can be set on another player.
     */
    public void destroy() {
        handler.removeCallbacks(timerTask);
        if (decoder != null) {
            saveRecord();
            decoder.destroy();
            decoder = null;
        }
        setReceiverGroup(null);
        ViewParent parent = container.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(container);
        }
    }

    public void setSpeed(float speed) {
        decoder().setSpeed(speed);
    }

    public boolean isPlaying() {
        return decoder != null && decoder.isPlaying();
    }

    /**
     * True once the source is prepared, until it stops, completes, fails or is reset.
     */
    public boolean isInPlaybackState() {
        int state = getState();
        return state == STATE_PREPARED || state == STATE_STARTED || state == STATE_PAUSED;
    }

    public int getState() {
        return decoder == null ? 0 : decoder.getState();
    }

    @Override
    public int getCurrentPosition() {
        return decoder == null ? 0 : decoder.getCurrentPosition();
    }

    public int getDuration() {
        return decoder == null ? 0 : decoder.getDuration();
    }

    /**
     * The decoder of the default plan, made on first use; it draws into the SurfaceView.
     */
    private BaseInternalPlayer decoder() {
        if (decoder != null) {
            return decoder;
        }
        int planId = PlayerConfig.getDefaultPlanId();
        DecoderPlan plan = PlayerConfig.getPlan(planId);
        if (plan == null) {
            throw new IllegalStateException("No decoder plan with id " + planId);
        }
        try {
            decoder = (BaseInternalPlayer) Class.forName(plan.getClassPath()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create decoder " + plan, e);
        }
        decoder.setOnPlayerEventListener(this::onDecoderPlayerEvent);
        decoder.setOnErrorEventListener(this::onDecoderErrorEvent);
        decoder.setDisplay(renderView.getHolder());
        return decoder;
    }

    private void onDecoderPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case EVENT_BUFFERING_START:
                buffering = true;
                break;
            case EVENT_BUFFERING_END:
                buffering = false;
                break;
            case EVENT_VIDEO_SIZE_CHANGE:
                if (bundle != null) {
                    renderView.setVideoSize(bundle.getInt("int_arg1"), bundle.getInt("int_arg2"));
                }
                break;
            case EVENT_PLAY_COMPLETE:
                PlayRecordManager.resetRecord(dataSource);
                break;
            case BaseInternalPlayer.PLAYER_EVENT_ON_STATUS_CHANGE:
                updateTimer();
                break;
            default:
                break;
        }
        if (receiverGroup != null) {
            receiverGroup.dispatchPlayerEvent(eventCode, bundle);
        }
        if (onPlayerEventListener != null) {
            onPlayerEventListener.onPlayerEvent(eventCode, bundle);
        }
    }

    private void onDecoderErrorEvent(int eventCode, Bundle bundle) {
        buffering = false;
        if (receiverGroup != null) {
            receiverGroup.dispatchErrorEvent(eventCode, bundle);
        }
        if (onErrorEventListener != null) {
            onErrorEventListener.onErrorEvent(eventCode, bundle);
        }
    }

    /**
     * A completed source keeps the record reset on completion.
     */
    private void saveRecord() {
        if (decoder != null && dataSource != null) {
            int state = decoder.getState();
            if (state == STATE_PREPARED || state == STATE_STARTED || state == STATE_PAUSED) {
                PlayRecordManager.saveRecord(dataSource, decoder.getCurrentPosition());
            }
        }
    }

    private boolean timerWanted() {
        return decoder != null && receiverGroup != null && decoder.getState() == STATE_STARTED
                && receiverGroup.getGroupValue().getBoolean(BaseReceiver.KEY_TIMER_UPDATE_ENABLE, true);
    }

    private void updateTimer() {
        handler.removeCallbacks(timerTask);
        if (timerWanted()) {
            handler.post(timerTask);
        }
    }

    private void onTimer() {
        if (!timerWanted()) {
            return;
        }
        int position = decoder.getCurrentPosition();
        int duration = decoder.getDuration();
        int buffer = decoder.getBufferPercentage();
        for (BaseReceiver receiver : receiverGroup.getReceivers()) {
            if (receiver instanceof OnTimerUpdateListener) {
                ((OnTimerUpdateListener) receiver).onTimerUpdate(position, duration, buffer);
            }
        }
        handler.postDelayed(timerTask, TIMER_INTERVAL_MS);
    }

    private List<OnTouchGestureListener> gestureReceivers() {
        List<OnTouchGestureListener> listeners = new ArrayList<>();
        if (receiverGroup != null) {
            for (BaseReceiver receiver : receiverGroup.getReceivers()) {
                if (receiver instanceof OnTouchGestureListener) {
                    listeners.add((OnTouchGestureListener) receiver);
                }
            }
        }
        return listeners;
    }

    /**
     * The picture with the covers over it, ordered by level; touches the covers leave become
     * gestures for the receivers that take them.
     */
    private final class Container extends FrameLayout {

        private final List<BaseCover> covers = new ArrayList<>();

        private final GestureDetector detector;

        Container(Context context) {
            super(context);
            detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    for (OnTouchGestureListener listener : gestureReceivers()) {
                        listener.onDown(e);
                    }
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    for (OnTouchGestureListener listener : gestureReceivers()) {
                        listener.onSingleTapConfirmed(e);
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    for (OnTouchGestureListener listener : gestureReceivers()) {
                        listener.onDoubleTap(e);
                    }
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    for (OnTouchGestureListener listener : gestureReceivers()) {
                        listener.onLongPress(e);
                    }
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    for (OnTouchGestureListener listener : gestureReceivers()) {
                        listener.onScroll(e1, e2, distanceX, distanceY);
                    }
                    return true;
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            detector.onTouchEvent(event);
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                for (OnTouchGestureListener listener : gestureReceivers()) {
                    listener.onEndGesture();
                }
            }
            return true;
        }

        /**
         * Above every cover of a lower or equal level, below the higher ones.
         */
        void addCover(BaseCover cover) {
            removeCover(cover);
            int index = 0;
            while (index < covers.size() && covers.get(index).getCoverLevel() <= cover.getCoverLevel()) {
                index++;
            }
            covers.add(index, cover);
            View view = cover.getView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // The picture is child 0, so cover i sits at i + 1.
            addView(view, index + 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        void removeCover(BaseCover cover) {
            if (covers.remove(cover)) {
                removeView(cover.getView());
            }
        }

        void removeAllCovers() {
            for (BaseCover cover : new ArrayList<>(covers)) {
                removeCover(cover);
            }
        }
    }

    /**
     * The picture, sized by the aspect ratio from the video's size (event -99017).
     */
    private static final class RenderView extends SurfaceView {

        private int videoWidth;

        private int videoHeight;

        private AspectRatio aspectRatio = AspectRatio.AspectRatio_FIT_PARENT;

        RenderView(Context context) {
            super(context);
        }

        void setVideoSize(int width, int height) {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        }

        void setAspectRatio(AspectRatio aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            float video = videoWidth > 0 && videoHeight > 0 ? (float) videoWidth / videoHeight : 0f;
            switch (aspectRatio) {
                case AspectRatio_16_9:
                    fit(width, height, 16f / 9f, false);
                    break;
                case AspectRatio_4_3:
                    fit(width, height, 4f / 3f, false);
                    break;
                case AspectRatio_FILL_PARENT:
                    fit(width, height, video, true);
                    break;
                case AspectRatio_ORIGIN:
                    if (video > 0f && videoWidth <= width && videoHeight <= height) {
                        setMeasuredDimension(videoWidth, videoHeight);
                    } else {
                        fit(width, height, video, false);
                    }
                    break;
                case AspectRatio_FIT_PARENT:
                    fit(width, height, video, false);
                    break;
                default:
                    setMeasuredDimension(width, height);
                    break;
            }
        }

        /**
         * Inside the box (or covering it), with this width-to-height ratio; the whole box when the
         * ratio or the box is unknown.
         */
        private void fit(int width, int height, float ratio, boolean cover) {
            if (ratio <= 0f || width == 0 || height == 0) {
                setMeasuredDimension(width, height);
                return;
            }
            boolean wider = (float) width / height > ratio;
            if (wider != cover) {
                setMeasuredDimension(Math.round(height * ratio), height);
            } else {
                setMeasuredDimension(width, Math.round(width / ratio));
            }
        }
    }
}
