/*
 * Serves two unrelated click sources through one class, chosen by mode. Modes 0 and 1 are backup
 * dialog buttons, and mode 2, set by the second constructor, is a home banner slide. Mode 0 starts
 * a backup, and mode 1 opens the import picker unless an import is running. The banner branch
 * turns the slide URL into an in-app route or an external VIEW intent. target and dialogOrSlide
 * change meaning with the constructor used, so the casts in onClick rely on mode matching it.
 */
package com.galveto.jian.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galveto.jian.base.Slide;
import com.galveto.jian.utils.BackupUtils;

import app.ui.list.HomeBannerAdapter;
import app.ui.list.ItemViewHolder2;

/** 点击回调：备份对话框按钮与横幅跳转。 */
public final class MenuUserClickListener2 implements View.OnClickListener {

    public final int mode;
    public final Object target;
    /**
     * Holds the dialog for modes 0 and 1, but the banner's view holder for mode 2.
     */
    public final Object dialogOrSlide;

    public MenuUserClickListener2(MenuUserFragment fragment, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.target = fragment;
        this.dialogOrSlide = dialog;
    }

    /**
     * Mode is fixed to 2 here, so onClick always takes the default branch.
     */
    public MenuUserClickListener2(HomeBannerAdapter adapter, ItemViewHolder2 holder, Slide slide) {
        this.mode = 2;
        this.dialogOrSlide = holder;
        this.target = slide;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                MenuUserFragment.startBackupFromSettingsOf((MenuUserFragment) target, (AlertDialog) dialogOrSlide);
                break;
            case 1:
                MenuUserFragment fragment = (MenuUserFragment) target;
                // While an import runs, only a notice is shown and the dialog stays open.
                // Otherwise the picker opens and the dialog is dismissed.
                if (MenuUserFragment.isImportRunning(fragment)) {
                    MenuUserFragment.showDataNoticeOf(fragment, "正在导入，请稍候", -1);
                } else {
                    MenuUserFragment.showDataNoticeOf(fragment, "请选择名称包含 jww_backup 的备份包", 0);
                    // The picked file goes to the fragment's picker callback, not to this
                    // listener.
                    BackupUtils.launchImportPicker(fragment.requireContext(), MenuUserFragment.getPickerCallback(fragment));
                    ((AlertDialog) dialogOrSlide).dismiss();
                }
                break;
            default:
                ItemViewHolder2 holder = (ItemViewHolder2) dialogOrSlide;
                String slideUrl = ((Slide) target).getSlide_url();
                // A null or empty URL becomes empty and any other is trimmed, so a URL made only
                // of spaces is skipped below.
                if (TextUtils.isEmpty(slideUrl)) {
                    slideUrl = "";
                } else {
                    slideUrl = slideUrl.trim();
                }
                if (!TextUtils.isEmpty(slideUrl)) {
                    Uri uri = Uri.parse(slideUrl);
                    if ("app".equalsIgnoreCase(uri.getScheme())) {
                        String host = uri.getHost();
                        String path = uri.getPath();

                        // 外部主机名作为路由路径的第一段
                        if (!TextUtils.isEmpty(host) && !"com.galveto.jian".equals(host)) {
                            String prefix = "/";
                            String suffix = !TextUtils.isEmpty(path) ? path : "";
                            
                            path = prefix + host + suffix;
                        }

                        if (!TextUtils.isEmpty(path)) {
                            // The link is rebuilt with the app's own authority, so ARouter always
                            // gets one form, and the encoded query is carried over unchanged.
                            Uri.Builder builder = new Uri.Builder()
                                    .scheme("app")
                                    .authority("com.galveto.jian")
                                    .path(path);

                            if (!TextUtils.isEmpty(uri.getEncodedQuery())) {
                                builder.encodedQuery(uri.getEncodedQuery());
                            }

                            ARouter.getInstance().build(builder.build()).navigation();
                        }
                    } else if (!TextUtils.isEmpty(uri.getScheme())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The intent launches only when some activity can handle it, using the
                        // banner view's context.
                        if (intent.resolveActivity(holder.rootView.getContext().getPackageManager()) != null) {
                            holder.rootView.getContext().startActivity(intent);
                        }
                    }
                }
                break;
        }
    }
}
