package listener;

import com.galveto.jian.view.video.cover.DLNACover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;

/**
 * Shows the cast cover while the group value "dlna_show" is true.
 */
public final class DlnaGroupValueListener implements IReceiverGroup.OnGroupValueUpdateListener {
    public final DLNACover cover;

    public DlnaGroupValueListener(DLNACover cover) {
        this.cover = cover;
    }

    @Override
    public String[] filterKeys() {
        return new String[]{"dlna_show"};
    }

    @Override
    public void onValueUpdate(String key, Object value) {
        cover.updateVisibility(Boolean.TRUE.equals(value));
    }
}
