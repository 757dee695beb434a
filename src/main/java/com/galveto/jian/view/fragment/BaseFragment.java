/*
 * Base for fragments that inflate their layout once, keep that view for the fragment's lifetime
 * and return it on later onCreateView calls. Subclasses supply the layout and set up widgets in
 * initView, which runs once after ButterKnife binding. Back presses go to the subclass first, then
 * to child fragments.
 */
package com.galveto.jian.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;

import util.chars.HelperUtils;

public abstract class BaseFragment extends Fragment {
    private View view;
    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Router arguments are injected in onCreate so they are set before onCreateView and
        // initView read them.
        ARouter.getInstance().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the already inflated view, detaching it from its previous parent
        if (null != view) {
            // The kept view may still be attached to the old container, and adding an attached
            // view to a new parent would throw.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        } else {
            view = inflater.inflate(getLayout(), container, false);
            unbinder = ButterKnife.bind(this, view);
            initView();
        }
        return view;
    }

    public abstract int getLayout();

    public abstract void initView();

    public boolean onBackPressed() {
        return false;
    }

    public final boolean backPressed() {
        // Short-circuit: child fragments are asked only when this fragment's onBackPressed returns
        // false.
        return onBackPressed() || HelperUtils.dispatchBackPressed(getChildFragmentManager());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding here rather than in onDestroyView fits the view being kept across view
        // recreations.
        try {
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
