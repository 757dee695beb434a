/*
 * Receives player source groups for one video and hands them to PlayerActivity, storing the
 * subscription's Disposable on the activity. A result is dropped when its videoId no longer
 * matches activity.video_id or when the list is empty, so a late response cannot overwrite a newer
 * video's sources. On error, the activity applies its latest player source meta instead.
 */
package com.galveto.jian.view.activity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public final class PlayerSourcesConsumer implements Observer<List> {
        public final PlayerActivity activity;
        public final long videoId;

        public PlayerSourcesConsumer(PlayerActivity activity, long videoId) {
            this.activity = activity;
            this.videoId = videoId;
        }

        @Override
        public void onSubscribe(Disposable d) {
            PlayerActivity.setPlayerSourcesDisposable(activity, d);
        }

        @Override
        public void onNext(List groups) {
            if (videoId != activity.video_id || groups.isEmpty()) return;
            PlayerActivity.callSetPlayerSourceGroups(activity, groups);
        }

        @Override
        public void onError(Throwable e) {
            PlayerActivity.invokeApplyLatestPlayerSourceMeta(activity);
        }

        @Override
        public void onComplete() {
        }
    }
