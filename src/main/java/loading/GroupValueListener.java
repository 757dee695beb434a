package loading;

import com.galveto.jian.view.video.cover.LoadingCover;
import com.kk.taurus.playerbase.receiver.IReceiverGroup;

/**
 * The loading cover's group values: "load_show" shows or hides it, and casting ("dlna_show")
 * hides it.
 */
public final class GroupValueListener implements IReceiverGroup.OnGroupValueUpdateListener {
    public final LoadingCover cover;

    public GroupValueListener(LoadingCover cover) {
        this.cover = cover;
    }

    @Override
    public String[] filterKeys() {
        return new String[]{"load_show", "dlna_show"};
    }

    @Override
    public void onValueUpdate(String key, Object value) {
        boolean on = Boolean.TRUE.equals(value);
        if ("load_show".equals(key)) {
            cover.setLoading(on);
        } else if (on) {
            cover.setLoading(false);
        }
    }
}
