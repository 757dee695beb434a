/*
 * Click listener for HelpActivity that picks its action by id: 0 calls onBackClick, and any other
 * value calls onRetryClick, each with the clicked view.
 */
package com.galveto.jian.view.activity;

import android.view.View;

public final class HelpClickListener implements View.OnClickListener {
        public final HelpActivity activity;
        public final int id;

        public HelpClickListener(HelpActivity activity, int id) {
            this.id = id;
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            switch (id) {
                case 0: {
                    HelpActivity.onBackClick(activity, v);
                    break;
                }
                default: {
                    HelpActivity.onRetryClick(activity, v);
                    break;
                }
            }
        }
    }
