package androidx.constraintlayout.core.utils;

import java.io.File;
import java.util.Comparator;

/**
 * A numbered holder of the app's Comparators; a picks the order. 7: FileDialog's folders, 8: its
 * files, both by name ignoring case.
 */
public final class a_2 implements Comparator {
    public final int a;

    public a_2(int a) {
        this.a = a;
    }

    @Override
    public int compare(Object first, Object second) {
        return ((File) first).getName().compareToIgnoreCase(((File) second).getName());
    }
}
