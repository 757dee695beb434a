/*
 * Binds one download task as a single row in a vlayout section and turns its fields into display
 * text. onBindViewHolder reads the Download in fixed steps: selection check, cover image, a
 * status-driven action icon and progress area, a save-location line, a shortened file name built
 * from the series name and episode number, the downloaded/total size, and finally the speed and
 * progress bar. Status code 5 is the one the code treats as finished: it shows the play area and
 * hides the speed line.
 */
package app.ui.list;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.base.Download;
import com.galveto.jian.base.UserSettings;
import com.galveto.jian.utils.DownloadFiles;
import com.galveto.jian.utils.Utils;
import com.galveto.jian.view.fragment.BaseFragment;
import com.daimajia.numberprogressbar.NumberProgressBar;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DownloadingAdapter extends ViewBinder {
    public final BaseFragment fragment;
    public final LinearLayoutHelper section;
    public final Download download;

    @Override
    public final LayoutHelper getSection() {
        return section;
    }

    @Override
    public final int getItemCount() {
        // One row per adapter instance; each Download gets its own adapter.
        return 1;
    }

    @Override
    public final int getItemViewType(int i) {
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ItemViewHolder2 viewHolder = (ItemViewHolder2) holder;
        super.bindViewHolder(viewHolder);

        Download download = this.download;
        // Without a Download only the base binding runs and nothing below is touched.
        if (download == null) {
            return;
        }
        if (download.isSelected) {
            viewHolder.setImageResById(R.id.download_iv_check, R.drawable.check_on);
        } else {
            viewHolder.setImageResById(R.id.download_iv_check, R.drawable.check_off);
        }
        viewHolder.setViewVisible(R.id.download_ll_check, download.isSelected);

        if (!TextUtils.isEmpty(download.imgUrl)) {
            Utils.showImageView(fragment, (ImageView) viewHolder.findView(R.id.download_iv_image), download.imgUrl, 0);
        } else {
            Utils.showImageView(fragment, (ImageView) viewHolder.findView(R.id.download_iv_image), R.drawable.def_download_img, 0);
        }

        // 按下载状态切换操作按钮图标和进度区域
        switch (download.downStatus) {
            // Each status code sets the icon on download_iv_pause and decides whether that icon or
            // the progress block is visible; codes 1 to 3 show the progress block and hide the
            // icon, while 0, 4, 6 and 7 do the reverse.
            case 0:
                viewHolder.setBackgroundById(R.id.download_iv_pause, R.drawable.pause_ico);
                viewHolder.setViewVisible(R.id.download_ll_progress, false);
                viewHolder.setViewVisible(R.id.download_iv_pause, true);
                break;
            case 1:
            case 2:
            case 3:
                viewHolder.setBackgroundById(R.id.download_iv_pause, R.drawable.play_ico);
                viewHolder.setViewVisible(R.id.download_ll_progress, true);
                viewHolder.setViewVisible(R.id.download_iv_pause, false);
                break;
            case 4:
                viewHolder.setBackgroundById(R.id.download_iv_pause, R.drawable.resume_ico);
                viewHolder.setViewVisible(R.id.download_ll_progress, false);
                viewHolder.setViewVisible(R.id.download_iv_pause, true);
                break;
            // Code 5 hides both views and sets no icon, and a code outside 0 to 7 matches no case,
            // so these views then stay as an earlier bind left them.
            case 5:
                viewHolder.setViewVisible(R.id.download_ll_progress, false);
                viewHolder.setViewVisible(R.id.download_iv_pause, false);
                break;
            case 6:
                viewHolder.setBackgroundById(R.id.download_iv_pause, R.drawable.retry_ico);
                viewHolder.setViewVisible(R.id.download_ll_progress, false);
                viewHolder.setViewVisible(R.id.download_iv_pause, true);
                break;
            case 7:
                viewHolder.setBackgroundById(R.id.download_iv_pause, R.drawable.start_ico);
                viewHolder.setViewVisible(R.id.download_ll_progress, false);
                viewHolder.setViewVisible(R.id.download_iv_pause, true);
                break;
        }
    
        // 获取当前下载任务是否已完成
        final boolean hasCompleteStatus = download.downStatus == 5;
        
        // 更新按钮和播放器区域的显示状态
        viewHolder.setViewVisible(R.id.download_ll_play, hasCompleteStatus);
        
        // 判断文件是否已保存
        boolean hasOutcome = download.downStatus == 5;
        UserSettings userSettings = App.userSettings;
        // A missing global settings object passes a null save path instead of failing here.
        boolean canSaveDownload = DownloadFiles.canSaveDownload(download, userSettings == null ? null : userSettings.savePath);
        
        String savePathText = "";
        // Unfinished tasks show their own savePath; finished ones prefer a fixed label, checked in
        // order: publicly savable, then a path under /Android/data/, then the raw path. An empty
        // savePath with no earlier match leaves the line blank.
        if (!hasOutcome) {
            // 展示未完成状态的信息：显示保存目录
            if (!TextUtils.isEmpty(download.savePath)) {
                savePathText = download.savePath;
            }
        } else {
            // 展示完成状态的信息：显示实际文件位置
            if (canSaveDownload) {
                // 文件在公共下载目录
                savePathText = "已保存到：Download/JWWDownload";
            } else if (!TextUtils.isEmpty(download.savePath) && download.savePath.contains("/Android/data/")) {
                // 文件在应用专属目录
                savePathText = "已保存到：应用下载目录";
            } else if (!TextUtils.isEmpty(download.savePath)) {
                // 显示实际保存路径
                savePathText = download.savePath;
            }
        }
        
        // 更新UI显示
        viewHolder.setTextById(R.id.download_ll_parent_path, savePathText);

        // 视频文件名简化处理，展示为"剧名 集数"格式
        String displayFileName = download.fileName;
        
        // 处理文件名，提取剧名和集数信息，并处理扩展名
        if (!TextUtils.isEmpty(displayFileName)) {
            // 提取文件扩展名
            String extension = "";
            int lastDotIndex = displayFileName.lastIndexOf('.');
            // A dot at index 0 or as the last character is not treated as an extension, e.g.
            // ".hidden" or "clip." stay whole.
            if (lastDotIndex > 0 && lastDotIndex < displayFileName.length() - 1) {
                extension = displayFileName.substring(lastDotIndex); // 包含点号，如.mp4
                displayFileName = displayFileName.substring(0, lastDotIndex); // 去掉扩展名
            }
            
            String playerName = "";
            String episodeNum = "";
            String episodeTitle = displayFileName;
            
            // 尝试分离剧名和集数
            int sepIndex = displayFileName.lastIndexOf(" - ");
            // Only the last " - " splits, and only if text follows it; "A - B - 第3集" gives series
            // "A - B" and episode part "第3集".
            if (sepIndex >= 0 && sepIndex + 3 < displayFileName.length()) {
                playerName = displayFileName.substring(0, sepIndex).trim();
                episodeTitle = displayFileName.substring(sepIndex + 3).trim();
            }
            
            // 提取集数信息
            if (!TextUtils.isEmpty(episodeTitle)) {
                // 尝试提取"第X集/话/期"或"第X話/期"的格式
                Pattern episodePattern = Pattern.compile("第\\s*([0-9０-９]+)\\s*[集话話期]");
                // The pattern accepts ASCII or full-width digits, optional spaces, and any of 集,
                // 话, 話 or 期 after them; only the first match is used.
                Matcher episodeMatcher = episodePattern.matcher(episodeTitle);
                
                if (episodeMatcher.find()) {
                    String numStr = episodeMatcher.group(1);
                    // 转换全角数字到半角
                    StringBuilder sb = new StringBuilder();
                    for (int index = 0; index < numStr.length(); index++) {
                        char c = numStr.charAt(index);
                        if (c >= '０' && c <= '９') {
                            // Full-width digits occupy a contiguous range like ASCII ones, so
                            // subtracting '０' and adding '0' maps e.g. '３' to '3'.
                            sb.append((char)(c - '０' + '0'));
                        } else {
                            sb.append(c);
                        }
                    }
                    episodeNum = sb.toString();
                    
                    // 确保用两位数格式显示集数
                    try {
                        // Leading zeros vanish and numbers under 100 are padded to two digits: "3"
                        // gives "03", "007" gives "07", while "120" stays "120". A digit run too
                        // long for int throws and keeps the unpadded string.
                        int num = Integer.parseInt(episodeNum);
                        if (num < 100) {
                            episodeNum = String.format(Locale.US, "%02d", num);
                        }
                    } catch (NumberFormatException e) {
                        // 保持原样
                    }
                }
            }
            
            // 组合剧名和集数
            if (!TextUtils.isEmpty(episodeNum)) {
                // Worked example: "剧 - 第３集.mp4" yields series "剧", number "03" and result "剧
                // 03.mp4"; without " - " the result is just "03.mp4".
                if (!TextUtils.isEmpty(playerName)) {
                    displayFileName = playerName + " " + episodeNum + extension;
                } else {
                    displayFileName = episodeNum + extension;
                }
            } else {
                // 如果没提取到集数，只添加扩展名
                displayFileName += extension;
            }
        } else {
            // A null or empty fileName shows as an empty name.
            displayFileName = "";
        }
        
        // 更新UI显示
        viewHolder.setTextById(R.id.download_ll_name, displayFileName);

        // 展示当前下载大小
        StringBuilder lenthTxt = new StringBuilder();
        // Both byte counts go through Utils.getSize for display.
        lenthTxt.append(Utils.getSize(download.downLenth))
                .append(" / ")
                .append(Utils.getSize(download.fileLenth));
        viewHolder.setTextById(R.id.download_ll_length, lenthTxt.toString());

        // 展示下载进度
        viewHolder.setViewVisible(R.id.download_ll_time, !hasCompleteStatus);
        // The speed line is hidden for the finished status, but its text is still updated.
        viewHolder.setTextById(R.id.download_ll_time, download.speed);
        int progress = download.progress;
        NumberProgressBar downloadProgressBar = (NumberProgressBar) viewHolder.findView(R.id.download_progress_bar);
        // The progress bar is optional in the layout; if it is absent, only the texts are updated.
        if (downloadProgressBar != null) {
            downloadProgressBar.setProgress(progress);
        }
    }

    public DownloadingAdapter(final BaseFragment fragment, LinearLayoutHelper section, Download download) {
        // The base receives the downloading layout and the Download as its item.
        super(R.layout.item_downloading, download);
        this.fragment = fragment;
        this.section = section;
        this.download = download;
    }
}
