package xiguadownload;

import com.galveto.jian.app.App;
import com.galveto.jian.base.Download;
import com.galveto.jian.base.Xigua;
import com.galveto.jian.down.service.DownService;
import com.galveto.jian.utils.BoxStoreHolder;
import com.galveto.jian.utils.CommonUtils;
import com.p2p.P2PClass;

import app.download.task.DispatchRunnable;

import bus.EventBus;

import download.TaskControl;

import util.chars.HelperUtils;

import java.io.File;

/**
 * Runs a Xigua (xg://) Download through the P2P engine. Where the engine is not supported
 * (App.getP2PClient() gives null) the download fails at once, with the message the player shows
 * for such sources.
 */
public final class XiguaDownloadTask implements TaskControl, Runnable {
    public final Download download;
    public final Xigua xigua;

    public XiguaDownloadTask(Download download) {
        this.download = download;
        this.xigua = HelperUtils.getXigua(download);
    }

    @Override
    public void enqueue() {
        DownService.downloadExecutor.execute(this);
    }

    /**
     * Stops the P2P task of this download where the engine runs.
     */
    private void stopP2P(boolean delete) {
        P2PClass client = App.getP2PClient();
        if (client != null && xigua != null && xigua.titleByte != null && client.isServiceReady()) {
            client.P2Pdoxpause(xigua.titleByte);
            if (delete) {
                client.P2Pdoxdel(xigua.titleByte);
            }
        }
    }

    @Override
    public void onPause() {
        download.speed = "0K/S";
        download.downStatus = 4;
        stopP2P(false);
        BoxStoreHolder.getBoxStore().boxFor(Download.class).put(download);
        EventBus.getInstance().post(download, "onDownPause");
    }

    @Override
    public void cancel(boolean isDeleteFile) {
        download.downStatus = 4;
        stopP2P(true);
        if (isDeleteFile) {
            CommonUtils.deleteFileAsync(new File(download.savePath + "/" + download.fileName));
        }
        DownService.downloadExecutor.execute(new DispatchRunnable(7, this));
    }

    @Override
    public void run() {
        if (App.getP2PClient() == null) {
            download.downStatus = 6;
            download.speed = "0K/S";
            download.error = new Exception("当前设备暂不支持该片源，请切换其他线路");
            BoxStoreHolder.getBoxStore().boxFor(Download.class).put(download);
            EventBus.getInstance().post(download, "onDownFail");
        }
    }
}
