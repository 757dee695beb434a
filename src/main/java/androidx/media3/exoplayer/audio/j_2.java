package androidx.media3.exoplayer.audio;

import android.view.View;

/**
 * End of the forum like animation (ForumAdapter.onUpClicked): the icon rests at its plain pose
 * and its selected state follows the like.
 */
public final class j_2 implements Runnable {
    public final boolean selected;
    public final View icon;

    public j_2(boolean selected, View icon) {
        this.selected = selected;
        this.icon = icon;
    }

    @Override
    public void run() {
        icon.setScaleX(1.0F);
        icon.setScaleY(1.0F);
        icon.setRotation(0.0F);
        icon.setSelected(selected);
    }
}
