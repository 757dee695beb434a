/*
 * Subclass of m1.e_2 whose overrides call the parent and cast the result to GlideRequestOptions,
 * so a chain of calls keeps this type. Each cast relies on the parent returning this object or
 * another instance of this class; any other type throws ClassCastException.
 */
package com.galveto.jian.utils;

public final class GlideRequestOptions extends m1.e_2 {

    @Override
    public final m1.a_2 A() {
        return (GlideRequestOptions) super.A();
    }

    @Override
    public final m1.a_2 B(e1.i_2 transformation) {
        // Passes true as the second argument of D rather than calling the parent's B.
        return (GlideRequestOptions) D(transformation, true);
    }

    @Override
    public final m1.a_2 F() {
        return (GlideRequestOptions) super.F();
    }

    @Override
    public final GlideRequestOptions a(m1.a_2 options) {
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    public final Object clone() {
        // clone goes through i_5, so both give the same result.
        return (GlideRequestOptions) super.i_5();
    }

    @Override
    public final m1.a_2 h() {
        return (GlideRequestOptions) super.h();
    }

    @Override
    public final m1.a_2 i_5() {
        return (GlideRequestOptions) super.i_5();
    }

    @Override
    public final m1.a_2 j(Class resourceClass) {
        return (GlideRequestOptions) super.j(resourceClass);
    }

    @Override
    public final m1.a_2 k(x0.k_2 cacheStrategy) {
        return (GlideRequestOptions) super.k(cacheStrategy);
    }

    @Override
    public final m1.a_2 l(e1.n_2 strategy) {
        // Routes to this class's y with the fixed option e1.n_2.g and the given value.
        return (GlideRequestOptions) y(e1.n_2.g, strategy);
    }

    @Override
    public final m1.a_2 m(int resourceId) {
        return (GlideRequestOptions) super.m(resourceId);
    }

    @Override
    public final m1.a_2 p() {
        // Sets the inherited field n directly and returns this, without calling the parent.
        n = true;
        return this;
    }

    @Override
    public final m1.a_2 q() {
        return (GlideRequestOptions) super.q();
    }

    @Override
    public final m1.a_2 r() {
        return (GlideRequestOptions) super.r();
    }

    @Override
    public final m1.a_2 s() {
        return (GlideRequestOptions) super.s();
    }

    @Override
    public final m1.a_2 u(int width, int height) {
        return (GlideRequestOptions) super.u(width, height);
    }

    @Override
    public final m1.a_2 v(int resourceId) {
        return (GlideRequestOptions) super.v(resourceId);
    }

    @Override
    public final m1.a_2 w(com.bumptech.glide.g_2 priority) {
        return (GlideRequestOptions) super.w(priority);
    }

    @Override
    public final m1.a_2 y(v0.j_2 option, e1.n_2 value) {
        return (GlideRequestOptions) super.y(option, value);
    }

    @Override
    public final m1.a_2 z(p1.b signature) {
        return (GlideRequestOptions) super.z(signature);
    }
}
