/*
 * Caches the fifteen child views of a download row, from the cover and status icon through the
 * progress texts to the play and delete controls, so an adapter can update a row through fields
 * instead of doing id lookups on each bind.
 */
package app.ui.list;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class DownloadHolder extends RecyclerView.ViewHolder {
    /**
     * Not the itemView: it is the box container found inside it, and the constructor parameter of
     * the same name is a different view.
     */
    public final ConstraintLayout root;
    public final ShapeableImageView cover;
    public final AppCompatImageView statusIcon;
    public final TextView nameText;
    public final TextView sizeText;
    public final TextView speedText;
    public final LinearLayout progressLayout;
    public final TextView fileText;
    public final TextView timeText;
    public final TextView lengthText;
    public final TextView episodeText;
    public final LinearLayout actionLayout;
    public final AppCompatImageView playIcon;
    public final TextView playText;
    public final AppCompatImageView deleteIcon;

    public DownloadHolder(View root) {
        super(root);
        // Here the parameter root is searched and the field this.root gets its child, so the whole
        // row is itemView, not this field.
        this.root = root.findViewById(R.id.box);
        this.statusIcon = root.findViewById(R.id.download_pause);
        this.cover = root.findViewById(R.id.vidio_image);
        this.nameText = root.findViewById(R.id.download_title);
        this.sizeText = root.findViewById(R.id.download_length);
        this.speedText = root.findViewById(R.id.download_prebar_subline);
        this.progressLayout = root.findViewById(R.id.download_pbar);
        this.fileText = root.findViewById(R.id.file_path);
        this.timeText = root.findViewById(R.id.download_progress_time);
        this.lengthText = root.findViewById(R.id.download_progress_length);
        this.episodeText = root.findViewById(R.id.player_name);
        // Each lookup leaves its field null if the inflated layout lacks that id.
        this.actionLayout = root.findViewById(R.id.download_finish_action);
        this.playText = root.findViewById(R.id.play_text);
        this.playIcon = root.findViewById(R.id.play_icon);
        this.deleteIcon = root.findViewById(R.id.delete_icon);
    }
}
