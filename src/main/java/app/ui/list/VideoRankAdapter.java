package app.ui.list;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.base.Video;
import com.galveto.jian.utils.ClickDispatcher;
import com.galveto.jian.utils.Utils;
import com.galveto.jian.view.fragment.MenuRankFragment;

import java.util.ArrayList;
import java.util.Locale;

public final class VideoRankAdapter extends RecyclerView.Adapter {

    private static final int VIEW_TYPE_DOWNLOAD_ITEM = 1;
    private static final int VIEW_TYPE_COVER_ITEM = 2;

    public final ArrayList<Video> items = new ArrayList<>();

    public final MenuRankFragment fragment;

    public VideoRankAdapter(MenuRankFragment fragment) {
        this.fragment = fragment;
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        if (position >= 0
                && position < items.size()
                && items.get(position) != null) {
            return items.get(position).getVod_id();
        }
        return RecyclerView.NO_ID;
    }

    @Override
    public int getItemViewType(int position) {
        return position < 3 ? VIEW_TYPE_DOWNLOAD_ITEM : VIEW_TYPE_COVER_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Video video = items.get(position);
        if (holder instanceof DownloadHolder) {
            DownloadHolder item = (DownloadHolder) holder;
            View root = item.root;
            AppCompatImageView playIcon = item.playIcon;
            root.setBackgroundResource(
                    position == 0
                            ? 2131231356
                            : position == 1
                            ? 2131231357
                            : 2131231355
            );
            item.statusIcon.setImageResource(
                    position == 0
                            ? 2131232205
                            : position == 1
                            ? 2131232206
                            : 2131232207
            );
            playIcon.setImageResource(
                    position == 0
                            ? 2131231720
                            : position == 1
                            ? 2131231726
                            : 2131231725
            );
            playIcon.setAlpha(
                    position == 0
                            ? 0.6F
                            : position == 1
                            ? 0.72F
                            : 0.34F
            );
            item.nameText.setText(video.getVod_name());
            String genre = buildGenreLabel(video);
            item.sizeText.setText(genre);
            // Description falls back to actors, then remarks
            String summary = cleanHtml(video.getVod_content());
            if (TextUtils.isEmpty(summary)) {
                summary = cleanHtml(video.getVod_actor());
                if (TextUtils.isEmpty(summary)) {
                    summary = cleanHtml(video.getRemarks());
                    if (TextUtils.isEmpty(summary) || TextUtils.equals(summary, genre)) {
                        summary = "暂无简介";
                    }
                }
            }
            item.speedText.setText(summary);
            item.actionLayout.setBackgroundResource(
                    position == 1 ? 2131231349 : 2131231348
            );
            bindHits(
                    item.deleteIcon,
                    item.playText,
                    Math.max(0L, video.getVod_hits()),
                    position == 0
                            ? 2131101140
                            : position == 1
                            ? 2131101141
                            : 2131101143
            );
            Utils.showImageView(fragment, item.cover, video.getVod_pic(), 2131231351);
            TextView[] actors = new TextView[] {
                    item.fileText,
                    item.timeText,
                    item.lengthText,
                    item.episodeText
            };
            String rawActors = TextUtils.isEmpty(video.getVod_actor()) ? video.getVod_class() : video.getVod_actor();
            String[] actorNames;
            if (TextUtils.isEmpty(rawActors)) {
                actorNames = new String[0];
            } else {
                String normalized = rawActors
                        .replace("，", ",")
                        .replace("、", ",")
                        .replace("/", ",");
                String[] parts = normalized.split(",");
                ArrayList<String> names = new ArrayList<>();
                for (String name : parts) {
                    String actor = name != null ? name.trim() : "";
                    if (actor.length() > 0 && names.size() < 4) {
                        if (containsAny(actor, "国产动漫", "国产动画", "国漫")) {
                            actor = "国漫";
                        } else if (containsAny(actor, "日本动漫", "日本动画", "日漫")) {
                            actor = "日漫";
                        } else if (containsAny(actor, "欧美动漫", "美国动漫", "欧美动画", "美国动画", "美漫")) {
                            actor = "美漫";
                        } else if (containsAny(actor, "韩国动漫", "韩国动画", "韩漫")) {
                            actor = "韩漫";
                        }
                        names.add(actor);
                    }
                }
                actorNames = names.toArray(new String[0]);
            }
            item.progressLayout.setVisibility(actorNames.length == 0 ? View.INVISIBLE : View.VISIBLE);
            for (int i = 0; i < actors.length; i++) {
                if (i < actorNames.length) {
                    actors[i].setText(actorNames[i]);
                    actors[i].setVisibility(View.VISIBLE);
                } else {
                    actors[i].setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof CoverHolder) {
            CoverHolder item = (CoverHolder) holder;
            item.titleText.setText(String.valueOf(position + 1));
            item.subtitleText.setText(video.getVod_name());
            item.sizeText.setText(buildGenreLabel(video));
            bindHits(
                    item.icon,
                    item.statusText,
                    Math.max(0L, video.getVod_hits()),
                    2131101138
            );
            String coverUrl = TextUtils.isEmpty(video.getVod_pic_slide())
                    ? video.getVod_pic()
                    : video.getVod_pic_slide();
            Utils.showImageView(fragment, item.cover, coverUrl, 2131231351);
        }
        holder.itemView.setOnClickListener(new ClickDispatcher(this, video, 17));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_DOWNLOAD_ITEM) {
            View view = inflater.inflate(2131493094, parent, false);
            return new DownloadHolder(view);
        } else {
            View view = inflater.inflate(2131493093, parent, false);
            return new CoverHolder(view);
        }
    }

    public static void bindHits(AppCompatImageView icon, TextView text, long hits, int colorRes) {
        int color = ContextCompat.getColor(text.getContext(), colorRes);
        icon.setColorFilter(color);
        text.setTextColor(color);
        String count;
        if (hits >= 10000L) {
            String value = String.format(Locale.CHINA, "%.1f", hits / 10000.0D);
            // Drop a trailing ".0"
            count = (value.endsWith(".0") ? value.substring(0, value.length() - 2) : value) + "万";
        } else {
            count = String.valueOf(Math.max(hits, 0L));
        }
        text.setText(count);
    }

    // Builds "year · genre · area" from the video's cleaned fields
    public static String buildGenreLabel(Video video) {
        ArrayList tags = new ArrayList();
        addTag(tags, video.getVod_year());
        String rawType = cleanHtml(video.getVod_type());
        String rawClass = cleanHtml(video.getVod_class());
        String rawArea = cleanHtml(video.getVod_area());
        String text = rawType + "," + rawClass;
        String genre = rawType;
        if (containsAny(text, "国产动漫", "国漫")) {
            genre = "国漫";
        } else if (containsAny(text, "日本动漫", "日漫")) {
            genre = "日漫";
        } else if (containsAny(text, "欧美动漫", "美国动漫", "美漫")) {
            genre = "美漫";
        } else if (containsAny(text, "韩国动漫", "韩漫")) {
            genre = "韩漫";
        } else if (containsAny(text, "动漫", "动画")) {
            if (containsAny(rawArea, "中国", "大陆", "内地", "国产", "华语")) {
                genre = "国漫";
            } else if (containsAny(rawArea, "日本", "日韩")) {
                genre = "日漫";
            } else if (containsAny(rawArea, "韩国", "韩")) {
                genre = "韩漫";
            } else if (containsAny(rawArea, "美国", "英国", "欧美", "欧洲", "法国", "德国", "加拿大", "澳大利亚", "西班牙", "意大利", "丹麦", "瑞典", "挪威", "芬兰")) {
                genre = "美漫";
            } else {
                genre = "动漫";
            }
        } else if (containsAny(text, "美剧", "韩剧", "日剧", "泰剧", "短剧", "国产剧", "港台剧")) {
            if (containsAny(rawType + "," + rawClass, "美剧")) {
                genre = "美剧";
            } else if (containsAny(rawType + "," + rawClass, "韩剧")) {
                genre = "韩剧";
            } else if (containsAny(rawType + "," + rawClass, "日剧")) {
                genre = "日剧";
            } else if (containsAny(rawType + "," + rawClass, "泰剧")) {
                genre = "泰剧";
            } else if (containsAny(rawType + "," + rawClass, "短剧")) {
                genre = "短剧";
            } else if (containsAny(rawType + "," + rawClass, "港台剧")) {
                genre = "港台剧";
            } else if (containsAny(rawType + "," + rawClass, "国产剧")) {
                genre = "国产剧";
            } else {
                genre = "";
            }
        } else if (containsAny(genre, "剧", "电视") || containsAny(rawClass, "电视剧", "剧集", "连续剧", "短剧")) {
            if (containsAny(rawType + "," + rawClass, "短剧")) {
                genre = "短剧";
            } else if (containsAny(rawArea, "中国", "大陆", "内地", "国产", "华语")) {
                genre = "国产剧";
            } else if (containsAny(rawArea, "台湾", "香港", "澳门", "港台")) {
                genre = "港台剧";
            } else if (containsAny(rawArea, "美国", "英国", "加拿大", "澳大利亚", "欧美", "欧洲", "法国", "德国", "西班牙", "意大利", "丹麦", "瑞典", "挪威", "芬兰", "爱尔兰", "荷兰", "比利时")) {
                genre = "美剧";
            } else if (containsAny(rawArea, "韩国", "韩")) {
                genre = "韩剧";
            } else if (containsAny(rawArea, "日本", "日")) {
                genre = "日剧";
            } else if (containsAny(rawArea, "泰国", "泰")) {
                genre = "泰剧";
            } else if (containsAny(rawArea, "印度")) {
                genre = "印度剧";
            } else if (containsAny(rawArea, "新加坡", "马来西亚", "菲律宾", "越南", "印尼")) {
                genre = "海外剧";
            } else {
                genre = "剧集";
            }
        }
        addTag(tags, genre);
        String area = cleanHtml(video.getVod_area());
        if (!TextUtils.isEmpty(area)) {
            if (containsAny(area, "中国大陆", "内地")) {
                area = "大陆";
            } else if (containsAny(area, "中国香港")) {
                area = "香港";
            } else if (containsAny(area, "中国台湾")) {
                area = "台湾";
            }
        }
        addTag(tags, area);
        if (tags.isEmpty()) {
            addTag(tags, video.getRemarks());
        }
        return tags.isEmpty() ? "精选内容" : TextUtils.join(" · ", tags);
    }

    public static void addTag(ArrayList tags, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        String text = value.trim();
        if (text.length() == 0 || TextUtils.equals(text, "0") || TextUtils.equals(text, "全部")) {
            return;
        }
        tags.add(text);
    }

    public static boolean containsAny(String value, String... keys) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        for (String key : keys) {
            if (!TextUtils.isEmpty(key) && value.contains(key)) {
                return true;
            }
        }
        return false;
    }

    // Strips markup, entities, control and invisible characters, and stray punctuation
    public static String cleanHtml(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String text = value
                .replace("\\u003c", "<")
                .replace("\\u003C", "<")
                .replace("\\u003e", ">")
                .replace("\\u003E", ">")
                .replace("\\u0026", "&")
                .replace("\\n", " ")
                .replace("\\r", " ");
        text = text.replaceAll("&\\s*;", "");
        text = text.replace("&nbsp;", " ")
                .replace("&ensp;", " ")
                .replace("&emsp;", " ")
                .replace("&amp;", "&")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&apos;", "'");
        text = text.replaceAll("(?is)<script[^>]*?>[\\s\\S]*?</script>", "")
                .replaceAll("(?is)<style[^>]*?>[\\s\\S]*?</style>", "")
                .replaceAll("<br\\s*/?>", " ")
                .replaceAll("<[^>]+>", " ");
        text = Html.fromHtml(text).toString();
        text = text.replaceAll("&\\s*;", "")
                .replaceAll("&[a-zA-Z]{2,16};", "")
                .replaceAll("&#\\d{2,7};", "")
                .replaceAll("&#x[0-9a-fA-F]{2,6};", "");
        text = text.replaceAll("[\\u0000-\\u0008\\u000B\\u000C\\u000E-\\u001F\\u007F]", "");
        text = text.replaceAll("[\\u200B-\\u200F\\u202A-\\u202E\\u2060\\uFEFF]", "");
        text = text.replaceAll("[\\uE000-\\uF8FF\\uFFFC\\uFFFD]", "");
        return text.replace('\u3000', ' ')
                .replace("\n", " ")
                .replace("\r", " ")
                .replaceAll("\\s+", " ")
                .replaceAll("^[\\s:：,，.。;；/|、\\-]+", "")
                .trim()
                .replaceAll("(^|\\s)&(?=\\s|[;；,.，。:：、]|$)", "$1")
                .replaceAll("(^|\\s)[;；](?=\\s|[&;；,.，。:：、]|$)", "$1")
                .replaceAll("([&;；]\\s*){2,}", " ")
                .replaceAll("\\s+", " ")
                .trim()
                .replaceAll("[\\s:：,，.。;；/|、\\-&]+$", "")
                .trim();
    }
}
