package app.ui.list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;
import com.galveto.jian.base.Slide;
import com.galveto.jian.base.Video;
import com.galveto.jian.utils.ClickDispatcher;
import com.galveto.jian.utils.Utils;
import com.galveto.jian.view.fragment.MenuUserClickListener2;

import parser.HtmlParser;

import java.util.Collections;
import java.util.List;

public final class HomeBannerAdapter extends RecyclerView.Adapter {
  private static final String BANNER_FALLBACK = "好剧已就位，马上开始观看";
  private static final String BANNER_SUBTITLE_FALLBACK = "精选热播";
  private static final String BANNER_BADGE_FALLBACK = "本周精选";

  public final Fragment fragment;
  public final int listType;
  public final List<Slide> slides;
  public final List<Video> videos;

  public HomeBannerAdapter(@NonNull Fragment fragment, int listType, List<Slide> slides, List<Video> videos) {
    this.fragment = fragment;
    this.listType = listType;
    // Null lists become empty lists, so getDataSize and getItemCount never see null.
    this.slides = slides == null ? Collections.<Slide>emptyList() : slides;
    this.videos = videos == null ? Collections.<Video>emptyList() : videos;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_simple_home_banner, parent, false);
    return new ItemViewHolder2(view);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
    ItemViewHolder2 holder = (ItemViewHolder2) viewHolder;
    int size = getDataSize();
    // Example with size 3: positions 0 to 4 map to indexes 2, 0, 1, 2, 0. With one item, every
    // position maps to 0.
    int realPosition = 0;
    // 首尾各多出一项用于循环：位置 0 对应最后一项，size + 1 对应第一项
    if (size > 0 && size != 1) {
      if (position == 0) {
        realPosition = size - 1;
      } else if (position != size + 1) {
        realPosition = Math.max(0, Math.min(size - 1, position - 1));
      }
    }
    bindItem(holder, realPosition);
  }

  @Override
  public int getItemCount() {
    int size = getDataSize();
    // Zero or one item gets no padding copies, so a single banner does not loop.
    return size <= 1 ? size : size + 2;
  }

  public int getDataSize() {
    return listType == 1 ? slides.size() : videos.size();
  }

  public void bindItem(@NonNull ItemViewHolder2 holder, int position) {
    if (listType == 1) {
      Slide slide = slides.get(position);
      loadImage(holder, slide.getSlide_pic());

      String title = slide.getSlide_name();
      String subtitle = slide.getSlide_subtitle();
      String description = slide.getSlide_desc();
      String badge = TextUtils.isEmpty(slide.getSlide_badge()) ?
              BANNER_BADGE_FALLBACK : slide.getSlide_badge();
      String link = slide.getSlide_url();
      boolean hasPlayButton = !TextUtils.isEmpty(link) && link.trim().startsWith("app://");
      if (hasPlayButton && TextUtils.isEmpty(subtitle)) {
        subtitle = BANNER_SUBTITLE_FALLBACK;
      }
      if (hasPlayButton && TextUtils.isEmpty(description)) {
        description = BANNER_FALLBACK;
      }

      holder.setTextById(R.id.ename, badge);
      holder.setTextById(R.id.name, title);
      holder.setTextById(R.id.cname, subtitle);
      holder.setTextById(R.id.genre, description);
      setViewVisible(holder, R.id.name, !TextUtils.isEmpty(title));
      setViewVisible(holder, R.id.cname, !TextUtils.isEmpty(subtitle));
      setViewVisible(holder, R.id.genre, !TextUtils.isEmpty(description));
      setViewVisible(holder, R.id.v_star, hasPlayButton);
      setViewVisible(holder, R.id.ribbon, false);
      // Gets the data index, not the adapter position, together with the data size.
      HtmlParser.bindPosition(holder, getDataSize(), position);
      bindClickListeners(holder, new MenuUserClickListener2(this, holder, slide));
      return;
    }

    Video video = videos.get(position);
    loadImage(holder, video.getVod_pic_slide());

    // A missing name becomes empty text, which also hides the name view below.
    String title = TextUtils.isEmpty(video.getVod_name()) ? "" : video.getVod_name();
    String subtitle = video.getRemarks();
    if (TextUtils.isEmpty(subtitle)) {
      subtitle = BANNER_SUBTITLE_FALLBACK;
    }

    holder.setTextById(R.id.ename, BANNER_BADGE_FALLBACK);
    holder.setTextById(R.id.name, title);
    holder.setTextById(R.id.cname, subtitle);
    holder.setTextById(R.id.genre, BANNER_FALLBACK);
    setViewVisible(holder, R.id.name, !TextUtils.isEmpty(title));
    setViewVisible(holder, R.id.cname, !TextUtils.isEmpty(subtitle));
    // BANNER_FALLBACK is never empty, so the description view is always shown for videos.
    setViewVisible(holder, R.id.genre, !TextUtils.isEmpty(BANNER_FALLBACK));
    setViewVisible(holder, R.id.v_star, true);
    setViewVisible(holder, R.id.ribbon, false);
    HtmlParser.bindPosition(holder, getDataSize(), position);
    bindClickListeners(holder, new ClickDispatcher(this, video, 17));
  }

  public void loadImage(@NonNull ItemViewHolder2 holder, String image) {
    ImageView imageView = (ImageView) holder.findView(R.id.poster);
    String normalized = TextUtils.isEmpty(image) ? "" : image.trim();
    // The tag holds the last trimmed URL requested. If the tag matches and a drawable is present,
    // the load is skipped, so rebinding the same item, as the looping copies do, does not load the
    // image again.
    Object applied = imageView.getTag(R.id.original_image);
    if (TextUtils.equals(normalized, applied instanceof String ? (String) applied : null)
            && imageView.getDrawable() != null) {
      return;
    }
    // The tag is set before loading so the next bind can compare. A null or empty image is stored
    // as "".
    imageView.setTag(R.id.original_image, normalized);
    Utils.showImageView(fragment, imageView, normalized, R.drawable.simple_poster2);
  }

  public static void setViewVisible(@NonNull ItemViewHolder2 holder, int viewId, boolean visible) {
    // Missing views are ignored, so layouts without a given id still bind.
    View view = holder.findView(viewId);
    if (view != null) {
      view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Attaches the same listener to the root and to each of the info, poster, padding and play views
   * that exist, so any part of the card triggers the same action.
   */
  public static void bindClickListeners(@NonNull ItemViewHolder2 holder,
      View.OnClickListener listener) {
    if (holder.rootView != null) {
      holder.rootView.setClickable(true);
      holder.rootView.setOnClickListener(listener);
    }
    View info = holder.findView(R.id.banner_info);
    if (info != null) {
      info.setClickable(true);
      info.setOnClickListener(listener);
    }
    View image = holder.findView(R.id.poster);
    if (image != null) {
      image.setClickable(true);
      image.setOnClickListener(listener);
    }
    View padding = holder.findView(R.id.padding);
    if (padding != null) {
      padding.setClickable(true);
      padding.setOnClickListener(listener);
    }
    View play = holder.findView(R.id.v_star);
    if (play != null) {
      play.setClickable(true);
      play.setOnClickListener(listener);
    }
  }
}
