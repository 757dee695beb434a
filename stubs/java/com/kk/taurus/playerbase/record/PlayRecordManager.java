/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), which Maven Central does not serve: keeps
 * the record config and passes RelationAssist's saves and look-ups to the app's OnRecordCallBack,
 * while PlayerConfig.playRecord is on. Sources without a tag have no record, since the app keys
 * its records by tag.
 */
package com.kk.taurus.playerbase.record;

import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.entity.DataSource;

public final class PlayRecordManager {

    private static RecordConfig recordConfig;

    private PlayRecordManager() {
    }

    public static void setRecordConfig(RecordConfig config) {
        recordConfig = config;
    }

    private static OnRecordCallBack callBack(DataSource dataSource) {
        if (!PlayerConfig.isPlayRecordOpen() || recordConfig == null || dataSource == null
                || dataSource.getTag() == null) {
            return null;
        }
        return recordConfig.callBack;
    }

    /**
     * Returns 0 when there is no record to start from.
     */
    public static int getRecord(DataSource dataSource) {
        OnRecordCallBack callBack = callBack(dataSource);
        return callBack == null ? 0 : Math.max(0, callBack.onGetRecord(dataSource));
    }

    public static void saveRecord(DataSource dataSource, int position) {
        OnRecordCallBack callBack = callBack(dataSource);
        if (callBack != null && position > 0) {
            callBack.onSaveRecord(dataSource, position);
        }
    }

    public static void resetRecord(DataSource dataSource) {
        OnRecordCallBack callBack = callBack(dataSource);
        if (callBack != null) {
            callBack.onResetRecord(dataSource);
        }
    }

    public static class RecordConfig {

        private final int maxRecordCount;

        private final OnRecordCallBack callBack;

        RecordConfig(Builder builder) {
            maxRecordCount = builder.maxRecordCount;
            callBack = builder.callBack;
        }

        /** The cap the app asks of its store; the store itself (the callback) keeps the rows. */
        public int getMaxRecordCount() {
            return maxRecordCount;
        }

        public static class Builder {

            private int maxRecordCount = 200;

            private OnRecordCallBack callBack;

            public Builder setMaxRecordCount(int maxRecordCount) {
                this.maxRecordCount = maxRecordCount;
                return this;
            }

            public Builder setOnRecordCallBack(OnRecordCallBack callBack) {
                this.callBack = callBack;
                return this;
            }

            public RecordConfig build() {
                return new RecordConfig(this);
            }
        }
    }
}
