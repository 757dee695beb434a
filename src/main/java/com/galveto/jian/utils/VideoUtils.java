package com.galveto.jian.utils;

/**
 * The name most callers use for the ObjectBox store and preference helpers of BoxStoreHolder.
 */
public abstract class VideoUtils extends BoxStoreHolder {
}
