package pager;

import androidx.fragment.app.FragmentManager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

/**
 * The pager adapter of a PageList: SmartTabLayout's FragmentPagerItemAdapter, which creates each
 * page's fragment on first use and gives the tabs their titles.
 */
public class FragmentTabAdapter extends FragmentPagerItemAdapter {
    public FragmentTabAdapter(FragmentManager manager, PageList pages) {
        super(manager, pages);
    }
}
