package app.telvavik;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

/**
 * 使用平滑的动画改变ProgressTarget的百分比
 * the smooth percent changer
 *
 */
public final class PercentAnimHandler extends Handler {
    public final float fastStep = 0.03f;
    public final float slowStep = 0.01f;
    public final int baseDelay = 1;
    public long delayScale;
    public long startTime;
    public long remainingTime;
    public long lastRemaining;
    public final WeakReference<ProgressTarget> targetRef;

    public float targetPercent;

    /*the flag of warining about accuracy problem only warn once*/
    public boolean showAccuracyWarning;

    /*the flag of updating the progress*/
    public boolean updating = false;

    public PercentAnimHandler(WeakReference<ProgressTarget> progressTarget) {// the Handler should be in the main process
        super(Looper.getMainLooper());
        this.targetRef = progressTarget;
        targetPercent = progressTarget.get().getPercent();
        reset();
    }

    public final void reset() {
        delayScale = baseDelay;
        startTime = -1;
        remainingTime = -1;
        lastRemaining = -1L;
        showAccuracyWarning = false;
        updating = false;

        this.removeMessages(0);
    }

    public final void applyPercent(float percent) {
        if (targetRef == null || targetRef.get() == null) return;
        updating = true;
        targetRef.get().setPercent(percent);
        updating = false;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (targetRef == null || targetRef.get() == null) return;
        ProgressTarget target = targetRef.get();

        float beforePercent = target.getPercent();
        float percent;

        /*change the percent by the step */
        /*quick start, no need time,use the fixed slow step*/
        if (remainingTime < 0) {
            percent = slowStep;
            /*dynamic calculate the step accord with remaining time,
            so this design ensure that reach the targetPercent on time as possible
            and the step will be changed at regular time*/
        } else {
            long dTime = SystemClock.uptimeMillis() - startTime;

            /*refresh the pass time*/
            long previousRemaining = lastRemaining;
            lastRemaining = remainingTime - dTime;
            /*the Math.max(x,1) could avoid the situation of 0/0*/
            delayScale = Math.max(previousRemaining - lastRemaining, 1L);
            long steps = Math.max(lastRemaining / delayScale, 1L);

            percent = (targetPercent - beforePercent) / (float) steps;
        }

        /*make sure the percent <= targetPercent*/
        applyPercent(Math.min(beforePercent + percent, targetPercent));

        float realStep = target.getPercent() - beforePercent;
        // the loop conditions:
        // 1.current percent < target percent && 2.current percent < 1 && 3.not (current percent == 0 && target percent == 0)
        if (!(target.getPercent() >= targetPercent
                || target.getPercent() >= 1
                || target.getPercent() == 0.0f && targetPercent == 0.0f)) {
            long delayMillis = baseDelay;

            if (remainingTime >= 0 && realStep - percent > 0.00001f) {
                if (!showAccuracyWarning) {
                    showAccuracyWarning = true;
                    String.format("Occur Accuracy Problem in %s, (real percent delta is %f, but desired percent delta is %f), so we use delay to handle the temporary duration, as Result the processing will not smooth", targetRef.get(), realStep, percent);
                }
                delayMillis = baseDelay + (long) ((realStep - percent) / percent * delayScale);
            }
            this.sendEmptyMessageDelayed(0, delayMillis);
        } else {
            reset();
        }
    }
}
