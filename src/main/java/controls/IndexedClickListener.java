package controls;

import android.view.View;

import com.galveto.jian.view.video.cover.ControllerCover;

/**
 * An audio track choice by its position: kind 0 from the popup menu, kind 1 from the settings
 * panel. Both switch the track; selectAudioTrack also closes the popup.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final ControllerCover cover;
    public final int index;
    public final int kind;

    public IndexedClickListener(ControllerCover cover, int index, int kind) {
        this.cover = cover;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        cover.selectAudioTrack(index);
    }
}
