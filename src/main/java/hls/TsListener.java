package hls;

import com.galveto.jian.base.TS;

/**
 * Callbacks of one segment download to its HlsGroup.
 */
public interface TsListener {
    void onTsDone(TS ts);

    void onTsFail(TS ts, Exception e);

    void onTsProgress(TS ts);
}
