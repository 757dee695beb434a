/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), which Maven Central does not serve: the app's
 * store for play positions, which PlayRecordManager calls.
 */
package com.kk.taurus.playerbase.record;

import com.kk.taurus.playerbase.entity.DataSource;

public interface OnRecordCallBack {

    /** The position in ms to start this source from. */
    int onGetRecord(DataSource dataSource);

    int onSaveRecord(DataSource dataSource, int record);

    int onResetRecord(DataSource dataSource);

    int onRemoveRecord(DataSource dataSource);

    void onClearRecord();
}
