/*
 * RxJava observer whose mode picks between two uses of a DanmakuOverlay. Mode 0 receives a
 * DanmakuConfig and applies it to the overlay. Any other mode receives the Boolean result of a
 * report request and shows a toast. In every mode the subscription's Disposable goes into the
 * overlay's disposables, so the overlay can cancel the pending stream; completion does nothing in
 * any mode.
 */
package com.galveto.jian.utils;

import android.text.TextUtils;

import com.galveto.jian.base.DanmakuConfig;

public final class DanmakuObserver implements io.reactivex.Observer {

    public final int mode;
    public final DanmakuOverlay presenter;

    public DanmakuObserver(DanmakuOverlay presenter, int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }

    @Override
    public final void onComplete() {
        switch (mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onError(Throwable e) {
        switch (mode) {
            case 0:
                // A failed config load falls back only when no config has been applied yet, so an
                // earlier loaded config stays in place; the fallback is applied with false, where
                // a loaded config uses true.
                if (presenter.config == null) {
                    presenter.applyConfig(DanmakuConfig.fallback(), false);
                }
                return;
            default:
                // Shows the message derived from the error when it is non-empty, else the default
                // failure text.
                String message = com.galveto.jian.utils.BoxStoreHolder.toUserMessage(e);
                presenter.host.showToast(TextUtils.isEmpty(message) ? "举报失败" : message);
        }
    }

    @Override
    public final void onNext(Object t) {
        switch (mode) {
            case 0:
                DanmakuConfig config = (DanmakuConfig) t;
                presenter.applyConfig(config, true);
                return;
            default:
                // A null or false value counts as failure; Boolean.TRUE.equals handles null
                // without throwing.
                boolean success = Boolean.TRUE.equals((Boolean) t);
                presenter.host.showToast(success ? "举报已提交" : "举报失败，请稍后再试");
                return;
        }
    }

    @Override
    public final void onSubscribe(io.reactivex.disposables.Disposable d) {
        switch (mode) {
            case 0:
                presenter.disposables.add(d);
                return;
            default:
                presenter.disposables.add(d);
        }
    }

}
