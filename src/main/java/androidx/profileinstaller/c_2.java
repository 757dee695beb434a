/*
 * Runs one of two background jobs chosen by a on the held Context. Cases 0 and 1 both write the
 * profile through ProfileInstaller; any other value trial-starts the player.
 */
package androidx.profileinstaller;

import android.content.Context;

import com.galveto.jian.utils.PlayerBootstrap;
import com.galveto.jian.view.video.taurus.ExoInternalPlayer;

public final class c_2 implements Runnable {
    public final int a;
    public final Context b;

    public c_2(Context context, int i) {
        this.a = i;
        this.b = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                ProfileInstaller.writeProfile(this.b);
                return;
            case 1:
                ProfileInstaller.writeProfile(this.b);
                return;
            default:
                Context context = this.b;
                // Initializes ExoPlayer, then creates and destroys one ExoInternalPlayer;
                // ijkChecked is set only if both steps finish.
                try {
                    PlayerBootstrap.initExoPlayer(context);
                    new ExoInternalPlayer().destroy();
                    PlayerBootstrap.ijkChecked = true;
                    return;
                } catch (Throwable th) {
                    PlayerBootstrap.recordConfigured = false;
                    return;
                }
        }
    }
}
