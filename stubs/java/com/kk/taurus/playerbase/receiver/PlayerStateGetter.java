/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), which Maven Central does not serve: lets a
 * receiver read the player's state (BaseInternalPlayer's codes) and whether it is buffering.
 */
package com.kk.taurus.playerbase.receiver;

public interface PlayerStateGetter {

    int getState();

    boolean isBuffering();
}
