/*
 * Receives a DataSource once redirect resolution for it has stopped.
 */
package com.galveto.jian.utils;

import com.kk.taurus.playerbase.entity.DataSource;

public interface DataSourceCallback {
    public void onSourceFailed(DataSource dataSource);
}
