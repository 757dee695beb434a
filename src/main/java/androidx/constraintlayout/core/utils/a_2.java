package androidx.constraintlayout.core.utils;

import com.galveto.jian.base.Video;
import com.galveto.jian.view.fragment.HomeMainFragment;

import java.io.File;
import java.util.Comparator;

/**
 * Orderings used by the home feed and the folder chooser. With a HomeMainFragment it orders the
 * candidates for the generated slide row, most watched first (vod_hits, then vod_id, both
 * descending). Kind 7 orders folders and kind 8 files, both by name ignoring case.
 */
public final class a_2 implements Comparator {
    public final int kind;
    public final HomeMainFragment fragment;

    public a_2(HomeMainFragment fragment) {
        this.kind = 0;
        this.fragment = fragment;
    }

    public a_2(int kind) {
        this.kind = kind;
        this.fragment = null;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (kind) {
            case 7:
            case 8:
                return ((File) first).getName().compareToIgnoreCase(((File) second).getName());
            default: {
                Video left = (Video) first;
                Video right = (Video) second;
                int byHits = Long.compare(right.getVod_hits(), left.getVod_hits());
                return byHits != 0 ? byHits : Long.compare(right.getVod_id(), left.getVod_id());
            }
        }
    }
}
