/*
 * Receives the episode list for one short-drama play request and turns it into playback source
 * candidates on the fragment. Each callback is checked against the fragment's current request, so
 * results for a video the user has left are dropped. A non-empty candidate list starts trying
 * sources. An empty list or an error reports a play failure with a message.
 */
package com.galveto.jian.view.fragment;

import com.galveto.jian.base.Video;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public final class ShortDramaEpisodesObserver implements Observer {
	public ShortDramaEpisodesObserver(MenuShortDramaFragment fragment, int index, Video video, int pageIndex) {
		this.fragment = fragment;
        this.index = index;
        this.video = video;
        this.pageIndex = pageIndex;
	}

	@Override
	public final void onComplete() {
	}

	@Override
	public final void onError(Throwable th) {
		if (MenuShortDramaFragment.matchesCurrentRequest(index, video, fragment)) {
			MenuShortDramaFragment.handleShortPlayFailureWithMessage(fragment, video, "播放源加载失败");
		}
	}

	@Override
	public final void onNext(Object androidxCollectionsObjectList) {
		final List list = (List) androidxCollectionsObjectList;
		if (MenuShortDramaFragment.matchesCurrentRequest(index, video, fragment)) {
			// Candidates are replaced rather than merged. The index is reset before
			// retryNextShortSource so the attempts walk the new list from the reset position.
			MenuShortDramaFragment.getShortSourceCandidates(fragment).clear();
			MenuShortDramaFragment.getShortSourceCandidates(fragment).addAll(MenuShortDramaFragment.collectEpisodeCandidates2(fragment, list, pageIndex));
			MenuShortDramaFragment.resetShortSourceCandidateIndex(fragment);
			if (MenuShortDramaFragment.getShortSourceCandidates(fragment).isEmpty()) {
				MenuShortDramaFragment.handleShortPlayFailureWithMessage(fragment, video, "暂无可播放剧集");
			} else {
				// Only reached with at least one candidate, so the retry always has a source to
				// try.
				MenuShortDramaFragment.retryNextShortSource(index, video, fragment);
			}
		}
	}

	@Override
	public final void onSubscribe(Disposable disposable) {
		// Hands the subscription to the fragment as its player-sources disposable.
		MenuShortDramaFragment.setPlayerSourcesDisposable(fragment, disposable);
	}

	public final MenuShortDramaFragment fragment;
    public final int index;
    public final Video video;
    public final int pageIndex;
}
