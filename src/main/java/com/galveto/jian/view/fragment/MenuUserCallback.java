/*
 * Serves MenuUserFragment through three listener interfaces. Index selections are routed by id: 0
 * goes to the play engine handler and any other id to the settings handler. Refresh requests and
 * activity results go straight to their static handlers.
 */
package com.galveto.jian.view.fragment;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public final class MenuUserCallback implements OnIndexSelectListener, ActivityResultCallback, OnRefreshListener {

    public final int id;

    public final MenuUserFragment fragment;

    public MenuUserCallback(MenuUserFragment fragment, int id){
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public void onSelect(int which) {
		switch (id){
			case 0:
				MenuUserFragment.onPlayEngineSelected(fragment, which);
				break;
			default:
				MenuUserFragment.onSettingSelected(fragment, which);
				break;
		}
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        MenuUserFragment.onUserRefresh(fragment, refreshLayout);
    }

    @Override
    public void onActivityResult(Object result) {
		// The raw result is cast to ActivityResult, so this callback must be registered with a
		// contract that produces that type.
		MenuUserFragment.onImportResult(fragment, (ActivityResult) result);
    }
}
