/*
 * Binds each Filter of one group as a clickable text chip in a RecyclerView. The group's key sets
 * the chip width, and the filter's highlight flag sets both its text colour and its background.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;
import com.galveto.jian.base.Filter;
import com.galveto.jian.utils.ClickDispatcher;

import java.util.ArrayList;
import java.util.List;

public final class FilterAdapter extends RecyclerView.Adapter {

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public final FilterPanelAdapter owner;
    public final String filterKey;
    public final List filters; //Filter

    public FilterAdapter(FilterPanelAdapter owner, List filters, String filterKey) {
        this.owner = owner;
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        this.filters = filters != null ? filters : new ArrayList();
        this.filterKey = filterKey;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast works because onCreateViewHolder always returns an ItemViewHolder2.
        ItemViewHolder2 vH = (ItemViewHolder2) holder;
        Filter filter = (Filter) filters.get(position);

        TextView txt = (TextView) vH.findView(R.id.txt_filter);
        ViewGroup.LayoutParams lp = txt.getLayoutParams();
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: chips for "year" and "order" fill the row,
        // while the other keys size to their text.
        if ("year".equals(filterKey) || "order".equals(filterKey)) {
            lp.width = -1;
        } else {
            lp.width = -2;
        }
        txt.setLayoutParams(lp);

        txt.setText(filter.getTitle());

        // The highlight flag picks the colour and the background together, so a recycled view
        // never keeps the look of its previous filter.
        boolean h = filter.isHighlight();
        int textColor = h ? R.color.color_forum_text_selected
                : R.color.color_forum_text_normal;
        int bgRes = h ? R.drawable.bg_filter_item_highlight
                : R.drawable.bg_filter_item;

        txt.setTextColor(ContextCompat.getColor(txt.getContext(), textColor));
        txt.setBackgroundResource(bgRes);

        // A listener is built on every bind, so after recycling the click refers to the filter at
        // this position.
        txt.setOnClickListener(new ClickDispatcher(this, filter, 14));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_filter_option, parent, false);
        return new ItemViewHolder2(view);
    }

}
