/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), which Maven Central does not serve: the
 * listener for the decoder's error events (codes -88011 …).
 */
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public interface OnErrorEventListener {

    void onErrorEvent(int eventCode, Bundle bundle);
}
