/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), which Maven Central does not serve: the
 * listener for the decoder's player events (codes -99001 … with their Bundle).
 */
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public interface OnPlayerEventListener {

    void onPlayerEvent(int eventCode, Bundle bundle);
}
