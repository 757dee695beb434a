/*
 * Routes a click to one of four static share handlers on MenuShareFragment. The id fixed at
 * construction picks the handler, so one listener class can serve several buttons.
 */
package com.galveto.jian.view.fragment;

import android.view.View;

/**
 * 分享
 */
public final class ConfirmDeleteListener implements View.OnClickListener {

    public final int id;

    public final MenuShareFragment fragment;

    public ConfirmDeleteListener(MenuShareFragment fragment, int id){
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Ids 0, 1 and 2 go to the friend, timeline and system share handlers. Any other id,
        // including a negative one, falls through to the link handler.
        switch (id) {
            case 0:
                MenuShareFragment.onWechatFriendClick(fragment, v);
                break;
            case 1:
                MenuShareFragment.onWechatTimelineClick(fragment, v);
                break;
            case 2:
                MenuShareFragment.onSystemShareClick(fragment, v);
                break;
            default:
                MenuShareFragment.onShareLinkClick(fragment, v);
                break;
        }
    }
}
