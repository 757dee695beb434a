/*
 * Routes a click to one of five actions chosen by the type code given at construction: type 0 and
 * the default open ARouter paths directly, while types 1, 2 and 3 pass the clicked view to static
 * handlers on other screens.
 */
package com.galveto.jian.view.activity;

import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galveto.jian.view.fragment.MenuVipFragment;

import java.util.regex.Pattern;

public final class ActivityClickListener implements View.OnClickListener {
    public final int type;

    public ActivityClickListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        // Any type other than 0 to 3, including negatives, falls to the default and opens the
        // player records route, so a new action needs its own case above the default.
        switch (this.type) {
            case 0:
                Pattern hrefPattern = AppMessageDetailActivity.hrefPattern;
                ARouter.getInstance().build("/feedback/videos").navigation();
                return;
            case 1:
                CommentNoticeActivity.openFeedbackVideos(view);
                return;
            case 2:
                MainActivity.exitApp(view);
                return;
            case 3:
                MenuVipFragment.onSearchClicked(view);
                return;
            default:
                ARouter.getInstance().build("/player_records/videos").navigation();
                return;
        }
    }
}
