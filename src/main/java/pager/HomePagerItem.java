package pager;

import android.os.Bundle;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

/**
 * One tab page: its title and the fragment class the adapter instantiates with the given
 * arguments, at the full page width.
 */
public class HomePagerItem extends FragmentPagerItem {
    public HomePagerItem(String title, String className, Bundle args) {
        super(title, DEFAULT_WIDTH, className, args);
    }
}
