/*
 * Binds one home carousel row for a Videos group that holds either slides (item type 1) or videos.
 * Each bind builds a text signature from the item type and each entry's fields. A new signature
 * resets the saved page, preloads every image through Glide once, and rebuilds the
 * HomeSlideCarouselView. An unchanged signature only resyncs the page index and resumes autoplay.
 * onViewRecycled stores the current page in savedPosition so that the next bind can restore it.
 */
package app.ui.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiRoleAdapter;

import com.galveto.jian.R;
import com.galveto.jian.base.Slide;
import com.galveto.jian.base.Video;
import com.galveto.jian.base.Videos;
import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.utils.Utils;
import com.galveto.jian.view.adapter.HomeSlideCarouselView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.List;

public final class HomeSlideAdapter extends ViewBinder {

    public final LinearLayoutHelper listener;
    public final Fragment fragment;
    public final Videos videos;
    /**
     * Signature whose images were last preloaded, so preloading runs once per distinct content.
     */
    public String loadedSignature = "";
    /**
     * Last signature seen; when it changes, savedPosition goes back to 0.
     */
    public String contentSignature = "";
    /**
     * Page index captured when the row is recycled.
     */
    public int savedPosition = 0;

    public HomeSlideAdapter(Fragment fragment, LinearLayoutHelper listener, Videos videos) {
        super(R.layout.list_home_slide_item, videos);
        this.listener = listener;
        this.videos = videos;
        this.fragment = fragment;
    }

    @Override
    public final LayoutHelper getSection() {
        return listener;
    }

    @Override
    public final Object getData() {
        return videos;
    }

    @Override
    public final int getItemCount() {
        return 1;
    }

    @Override
    public final int getItemViewType(int position) {
        // The view type follows the group's item type, so slide and video carousels use separate
        // holder pools.
        return videos.getItemType();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder2 vh = (ItemViewHolder2) holder;
        super.bindViewHolder(vh);

        HomeSlideCarouselView slideView = (HomeSlideCarouselView) vh.findView(2131297049);
        if (slideView == null) return;

        // Signature of the current content, used to detect data changes
        StringBuilder sb = new StringBuilder();
        // Two slides give "1|2|name,pic,url,subtitle,desc|name,pic,url,subtitle,desc". Any change
        // to a listed field, the count or the type yields a new signature, and null fields appear
        // as "null".
        sb.append(videos.getItemType()).append('|');
        int size, itemType = videos.getItemType();
        if (itemType == 1) {
            List<Slide> slides = videos.getSlides();
            size = slides == null ? 0 : slides.size();
            sb.append(size);
            for (int i = 0; i < size; i++) {
                Slide slide = slides.get(i);
                sb.append('|')
                        .append(slide.getSlide_name()).append(',')
                        .append(slide.getSlide_pic()).append(',')
                        .append(slide.getSlide_url()).append(',')
                        .append(slide.getSlide_subtitle()).append(',')
                        .append(slide.getSlide_desc());
            }
        } else {
            List<Video> videoList = videos.getVideos();
            size = videoList == null ? 0 : videoList.size();
            sb.append(size);
            for (int i = 0; i < size; i++) {
                Video video = videoList.get(i);
                sb.append('|')
                        .append(video.getVod_id()).append(',')
                        .append(video.getVod_name()).append(',')
                        .append(video.getVod_pic_slide()).append(',')
                        .append(video.getVod_serial());
            }
        }
        String signature = sb.toString();
        if (!TextUtils.equals(contentSignature, signature)) {
            contentSignature = signature;
            savedPosition = 0;
        }
        // A new HomeBannerAdapter is built on every bind, but it replaces the carousel's adapter
        // only on the rebuild path below.
        HomeBannerAdapter homeBannerAdapter = new HomeBannerAdapter(fragment, videos.getItemType(), videos.getSlides(), videos.getVideos());
        if (!TextUtils.equals(loadedSignature, signature)) {
            loadedSignature = signature;
            Context context = slideView.getContext();
            // High priority, with the decoded resource cached on disk.
            RequestOptions requestOptions = new RequestOptions().priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            if (videos.getItemType() == 1) {
                List<Slide> slides = videos.getSlides();
                if (slides != null) {
                    for (Slide slide : slides) {
                        loadSlideImage(context, slide.getSlide_pic(), requestOptions);
                    }
                }
            } else {
                List<Video> videoList = videos.getVideos();
                if (videoList != null) {
                    for (Video video : videoList) {
                        loadSlideImage(context, video.getVod_pic_slide(), requestOptions);
                    }
                }
            }
        }

        int restorePosition = savedPosition;
        slideView.state = new MultiRoleAdapter(20, this);
        // With no pages, the carousel is reset and left empty.
        if (homeBannerAdapter.getDataSize() <= 0) {
            slideView.reset();
            return;
        }
        if (signature == null) {
            signature = "";
        }
        int count = homeBannerAdapter.getDataSize();
        int startIndex = 0;
        if (count > 0) {
            // Wraps the saved page into range; a saved 7 with 5 pages starts at 2, and the
            // negative check keeps a negative remainder in range.
            startIndex = restorePosition % count;
            if (startIndex < 0) {
                startIndex += count;
            }
        }
        // Same content already bound: only resync the index and resume
        if (slideView.adapter != null && slideView.frontPage != null && slideView.backPage != null
                && slideView.pageKey.equals(signature)) {
            // Binding a page also shows its position, so no separate indicator update follows.
            if (!slideView.transitioning && slideView.currentIndex != startIndex) {
                slideView.currentIndex = startIndex;
                slideView.resetFrontPage();
                slideView.prepareBackPage();
            }
            // A hidden front page is rebound even when the index already matches.
            if (slideView.frontPage.rootView.getVisibility() != View.VISIBLE) {
                slideView.resetFrontPage();
                slideView.prepareBackPage();
            }
            slideView.scheduleAutoPlay();
            return;
        }
        // Different content or missing pages: tear down and bind from startIndex, cancelling any
        // page animation first. reset() drops the position listener, so it is set again.
        slideView.reset();
        slideView.state = new MultiRoleAdapter(20, this);
        slideView.adapter = homeBannerAdapter;
        slideView.pageKey = signature;
        slideView.currentIndex = startIndex;
        slideView.frontPage.rootView.animate().cancel();
        slideView.backPage.rootView.animate().cancel();
        slideView.resetFrontPage();
        slideView.prepareBackPage();
        slideView.scheduleAutoPlay();
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        ItemViewHolder2 vh = (ItemViewHolder2) holder;
        HomeSlideCarouselView slideView = (HomeSlideCarouselView) vh.findView(2131297049);
        if (slideView != null) {
            // Saves the page before reset, so a later bind of the same content resumes there.
            savedPosition = slideView.getCurrentPosition();
            slideView.reset();
        }
        super.onViewRecycled(vh);
    }

    /**
     * Preloads only non-blank URLs that start with "http" and skips the rest. While the fragment
     * is added and has a view, its Glide manager is used so that requests follow its lifecycle;
     * otherwise the context's is used. Exceptions from building or starting the request are caught
     * and dropped, so one bad URL does not abort binding.
     */
    public final void loadSlideImage(Context context, String url, RequestOptions options) {
        String trimmed = TextUtils.isEmpty(url) ? "" : url.trim();
        if (TextUtils.isEmpty(trimmed) || !trimmed.startsWith("http")) return;

        Fragment slideFragment = fragment;
        try {
            if (slideFragment != null && slideFragment.isAdded() && slideFragment.getView() != null) {
                RequestBuilder request = AppHelper.getFragmentGlideManager(slideFragment)
                        .load(Utils.buildGlideUrlWithHeaders(trimmed))
                        .apply(options);
                request.preload();
                return;
            }
            if (context != null) {
                RequestBuilder request = Glide.with(context)
                        .load(Utils.buildGlideUrlWithHeaders(trimmed))
                        .apply(options);
                request.preload();
            }
        } catch (Exception ignored) {
        }
    }

}
