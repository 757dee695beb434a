/*
 * Subclass of com.bumptech.glide.l_2 whose overrides call the parent or a sibling method and cast
 * the result to PlayerRequestBuilder, so chained request and option calls keep this type. The
 * constructor only forwards the Glide instance, request manager, transcode class and context to
 * the parent. Each cast assumes the parent hands back this object or another PlayerRequestBuilder;
 * any other type throws ClassCastException.
 */
package com.galveto.jian.utils;

import android.content.Context;

public final class PlayerRequestBuilder extends com.bumptech.glide.l_2 {

    public PlayerRequestBuilder(com.bumptech.glide.b glide, com.bumptech.glide.n_2 requestManager,
                                Class transcodeClass,
                                Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public final m1.a_2 A() {
        return (PlayerRequestBuilder) super.A();
    }

    @Override
    public final m1.a_2 B(e1.i_2 transformation) {
        // Calls D with true instead of the parent's B.
        return (PlayerRequestBuilder) D(transformation, true);
    }

    @Override
    public final m1.a_2 F() {
        return (PlayerRequestBuilder) super.F();
    }

    @Override
    public final com.bumptech.glide.l_2 G(ImageRequestListener listener) {
        // G and N both take an ImageRequestListener and only retype the parent's result.
        return (PlayerRequestBuilder) super.G(listener);
    }

    @Override
    public final com.bumptech.glide.l_2 H_2(m1.a_2 options) {
        return (PlayerRequestBuilder) super.H_2(options);
    }

    @Override
    public final com.bumptech.glide.l_2 J_2() {
        return (PlayerRequestBuilder) super.J_2();
    }

    @Override
    public final com.bumptech.glide.l_2 K(com.bumptech.glide.l_2 request) {
        return (PlayerRequestBuilder) super.K(request);
    }

    @Override
    public final com.bumptech.glide.l_2 N(ImageRequestListener listener) {
        return (PlayerRequestBuilder) super.N(listener);
    }

    @Override
    public final com.bumptech.glide.l_2 O(Object model) {
        // Forwards the model to P rather than to the parent's O.
        return (PlayerRequestBuilder) P(model);
    }

    /**
     * Public entry point that takes m1.e_2 options. It and the a override both go through the
     * parent's H_2, so they give the same result.
     */
    public final PlayerRequestBuilder applyOptions(m1.e_2 options) {
        return (PlayerRequestBuilder) super.H_2(options);
    }

    @Override
    public final m1.a_2 a(m1.a_2 options) {
        return (PlayerRequestBuilder) super.H_2(options);
    }

    @Override
    public final Object clone() {
        // clone and i_5 both go through the parent's J_2.
        return (PlayerRequestBuilder) super.J_2();
    }

    @Override
    public final m1.a_2 i_5() {
        return (PlayerRequestBuilder) super.J_2();
    }

    @Override
    public final m1.a_2 j(Class resourceClass) {
        return (PlayerRequestBuilder) super.j(resourceClass);
    }

    @Override
    public final m1.a_2 k(x0.k_2 cacheStrategy) {
        return (PlayerRequestBuilder) super.k(cacheStrategy);
    }

    @Override
    public final m1.a_2 l(e1.n_2 strategy) {
        // Goes through this class's y with e1.n_2.g as the option and the given value.
        return (PlayerRequestBuilder) y(e1.n_2.g, strategy);
    }

    @Override
    public final m1.a_2 m(int resourceId) {
        return (PlayerRequestBuilder) super.m(resourceId);
    }

    @Override
    public final m1.a_2 p() {
        // Sets the inherited field n and returns this without a parent call.
        n = true;
        return this;
    }

    @Override
    public final m1.a_2 q() {
        return (PlayerRequestBuilder) super.q();
    }

    @Override
    public final m1.a_2 r() {
        return (PlayerRequestBuilder) super.r();
    }

    @Override
    public final m1.a_2 s() {
        return (PlayerRequestBuilder) super.s();
    }

    @Override
    public final m1.a_2 u(int width, int height) {
        return (PlayerRequestBuilder) super.u(width, height);
    }

    @Override
    public final m1.a_2 v(int resourceId) {
        return (PlayerRequestBuilder) super.v(resourceId);
    }

    @Override
    public final m1.a_2 w(com.bumptech.glide.g_2 priority) {
        return (PlayerRequestBuilder) super.w(priority);
    }

    @Override
    public final m1.a_2 y(v0.j_2 option, e1.n_2 value) {
        return (PlayerRequestBuilder) super.y(option, value);
    }

    @Override
    public final m1.a_2 z(p1.b signature) {
        return (PlayerRequestBuilder) super.z(signature);
    }
}
