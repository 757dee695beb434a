/*
 * Binds the dialog's sourceVideos list to RecyclerView rows for switching video sources. The
 * constructor picks selectedIndex once, by matching the dialog's sourceKey against each row in
 * several key forms. onCreateViewHolder builds each row's view tree in code. onBindViewHolder
 * fills a row's badge, title, count text and selection styling. It then attaches a ClickHandler
 * built from this adapter, the holder, the row's source name and its Videos.
 */
package app.ui;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.base.Videos;
import com.galveto.jian.utils.PlayerTitleResolver;
import com.galveto.jian.view.activity.ClickHandler;
import com.galveto.jian.view.dialog.SourceSwitchDialog;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class SourceSwitchAdapter extends RecyclerView.Adapter {
    public final SourceSwitchDialog dialog;
    /**
     * Position drawn as selected, or -1 when no row matched. The constructor computes it against
     * the list as it stood then.
     */
    public int selectedIndex;
    public boolean ready;

    public SourceSwitchAdapter(SourceSwitchDialog dialog) {
        this.dialog = dialog;
        ArrayList sourceVideos = dialog.sourceVideos;
        int n;
        // Preselect the row matching the dialog's current source key, or -1 if none matches
        if (dialog.showTitle && !sourceVideos.isEmpty()) {
            // Rows are tried in order and the first match returns at once. A null row, or an empty
            // dialog key, skips every test for that row, so an empty key ends at -1.
            for (n = 0; n < sourceVideos.size(); n++) {
                Videos v = (Videos) sourceVideos.get(n);
                String sk = dialog.sourceKey;
                if (v != null && !TextUtils.isEmpty(sk)) {
                    String targetKey = SourceSwitchDialog.trimOrEmpty(sk);
                    // targetBase and targetPath both come from stripPrefix of the trimmed key.
                    // targetPath is then cut before its last character 35 when that index is above
                    // 0, so a marker at index 0 leaves the string whole.
                    String targetBase = SourceSwitchDialog.stripPrefix(targetKey);
                    String targetPath = SourceSwitchDialog.stripPrefix(targetKey);
                    int hashIndex = targetPath.lastIndexOf(35);
                    if (hashIndex > 0) {
                        targetPath = targetPath.substring(0, hashIndex);
                    }
                    // The row's own key prefers the trimmed English player name, then the trimmed
                    // type URL, then its sourceKey, then its position. A row with player name "
                    // abc " gives "en:abc", which matches a target key "en:abc" on the next line.
                    String rowRawKey = !TextUtils.isEmpty(v.getPlayer_name_en()) ? "en:" + v.getPlayer_name_en().trim() : (!TextUtils.isEmpty(v.getType_url()) ? "url:" + v.getType_url().trim() : (!TextUtils.isEmpty(v.getSourceKey()) ? v.getSourceKey() : "index:" + n));
                    if (TextUtils.equals(rowRawKey, targetKey)) {
                        this.selectedIndex = n;
                        return;
                    }
                    // Second test, on the row's sourceKey: trimmed against the full key, stripped
                    // against targetBase, and stripped and cut at character 35 against targetPath.
                    if (!TextUtils.isEmpty(v.getSourceKey())) {
                        if (TextUtils.equals(SourceSwitchDialog.trimOrEmpty(v.getSourceKey()), targetKey) || TextUtils.equals(SourceSwitchDialog.stripPrefix(v.getSourceKey()), targetBase)) {
                            this.selectedIndex = n;
                            return;
                        }
                        String rowPath = SourceSwitchDialog.stripPrefix(v.getSourceKey());
                        int rowHashIndex = rowPath.lastIndexOf(35);
                        if (rowHashIndex > 0) {
                            rowPath = rowPath.substring(0, rowHashIndex);
                        }
                        if (TextUtils.equals(rowPath, targetPath)) {
                            this.selectedIndex = n;
                            return;
                        }
                    }
                    // Last resort: the trimmed player name or type URL against targetBase, or the
                    // row's source name against targetPath.
                    if (!TextUtils.isEmpty(v.getPlayer_name_en()) && TextUtils.equals(SourceSwitchDialog.trimOrEmpty(v.getPlayer_name_en()), targetBase) || !TextUtils.isEmpty(v.getType_url()) && TextUtils.equals(SourceSwitchDialog.trimOrEmpty(v.getType_url()), targetBase) || TextUtils.equals(SourceSwitchDialog.getSourceName(v), targetPath)) {
                        this.selectedIndex = n;
                        return;
                    }
                }
            }
        }
        // Reached when showTitle is false, the list is empty, or no row matched.
        n = -1;
        this.selectedIndex = n;
    }

    /**
     * Fills one row from sourceVideos at position. A null Videos gets a count of 0, and a row
     * counts as selected only when position equals selectedIndex.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SourceViewHolder holder = (SourceViewHolder) viewHolder;
        SourceSwitchDialog dialog = this.dialog;
        ArrayList sourceVideos = dialog.sourceVideos;
        boolean compact = dialog.compact;
        Videos videos = (Videos) sourceVideos.get(position);
        String string = SourceSwitchDialog.getSourceName(videos);
        boolean selected = position == this.selectedIndex;
        int count = videos == null ? 0 : PlayerTitleResolver.countUniqueTitles(videos);
        String title = SourceSwitchDialog.getSourceName(videos);
        // An empty source name is replaced by a fixed fallback title. The badge below is then
        // derived from whatever text is shown.
        holder.titleView.setText(TextUtils.isEmpty(title) ? "\u9ed8\u8ba4\u6e90" : title);
        // Badge: title up to the first '\u00b7' or '-', at most 5 characters
        String badge = SourceSwitchDialog.trimOrEmpty(holder.titleView.getText().toString());
        if (TextUtils.isEmpty(badge)) {
            badge = "\u6e90";
        } else {
            // indexOf returns -1 for a missing separator. When only one separator appears, max
            // picks it; when both sit past index 0, min picks the earlier. A separator at index 0
            // is never a cut point. Example: "ABCDEFG-x" has its dash at 7 and no dot, so cut = 7,
            // giving "ABCDEFG", then shortened to "ABCDE".
            int dotIndex = badge.indexOf(183);
            int dashIndex = badge.indexOf(45);
            int cut;
            if (dotIndex > 0 && dashIndex > 0) {
                cut = Math.min(dotIndex, dashIndex);
            } else {
                cut = Math.max(dotIndex, dashIndex);
            }
            if (cut > 0) {
                badge = badge.substring(0, cut).trim();
            }
            if (badge.length() > 5) {
                badge = badge.substring(0, 5);
            }
        }
        holder.nameView.setText(badge);
        String countText = "";
        // Count text is built only in compact mode. No episodes gives a fixed placeholder. A row
        // whose VOD type lacks a fixed marker and that is not a single-episode movie shows a
        // prefix, the count and its episode unit. Otherwise it shows a fixed phrase for counts of
        // 1 or less, or the prefix, the count and a fixed suffix.
        if (compact) {
            if (count <= 0) {
                Pattern pattern = PlayerTitleResolver.episodePattern;
                countText = "\u6682\u65e0\u5185\u5bb9";
            } else {
                countText = !PlayerTitleResolver.getVodType(videos).contains("\u7535\u5f71") && !PlayerTitleResolver.isSingleEpisodeMovie(videos) ? "\u5171" + count + PlayerTitleResolver.getEpisodeUnit(videos, "")
                        : count <= 1 ? "\u51711\u4e2a\u89c6\u9891"
                        : "\u5171" + count + "\u4e2a\u89c6\u9891";
            }
        }
        holder.countView.setText(countText);
        // 8 and 0 are View.GONE and View.VISIBLE, so the count line shows only in compact mode.
        holder.countView.setVisibility(!compact ? 8 : 0);
        holder.container.setBackgroundResource(selected ? 2131231467 : 2131231466);
        holder.container.setSelected(selected);
        holder.nameView.setBackgroundResource(2131231465);
        holder.iconView.setBackgroundResource(selected ? 2131231464 : 2131231463);
        holder.iconView.setText(selected ? "\u2713" : "\u25b6");
        Typeface typeface = Typeface.DEFAULT;
        // Style 1 is Typeface.BOLD, so the selected row's icon and title are bold; drawables,
        // colors and the icon symbol also switch on selection.
        holder.iconView.setTypeface(typeface, selected ? 1 : 0);
        holder.titleView.setTypeface(typeface, selected ? 1 : 0);
        holder.nameView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), 2131101439));
        holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), selected ? 2131101439 : 2131101320));
        holder.countView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), 2131101319));
        holder.iconView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), selected ? 2131101314 : 2131101319));
        // A new ClickHandler is made on each bind, so after recycling it holds this row's current
        // Videos and name.
        holder.itemView.setOnClickListener(new ClickHandler(this, holder, string, videos));
    }

    @Override
    public final int getItemCount() {
        // Read live from the dialog's list, the same list onBindViewHolder indexes by position.
        return this.dialog.sourceVideos.size();
    }

    /**
     * Builds a vertical row holding one horizontal body: name badge, a text column with title
     * above count, then the icon. SourceViewHolder finds these views by child index, so the
     * addView order must stay as it is. Per Android constants, -1/-2 are
     * MATCH_PARENT/WRAP_CONTENT. Gravity 17 is CENTER, 16 CENTER_VERTICAL and 8388611 START;
     * orientation 1 is vertical and 0 horizontal.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        // The row is taller in compact mode, dp(104) against dp(88), leaving room for the count
        // line.
        row.setLayoutParams(new RecyclerView.LayoutParams(-1, this.dialog.dp(this.dialog.compact ? 104 : 88)));
        row.setGravity(17);
        row.setOrientation(1);
        LinearLayout body = new LinearLayout(parent.getContext());
        body.setGravity(16);
        body.setOrientation(0);
        body.setPadding(this.dialog.dp(16), 0, this.dialog.dp(14), 0);
        // Height 0 with weight 1 lets the body fill the row minus its 6dp top and bottom margins.
        LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(-1, 0, 1.0f);
        bodyParams.leftMargin = this.dialog.dp(18);
        bodyParams.rightMargin = this.dialog.dp(18);
        bodyParams.topMargin = this.dialog.dp(6);
        bodyParams.bottomMargin = this.dialog.dp(6);
        row.addView(body, bodyParams);
        AppCompatTextView name = new AppCompatTextView(parent.getContext());
        name.setGravity(17);
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setTextSize(15.0f);
        name.setTypeface(Typeface.DEFAULT, 1);
        name.setIncludeFontPadding(false);
        body.addView(name, new LinearLayout.LayoutParams(this.dialog.dp(74), this.dialog.dp(this.dialog.compact ? 58 : 52)));
        LinearLayout text = new LinearLayout(parent.getContext());
        text.setGravity(16);
        text.setOrientation(1);
        // Width 0 with weight 1 gives the text column whatever width is left beside the 74dp badge
        // and 34dp icon.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        textParams.leftMargin = this.dialog.dp(16);
        textParams.rightMargin = this.dialog.dp(8);
        body.addView(text, textParams);
        AppCompatTextView title = new AppCompatTextView(parent.getContext());
        title.setGravity(8388611);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextSize(17.0f);
        title.setIncludeFontPadding(false);
        text.addView(title, new LinearLayout.LayoutParams(-1, -2));
        AppCompatTextView count = new AppCompatTextView(parent.getContext());
        count.setGravity(8388611);
        count.setSingleLine(true);
        count.setTextSize(13.0f);
        count.setIncludeFontPadding(false);
        LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(-1, -2);
        countParams.topMargin = this.dialog.dp(7);
        text.addView(count, countParams);
        AppCompatTextView icon = new AppCompatTextView(parent.getContext());
        icon.setGravity(17);
        icon.setIncludeFontPadding(false);
        icon.setTextSize(16.0f);
        body.addView(icon, new LinearLayout.LayoutParams(this.dialog.dp(34), this.dialog.dp(34)));
        return new SourceViewHolder(row);
    }
}
