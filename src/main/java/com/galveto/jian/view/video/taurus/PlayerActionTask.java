/*
 * Runnable that holds one player and an action code and, when run, passes the player to one of
 * IjkPlayer's static handlers. Code 0 runs audio track selection, 1 the silent audio fallback, 2
 * the audio-tracks-ready notification, and any other code the software decode retry.
 */
package com.galveto.jian.view.video.taurus;

public final class PlayerActionTask implements Runnable {
    public final int actionCode;
    public final IjkPlayer player;

    public PlayerActionTask(IjkPlayer player, int actionCode) {
        this.actionCode = actionCode;
        this.player = player;
    }

    @Override
    public final void run() {
        switch (actionCode) {
            case 0:
                IjkPlayer.runAudioTrackSelection(player);
                break;
            case 1:
                IjkPlayer.runSilentAudioFallback(player);
                break;
            case 2:
                IjkPlayer.notifyAudioTracksReady(player);
                break;
            default:
                IjkPlayer.runSoftwareDecodeRetry(player);
                break;
        }
    }
}
