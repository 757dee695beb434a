/*
 * Groups deferred work for several fragments in one Runnable. taskId picks the branch, and target
 * is cast to the type that branch needs. Task 0 decides whether the user page's native ad is
 * drawn, stored or hidden. Tasks 1 to 5 refresh or adjust a view, and any other id shows the
 * search keyboard. A target of the wrong type for its id throws ClassCastException when run.
 */
package com.galveto.jian.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.anythink.nativead.api.NativeAd;
import com.galveto.jian.app.App;

/** 按任务编号执行的各页面延迟任务。 */
public final class FragmentTaskRunnable implements Runnable {
    public final int taskId;
    /**
     * Its real type depends on taskId: a listener, a fragment, a View or a TextView.
     */
    public final Object target;

    public FragmentTaskRunnable(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0: {
                MenuUserFragment host = ((UserNativeAdListener) target).fragment;
                // The reset runs before every branch below, whatever the outcome.
                MenuUserFragment.resetUserNativeAdLoading(host);
                NativeAd ad;
                // A missing loader gives a null ad, which the branches below still pass on.
                if (MenuUserFragment.getUserNativeAdLoader(host) == null) {
                    ad = null;
                } else {
                    ad = MenuUserFragment.getUserNativeAdLoader(host).getNativeAd();
                }
                // The ad is drawn only while it is not closed and ads are enabled; otherwise it is
                // stored and the slot is hidden.
                if (!MenuUserFragment.isUserNativeAdClosed(host) && App.isAdEnabled()) {
                    // If the fragment is detached, or its view or container is missing, the ad is
                    // only stored and nothing is drawn.
                    if (host.isAdded() && host.userNativeAdContainer != null && host.getView() != null) {
                        // 模板广告直接展示，其余走自渲染
                        if (ad != null && ad.isNativeExpress()) {
                            MenuUserFragment.renderUserNativeAdOf(host, ad);
                        } else {
                            MenuUserFragment.setNativeAd(host, ad);
                            MenuUserFragment.renderNativeAd(host);
                        }
                    } else {
                        MenuUserFragment.setNativeAd(host, ad);
                    }
                } else {
                    MenuUserFragment.setNativeAd(host, ad);
                    MenuUserFragment.hideUserNativeAd(host);
                }
                break;
            }
            case 1:
                DownDetailFragment.callNotifyDataSetChanged((DownDetailFragment) target);
                break;
            case 2:
                MenuHomeFragment.refreshHomeTabStyles((MenuHomeFragment) target);
                break;
            case 3:
                com.galveto.jian.view.fragment.MenuShortDramaFragment.hideGuideView((View) target);
                break;
            case 4:
                com.galveto.jian.view.fragment.MenuUserFragment.startMarquee((TextView) target);
                break;
            case 5:
                PluginAllVideosFragment fragment = (PluginAllVideosFragment) target;
                androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter = fragment.adapter;
                // The adapter may not exist yet; in that case the refresh is skipped.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                // Any taskId outside 0 to 5 lands here, so the target must then be a
                // SearchVideosFragment.
                SearchVideosFragment.showKeyboard((SearchVideosFragment) target);
                break;
        }
    }
}
