/*
 * Adapter for a horizontal list of play history cards, each showing a poster, a name and a
 * progress line built from the record's time text. All clickable views of a card share one
 * ClickRouter built from that record, and the first card also shows the record_add view.
 */
package app.ui.list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;
import com.galveto.jian.db.info.PlayRecordInfo;
import com.galveto.jian.utils.ClickRouter;
import com.galveto.jian.utils.Utils;
import com.galveto.jian.view.fragment.HomeMainFragment;

import java.util.ArrayList;
import java.util.List;

public final class PlayRecordListAdapter extends RecyclerView.Adapter {

    /**
     * Stored as passed in, without copying; a null list yields an empty adapter.
     */
    public final List<PlayRecordInfo> records;
    public final Fragment fragment;

    public PlayRecordListAdapter(HomeMainFragment fragment, ArrayList<PlayRecordInfo> records) {
        this.fragment = fragment;
        this.records = records;
    }

    /**
     * Null views are skipped, so a layout missing any of the listed ids still binds.
     */
    public static void setClickListener(View v, ClickRouter listener) {
        if (v == null) {
            return;
        }
        v.setClickable(true);
        v.setOnClickListener(listener);
    }

    @Override
    public final int getItemCount() {
        if (records == null) {
            return 0;
        }
        return records.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder2 h = (ItemViewHolder2) holder;
        PlayRecordInfo itemData = records.get(position);
        ImageView backview = (ImageView) h.findView(R.id.record_backdrop);
        String img = itemData.record_poster;

        Utils.showImageView(fragment, backview, img, 0);
        // record_add is visible only on the card at position 0.
        h.setViewVisible(R.id.record_add, position == 0);
        h.setTextById(R.id.record_name, itemData.record_name);

        String watchText = "";
        String time_text = itemData.record_time;

        // Empty time text shows "继续观看". A whole number below 10000 becomes an episode count, so
        // "12" gives "观看至 第12集", while "10001" gives "观看至 第10001期". Any other text is only
        // prefixed, so "SP" gives "观看至 SP".
        if (TextUtils.isEmpty(time_text)) {
            watchText = "继续观看";
        } else {
            watchText = time_text.trim();
            if (Utils.isInteger(watchText)) {
                try {
                    int episode = Integer.parseInt(watchText);
                    if (episode < 10000) {
                        watchText = "观看至 " + ("第" + episode + "集");
                    } else {
                        watchText = "观看至 " + ("第" + episode + "期");
                    }
                } catch (NumberFormatException ignored) {
                    // If parseInt rejects text that Utils.isInteger accepted, the trimmed text is
                    // shown with the prefix instead.
                    watchText = "观看至 " + watchText;
                }
            } else {
                watchText = "观看至 " + watchText;
            }
        }
        h.setTextById(R.id.record_date, watchText);

        // One router instance serves all seven views below, so each of them triggers the same
        // action for this record.
        ClickRouter params = new ClickRouter(11, itemData);

        setClickListener(h.rootView, params);
        setClickListener(h.findView(R.id.recode_card), params);
        setClickListener(h.findView(R.id.record_backdrop), params);
        setClickListener(h.findView(R.id.record_add), params);
        setClickListener(h.findView(R.id.record_down), params);
        setClickListener(h.findView(R.id.record_date), params);
        setClickListener(h.findView(R.id.record_name), params);

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType is not overridden, so every card shares view type 0 and the
        // item_video_record layout.
        return new ItemViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_record, parent, false));
    }
}
