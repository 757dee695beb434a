package parser;

import android.widget.TextView;

import com.galveto.jian.R;

import app.ui.list.ItemViewHolder2;

/**
 * Page helpers of the home banner: bindPosition shows which slide a page is, as "2/5", in the
 * page's banner_position view (hidden for a single slide).
 */
public final class HtmlParser {
    private HtmlParser() {
    }

    public static void bindPosition(ItemViewHolder2 holder, int size, int position) {
        TextView view = (TextView) holder.findView(R.id.banner_position);
        if (view == null) {
            return;
        }
        view.setText((position + 1) + "/" + size);
        view.setVisibility(size > 1 ? android.view.View.VISIBLE : android.view.View.GONE);
    }
}
