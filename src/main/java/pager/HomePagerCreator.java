package pager;

import android.content.Context;

/**
 * Collects the pages of a tab pager; the screens add to the list under either name.
 */
public class HomePagerCreator {
    public final PageList items;
    public final PageList pagerItems;

    public HomePagerCreator(Context context) {
        items = new PageList(context);
        pagerItems = items;
    }
}
