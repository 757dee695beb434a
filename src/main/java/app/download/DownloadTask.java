/*
 * Builds a download record from a URL and queues it on DownService's shared executor. The
 * constructor fills a Xigua with the URL, save folder and file name, fills a Download with title,
 * image and file name, and links the two. start must be called to set the service and submit the
 * task. run then stores the Download in the object box and hands it to the service; if building
 * the GBK title fails, it drops any P2P task with that title and reports the error.
 */
package app.download;

import android.net.Uri;
import android.text.TextUtils;

import com.galveto.jian.app.App;
import com.galveto.jian.base.Download;
import com.galveto.jian.base.Xigua;
import com.galveto.jian.down.service.DownService;
import com.galveto.jian.utils.BoxStoreHolder;
import com.p2p.P2PClass;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.ThreadPoolExecutor;

public final class DownloadTask extends tasks.ActivityEvent {
    public final ThreadPoolExecutor executor;
    public final Xigua xigua;
    public final Download download;
    public DownService service;

    public DownloadTask(String url, String savepath,String con_imgurl,String setName, String setDocID,String vodname,long vod_id) {

        // xg schemes are handled as ftp
        String csurl=url;
        csurl=csurl.replace("xg://","ftp://");
        csurl=csurl.replace("xgadd://","ftp://");
        csurl=csurl.replace("xgplay://","ftp://");


        this.executor = DownService.downloadExecutor;
        xigua = new Xigua();
        xigua.downStatus = 1;
        xigua.url=csurl;
        // Both records use this folder, which is the given base path with /jpali/Downloads
        // appended.
        xigua.savePath=savepath+ "/jpali/Downloads";
        Uri purl= Uri.parse(csurl);

        String saveFileName;
        if (!TextUtils.isEmpty(setName)) {
            saveFileName = setName;
            // With a set name, the URL's extension is appended: set name Ep1 with path /a/b.mkv
            // gives Ep1.mkv, and a URL without a path gives Ep1.mp4.
            saveFileName +=purl != null && !TextUtils.isEmpty(purl.getPath()) ? getExt(purl.getPath()) : ".mp4";
        } else {
            // Without a set name, the last path segment is used as the name, and .mp4 only when
            // the URL has no path.
            saveFileName = purl != null && !TextUtils.isEmpty(purl.getPath()) ? purl.getPath().substring(purl.getPath().lastIndexOf("/") + 1) : ".mp4";
        }

        String xiguaFileName =purl != null && !TextUtils.isEmpty(purl.getPath()) ? purl.getPath().substring(purl.getPath().lastIndexOf("/") + 1) : ".mp4";
        // A path ending in a slash yields an empty last segment, which falls back to .mp4.
        if (TextUtils.isEmpty(xiguaFileName)) {
            xiguaFileName = ".mp4";
        }
        xigua.fileName = xiguaFileName;




        download = new Download();
        download.vod_id=vod_id;
        download.player_title = vodname;
        download.imgUrl=con_imgurl;
        download.playerName=setDocID;
        download.downType = 3;
        download.downStatus = 1;
        download.savePath=xigua.savePath;
        download.fileName= saveFileName;
        download.xigua.setTarget(xigua);
    }

    private String getExt(String path) {
        String defult=".mp4";
        int pv = path.lastIndexOf(".");
        int lp = path.lastIndexOf("/");
        // An extension counts only if the last dot comes after the last slash and is not the final
        // character: /x/b.mkv gives .mkv, while /x.y/b and /x/b. give .mp4.
        if (pv > lp && pv >= 0 && pv < path.length() - 1) {
            return path.substring(pv);
        } else {
            return defult;
        }
    }

    @Override
    public void start(DownService service) {
        this.service = service;
        // service is assigned before submitting because run reads it on the executor thread.
        executor.execute(this);
    }

    @Override
    public void run() {

        Xigua xigua = this.xigua;
        Download download = this.download;
        super.run();

        try {
            // GBK bytes of the decoded URL, or of the URL as is when it cannot be decoded. The P2P
            // cleanup below uses them to name the task.
            String title;
            try {
                title = URLDecoder.decode(xigua.url,"UTF-8");
            } catch (IllegalArgumentException iae) {
                title = xigua.url;
            }
            xigua.titleByte=title.getBytes("GBK");
            // The creation time is set just before the put, so the stored record carries it.
            download.createTime=System.currentTimeMillis();
            BoxStoreHolder.getBoxStore()
                    .boxFor(Download.class)
                    .put(download);

            // 添加任务
            if (service != null) {
                // When start was never called, the record is stored but not queued.
                service.addDownloadTask(download);
            }
        } catch (UnsupportedEncodingException e) {
            // 清理臨时任务
            if (xigua != null) {
                P2PClass ppc = App.getP2PClient();
                if (ppc != null) {
                    // If getBytes threw, this run did not assign titleByte, so the task is paused
                    // and then deleted only when titleByte already held a value and the P2P
                    // service is ready.
                    if (xigua != null && xigua.titleByte != null && ppc.isServiceReady()) {
                        ppc.P2Pdoxpause(xigua.titleByte);
                        ppc.P2Pdoxdel(xigua.titleByte);
                    }
                }
            }

            if (service != null) {
                // The error reaches the service only if start set one.
                service.handleCreateError(e);
            }
        }



    }
}
