/*
 * Bottom sheet folder picker for browsing shared external storage and saving the chosen folder as
 * the download path. initDefaultPath picks the starting folder from the saved setting or the
 * default download folder, and falls back to the storage root. loadDirectory canonicalises a
 * folder, refuses anything outside rootPath, then rebuilds entries and registers one
 * FileItemAdapter per entry in the CompositeVideoAdapter. openDirectory, navigateUp and the
 * quick-path buttons all lead into loadDirectory, and onResume and a granted permission reload the
 * current folder. The save button writes currentDir into App.userSettings, posts it on the event
 * bus, persists the settings and refreshes the caller's path view through pathTarget.
 */
package com.galveto.jian.view.dialog;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.base.UserSettings;
import com.galveto.jian.utils.DownloadFiles;
import com.galveto.jian.utils.BoxStoreHolder;
import com.galveto.jian.view.fragment.DownFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import app.ui.list.CompositeVideoAdapter;
import app.ui.list.FileItemAdapter;
import app.adapter.MultiRoleAdapter;
import app.ui.FileDialogClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class FileDialog extends BottomSheetDialogFragment {
    /** 当前目录 */
    public File currentDir;
    /**
     * Created in onCreateView. Every loadDirectory call clears it and adds one child adapter per
     * entry.
     */
    public CompositeVideoAdapter adapter;

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.file_recycler_view) RecyclerView fileRecyclerView;
    @BindView(R.id.file_path_text_view) AppCompatTextView filePathTextView;

    /**
     * Absolute path of external storage, set by initDefaultPath. It is the boundary isWithinRoot
     * checks and the folder above which navigateUp stops.
     */
    public String rootPath;

    /** 复用的目录条目列表 */
    public final ArrayList entries = new ArrayList();

    /**
     * Context from the constructor or onAttach. It is used for toasts when getContext() is null,
     * and for the permission checks.
     */
    public android.content.Context context;
    /**
     * Click handler for list items, built once with this dialog.
     */
    public final MultiRoleAdapter itemClickListener = new MultiRoleAdapter(26, this);

    /**
     * Read only by the save button, which passes two of its values to
     * DownFragment.updatePathIfShowing. It stays null when the no-argument constructor is used.
     */
    public androidx.media3.exoplayer.analytics.a_2 pathTarget;

    /**
     * Leaves context and pathTarget unset; onAttach later supplies the context and the starting
     * folder.
     */
    public FileDialog() {
    }

    public FileDialog(android.content.Context context, androidx.media3.exoplayer.analytics.a_2 target) {
        this.context = context;
        this.pathTarget = target;
        initDefaultPath();
    }

    public final void initDefaultPath() {
        // Runs only while currentDir is unset, so the constructor, onAttach and onCreateView can
        // all call it and only the first call picks the folder and sets rootPath.
        if (currentDir == null) {
            rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // 优先使用用户设置的保存路径，否则使用默认下载路径
            if (App.userSettings != null && !TextUtils.isEmpty(App.userSettings.savePath)) {
                currentDir = new File(App.userSettings.savePath);
            } else {
                String defaultDownloads = DownloadFiles.getDownloadFolderPath();
                currentDir = new File(defaultDownloads);
            }
            // 如果路径不存在创建一下
            if (currentDir != null && !currentDir.exists()) {
                // The mkdirs result is ignored; the existence check below decides whether the
                // folder is used.
                currentDir.mkdirs();
            }
            // 路径不可用或不在根目录下时回退到外部存储根目录
            if (currentDir == null || !currentDir.exists() || !currentDir.isDirectory() || !isWithinRoot(currentDir)) {
                currentDir = Environment.getExternalStorageDirectory();
            }
        }
    }

    /**
     * Resolves symlinks and dot segments through the canonical path before comparing. If
     * canonicalisation throws, it compares the absolute path instead.
     */
    public final boolean isWithinRoot(File dir) {
        if (dir == null) return false;
        File canonical;
        try {
            canonical = dir.getCanonicalFile();
        } catch (Exception e) {
            canonical = dir.getAbsoluteFile();
        }
        if (canonical == null) return false;
        String path = canonical.getAbsolutePath();
        // The separator suffix stops a sibling such as /storage/emulated/01 from matching a root
        // of /storage/emulated/0, while the root itself matches by equality.
        return TextUtils.equals(path, rootPath) || path.startsWith(rootPath + File.separator);
    }

    public final void loadDirectory(File dir) {
        // A null folder is ignored, leaving the current listing as it is.
        if (dir == null) return;

        File resolved;
        try {
            resolved = dir.getCanonicalFile();
        } catch (Exception e) {
            resolved = dir.getAbsoluteFile();
        }

        // A folder outside rootPath is rejected with a toast, and currentDir and the listing stay
        // unchanged.
        if (resolved == null || !isWithinRoot(resolved)) {
            android.content.Context ctx = getContext() != null ? getContext() : context;
            if (ctx != null) {
                Toast.makeText(ctx, "目录不可用", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        currentDir = resolved;
        // 更新顶部路径显示
        if (filePathTextView != null) {
            filePathTextView.setText(resolved.getAbsolutePath());
        }

        // entries is reused across loads, so it is emptied before being refilled.
        entries.clear();
        // 清理先前已注册的子 Adapter
        if (adapter != null) {
            adapter.clear();
            adapter.notifyDataSetChanged();
        }
        // 读取目录内容
        File[] files = resolved.listFiles();
        // 文件夹与文件分开存放，跳过隐藏项
        ArrayList<File> directories = new ArrayList<>();
        ArrayList<File> filesList = new ArrayList<>();

        // listFiles returns null when the folder cannot be read, for example without storage
        // permission. That case is treated the same as having no subfolders.
        if (files != null) {
            for (File file : files) {
                String fileName = file.getName();
                // Names starting with a dot are left out of both lists.
                if (fileName.startsWith(".")) {
                    continue;
                }

                if (file.isDirectory()) {
                    directories.add(file);
                } else {
                    filesList.add(file);
                }
            }
        }

        // 分别排序
        Collections.sort(directories, new androidx.constraintlayout.core.utils.a_2(7));
        // Each list is sorted on its own, which keeps the later order of all folders before all
        // files.
        Collections.sort(filesList, new androidx.constraintlayout.core.utils.a_2(8));

        // 非根目录时添加返回上级条目
        File canonicalResolved;
        try {
            canonicalResolved = resolved.getCanonicalFile();
        } catch (Exception e) {
            canonicalResolved = resolved.getAbsoluteFile();
        }
        // The .. entry is offered unless the folder is the storage root itself or has no parent.
        boolean canGoParent = canonicalResolved != null
                && canonicalResolved.getParentFile() != null
                && !TextUtils.equals(canonicalResolved.getAbsolutePath(), rootPath);
        if (canGoParent) {
            entries.add(new File(resolved.getPath(), ".."));
        }

        // 检查是否需要添加系统目录
        boolean needSystemDirs = (files == null || directories.size() == 0);
        if (needSystemDirs) {
            boolean isRootDir = TextUtils.equals(resolved.getAbsolutePath(), rootPath);
            if (isRootDir) {
                // 添加常见的系统目录
                ArrayList<File> systemDirs = new ArrayList<>();
                addPublicDirectory(systemDirs, Environment.DIRECTORY_DOWNLOADS);
                addPublicDirectory(systemDirs, Environment.DIRECTORY_DCIM);
                addPublicDirectory(systemDirs, Environment.DIRECTORY_MOVIES);
                addPublicDirectory(systemDirs, Environment.DIRECTORY_PICTURES);
                addPublicDirectory(systemDirs, Environment.DIRECTORY_MUSIC);
                addPublicDirectory(systemDirs, Environment.DIRECTORY_DOCUMENTS);

                // 如果有系统目录，添加到目录列表
                directories.addAll(systemDirs);
            }
        }

        // 添加所有目录
        entries.addAll(directories);
        // 添加所有文件
        entries.addAll(filesList);

        // 每个文件/文件夹注册一个子适配器
        for (Object o : entries) {
            // entries is ordered as .., then folders, then files. Each entry gets its own linear
            // child adapter, so the composite adapter shows one entry per row.
            File file = (File) o;
            LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
            FileItemAdapter itemAdapter = new FileItemAdapter(2131493060, file);
            itemAdapter.model = layoutHelper;
            itemAdapter.file = file;
            adapter.addItem(itemAdapter);
        }

        if (adapter != null) {
            // A final refresh once all child adapters are registered.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends the public folder of the given type whenever the platform returns a path; that
     * folder need not exist yet.
     */
    public static void addPublicDirectory(ArrayList list, String dirType) {
        File dir = Environment.getExternalStoragePublicDirectory(dirType);
        if (dir != null) {
            list.add(dir);
        }
    }

    /**
     * When create is true, a missing folder is made first, so the quick paths open on a device
     * where they do not exist yet. loadDirectory still applies the root check afterwards.
     */
    public final void openDirectory(File dir, boolean create) {
        if (dir == null) {
            android.content.Context ctx = getContext() != null ? getContext() : context;
            if (ctx != null) {
                Toast.makeText(ctx, "目录不可用", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (create && !dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        loadDirectory(dir);
    }

    /**
     * At rootPath or at the filesystem top it only shows a toast. Otherwise it loads the parent,
     * which loadDirectory checks against rootPath again.
     */
    public final void navigateUp() {
        if (currentDir == null) {
            return;
        }
        File resolved;
        try {
            resolved = currentDir.getCanonicalFile();
        } catch (Exception e) {
            resolved = currentDir.getAbsoluteFile();
        }

        boolean canGoParent = resolved != null
                && resolved.getParentFile() != null
                && !TextUtils.equals(resolved.getAbsolutePath(), rootPath);
        if (canGoParent) {
            loadDirectory(currentDir.getParentFile());
        } else {
            android.content.Context ctx = getContext() != null ? getContext() : context;
            if (ctx != null) {
                Toast.makeText(ctx, "已经到顶了", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        // 保存 Context 并初始化默认目录
        this.context = context;
        // Called here as well, so a dialog built with the no-argument constructor still gets a
        // starting folder before its view is created.
        initDefaultPath();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 确保目录已初始化
        initDefaultPath();

        View select = inflater.inflate(R.layout.dialog_file_select, container);
        ButterKnife.bind(this, select);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // A transparent window background means only the layout's own background is visible.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // The toolbar navigation and the extra button below are handled by FileDialogClickListener
        // with codes 0 and 1.
        toolbar.setNavigationOnClickListener(new FileDialogClickListener(this, 0));

        // Looked up by raw id and treated as optional: if the layout lacks it, no listener is set.
        View extraButton = select.findViewById(2131296952);
        if (extraButton != null) {
            extraButton.setOnClickListener(new FileDialogClickListener(this, 1));
        }

        // UI 初始化
        if (currentDir != null) {
            filePathTextView.setText(currentDir.getAbsolutePath());
        }

        // 初始化 RecyclerView 与适配器
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(select.getContext());
        fileRecyclerView.setLayoutManager(layoutManager);

        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        // This list uses its own pool, in which view type 0 keeps up to 8 recycled rows.
        fileRecyclerView.setRecycledViewPool(pool);
        // 视图类型 0 最多缓存 8 个
        pool.setMaxRecycledViews(0, 8);

        // 使用复合适配器以支持每个条目一个子 Adapter
        adapter = new CompositeVideoAdapter(layoutManager);
        // 首次加载目录
        loadDirectory(currentDir);
        // The adapter is filled before it is attached, so the first layout already has every row.
        fileRecyclerView.setAdapter(adapter);
        // 点击事件：进入目录或选择文件
        adapter.setClickListener(itemClickListener);

        // Android 11 及以上存储权限处理
        if (Build.VERSION.SDK_INT >= 30) {
            // On API 30 and above, listing every folder needs all-files access. Without it, the
            // user is sent to the settings page, and the listing shows only what the app can
            // already read.
            if (!Environment.isExternalStorageManager()) {
                android.content.Context ctx = getContext() != null ? getContext() : context;
                if (ctx != null) {
                    Toast.makeText(ctx, "请允许访问文件，才能显示完整目录列表", Toast.LENGTH_LONG).show();
                }
                try {
                    // 优先尝试打开当前应用的文件管理权限页
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    // The package: URI targets this app's own entry on the access settings page;
                    // it relies on the stored context field.
                    intent.setData(android.net.Uri.parse("package:" + context.getPackageName()));
                    startActivity(intent);
                } catch (Exception e) {
                    // 回退到系统全局页面
                    startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION));
                }
            }
        } else {
            // 低版本权限检查（ContextCompat.checkSelfPermission 需要 context）
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // onRequestPermissionsResult matches request code 8601 to decide whether to reload
                // the folder.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 8601);
            }
        }

        return select;
    }

    @OnClick(R.id.save_here_button)
    public void onViewClicked() {
        if (adapter == null) {
            return;
        }
        // 同步到用户设置并持久化
        App.userSettings.savePath = currentDir.getAbsolutePath();
        bus.EventBus.get().post(App.userSettings.savePath, "onSavePath");
        BoxStoreHolder.getBoxStore().boxFor(UserSettings.class).put(App.userSettings);
        // 刷新路径显示
        if (pathTarget != null) {
            // The caller's path view is refreshed only when pathTarget was supplied.
            DownFragment.updatePathIfShowing((AlertDialog) pathTarget.b, (AppCompatTextView) pathTarget.c, currentDir);
        }
        dismiss();
    }

    @OnClick({R.id.quick_path_root, R.id.quick_path_downloads, R.id.quick_path_videos})
    public void onQuickPathClicked(View view) {
        int id = view.getId();
        if (id == R.id.quick_path_root) {
            // The root opens without creating anything, while the Downloads and app download
            // folders are created if missing.
            openDirectory(Environment.getExternalStorageDirectory(), false);
        } else if (id == R.id.quick_path_downloads) {
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            openDirectory(downloadDir, true);
        } else if (id == R.id.quick_path_videos) {
            openDirectory(new File(DownloadFiles.getDownloadFolderPath()), true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 8601) {
            // Only the read permission decides whether to reload; the write permission is not
            // checked again here.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // 权限获得后重新读取当前目录
                loadDirectory(currentDir);
            } else {
                android.content.Context ctx = getContext() != null ? getContext() : context;
                if (ctx != null) {
                    Toast.makeText(ctx, "未授权时只能显示部分目录", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 刷新当前目录
        if (adapter != null && currentDir != null) {
            // Reloads on every resume, so changes made while away show up, such as more folders
            // after all-files access is granted in settings.
            loadDirectory(currentDir);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 底部弹窗背景透明
        if (getDialog() != null) {
            View sheet = getDialog().findViewById(R.id.design_bottom_sheet);
            if (sheet != null) {
                // A transparent sheet container leaves the layout's own background as the visible
                // one.
                sheet.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }
}
