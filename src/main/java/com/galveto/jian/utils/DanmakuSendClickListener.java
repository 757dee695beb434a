/*
 * Handles a tap on the danmaku send button. It reads the trimmed input and runs it through a chain
 * of ContentFilter checks. If a check fails, it shows that check's message through the host
 * helper; otherwise it disables the button and posts the text to the network API. RxSchedulers
 * delivers the result on the Android main thread to DanmakuObserver2, which is handed the overlay,
 * the dialog and the send view.
 */
package com.galveto.jian.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;

import com.galveto.jian.base.DanmakuSendResult;
import api.NetworkManager;
import com.galveto.jian.view.activity.PlayerActivity;
import com.galveto.jian.view.activity.PlayerPageHelper;

import dialog.GuardRuleDialog;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class DanmakuSendClickListener implements View.OnClickListener {

    public final DanmakuOverlay holder;
    public final ImageView sendView;
    public final AppCompatEditText inputEdit;
    public final String[] sendParams;
    public final long videoId;
    public final GuardRuleDialog callback;

    public DanmakuSendClickListener(DanmakuOverlay holder, ImageView sendView, AppCompatEditText inputEdit, String[] sendParams, long videoId, GuardRuleDialog callback) {
        this.holder = holder;
        this.sendView = sendView;
        this.inputEdit = inputEdit;
        this.sendParams = sendParams;
        this.videoId = videoId;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        DanmakuOverlay holder = this.holder;
        PlayerPageHelper host = holder.host;
        // A passing tap disables the button further down, so a disabled button means a send is
        // already under way and the repeat tap is dropped.
        if (!sendView.isEnabled()) {
            return;
        }
        String content = inputEdit.getText() == null
                ? ""
                : inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Validate the message; an empty result means it may be sent
        String c = null != content ? content.trim() : "";
        // Each stage sets msg to its own failure text before testing, so whichever check stops the
        // chain leaves its message. The order is: empty normalized text, repeatPattern, banned
        // words, insult words, then ads or links.
        String msg = "先输入弹幕内容";
        if (!TextUtils.isEmpty(c)) {
            String normalized = ContentFilter.normalize(c);
            if (!TextUtils.isEmpty(normalized)) {
                msg = "弹幕重复过多，调整一下再发吧";
                if (!ContentFilter.repeatPattern.matcher(normalized).find()) {
                    msg = "弹幕包含不适合公开展示的内容，请修改后再发送";
                    if (!ContentFilter.containsBannedWord(normalized)) {
                        // Scans the first 27 entries of ContentFilter.insultWords and skips empty
                        // ones. A hit breaks out with the unsuitable-content message still set;
                        // only a full pass reaches the ad and link test.
                        int j = 0;
                        while (true) {
                            if (j >= 27) {
                                if (ContentFilter.containsAdOrLink(c, normalized)) {
                                    msg = "弹幕不能包含广告、链接或联系方式";
                                    break;
                                }
                                // An empty msg is the only outcome that lets the send go ahead.
                                msg = "";
                                break;
                            }
                            String w = ContentFilter.insultWords[j];
                            if (!TextUtils.isEmpty(w) && normalized.contains(w)) {
                                break;
                            }
                            j++;
                        }
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(msg)) {
            host.showToast(msg);
            return;
        }
        // Disabling the button and dimming it to 0.72 alpha mark the request as in flight.
        sendView.setEnabled(false);
        sendView.setAlpha(0.72f);
        // Only the first entry of sendParams is read, and it is passed as the cookie argument.
        String cookie = sendParams[0];
        Observable<DanmakuSendResult> observable = NetworkManager.INSTANCE.getApi().sendDanmaku("Jww.Danmaku.Send",
                host.getVideoId(),
                host.getPageNumber(),
                PlayerActivity.callGetCurrentEpisodeTitle(host.activity),
                videoId,
                1,
                cookie,
                content);
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable)
                .subscribe(new DanmakuObserver2(1, holder, callback, sendView));
    }
}
