/*
 * Runs an 8-second submit timeout for FeedbackActivity: each second the submit label shows the
 * seconds left, and at the end the submit state is reset.
 */
package com.galveto.jian.view.activity;

import android.os.CountDownTimer;

public final class FeedbackCountDownTimer extends CountDownTimer {
        public final FeedbackActivity activity;

        public FeedbackCountDownTimer(FeedbackActivity activity) {
            super(8000, 1000);
            this.activity = activity;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Floored at 1, so 999 ms left shows 1s rather than 0s.
            long sec = Math.max(1, millisUntilFinished / 1000);
            activity.feedbackSubmitText.setText("提交中 " + sec + "s");
        }

        @Override
        public void onFinish() {
            FeedbackActivity.resetSubmit(activity);
        }
    }
