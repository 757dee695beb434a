/*
 * Request manager subclass whose request-building methods return GlideRequestBuilder and whose
 * option setter o stores options as GlideOptions. h creates the builder from the inherited a and b
 * fields, j routes through h with Drawable.class, and i, l and loadFromKey reuse the superclass
 * results with a cast.
 */
package com.galveto.jian.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 项目的 RequestManager：让构建出的请求类型为 {@link GlideRequestBuilder}，
 * 并把设置的请求配置统一包装为 {@link GlideOptions}。
 */
public final class GlideRequestManager extends com.bumptech.glide.n_2 {
	public GlideRequestManager(com.bumptech.glide.b glide,
	                    com.bumptech.glide.manager.h_2 connectivityFactory,
	                    com.bumptech.glide.manager.n_2 treeNode,
	                    Context context) {
		super(glide, connectivityFactory, treeNode, context);
	}

	@Override
	public com.bumptech.glide.l_2 h(Class cls) {
		return new GlideRequestBuilder(a, this, cls, b);
	}

	/**
	 * The casts in i, l and loadFromKey hold only when the superclass returns a
	 * GlideRequestBuilder; otherwise they throw ClassCastException.
	 */
	@Override
	public com.bumptech.glide.l_2 i() {
		return (GlideRequestBuilder) super.i();
	}

	@Override
	public com.bumptech.glide.l_2 j() {
		return (GlideRequestBuilder) h(Drawable.class);
	}

	@Override
	public com.bumptech.glide.l_2 l(Object obj) {
		return (GlideRequestBuilder) super.l(obj);
	}

	/**
	 * Same path as l but typed to GlideRequestBuilder, so callers can chain builder-specific calls
	 * without casting.
	 */
	public GlideRequestBuilder loadFromKey(b1.k_2 key) {
		return (GlideRequestBuilder) super.l(key);
	}

	@Override
	public void o(m1.e_2 options) {
		// 普通配置先包装成 GlideOptions；已是 GlideOptions 时直接沿用，避免重复包装。
		if (options instanceof GlideOptions) {
			super.o(options);
		} else {
			super.o(new GlideOptions().a(options));
		}
	}
}
