/*
 * Glide app module whose applyOptions leaves the builder untouched, so Glide keeps its default
 * options.
 */
package com.galveto.jian.utils;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 配置Glide
 */
public class OkHttpAppGlideModule extends AppGlideModule {

    @Override
    public final void applyOptions(Context context, GlideBuilder config) {
    }
}
