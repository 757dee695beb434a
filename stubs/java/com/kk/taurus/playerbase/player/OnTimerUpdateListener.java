/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), which Maven Central does not serve: a
 * receiver that wants the playing position once a second.
 */
package com.kk.taurus.playerbase.player;

public interface OnTimerUpdateListener {

    void onTimerUpdate(int currentPosition, int duration, int bufferPercentage);
}
