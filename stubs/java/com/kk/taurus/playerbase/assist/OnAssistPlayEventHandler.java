/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), which Maven Central does not serve: gets the
 * receivers' events that reach the player (the assist) and carries out their requests. The app
 * subclasses it (view.activity.ActivityAssistHandler) for its own codes and calls this first.
 */
package com.kk.taurus.playerbase.assist;

import android.os.Bundle;

import com.kk.taurus.playerbase.receiver.BaseReceiver;

public class OnAssistPlayEventHandler {

    /**
     * assist is the AssistPlay the events came to.
     */
    public void onAssistHandle(Object assist, int eventCode, Bundle bundle) {
        AssistPlay play = (AssistPlay) assist;
        switch (eventCode) {
            case BaseReceiver.REQUEST_PAUSE:
                play.pause();
                break;
            case BaseReceiver.REQUEST_RESUME:
                play.resume();
                break;
            case BaseReceiver.REQUEST_SEEK:
                if (bundle != null) {
                    play.seekTo(bundle.getInt("int_data"));
                }
                break;
            case BaseReceiver.REQUEST_RETRY:
                int position = play.getCurrentPosition();
                play.rePlay(bundle != null ? bundle.getInt("int_data", position) : position);
                break;
            case BaseReceiver.REQUEST_REPLAY:
                play.rePlay(0);
                break;
            default:
                break;
        }
    }
}
