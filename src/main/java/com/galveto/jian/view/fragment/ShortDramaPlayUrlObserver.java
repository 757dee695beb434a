/*
 * Resolves the play address for one source candidate of a short-drama request. If the result still
 * belongs to the fragment's current request, the first playable item, picked with the current
 * report source, is played. A missing item or an error is reported as a candidate failure under
 * the source's title.
 */
package com.galveto.jian.view.fragment;

import com.galveto.jian.base.Player;
import com.galveto.jian.base.PlayerItem;
import com.galveto.jian.base.Video;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public final class ShortDramaPlayUrlObserver implements Observer {
	public ShortDramaPlayUrlObserver(MenuShortDramaFragment fragment, int index, Video video, Player player) {
		this.fragment = fragment;
		this.index = index;
        this.video = video;
        this.player = player;
	}

	@Override
	public final void onComplete() {
	}

	@Override
	public final void onError(Throwable th) {
		// Results for an older request are dropped without reporting anything.
		if (MenuShortDramaFragment.matchesCurrentRequest(index, video, fragment)) {
			MenuShortDramaFragment.handleCandidateFailure(fragment,
					video, player.title, "播放地址加载失败"
			);
		}
	}

	@Override
	public final void onNext(Object androidxCollectionsObjectList) {
		List items = (List) androidxCollectionsObjectList;
		if (MenuShortDramaFragment.matchesCurrentRequest(index, video, fragment)) {
			PlayerItem playerItem = MenuShortDramaFragment.pickFirstPlayableItem(fragment, items, MenuShortDramaFragment.getPlayingReportSource(fragment));
			if (playerItem == null) {
				MenuShortDramaFragment.handleCandidateFailure(fragment,
						video, player.title, "播放地址为空"
				);
			} else {
				// Passes the request index, video and source title along, so playback is tied to
				// the request that was just checked.
				MenuShortDramaFragment.playSelectedPlayerItem(fragment, index, video, player.title, playerItem);
			}
		}
	}

	@Override
	public final void onSubscribe(Disposable disposable) {
		// Stores this subscription on the fragment as its player-item disposable.
		MenuShortDramaFragment.setPlayerItemDisposable(fragment, disposable);
	}

	public final MenuShortDramaFragment fragment;
    public final int index;
    public final Video video;
    public final Player player;
}
