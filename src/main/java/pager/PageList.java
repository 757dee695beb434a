package pager;

import android.content.Context;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

/**
 * The pages of a tab pager, in tab order: SmartTabLayout's FragmentPagerItems under the name the
 * screens use.
 */
public class PageList extends FragmentPagerItems {
    /**
     * Each page fills the pager's full width.
     */
    public static final int DEFAULT_PAGE_SIZE = 1;

    public PageList(Context context) {
        super(context);
    }
}
