/*
 * Consumes a Boolean result from an Rx chain and dispatches on kind. Kind 0 forwards the result
 * and any error to the target callback. Every other kind drops the value and only turns errors
 * into a short toast. onSubscribe and onComplete do nothing for any kind, so the caller keeps no
 * Disposable through this observer.
 */
package api;

import android.text.TextUtils;
import android.widget.Toast;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.ui.list.ForumAdapter;

/**
 * For kind 0 the target is a ResultCallback. For any other kind it is the ForumAdapter of an upvote,
 * used only to show error toasts.
 */
public final class MultiObserver implements Observer {
    public final int kind;
    public final Object target;

    public MultiObserver(int type, Object payload) {
        this.kind = type;
        this.target = payload;
    }

    private void onCallbackComplete() {
    }

    private void onToastComplete() {
    }

    private void onCallbackSubscribe(Disposable disposable) {
    }

    private void onToastSubscribe(Disposable disposable) {
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        switch (kind) {
            case 0:
                return;
            case 1:
            case 2:
        }
    }

    @Override
    public void onNext(Object value) {
        switch (kind) {
            case 0:
                // A null Boolean is treated as false by the equals test below, and a null callback
                // drops the result.
                Boolean response = (Boolean) value;
                ResultCallback callback = (ResultCallback) target;
                if (callback != null) {
                    callback.onResult(Boolean.TRUE.equals(response));
                }
                return;
            default:
                Boolean b = (Boolean) value;
                return;
        }
    }

    @Override
    public void onError(Throwable throwable) {
        switch (this.kind) {
            case 0:
                ResultCallback callback = (ResultCallback) target;
                callback.onError(throwable);
                return;
            default:
                ForumAdapter forumAdapter = (ForumAdapter) target;
                // A null or empty error message falls back to the fixed text, so the toast is
                // never blank.
                String message = TextUtils.isEmpty(throwable.getMessage()) ? "操作失败" : throwable.getMessage();
                Toast.makeText(forumAdapter.context, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onComplete() {
        switch (this.kind) {
            case 0:
                return;
            case 1:
            case 2:
        }
    }
}
