package adapters;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galveto.jian.R;
import com.galveto.jian.view.activity.PlayerActivity;

/**
 * The row of the video page that switches between the detail and the comments (with their
 * count), and turns the danmaku on and off while the server offers it.
 */
public final class VideoDetailTabsAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    public final PlayerActivity activity;
    public int commentCount;
    public boolean commentMode;
    public boolean danmakuServerEnabled;
    public boolean danmakuVisible;

    public VideoDetailTabsAdapter(PlayerActivity activity, int commentCount) {
        this.activity = activity;
        this.commentCount = commentCount;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Built in code: [detail tab][comment tab] ... [danmaku switch].
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = Math.round(12 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < 2; i++) {
            TextView tab = new TextView(parent.getContext());
            tab.setTextSize(15f);
            tab.setPadding(0, padding / 2, padding * 2, padding / 2);
            row.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        row.addView(new View(parent.getContext()), new LinearLayout.LayoutParams(0, 1, 1f));
        TextView danmaku = new TextView(parent.getContext());
        danmaku.setTextSize(13f);
        row.addView(danmaku, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout row = (LinearLayout) holder.itemView;
        TextView detail = (TextView) row.getChildAt(0);
        TextView comments = (TextView) row.getChildAt(1);
        TextView danmaku = (TextView) row.getChildAt(3);
        int selected = ContextCompat.getColor(row.getContext(), R.color.player_text_primary);
        int normal = ContextCompat.getColor(row.getContext(), R.color.player_text_secondary);
        detail.setText("详情");
        comments.setText(commentCount > 0 ? "评论 " + commentCount : "评论");
        detail.setTextColor(commentMode ? normal : selected);
        comments.setTextColor(commentMode ? selected : normal);
        detail.setTypeface(Typeface.DEFAULT, commentMode ? Typeface.NORMAL : Typeface.BOLD);
        comments.setTypeface(Typeface.DEFAULT, commentMode ? Typeface.BOLD : Typeface.NORMAL);
        detail.setOnClickListener(v -> PlayerActivity.selectDetailTabOf(activity, false));
        comments.setOnClickListener(v -> PlayerActivity.selectDetailTabOf(activity, true));
        danmaku.setVisibility(danmakuServerEnabled ? View.VISIBLE : View.GONE);
        danmaku.setText(danmakuVisible ? "弹幕 开" : "弹幕 关");
        danmaku.setTextColor(danmakuVisible ? selected : normal);
        danmaku.setOnClickListener(v -> {
            if (PlayerActivity.getDanmakuController(activity) != null) {
                PlayerActivity.getDanmakuController(activity).toggleEnabled();
            }
        });
    }
}
