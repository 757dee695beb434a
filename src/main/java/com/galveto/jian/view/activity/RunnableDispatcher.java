/*
 * Packs many unrelated deferred UI and service actions into one Runnable, so a caller can hand
 * over a target, an argument and a type code and have the matching call made when the task runs.
 * Each type fixes the classes that target and argument must have, and a mismatch shows up as a
 * ClassCastException only when run executes. Types 23, 24, 26 and 27, and any unknown code, fall
 * to the default branch, which treats the pair as a DownService and a Download.
 */
package com.galveto.jian.view.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.galveto.jian.base.Download;
import com.galveto.jian.base.Forum;
import com.galveto.jian.base.Video;
import com.galveto.jian.down.service.DownService;
import com.galveto.jian.utils.FullScreenUtils;
import com.galveto.jian.view.dialog.CommentReplysDialog;
import com.galveto.jian.view.fragment.DownCompleteAllFragment;
import com.galveto.jian.view.fragment.HomeMainListener;
import com.galveto.jian.view.fragment.MenuRankFragment;
import com.galveto.jian.view.fragment.MenuShareFragment;
import com.galveto.jian.view.fragment.MenuShortDramaFragment;
import com.galveto.jian.view.fragment.MenuUserFragment;
import com.galveto.jian.view.fragment.ShareTarget;
import com.galveto.jian.view.fragment.UserNativeAdListener;
import com.galveto.jian.view.view.DownVideoWebView;
import com.galveto.jian.view.view.VideoWebView;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.android.material.R;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.textfield.TextInputLayout;
import com.king.zxing.CaptureHelper;

import app.adapter.MultiRoleAdapter;
import app.ui.list.BannerAdAdapter;
import app.ui.list.NativeAdListener;
import app.telvavik.UserAgentBridge;
import app.telvavik.UserAgentBridge2;

import bus.EventBus;

import io.objectbox.relation.ToOne;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;

// Runs a deferred call on target/argument, selected by type.
public final class RunnableDispatcher implements Runnable {
    public final int type;
    public final Object target;
    public final Object argument;

    public RunnableDispatcher(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each case casts target and argument, makes its call and returns; no case falls through.
        switch (this.type) {
            case 0:
                // Shows the load dialog at once, handing it the Runnable argument.
                MainActivity.showLoadDialogNow((MainActivity) this.target, (Runnable) this.argument);
                return;
            case 1:
                AppUpdateDownloader downloadCallback = (AppUpdateDownloader) this.target;
                NumberProgressBar progressBar = (NumberProgressBar) this.argument;
                // The MainActivity comes from the downloader's pending field, not from the
                // argument; the progress bar is hidden before the error toast appears.
                MainActivity mainActivity = (MainActivity) downloadCallback.pending;
                MainActivity.hideDownloadProgress(mainActivity, progressBar);
                Toast.makeText(mainActivity, "下载或保存文件时出错", 0).show();
                return;
            case 2:
                // Comment deletion goes through the activity, and the Forum argument is the
                // comment to delete.
                PlayerActivity.invokeDeleteForum((PlayerActivity) this.target, (Forum) this.argument);
                return;
            case 3:
                WebPluginActivity.runTorrentDownloadCallback((WebPluginActivity) this.target, (File) this.argument);
                return;
            case 4:
                PluginWebViewClient pluginWebClient = (PluginWebViewClient) this.target;
                String pluginResult = (String) this.argument;
                // The plugin result string is handled by the activity that the web client belongs
                // to.
                WebPluginActivity.handlePluginResult(pluginWebClient.activity, pluginResult);
                return;
            case 5:
                // Scrolls the given RecyclerView to the top through the fragment.
                DownCompleteAllFragment.scrollToTop((DownCompleteAllFragment) this.target, (RecyclerView) this.argument);
                return;
            case 6:
                MenuRankFragment.callSyncIndicatorAfterLayout((MenuRankFragment) this.target, (LinearLayout) this.argument);
                return;
            case 7:
                MenuRankFragment.callApplyInsetsFromView((MenuRankFragment) this.target, (View) this.argument);
                return;
            case 8:
                MenuShareFragment.onPosterCreated((MenuShareFragment) this.target, (ShareTarget) this.argument);
                return;
            case 9:
                MenuShortDramaFragment.openVideo((MenuShortDramaFragment) this.target, (Video) this.argument);
                return;
            case 10:
                MenuUserFragment.onRenderGuardTimeout((MenuUserFragment) this.target, (ATNativeAdView) this.argument);
                return;
            case 11:
                MenuUserFragment.onImportRestart((MenuUserFragment) this.target, (Context) this.argument);
                return;
            case 12:
                UserNativeAdListener userNativeAdListener = (UserNativeAdListener) this.target;
                AdError adError = (AdError) this.argument;
                MenuUserFragment menuUserFragment = userNativeAdListener.fragment;
                if (adError != null) {
                    adError.getFullErrorInfo();
                }
                // After a load error the user native ad's loading state is reset, the ad is hidden
                // and a retry is scheduled, in that order.
                MenuUserFragment.resetUserNativeAdLoading(menuUserFragment);
                MenuUserFragment.hideUserNativeAd(menuUserFragment);
                MenuUserFragment.scheduleUserNativeAdRetryOf(menuUserFragment);
                return;
            case 13:
                // Material's date text field: the target is its TextInputLayout; the example date
                // is today (UTC) in the short date format.
                TextInputLayout textInputLayout = (TextInputLayout) this.target;
                String dateText = (String) this.argument;
                // Formatting in UTC keeps the example on the same day that todayInUtcMilliseconds
                // counts from, whatever the device time zone is.
                DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Context context = textInputLayout.getContext();
                String invalidFormat = context.getString(R.string.mtrl_picker_invalid_format);
                String useFormat = context.getString(R.string.mtrl_picker_invalid_format_use);
                // Spaces become non-breaking spaces (char 160), so the typed text and the example
                // date are not split across lines in the error.
                String sanitizedDate = dateText.replace(' ', (char) 160);
                Date date = new Date(MaterialDatePicker.todayInUtcMilliseconds());
                // The error has three lines: the invalid-format notice, the typed text in the
                // use-format string, and today's date as an example.
                textInputLayout.setError(invalidFormat + "\n" + String.format(useFormat, sanitizedDate) + "\n" + String.format(context.getString(R.string.mtrl_picker_invalid_format_example), dateFormat.format(date).replace(' ', (char) 160)));
                return;
            case 14:
                CaptureHelper.b((CaptureHelper) this.target, (String) this.argument);
                return;
            case 15:
                ((EventBus.Receiver) this.target).deliver(this.argument);
                return;
            case 16:
                ((ToOne) this.target).setAndPutTargetAlways(this.argument);
                return;
            case 17:
                MultiRoleAdapter multiRoleAdapter = (MultiRoleAdapter) this.target;
                AdError bannerAdError = (AdError) this.argument;
                // The banner adapter is reached through the MultiRoleAdapter's target field, not
                // through the argument.
                BannerAdAdapter bannerAdAdapter = (BannerAdAdapter) multiRoleAdapter.target;
                if (bannerAdError != null) {
                    bannerAdError.getFullErrorInfo();
                }
                // All three banner flags are cleared and the ad is destroyed before the adapter
                // redraws; the home fragment hears of the failure only if a host is set.
                bannerAdAdapter.loading = false;
                bannerAdAdapter.visible = false;
                bannerAdAdapter.refreshing = false;
                bannerAdAdapter.destroyAd();
                bannerAdAdapter.notifyDataSetChanged();
                HomeMainListener homeMainListener = bannerAdAdapter.host;
                if (homeMainListener != null) {
                    homeMainListener.fragment.onBannerAdFailed();
                    return;
                }
                return;
            case 18:
                NativeAdListener nativeAdListener = (NativeAdListener) this.target;
                AdError nativeAdError = (AdError) this.argument;
                if (nativeAdError != null) {
                    nativeAdListener.getClass();
                    nativeAdError.getFullErrorInfo();
                }
                // A failed native ad load clears loading, redraws the list and schedules another
                // load with a delay of 30000.
                nativeAdListener.owner.loading = false;
                nativeAdListener.owner.notifyDataSetChanged();
                nativeAdListener.owner.scheduleLoad(30000L);
                return;
            case 19:
                ((CommentReplysDialog) this.target).deleteReply((Forum) this.argument);
                return;
            case 20:
                ((com.smartdigimkt.core.MessageHandler) this.target).handle((String) this.argument);
                return;
            case 21:
                ((com.smartdigimkt.core.TaskRunner) this.target).post((Runnable) this.argument);
                return;
            case 22:
                PlayerActivity playerActivity = (PlayerActivity) this.target;
                View view = (View) this.argument;
                // Entering full screen changes the space the view has, so the view is laid out and
                // drawn again.
                FullScreenUtils.enterFullScreen(playerActivity);
                view.requestLayout();
                view.invalidate();
                return;
            case 25:
                UserAgentBridge userAgentBridge = (UserAgentBridge) this.target;
                String downUserAgent = (String) this.argument;
                DownVideoWebView agentWebView = userAgentBridge.webView;
                // A null or empty argument falls back to the download web view's own userAgent
                // field, since TextUtils.isEmpty treats both the same.
                agentWebView.getSettings().setUserAgentString(TextUtils.isEmpty(downUserAgent) ? agentWebView.userAgent : downUserAgent);
                return;
            case 28:
                UserAgentBridge2 userAgentBridge2 = (UserAgentBridge2) this.target;
                String videoUserAgent = (String) this.argument;
                VideoWebView videoAgentWebView = userAgentBridge2.webView;
                // The playing web view follows the same rule: a null or empty argument keeps its
                // own userAgent.
                videoAgentWebView.getSettings().setUserAgentString(TextUtils.isEmpty(videoUserAgent) ? videoAgentWebView.userAgent : videoUserAgent);
                return;
            default:
                DownService downService = (DownService) this.target;
                Download download = (Download) this.argument;
                ThreadPoolExecutor threadPoolExecutor = DownService.downloadExecutor;
                downService.getClass();
                int downStatus = download.downStatus;
                // Only a download whose downStatus is 2 or 7 is handed to onDown; any other status
                // leaves it untouched.
                if (downStatus == 2 || downStatus == 7) {
                    downService.onDown(download);
                    return;
                }
                return;
        }
    }
}
