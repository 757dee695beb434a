/*
 * Holds an avatar option row whose whole item view is the image, so the holder keeps that same
 * view as its image field.
 */
package com.galveto.jian.view.fragment;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

/** 头像选项的列表项。 */
public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public final AppCompatImageView image;

    public ImageViewHolder(AppCompatImageView image) {
        super(image);
        this.image = image;
    }
}
