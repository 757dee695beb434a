/*
 * Binds a Videos list as cells in a vlayout grid section, taking the cell layout from index unless
 * a layout id is passed in. The two history layouts change the image source, the placeholder, the
 * colours, the status fallback and the unchecked background. The subtitle joins type, area and
 * year through appendPart.
 */
package app.ui.list;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;
import com.galveto.jian.base.Video;
import com.galveto.jian.base.Videos;
import com.galveto.jian.utils.Utils;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

public final class VideoGridAdapter2 extends ViewBinder {

    /**
     * The grid helper that getSection hands out. The constructor turns its autoExpand off.
     */
    public final GridLayoutHelper listener;
    @Override
    public final LayoutHelper getSection() {return listener;}

    @Override
    public int getItemCount() {
        // Counted fresh on each call from videos, which must not be null.
        return videos.getVideos().size();
    }

    public final int index,viewType;
    public final Videos videos;

    public VideoGridAdapter2(Fragment fragment, int index, GridLayoutHelper listener,
                      Videos videos){
        // Index 3 picks the list layout, 2 the small grid, 4 the large grid, and any other index
        // the default grid.
        this(fragment, index, listener, videos,
                index==3?R.layout.item_arrangement_list:index==2?R.layout.item_arrangement_grid_small:index==4?R.layout.item_arrangement_grid_large:R.layout.item_arrangement_grid);
    }

    public VideoGridAdapter2(Fragment fragment, int index, GridLayoutHelper listener,
                      Videos videos, int viewType) {
        super(viewType,videos);
        // This writes to the listener object that was passed in, so anything else holding the same
        // GridLayoutHelper also sees autoExpand as false.
        listener.setAutoExpand(false);
        this.listener=listener;
        this.videos=videos;
        this.fragment=fragment;
        this.index=index;
        this.viewType=viewType;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position shares the single type that videos reports.
        return videos.getItemType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder2 vH=(ItemViewHolder2) holder;
        super.bindViewHolder(vH);

        final View root=vH.rootView;

        final Video video= videos.getVideos().get(position);

        // The history flags depend on the layout id passed to the constructor; the index-based
        // constructor never picks either history layout.
        boolean isHistoryView=viewType== R.layout.item_arrangement_history;
        boolean isTitledHistoryView=viewType== R.layout.item_arrangement_titled_history;
        boolean isSelectableHistoryView=isHistoryView||isTitledHistoryView;

        // History layouts and any index of 3 or more use vod_pic, while the rest use
        // vod_pic_slide. Only history cells get a placeholder; the others pass 0.
        String img=(isSelectableHistoryView||index>=3)?video.getVod_pic():video.getVod_pic_slide();
        Utils.showImageView(fragment,(ImageView) vH.findView(R.id.iv_img),
                img,isSelectableHistoryView?R.drawable.video_def_pic_small:0);

        vH.setTextById(R.id.tv_title,video.getVod_name());
        vH.findView(R.id.tv_title).setSelected(!isSelectableHistoryView);

        StringBuilder content=new StringBuilder();

        appendPart(content,video.getVod_type());
        appendPart(content,video.getVod_area());
        appendPart(content,video.getVod_year());
        // Actors are used only when type, area and year all come out empty. If everything is
        // empty, "影片详情" is shown instead.
        if(content.length()==0)appendPart(content,video.getVod_actor());
        vH.setTextById(R.id.tv_content,content.length()==0?"影片详情":content.toString());

        vH.setTextColorById(R.id.tv_title, ContextCompat.getColor(root.getContext(), isHistoryView?R.color.color_forum_text_light:R.color.color_forum_text));
        vH.setTextColorById(R.id.tv_content, ContextCompat.getColor(root.getContext(), R.color.color_forum_i1));

        String status;
        if(isHistoryView){
            status=video.getRemarks();
            // Fall back to the episode count when there are no remarks
            if(TextUtils.isEmpty(status))status=(video.getVod_total()>0)?"全"+video.getVod_total()+"集":"";
        }else{
            status=video.getRemarks();
        }
        vH.setViewVisibleOrHidden(R.id.tv_status,!TextUtils.isEmpty(status));
        vH.setTextById(R.id.tv_status,status);
        vH.setTextColorById(R.id.tv_status, ContextCompat.getColor(root.getContext(), isHistoryView?R.color.color_forum_text_deeper:isTitledHistoryView?R.color.color_forum_text_selected_deeper:R.color.color_forum_text_deep));

        vH.setViewVisibleOrHidden(R.id.tv_tab, false);
        // The Douban score is used when it is positive, otherwise vod_score. The label is hidden
        // when neither score is positive.
        vH.setTextById(R.id.tv_score, video.getVod_douban_score()>0?video.getVod_douban_score()+"" : video.getVod_score() + "");
        vH.setViewVisibleOrHidden(R.id.tv_score,video.getVod_douban_score()>0 || video.getVod_score()>0);
        vH.setTextColorById(R.id.tv_score, ContextCompat.getColor(root.getContext(), viewType== R.layout.item_arrangement_grid_large?R.color.color_forum_score:R.color.color_forum_body_text));

        // A selected video shows the success icon and the checked mark. Unselected history cells
        // use the plain white background.
        if(video.isSelected()){
            vH.setBackgroundById(R.id.iv_check, R.drawable.ic_success_selected);
            vH.setViewVisibleOrHidden(R.id.iv_checked,true);
        }else{
            vH.setBackgroundById(R.id.iv_check,isHistoryView||isTitledHistoryView?R.drawable.btn_white_bg:R.drawable.ic_success_unselected);
            vH.setViewVisibleOrHidden(R.id.iv_checked, false);
        }
    }

    // Joins the non-empty parts with " · ", skipping "0" and "全部"
    public static void appendPart(StringBuilder content,
                                   String part){
        // The part is trimmed before it is checked and appended. For example, "动作", " 全部 " and "0"
        // give just "动作", while "动作" and "美国" give "动作 · 美国".
        if(!TextUtils.isEmpty(part) && !TextUtils.isEmpty(part=part.trim())&&!TextUtils.equals(part,"0")&&!TextUtils.equals(part,"全部")){
            if(content.length()>0)content.append(" · ");
            content.append(part);
        }
    }

    /**
     * Passed to Utils.showImageView on every bind.
     */
    public final Fragment fragment;

}
