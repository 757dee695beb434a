package com.galveto.jian.view.activity;

import callback.RequestCallback;

public final class ErrorToastTask implements Runnable {
    public final int type;
    public final RequestCallback holder;

    public ErrorToastTask(RequestCallback holder, int i) {
        this.type = i;
        this.holder = holder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Type 1 reports a failed response read; 0 and any other value report a failed request.
        // holder.owner must be a PlayerActivity.
        switch (this.type) {
            case 0:
                PlayerActivity.callHandleDownParseFailed((PlayerActivity) this.holder.owner, "请求下载失败");
                return;
            case 1:
                PlayerActivity.callHandleDownParseFailed((PlayerActivity) this.holder.owner, "读取响应失败");
                return;
            default:
                PlayerActivity.callHandleDownParseFailed((PlayerActivity) this.holder.owner, "请求下载失败");
                return;
        }
    }
}
