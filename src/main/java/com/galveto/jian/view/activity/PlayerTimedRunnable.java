/*
 * Carries a long to one of three player tasks when run: 0 handles an invalid play record, 1
 * schedules loading the comment count, and any other type loads source groups after a delay, each
 * receiving the value.
 */
package com.galveto.jian.view.activity;

public final class PlayerTimedRunnable implements Runnable {
    public final int type;
    public final PlayerActivity activity;
    public final long value;

    public PlayerTimedRunnable(PlayerActivity activity, long value, int type) {
        this.type = type;
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void run() {
        // Any type other than 0 or 1 takes the delayed source group load.
        switch (this.type) {
            case 0:
                PlayerActivity.callHandleInvalidVodRecord(this.activity, this.value);
                return;
            case 1:
                PlayerActivity.scheduleCommentCountLoadOf(this.activity, this.value);
                return;
            default:
                PlayerActivity.callLoadPlayerSourceGroupsDelayed(this.activity, this.value);
                return;
        }
    }
}
