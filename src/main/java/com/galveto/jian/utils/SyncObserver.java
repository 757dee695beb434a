/*
 * Observer used for two requests, chosen by the constructor: saving the user profile (mode 1) and
 * filling server posters and remarks into local records (mode 0). In mode 0, onNext maps each
 * video id to a PosterInfo, then walks the record list carried by an a_2. It updates changed
 * records in the database and runs the a_2 callback once if any record differed; onError and
 * onComplete both then run onSynced. In mode 1, onNext stores the user, refreshes the fragment,
 * posts an event, closes the dialog and shows a toast, while onError only shows a toast.
 */
package com.galveto.jian.utils;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.galveto.jian.app.App;
import com.galveto.jian.base.User;
import com.galveto.jian.base.Video;
import com.galveto.jian.db.AppDatabase;
import com.galveto.jian.db.info.LikeInfo;
import com.galveto.jian.db.info.PlayRecordInfo;
import com.galveto.jian.view.activity.LikeRecordsRunnable;
import com.galveto.jian.view.fragment.MenuUserFragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import bus.EventBus;

import androidx.media3.exoplayer.analytics.a_2;

import java.util.HashMap;
import java.util.List;

/**
 * 合并两个 Observer：保存用户 + 同步记录海报
 */
/**
 * 同一个 Observer 在 onNext 里依据构造参数决定：
 * 1) 保存用户信息成功：落库 User 信息、刷新 UI、发送更新事件、关闭对话框
 * 2) 记录海报同步：把服务端海报/备注回填到本地播放/收藏记录，并在有变更时触发刷新。
 */
public final class SyncObserver implements Observer {
        /**
         * 0 for poster sync and 1 for user save; any value other than 0 takes the user-save
         * branches.
         */
        public final int mode;
        /**
         * target and extra are typed as Object and cast per mode; each constructor sets mode,
         * target and extra together, so the casts line up.
         */
        public final Object target;
        public final Object extra;

        public SyncObserver(MenuUserFragment fragment, AlertDialog dialog) {
            this.mode = 1;
            this.target = dialog;

            this.extra = fragment;
        }

        /**
         * onSynced may be null; onError and onComplete check for it.
         */
        public SyncObserver(a_2 captureRecord, Runnable onSynced) {
            this.mode = 0;
            this.target =  captureRecord;
            this.extra = onSynced;
        }

        @Override
        public void onSubscribe(Disposable d) {}

        /**
         * Mode 0 expects a List of Video and mode 1 a User; any other type throws
         * ClassCastException.
         */
        @Override
        public void onNext(Object obj) {
            switch (mode) {
                case 0: {
                    // 处理记录数据的逻辑
                    List<Video> videos = (List<Video>) obj;

                    // Keyed by vod id; if the list holds two videos with one id, the later one
                    // wins.
                    HashMap<Long, PosterInfo> posterMap = new HashMap<>();
                    for (Video video : videos) {
                        if (video == null) {
                            continue;
                        }

                        long vodId = video.getVod_id();
                        if (vodId <= 0) {
                            continue;
                        }

                        // When the video does not prefer its remarks, the empty string is stored,
                        // which isDifferentValue and the write checks both ignore, so existing
                        // remarks stay.
                        String remarks = video.shouldPreferVodRemarks() ? video.getRemarks() : "";
                        posterMap.put(vodId, new PosterInfo(video.getVod_pic(), remarks));
                    }

                    // Nothing matched, so no record is touched and the a_2 callback is not run;
                    // onSynced still runs later from onComplete.
                    if (posterMap.isEmpty()) {
                        break;
                    }

                    // 获取记录数据并更新
                    boolean hasUpdates = false;
                    // Field a selects the record type, with 12 meaning play records and any other
                    // value meaning like records; field b holds the list and field c the callback.
                    switch (((a_2) target).a) {
                        default: {
                            // 收藏记录
                            List<LikeInfo> playRecordInfos = (List<LikeInfo>) ((a_2) target).b;
                            // In the like branch the callback must be a LikeRecordsRunnable, or
                            // the cast throws.
                            LikeRecordsRunnable runnable = (LikeRecordsRunnable) ((a_2) target).c;
                            for (LikeInfo videoRecord : playRecordInfos) {
                                if (videoRecord == null) {
                                    continue;
                                }
                                PosterInfo info = posterMap.get(videoRecord.record_vod_id);
                                if (info == null) {
                                    continue;
                                }

                                String newRemarks = info.remarks;
                                String newPoster = info.poster;
                                // The remarks go into record_time; a record is skipped when
                                // neither value differs, and empty server values never count as
                                // different.
                                boolean posterDiff = RecordPosterLoader.isDifferentValue(videoRecord.record_poster, newPoster);
                                boolean timeDiff = RecordPosterLoader.isDifferentValue(videoRecord.record_time, newRemarks);
                                if (!posterDiff && !timeDiff) {
                                    continue;
                                }

                                hasUpdates = true;
                                boolean needUpdate = false;
                                // Values made only of spaces pass isDifferentValue but fail these
                                // checks, so such a record sets hasUpdates without being written.
                                if (newPoster != null && newPoster.trim().length() > 0 && !newPoster.equals(videoRecord.record_poster)) {
                                    videoRecord.record_poster = newPoster;
                                    needUpdate = true;
                                }
                                if (newRemarks != null && newRemarks.trim().length() > 0 && !newRemarks.equals(videoRecord.record_time)) {
                                    videoRecord.record_time = newRemarks;
                                    needUpdate = true;
                                }

                                if (needUpdate) {
                                    // Only records whose fields actually changed are written to
                                    // the like table.
                                    AppDatabase.getInstance(App.instance).likeDao().update(videoRecord);
                                }
                            }
                            // The callback runs once after the loop, however many records changed.
                            if (hasUpdates) {
                                runnable.run();
                            }
                            break;
                        }
                        // Same rules as the like branch, applied to play records and the
                        // play-record table, with a plain Runnable as the callback.
                        case 12: {
                            List<PlayRecordInfo> videoRecords = (List<PlayRecordInfo>) ((a_2) target).b;
                            Runnable onChanged = (Runnable) ((a_2) target).c;
                            for (PlayRecordInfo videoRecord : videoRecords) {
                                if (videoRecord == null) {
                                    continue;
                                }
                                PosterInfo info = posterMap.get(videoRecord.record_vod_id);
                                if (info == null) {
                                    continue;
                                }

                                String newRemarks = info.remarks;
                                String newPoster = info.poster;
                                boolean posterDiff = RecordPosterLoader.isDifferentValue(videoRecord.record_poster, newPoster);
                                boolean timeDiff = RecordPosterLoader.isDifferentValue(videoRecord.record_time, newRemarks);
                                if (!posterDiff && !timeDiff) {
                                    continue;
                                }

                                hasUpdates = true;
                                boolean needUpdate = false;
                                if (newPoster != null && newPoster.trim().length() > 0 && !newPoster.equals(videoRecord.record_poster)) {
                                    videoRecord.record_poster = newPoster;
                                    needUpdate = true;
                                }
                                if (newRemarks != null && newRemarks.trim().length() > 0 && !newRemarks.equals(videoRecord.record_time)) {
                                    videoRecord.record_time = newRemarks;
                                    needUpdate = true;
                                }

                                if (needUpdate) {
                                    AppDatabase.getInstance(App.instance).playRecordDao().update(videoRecord);
                                }
                            }
                            // Runs once after the loop when any play record differed.
                            if (hasUpdates) {
                                onChanged.run();
                            }
                            break;
                        }
                    }
                    break;
                }
                // User-save branch: target is the dialog and extra is the fragment.
                default: {
                    AlertDialog snackbar = (AlertDialog) target;
                    MenuUserFragment menuUserFragment = (MenuUserFragment) extra;
                    // 获取用户数据并更新
                    User user = (User) obj;
                    // Clearing the box before put leaves just this user stored.
                    BoxStoreHolder.getBoxStore().boxFor(User.class).removeAll();
                    BoxStoreHolder.getBoxStore().boxFor(User.class).put(user);
                    // 更新用户显示
                    App.currentUser = user;
                    menuUserFragment.updateUserInfo(user);
                    // 发送用户信息更新事件
                    EventBus.getInstance().post(user, "updateUserInfo");
                    // The dialog closes only here, on success; onError leaves it open.
                    snackbar.dismiss();
                    Toast.makeText(menuUserFragment.getContext(),"已保存",Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }

        /**
         * In mode 0, onSynced runs on failure just as on completion, so its work happens either
         * way.
         */
        @Override
        public void onError(Throwable e) {
            switch (mode) {
                case 0: {
                    Runnable onSynced = (Runnable) extra;
                    if (onSynced != null) onSynced.run();
                    break;
                }
                default: {
                    MenuUserFragment menuUserFragment = (MenuUserFragment) extra;
                    String errorMessage;
                    // Falls back to a fixed message when the error message is null or empty.
                    if (TextUtils.isEmpty(e.getMessage())) {
                        errorMessage = "保存失败";
                    } else {
                        errorMessage = e.getMessage();
                    }
                    Toast.makeText(menuUserFragment.getContext(),errorMessage,Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }

        /**
         * Mode 1 has nothing to do on completion; all its work was in onNext.
         */
        @Override
        public void onComplete() {
            switch (mode) {
                case 0: {
                    Runnable onSynced = (Runnable) extra;
                    if (onSynced != null) onSynced.run();
                    break;
                }
                default:
                    break;
            }
        }
    }
