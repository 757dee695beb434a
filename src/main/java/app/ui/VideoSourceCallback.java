/*
 * Receives the chosen Videos and its source key after a source switch.
 */
package app.ui;

import com.galveto.jian.base.Videos;

public interface VideoSourceCallback {
    void onSourceSelected(Videos videos, String sourceKey);
}
