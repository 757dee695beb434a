package androidx.media3.common.util;

import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.galveto.jian.base.Download;
import com.galveto.jian.down.service.DownService;
import com.galveto.jian.utils.DownloadFiles;
import com.galveto.jian.utils.MessageRecycler;
import com.galveto.jian.view.activity.AppUpdateDownloader;
import com.galveto.jian.view.activity.MainActivity;

import java.io.IOException;

import okhttp3.Response;

/**
 * A numbered holder of the app's small Runnables; a picks the role, b, c and d are its objects.
 * 20: a finished download is copied to the public folder (b: DownService, c: the chosen save
 * path, d: the Download), and the service tells where it went.
 * 10, 11: the update APK download failed (b: the AppUpdateDownloader, c: its progress bar, d: the
 * unsuccessful Response for 10, the IOException for 11): the bar is hidden and the reason shown.
 */
public final class f_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;

    public f_2(int a, Object b, Object c, Object d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @Override
    public void run() {
        switch (a) {
            case 20:
                DownService service = (DownService) b;
                Download download = (Download) d;
                // busy holds whether the copy succeeded and handler the path it went to.
                MessageRecycler result = DownloadFiles.saveDownload(service, (String) c, download);
                service.showMessage(result.busy
                        ? download.fileName + " 已保存到 " + result.handler
                        : download.fileName + " 保存到公共目录失败");
                break;
            case 10:
            case 11:
                MainActivity activity = (MainActivity) ((AppUpdateDownloader) b).pending;
                MainActivity.hideDownloadProgress(activity, (NumberProgressBar) c);
                String reason = a == 10 ? "HTTP " + ((Response) d).code() : String.valueOf(((IOException) d).getMessage());
                Toast.makeText(activity, "下载更新失败：" + reason, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
