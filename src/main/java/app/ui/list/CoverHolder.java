/*
 * Holds the six views of a cover row, looked up once by id from the inflated item view, so binding
 * code can set the picture, title, subtitle, size, status text and icon without repeated lookups.
 */
package app.ui.list;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class CoverHolder extends RecyclerView.ViewHolder {
    public final ShapeableImageView cover;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView sizeText;
    public final AppCompatImageView icon;
    public final TextView statusText;

    /**
     * root must be the inflated layout containing these ids; a missing id leaves its field null.
     */
    public CoverHolder(View root) {
        super(root);
        this.titleText = root.findViewById(R.id.cover_title);
        this.cover = root.findViewById(R.id.cover_picture);
        this.subtitleText = root.findViewById(R.id.cover_subtitle);
        this.sizeText = root.findViewById(R.id.cover_size);
        this.statusText = root.findViewById(R.id.cover_status);
        this.icon = root.findViewById(R.id.cover_icon);
    }
}
