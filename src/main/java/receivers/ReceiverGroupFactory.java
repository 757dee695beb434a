package receivers;

import com.galveto.jian.view.activity.BaseActivity;
import com.galveto.jian.view.video.cover.ControllerCover;
import com.galveto.jian.view.video.cover.DLNACover;
import com.galveto.jian.view.video.cover.LoadingCover;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;

/**
 * Builds the receiver group a player screen plays through, with the covers every player shows:
 * loading, controller and the cast screen. The screens add their own gesture and error covers.
 */
public final class ReceiverGroupFactory {

    private ReceiverGroupFactory() {
    }

    public static ReceiverGroup createReceiverGroup(BaseActivity activity) {
        ReceiverGroup receiverGroup = new ReceiverGroup();
        receiverGroup.addReceiver("loading_cover", new LoadingCover(activity));
        receiverGroup.addReceiver("controller_cover", new ControllerCover(activity));
        receiverGroup.addReceiver("dlna_cover", new DLNACover(activity));
        return receiverGroup;
    }
}
