/*
 * Forwards two kinds of event from one host fragment to static handlers. Toolbar menu clicks go to
 * DownMainFragment and list long-presses go to MenuPluginFragment.
 */
package com.galveto.jian.view.fragment;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.ui.list.ItemLongClickListener;
import app.ui.list.ViewBinder;

/** 下载页菜单点击与插件列表条目回调。 */
public final class DownMainMenuListener implements Toolbar.OnMenuItemClickListener, ItemLongClickListener {
    public final BaseFragment fragment;

    public DownMainMenuListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemLongClick(ViewBinder binder, View itemView, int position) {
        // The host must really be a MenuPluginFragment here, or the cast throws
        // ClassCastException.
        MenuPluginFragment.onPluginItemClick((MenuPluginFragment) fragment, binder, itemView, position);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return DownMainFragment.callMenuItemClick((DownMainFragment) fragment, menuItem);
    }
}
