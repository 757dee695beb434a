package androidx.core.content.res;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.galveto.jian.view.fragment.MenuRankFragment;

/**
 * Posted UI steps carrying one number. Kind 2 shows the value on a NumberProgressBar; kind 3 ends
 * the rank list's fade for the request with that sequence number.
 */
public final class a_2 implements Runnable {
    public final int value;
    public final int kind;
    public final Object target;

    public a_2(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                ((NumberProgressBar) target).setProgress(value);
                break;
            default:
                MenuRankFragment.callRefreshRankIfCurrent((MenuRankFragment) target, value);
                break;
        }
    }
}
