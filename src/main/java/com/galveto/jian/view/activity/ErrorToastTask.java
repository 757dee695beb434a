/*
 * Reports a failed download to the PlayerActivity held by a CloudParseCallback, picking the
 * message text by type and passing it to callHandleDownParseFailed when the task runs.
 */
package com.galveto.jian.view.activity;

public final class ErrorToastTask implements Runnable {
    public final int type;
    public final CloudParseCallback holder;

    public ErrorToastTask(CloudParseCallback holder, int i) {
        this.type = i;
        this.holder = holder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Type 1 reports a failed response read; 0 and any other value report a failed request.
        switch (this.type) {
            case 0:
                // The activity is read from holder when run executes, not when the task is built.
                PlayerActivity.callHandleDownParseFailed(this.holder.activity, "请求下载失败");
                return;
            case 1:
                PlayerActivity.callHandleDownParseFailed(this.holder.activity, "读取响应失败");
                return;
            default:
                PlayerActivity.callHandleDownParseFailed(this.holder.activity, "请求下载失败");
                return;
        }
    }
}
