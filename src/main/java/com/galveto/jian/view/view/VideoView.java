/*
 * Turns touch gestures on a video overlay into volume, brightness and seek changes.
 * dispatchTouchEvent feeds every event to a GestureDetector driven by a VideoGestureListener built
 * with this view. The static helpers take the view, change the music stream volume, the activity
 * window's brightness or a pending seek offset, and show only the matching indicator box.
 * ACTION_UP hides the boxes and resets the gesture state. It also sends any non-zero seek offset
 * to the VideoWebView as a JavaScript call.
 */
package com.galveto.jian.view.view;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galveto.jian.R;
import com.galveto.jian.view.activity.BaseActivity;

import app.telvavik.VideoGestureListener;

public class VideoView extends RelativeLayout {
    public final GestureDetector gestureDetector;
    public boolean seeking;
    public boolean scrolling;
    /**
     * ACTION_UP clears this flag, and the pending seek is sent only if it was set.
     */
    public boolean gestureActive;
    public final AudioManager audioManager;
    /**
     * Fixed at construction; the volume helper maps its input onto the range 0 to maxVolume.
     */
    public final int maxVolume;
    /**
     * Baseline for adjustVolume; set to -1 on ACTION_UP and reloaded from the stream by getVolume
     * or getVolumeOf.
     */
    public int currentVolume;
    /**
     * Set by seekBy to distanceX times 300, truncated; sent to the web page and zeroed on
     * ACTION_UP.
     */
    public int seekOffset;
    /**
     * -1 means no baseline has been captured for the current gesture; otherwise a window
     * brightness from 0.01 to 1.
     */
    public float startBrightness = -1;

    public VideoWebView videoWebView;

    /**
     * Package-private so VideoView_ViewBinding can assign these fields.
     */
    @BindView(R.id.video_volume_box)
    ConstraintLayout mVolumeBox;
    @BindView(R.id.video_brightness_box)
    ConstraintLayout mBrightnessBox;
    @BindView(R.id.video_volume_progress_bar)
    ProgressBar mVolumeProgressBar;
    @BindView(R.id.video_brightness_progress_bar)
    ProgressBar mBrightnessProgressBar;
    @BindView(R.id.video_fast_forward_box)
    LinearLayout mFastForwardBox;
    @BindView(R.id.video_fast_forward_stepTime_textView)
    AppCompatTextView mFastForwardStepTime;


    public VideoView(Context context) {
        super(context);

        VideoGestureListener gestureListener = new VideoGestureListener(this);
        // The layout must be inflated into this view before ButterKnife.bind, which looks the
        // indicator views up by id.
        inflate(context, 2131493331, this);
        ButterKnife.bind(this);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = getVolume();
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    /**
     * Static access to the private getVolume, which also refreshes the currentVolume baseline.
     */
    public static int getVolumeOf(VideoView videoView) {
        return videoView.getVolume();
    }

    /**
     * Reads the current music volume, floors it at 0 and stores it as the baseline.
     */
    private int getVolume() {
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (currentVolume < 0) {
            currentVolume = 0;
        }
        return currentVolume;
    }

    public void setVolumeBoxState(boolean on) {
        // The bound views are null before binding and after unbind, so each setter does nothing
        // then.
        if (mVolumeBox == null) {
            return;
        }
        mVolumeBox.setVisibility(on ? VISIBLE : GONE);
    }

    public void setBrightnessBoxState(boolean on) {
        if (mBrightnessBox == null) {
            return;
        }
        mBrightnessBox.setVisibility(on ? VISIBLE : GONE);
    }

    private void setFastForwardState(boolean on) {
        if (mFastForwardBox == null) {
            return;
        }
        mFastForwardBox.setVisibility(on ? VISIBLE : GONE);
    }

    private void setFastForwardStepTime(String stepTime) {
        if (mFastForwardStepTime == null) {
            return;
        }
        mFastForwardStepTime.setText(stepTime == null ? "" : stepTime);
    }

    public void setVideoWebView(VideoWebView webView) {
        this.videoWebView = webView;
    }

    /**
     * The target volume is distanceY times maxVolume, truncated, plus the baseline, clamped to 0
     * to max. With max 15, baseline 5 and distanceY 0.4, it is 11, and the bar shows 73. Flag 0
     * shows no system volume UI.
     */
    public static void adjustVolume(VideoView videoView, float distanceY) {
        int targetVolume;
        targetVolume = (int) (distanceY * videoView.maxVolume) + videoView.currentVolume;
        if (targetVolume > videoView.maxVolume) {
            targetVolume = videoView.maxVolume;
        } else if (targetVolume < 0) {
            targetVolume = 0;
        }
        videoView.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) targetVolume, 0);
        int currentProgress = (int) ((targetVolume * 1.0 / videoView.maxVolume) * 100);

        videoView.setBrightnessBoxState(false);
        videoView.setFastForwardState(false);
        videoView.setVolumeBoxState(true);
        if (null != videoView.mVolumeProgressBar)
            videoView.mVolumeProgressBar.setProgress(currentProgress);
    }

    /**
     * Replaces the offset rather than adding to it. A distanceX of 0.25 shows "+75/S" and -0.1
     * shows "-30/S". At zero the box is not shown.
     */
    public static void seekBy(VideoView videoView, float distanceX) {
        videoView.seekOffset = (int) (distanceX * 300);

        if (videoView.seekOffset != 0) {
            videoView.setFastForwardState(true);
            videoView.setFastForwardStepTime((videoView.seekOffset > 0 ? "+" : "") + videoView.seekOffset + "/S");
        }
    }

    public static void adjustBrightness(VideoView videoView, float distanceY) {

        // The context must be a BaseActivity, or the cast throws.
        BaseActivity activity = (BaseActivity) videoView.getContext();
        if (activity == null) {
            return;
        }

        // The baseline is captured once per gesture. A negative window value means no override, so
        // the system setting (0 to 255) is scaled: 128 gives about 0.502. A missing setting falls
        // back to 0.1.
        if (videoView.startBrightness < 0) {
            android.view.WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            float brightness = params.screenBrightness;
            if (brightness >= 0) {
                videoView.startBrightness = Math.max(0.01f, Math.min(1.0f, brightness));
            } else {
                // 窗口未指定亮度时取系统亮度设置
                try {
                    ContentResolver resolver = activity.getContentResolver();
                    int mode = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
                    videoView.startBrightness = Math.max(0.01f, Math.min(1.0f, mode / (float) 255));
                } catch (Settings.SettingNotFoundException ignored) {
                    videoView.startBrightness = 0.1f;
                }
            }
        }

        // The change is limited to ±0.35 around the fixed baseline: baseline 0.5 with distanceY
        // 0.6 gives 0.85, and the bar shows 85.
        float chBrightness = Math.max(-0.35f, Math.min(0.35f, distanceY));
        videoView.setVolumeBoxState(false);
        videoView.setFastForwardState(false);
        videoView.setBrightnessBoxState(true);


        android.view.WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = Math.max(0.01f, Math.min(1.0f, videoView.startBrightness + chBrightness));

        if (null != videoView.mBrightnessProgressBar)
            videoView.mBrightnessProgressBar.setProgress((int) (params.screenBrightness * 100));
        activity.getWindow().setAttributes(params);

    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // ACTION_UP state is reset before the detector sees the event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            currentVolume = -1;
            startBrightness = -1;
            setVolumeBoxState(false);
            setBrightnessBoxState(false);
            setFastForwardState(false);
            if (gestureActive && seekOffset != 0) {
                // 手势结束时通知网页按累计偏移跳转进度
                if (videoWebView != null) {
                    // The page function gets the offset from the last seekBy call.
                    videoWebView.evaluateJavascript("javascript:native_call_change_video_seek(" + seekOffset + ");", null);
                }
                seekOffset = 0;
            }
            gestureActive = false;
            scrolling = false;
        }
        // The detector sees every event; children still receive it through the normal dispatch,
        // whose result is returned.
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

}
