package com.galveto.jian.utils;

import android.content.Intent;

/**
 * Starts the document picker that BackupUtils.launchImportPicker builds; MenuUserFragment hands
 * the intent to its activity-result launcher, whose result starts the import.
 */
public interface BackupLauncher {
    void launch(Intent intent);
}
