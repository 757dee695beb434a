package worker;

import com.galveto.jian.base.Download;
import com.galveto.jian.base.FileBlock;
import com.galveto.jian.utils.BoxStoreHolder;

import download.MultiBlockDownloader;

/**
 * Numbered holder of work run after a state change of a download engine. 5: a cancelled
 * MultiBlockDownloader's blocks and Download record leave the store.
 */
public final class StateTask implements Runnable {
    public final int kind;
    public final Object target;

    public StateTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5:
                MultiBlockDownloader downloader = (MultiBlockDownloader) target;
                BoxStoreHolder.getBoxStore().boxFor(FileBlock.class).remove(downloader.blocks);
                BoxStoreHolder.getBoxStore().boxFor(Download.class).remove(downloader.download);
                break;
        }
    }
}
