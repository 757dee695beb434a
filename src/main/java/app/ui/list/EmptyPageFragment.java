/*
 * Blank Fragment that the pager shows in place of pages not yet loaded.
 */
package app.ui.list;

import androidx.fragment.app.Fragment;

public class EmptyPageFragment extends Fragment {
}
