/*
 * Shows a single placeholder row for an empty result. Its headline quotes the search keyword when
 * one is given and otherwise uses a generic no-content message, with a fixed hint below it.
 */
package app.ui.list;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public final class EmptyStateAdapter extends ViewBinder {

    public final LinearLayoutHelper model;
    public final String keyword;

    public EmptyStateAdapter(LinearLayoutHelper model, String keyword) {
        super(2131493096, keyword);
        this.model = model;
        this.keyword = keyword;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder2 item = (ItemViewHolder2) holder;
        super.bindViewHolder(item);

        // An empty or null keyword gives the generic headline; otherwise the keyword is wrapped in
        // Chinese quotation marks.
        item.setTextById(
                2131298511,
                TextUtils.isEmpty(keyword) ? "暂时没有找到内容" : "“" + keyword + "”暂无内容"
        );
        item.setTextById(2131298510, "换个片名、剧集、演员或关键词试试");
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public LayoutHelper getSection() {
        return model;
    }
}
