package com.galveto.jian.view.video.cover;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.download.task.DispatchRunnable;

import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.utils.CommonUtils;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.touch.OnTouchGestureListener;
import com.kk.taurus.playerbase.utils.TimeUtil;

/**
 * Gestures on the picture: a horizontal drag seeks, a vertical drag changes the brightness on the
 * left half and the volume on the right half, and a long press plays at the user page's long-press
 * speed until the finger lifts. Nothing reacts while the controller is locked.
 */
public class GestureCover extends BaseCover implements OnTouchGestureListener, OnTimerUpdateListener {

    @BindView(R.id.fl_cop_gesture_volume)
    View mVolumeBox;
    @BindView(R.id.cl_cop_gesture_brightness)
    View mBrightnessBox;
    @BindView(R.id.pb_cop_gesture_volume)
    ProgressBar mVolumeProgressBar;
    @BindView(R.id.pb_cop_gesture_brightness)
    ProgressBar mBrightnessProgressBar;
    @BindView(R.id.tv_cop_gesture_fast_forward)
    View mFastForwardBox;
    @BindView(R.id.tv_cop_gesture_fast_forward_target_time)
    AppCompatTextView mFastForwardStepTime;
    @BindView(R.id.tv_cop_gesture_fast_forward_progress_time)
    AppCompatTextView mFastForwardProgressTime;
    @BindView(R.id.cl_cop_gesture_speed_forward)
    LinearLayout mSpeedForwardBox;
    @BindView(R.id.atc_cr_gesture_speed_forward)
    AppCompatTextView mSpeedForwardText;

    public Unbinder unbinder;

    /**
     * Target of the drag in ms; -1 while no seek is pending. The seek task reads it once the
     * finger lifts.
     */
    public int seekProgress = -1;

    private final DispatchRunnable seekTask = new DispatchRunnable(-1, this);
    private AudioManager audioManager;
    private int maxVolume;
    private int startVolume;
    private float startBrightness;
    private int startPosition;
    private int currentPosition;
    private int duration;
    /**
     * 0 = not decided yet, 1 = seek, 2 = brightness, 3 = volume; fixed by the first move of a drag.
     */
    private int scrollMode;
    private boolean locked;
    private boolean speedForward;

    public GestureCover(Context context) {
        super(context);
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_gesture_cover, null);
    }

    @Override
    public int getCoverLevel() {
        return levelLow(1);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        unbinder = ButterKnife.bind(this, getView());
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager == null ? 0 : audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mVolumeProgressBar.setMax(100);
        mBrightnessProgressBar.setMax(100);
        hideBoxes();
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        getView().removeCallbacks(seekTask);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
        // -94 is the controller's lock button; its state travels in "look".
        if (eventCode == -94 && bundle != null) {
            locked = bundle.getBoolean("look", false);
        }
    }

    @Override
    public void onTimerUpdate(int currentPosition, int duration, int bufferPercentage) {
        this.currentPosition = currentPosition;
        this.duration = duration;
    }

    @Override
    public void onSingleTapConfirmed(MotionEvent event) {
    }

    @Override
    public void onDoubleTap(MotionEvent event) {
    }

    @Override
    public void onDown(MotionEvent event) {
        scrollMode = 0;
        seekProgress = -1;
        startPosition = currentPosition;
        startVolume = audioManager == null ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        startBrightness = currentBrightness();
    }

    @Override
    public void onLongPress(MotionEvent event) {
        if (locked) {
            return;
        }
        speedForward = true;
        // The user page's long-press speed: an index into the current engine's speed list
        float speed = CommonUtils.speedValuesFor(getContext())[CommonUtils.clampSpeedIndex(getContext(), App.userSettings.speed)];
        mSpeedForwardText.setText(speed + "x 快进中");
        mSpeedForwardBox.setVisibility(View.VISIBLE);
        Bundle bundle = BundlePool.obtain();
        bundle.putFloat("speed_up_chose", speed);
        notifyReceiverEvent(2101, bundle);
    }

    @Override
    public void onScroll(MotionEvent firstTouch, MotionEvent secondEvent, float distanceX, float distanceY) {
        if (locked || speedForward || firstTouch == null || secondEvent == null) {
            return;
        }
        float dx = secondEvent.getX() - firstTouch.getX();
        float dy = firstTouch.getY() - secondEvent.getY();
        int width = getView().getWidth();
        int height = getView().getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        if (scrollMode == 0) {
            if (Math.abs(dx) >= Math.abs(dy)) {
                scrollMode = duration > 0 ? 1 : -1;
            } else {
                scrollMode = firstTouch.getX() < width / 2f ? 2 : 3;
            }
        }
        switch (scrollMode) {
            case 1:
                // One screen width covers at most two minutes, or the whole video if shorter.
                int span = Math.min(duration, 120000);
                int target = startPosition + (int) (dx / width * span);
                seekProgress = Math.max(0, Math.min(duration, target));
                setSeekBoxVisible(true);
                int step = (seekProgress - startPosition) / 1000;
                mFastForwardStepTime.setText((step >= 0 ? "+" : "") + step + "s");
                mFastForwardProgressTime.setText(TimeUtil.getTime(TimeUtil.getFormat(duration), seekProgress)
                        + "/" + TimeUtil.getTime(TimeUtil.getFormat(duration), duration));
                break;
            case 2:
                float brightness = Math.max(0.01f, Math.min(1f, startBrightness + dy / height));
                setBrightness(brightness);
                mBrightnessBox.setVisibility(View.VISIBLE);
                mBrightnessProgressBar.setProgress((int) (brightness * 100));
                break;
            case 3:
                if (audioManager == null || maxVolume <= 0) {
                    return;
                }
                int volume = Math.max(0, Math.min(maxVolume, startVolume + Math.round(dy / height * maxVolume)));
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                mVolumeBox.setVisibility(View.VISIBLE);
                mVolumeProgressBar.setProgress(volume * 100 / maxVolume);
                break;
            default:
                break;
        }
    }

    @Override
    public void onEndGesture() {
        if (speedForward) {
            speedForward = false;
            mSpeedForwardBox.setVisibility(View.GONE);
            notifyReceiverEvent(2102, BundlePool.obtain());
        }
        mVolumeBox.setVisibility(View.GONE);
        mBrightnessBox.setVisibility(View.GONE);
        if (scrollMode == 1) {
            // The seek itself runs in DispatchRunnable's default branch, which hides the box.
            getView().removeCallbacks(seekTask);
            getView().post(seekTask);
        }
        scrollMode = 0;
    }

    public void setSeekBoxVisible(boolean visible) {
        mFastForwardBox.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void hideBoxes() {
        mVolumeBox.setVisibility(View.GONE);
        mBrightnessBox.setVisibility(View.GONE);
        mFastForwardBox.setVisibility(View.GONE);
        mSpeedForwardBox.setVisibility(View.GONE);
    }

    private float currentBrightness() {
        if (getContext() instanceof Activity) {
            float brightness = ((Activity) getContext()).getWindow().getAttributes().screenBrightness;
            if (brightness >= 0) {
                return brightness;
            }
        }
        return 0.5f;
    }

    private void setBrightness(float brightness) {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.screenBrightness = brightness;
            activity.getWindow().setAttributes(params);
        }
    }
}
