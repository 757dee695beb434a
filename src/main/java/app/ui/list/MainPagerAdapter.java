/*
 * Serves a blank placeholder for each page until markPageLoaded flags it. After that, the real
 * fragment is built through MainActivity and cached in fragments. The fields fragments, loaded and
 * host are set from outside, and loaded must be at least as long as fragments.
 */
package app.ui.list;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galveto.jian.view.activity.MainActivity;

public final class MainPagerAdapter extends FragmentPagerAdapter {
    public Fragment[] fragments;
    public androidx.constraintlayout.core.state.a_2 host;
    public boolean[] loaded;

    public MainPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public void markPageLoaded(int position) {
        boolean[] loaded = this.loaded;
        // A null array, an out-of-range position or an already loaded page is ignored, so only the
        // first mark for a page refreshes the pager.
        if (loaded == null || position < 0 || position >= loaded.length || loaded[position]) {
            return;
        }
        loaded[position] = true;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        Fragment[] fragmentArr = this.fragments;
        if (fragmentArr == null) return 0;
        return fragmentArr.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment[] fragmentArr = this.fragments;
        boolean[] loaded = this.loaded;
        // A new placeholder is returned on each call and is never cached.
        if (loaded != null && !loaded[position]) {
            return new EmptyPageFragment();
        }
        // While host is null the slot stays empty, and null is returned.
        if (fragmentArr[position] == null) {
            androidx.constraintlayout.core.state.a_2 host = this.host;
            if (host != null) {
                fragmentArr[position] = MainActivity.createMainFragmentNow((MainActivity) host.b, position);
            }
        }
        return fragmentArr[position];
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is POSITION_NONE, so placeholders are swapped out after notifyDataSetChanged. -1 is
        // POSITION_UNCHANGED, so real pages are kept.
        return object instanceof EmptyPageFragment ? -2 : -1;
    }
}
