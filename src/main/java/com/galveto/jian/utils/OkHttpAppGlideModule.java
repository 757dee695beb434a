package com.galveto.jian.utils;

import com.bumptech.glide.i_2;

import imageloader.BaseGlideModule;

/**
 * 配置Glide
 */
public class OkHttpAppGlideModule extends BaseGlideModule {

    /**
     * The body is empty and does not call super, so this module sets no options.
     */
    @Override
    public final void configure(i_2 config) {
    }
}
