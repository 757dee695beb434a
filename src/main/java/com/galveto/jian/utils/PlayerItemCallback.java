package com.galveto.jian.utils;

import com.galveto.jian.base.PlayerItem;

/**
 * Reports the outcome of resolving a player item: a PlayerItem on success, or a message on
 * failure.
 */
public interface PlayerItemCallback {
    /**
     * 成功回调
     *
     * @param playerItem 播放项
     */
    void onSuccess(PlayerItem playerItem);

    /**
     * 失败回调
     */
    void onFailed(String message);
}
