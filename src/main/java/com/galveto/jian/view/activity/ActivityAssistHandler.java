/*
 * Routes player-control event codes to one of four hosts, chosen by the integer given to the
 * constructor: 0 for a DownPlayerActivity, 1 for a PlayerActivity, 2 for a XiutanPlayerActivity
 * and any other value for a MenuShortDramaFragment. Every call first runs the inherited
 * onAssistHandle. It then dispatches on the event code through nested if chains and switches,
 * calling static accessors on the host to change aspect ratio, speed, lock, full-screen state,
 * picture-in-picture or DLNA casting. The three activity branches share most codes. The
 * PlayerActivity branch adds danmaku codes -123 to -125, a -104 orientation toggle and a -99 code,
 * and the fragment branch reacts only to -111. Codes not listed cause no action beyond the
 * inherited handling.
 */
package com.galveto.jian.view.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.download.task.DispatchRunnable;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.utils.DanmakuOverlay;
import com.galveto.jian.utils.DismissDispatcher;
import com.galveto.jian.utils.OpacitySeekListener;
import com.galveto.jian.utils.SettingChangeListener;
import com.galveto.jian.view.fragment.MenuShortDramaFragment;
import com.kk.taurus.playerbase.assist.AssistPlay;
import com.kk.taurus.playerbase.assist.OnAssistPlayEventHandler;
import com.kk.taurus.playerbase.render.AspectRatio;

import dlna.DlnaClient;
import dlna.DlnaManager;

public final class ActivityAssistHandler extends OnAssistPlayEventHandler {
    /**
     * The host this handler drives. It must be the class that matches type, otherwise the cast in
     * onAssistHandle throws ClassCastException on the first event.
     */
    public final Object owner;
    /**
     * Selects the branch of onAssistHandle. It is fixed at construction, so one instance always
     * serves one kind of host.
     */
    public final int type;

    /**
     * Takes the selector first and the host second; for example, new ActivityAssistHandler(1,
     * playerActivity) sends every event to the PlayerActivity branch.
     */
    public ActivityAssistHandler(int i, Object obj) {
        this.type = i;
        this.owner = obj;
    }

    @Override // com.kk.taurus.playerbase.assist.OnAssistPlayEventHandler
    public final void onAssistHandle(Object obj, int i, Bundle bundle) {
        switch (this.type) {
            case 0:
                // Type 0: the owner is treated as a DownPlayerActivity.
                AssistPlay downAssistPlay = (AssistPlay) obj;
                DownPlayerActivity downPlayerActivity = (DownPlayerActivity) this.owner;
                // The inherited handling runs before any host-specific step, for every code,
                // including codes this branch ignores.
                super.onAssistHandle(downAssistPlay, i, bundle);
                // Each nested test peels off one code. -111 stops the assist, -100 finishes the
                // activity, -94 sets the lock and -96 starts casting. -98 and -97 call
                // startFullScreen with false and true, and 2101 and 2102 change speed. Remaining
                // codes go to the switch below.
                if (i != -111) {
                    if (i != -100) {
                        if (i != -94) {
                            if (i != -96) {
                                if (i != -98) {
                                    if (i != -97) {
                                        if (i != 2101) {
                                            if (i != 2102) {
                                                // Codes -120 to -114 map one to one. -120 asks the
                                                // host for picture-in-picture, and -119 down to -114
                                                // select the ORIGIN, FIT_PARENT, MATCH_PARENT,
                                                // FILL_PARENT, 4:3 and 16:9 aspect ratios in that
                                                // order.
                                                switch (i) {
                                                    case -120:
                                                        DownPlayerActivity.callEnterPictureInPicture(downPlayerActivity);
                                                        break;
                                                    case -119:
                                                        // The aspect-ratio and -105 codes assume getAssist
                                                        // returns a non-null assist; only the 2101 and 2102
                                                        // paths test it first.
                                                        DownPlayerActivity.getAssist(downPlayerActivity).setAspectRatio(AspectRatio.AspectRatio_ORIGIN);
                                                        break;
                                                    case -118:
                                                        DownPlayerActivity.getAssist(downPlayerActivity).setAspectRatio(AspectRatio.AspectRatio_FIT_PARENT);
                                                        break;
                                                    case -117:
                                                        DownPlayerActivity.getAssist(downPlayerActivity).setAspectRatio(AspectRatio.AspectRatio_MATCH_PARENT);
                                                        break;
                                                    case -116:
                                                        DownPlayerActivity.getAssist(downPlayerActivity).setAspectRatio(AspectRatio.AspectRatio_FILL_PARENT);
                                                        break;
                                                    case -115:
                                                        DownPlayerActivity.getAssist(downPlayerActivity).setAspectRatio(AspectRatio.AspectRatio_4_3);
                                                        break;
                                                    case -114:
                                                        DownPlayerActivity.getAssist(downPlayerActivity).setAspectRatio(AspectRatio.AspectRatio_16_9);
                                                        break;
                                                    default:
                                                        // The inner switch covers the DLNA and
                                                        // explicit-speed codes. Any other code, such as -104
                                                        // or -99, does nothing in this branch.
                                                        switch (i) {
                                                            case -107:
                                                                DownPlayerActivity.callShowDlan(downPlayerActivity);
                                                                break;
                                                            case -106:
                                                                // -106 tears casting down in a fixed order: clear
                                                                // the host's DLNA flag, disconnect the client, and
                                                                // remove the pending executor callback from the main
                                                                // handler so it cannot run after release. It then
                                                                // releases the manager, marks dlna_show false in the
                                                                // receiver group, and only then resumes local
                                                                // playback.
                                                                DownPlayerActivity.clearDlnaFlag(downPlayerActivity);
                                                                DlnaClient.INSTANCE.disconnect();
                                                                DlnaManager.MAIN_HANDLER.removeCallbacks(DlnaManager.executor);
                                                                DlnaManager.release();
                                                                DownPlayerActivity.getReceiverGroup(downPlayerActivity).getGroupValue().putBoolean("dlna_show", false);
                                                                DownPlayerActivity.callResumeLocalPlaybackAfterDlna(downPlayerActivity);
                                                                break;
                                                            case -105:
                                                                // Speed comes from float_data and falls back to 1.0
                                                                // when the key is missing; for example, a bundle
                                                                // holding 1.5f sets 1.5x.
                                                                float speed = bundle.getFloat("float_data", 1.0f);
                                                                DownPlayerActivity.getAssist(downPlayerActivity).setSpeed(speed);
                                                                break;
                                                        }
                                                }
                                            } else if (DownPlayerActivity.getAssist(downPlayerActivity) != null && DownPlayerActivity.getAssist(downPlayerActivity).isPlaying()) {
                                                // 2102 resets the speed to 1.0, but only while the
                                                // assist exists and is playing. When it is paused
                                                // the call is skipped and any raised speed stays.
                                                DownPlayerActivity.getAssist(downPlayerActivity).setSpeed(1.0f);
                                            }
                                        } else if (DownPlayerActivity.getAssist(downPlayerActivity) != null && DownPlayerActivity.getAssist(downPlayerActivity).isPlaying()) {
                                            // 2101 applies speed_up_chose (default 1.0) under the
                                            // same playing-only guard, so a speed-up request while
                                            // paused is dropped.
                                            DownPlayerActivity.getAssist(downPlayerActivity).setSpeed(bundle.getFloat("speed_up_chose", 1.0f));
                                        }
                                    } else {
                                        downPlayerActivity.startFullScreen(true);
                                    }
                                } else {
                                    downPlayerActivity.startFullScreen(false);
                                }
                            } else if (App.currentUser == null) {
                                // -96 first needs a signed-in user. With App.currentUser null,
                                // only a "please log in first" snackbar appears and nothing else
                                // runs.
                                AppHelper.showSnackbar(downPlayerActivity.getWindow().getDecorView().findViewById(16908290), "请先登录", -1).show();
                            } else {
                                try {
                                    // Casting needs a data source with a URI; without one, the
                                    // user is told to play something before casting.
                                    if (DownPlayerActivity.getDataSource(downPlayerActivity) != null && DownPlayerActivity.getDataSource(downPlayerActivity).getUri() != null) {
                                        // stop local playback before casting
                                        if (DownPlayerActivity.getPlayer(downPlayerActivity) != null) {
                                            // Stop, release and reset run in that order and only
                                            // when a player exists; the DLNA picker on the
                                            // following line opens in both cases.
                                            DownPlayerActivity.getPlayer(downPlayerActivity).stop();
                                            DownPlayerActivity.callReleasePlayer(downPlayerActivity);
                                            DownPlayerActivity.callResetPlayerState(downPlayerActivity);
                                        }
                                        DownPlayerActivity.callShowDlan(downPlayerActivity);
                                    } else {
                                        AppHelper.showSnackbar(downPlayerActivity.getWindow().getDecorView().findViewById(16908290), "请播放后再投屏！", 0).show();
                                    }
                                } catch (Exception e) {
                                    // Any exception while checking the source or tearing down the
                                    // player is printed and turned into an "unknown error, restart
                                    // the app and try again" snackbar instead of propagating.
                                    e.printStackTrace();
                                    AppHelper.showSnackbar(downPlayerActivity.getWindow().getDecorView().findViewById(16908290), "未知异常，重启APP再试！", 0).show();
                                }
                            }
                        } else {
                            // -94 reads the lock state under the key look, defaulting to false
                            // when the key is absent.
                            DownPlayerActivity.setLock(downPlayerActivity, bundle.getBoolean("look", false));
                        }
                    } else {
                        // -100 finishes this activity at once, whereas the PlayerActivity branch
                        // first checks orientation.
                        downPlayerActivity.finish();
                    }
                } else {
                    DownPlayerActivity.getAssist(downPlayerActivity).stop();
                }
                // Returning here keeps control from falling into the PlayerActivity branch.
                return;
            case 1:
                final AssistPlay assistPlay = (AssistPlay) obj;
                // Type 1: the owner is treated as a PlayerActivity.
                PlayerActivity playerActivity = (PlayerActivity) this.owner;
                super.onAssistHandle(assistPlay, i, bundle);
                // -111 goes through runSafeAssistStop and -100 depends on orientation. -99 calls
                // callUpdateVideoDefault, -96 opens casting, and -98 and -97 call
                // callStartFullScreen with false and true. -94 sets the lock, and 2101 and 2102
                // change speed.
                if (i != -111) {
                    if (i != -100) {
                        if (i != -99) {
                            if (i != -96) {
                                if (i != -98) {
                                    if (i != -97) {
                                        if (i != -94) {
                                            if (i != 2101) {
                                                if (i != 2102) {
                                                    // Danmaku codes -125 to -123 come first; everything
                                                    // else falls to the nested switches.
                                                    switch (i) {
                                                        case -125:
                                                            // -125 opens the danmaku settings dialog only when
                                                            // the host has a danmaku controller and that
                                                            // controller's serverEnabled flag is true. Otherwise
                                                            // the code is ignored.
                                                            if (PlayerActivity.getDanmakuController(playerActivity) != null) {
                                                                DanmakuOverlay danmakuController = PlayerActivity.getDanmakuController(playerActivity);
                                                                // The dialog and its views are built on the
                                                                // controller's own activity reference, not on
                                                                // playerActivity.
                                                                PlayerActivity activity = danmakuController.activity;
                                                                if (danmakuController.serverEnabled) {
                                                                    // The layout is inflated with no parent because
                                                                    // setContentView below makes it the dialog's whole
                                                                    // content.
                                                                    View view = LayoutInflater.from(activity).inflate(R.layout.v_danmaku_settings, null, false);
                                                                    LinearLayout fontSizeGroup = (LinearLayout) view.findViewById(R.id.font_size_group);
                                                                    LinearLayout areaGroup = (LinearLayout) view.findViewById(R.id.area_group);
                                                                    LinearLayout densityGroup = (LinearLayout) view.findViewById(R.id.density_group);
                                                                    TextView opacityText = (TextView) view.findViewById(R.id.opacity_value);
                                                                    final SeekBar seekBar = (SeekBar) view.findViewById(R.id.opacity_seek);
                                                                    final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
                                                                    // One DispatchRunnable bound to this dialog is
                                                                    // shared by applySettings and the dismiss listener,
                                                                    // so both paths hold the same object.
                                                                    final DispatchRunnable dispatchRunnable = new DispatchRunnable(8, dialog);
                                                                    // applySettings is the single runnable handed to all
                                                                    // four setting controls. It is also run once after
                                                                    // the dialog is shown.
                                                                    final androidx.constraintlayout.motion.widget.a_2 applySettings = new androidx.constraintlayout.motion.widget.a_2(danmakuController, dispatchRunnable, 16);
                                                                    // Font size uses three buttons whose selected index
                                                                    // is fontType directly, so fontType is expected to
                                                                    // be 0, 1 or 2. The trailing 0 here and 1 for
                                                                    // density are the only difference between the two
                                                                    // SettingChangeListener instances.
                                                                    danmakuController.buildOptionButtons(fontSizeGroup, new String[]{"小", "标准", "大"}, danmakuController.fontType, new SettingChangeListener(danmakuController, applySettings, 0));
                                                                    int[] areaValues = {25, 50, 75, 100};
                                                                    // This preselects the area button whose value equals
                                                                    // areaPercent; if none matches, index 1 (50%) stays
                                                                    // selected. For example, areaPercent 75 gives index
                                                                    // 2, while 60 keeps index 1.
                                                                    int areaIndex = 1;
                                                                    for (int index = 0; index < 4; index++) {
                                                                        if (areaValues[index] == danmakuController.areaPercent) {
                                                                            areaIndex = index;
                                                                        }
                                                                    }
                                                                    // Labels and areaValues line up by position, so the
                                                                    // full-screen label sits at index 3, whose value is
                                                                    // 100.
                                                                    danmakuController.buildOptionButtons(areaGroup, new String[]{"25%", "50%", "75%", "全屏"}, areaIndex, new androidx.media3.exoplayer.source.h_2(danmakuController, areaValues, applySettings));
                                                                    // Density, like font size, is preselected straight
                                                                    // from densityLevel.
                                                                    danmakuController.buildOptionButtons(densityGroup, new String[]{"低", "标准", "高"}, danmakuController.densityLevel, new SettingChangeListener(danmakuController, applySettings, 1));
                                                                    // The bar shows opacity minus 25, clamped to 0..75.
                                                                    // Opacity 100 gives 75, 60 gives 35, and any value
                                                                    // at or below 25 gives 0, while the text beside it
                                                                    // shows the unclamped opacity.
                                                                    seekBar.setProgress(Math.max(0, Math.min(75, danmakuController.opacity - 25)));
                                                                    opacityText.setText(danmakuController.opacity + "%");
                                                                    seekBar.setOnSeekBarChangeListener(new OpacitySeekListener(danmakuController, opacityText, applySettings));
                                                                    dialog.setContentView(view);
                                                                    // Touching outside cancels the dialog, and the
                                                                    // cancel also reaches the dismiss listener set on
                                                                    // the next line.
                                                                    dialog.setCanceledOnTouchOutside(true);
                                                                    dialog.setOnDismissListener(new DismissDispatcher(danmakuController, dispatchRunnable, 0));
                                                                    // 256 is the fallback when the activity or its decor
                                                                    // view is null. Otherwise the host's current system
                                                                    // UI visibility is copied so the dialog's decor view
                                                                    // gets the same value.
                                                                    int systemUiVisibility = 256;
                                                                    if (activity != null) {
                                                                        View decorView = activity.getWindow().getDecorView();
                                                                        systemUiVisibility = decorView != null ? decorView.getSystemUiVisibility() : 256;
                                                                    }
                                                                    Window window = dialog.getWindow();
                                                                    if (window != null) {
                                                                        // Flag value 8 is added only around the show call
                                                                        // and is cleared right after it, in the second
                                                                        // window block.
                                                                        window.addFlags(8);
                                                                        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
                                                                    }
                                                                    dialog.show();
                                                                    // applySettings runs once here, after show and
                                                                    // before the window is resized.
                                                                    applySettings.run();
                                                                    // The window is fetched again after show. It
                                                                    // receives the transparent background, the copied UI
                                                                    // visibility a second time, flag value 2 with a 0.22
                                                                    // dim amount, and its size.
                                                                    Window shownWindow = dialog.getWindow();
                                                                    if (shownWindow != null) {
                                                                        shownWindow.setBackgroundDrawableResource(android.R.color.transparent);
                                                                        shownWindow.getDecorView().setSystemUiVisibility(systemUiVisibility);
                                                                        shownWindow.clearFlags(8);
                                                                        shownWindow.addFlags(2);
                                                                        shownWindow.setDimAmount(0.22f);
                                                                        WindowManager.LayoutParams attributes = shownWindow.getAttributes();
                                                                        int widthPixels = activity.getResources().getDisplayMetrics().widthPixels;
                                                                        int heightPixels = activity.getResources().getDisplayMetrics().heightPixels;
                                                                        // Width depends on orientation. In landscape it is
                                                                        // the width minus dp(96), capped at dp(560).
                                                                        // Otherwise it is the shorter side minus dp(48),
                                                                        // capped at dp(620). For example, if dp(96)=288 and
                                                                        // dp(560)=1680 on a 2400x1080 screen, the width is
                                                                        // min(2112, 1680) = 1680.
                                                                        int min = Math.min(widthPixels, heightPixels);
                                                                        if (widthPixels > heightPixels) {
                                                                            attributes.width = Math.min(widthPixels - danmakuController.dp(96), danmakuController.dp(560));
                                                                        } else {
                                                                            attributes.width = Math.min(min - danmakuController.dp(48), danmakuController.dp(620));
                                                                        }
                                                                        attributes.height = -2;
                                                                        attributes.gravity = 17;
                                                                        // The edited attributes only reach the window once
                                                                        // they are passed back here, so this call must
                                                                        // follow the width, height and gravity changes.
                                                                        shownWindow.setAttributes(attributes);
                                                                    }
                                                                }
                                                            }
                                                            break;
                                                        case -124:
                                                            // -124 and -123 are forwarded to the danmaku
                                                            // controller when one exists and are ignored
                                                            // otherwise.
                                                            if (PlayerActivity.getDanmakuController(playerActivity) != null) {
                                                                PlayerActivity.getDanmakuController(playerActivity).showInputDialog();
                                                                break;
                                                            }
                                                            break;
                                                        case -123:
                                                            if (PlayerActivity.getDanmakuController(playerActivity) != null) {
                                                                PlayerActivity.getDanmakuController(playerActivity).toggleEnabled();
                                                                break;
                                                            }
                                                            break;
                                                        default:
                                                            // The picture-in-picture and aspect-ratio codes
                                                            // match the DownPlayerActivity branch, through this
                                                            // host's own picture-in-picture entry point.
                                                            switch (i) {
                                                                case -120:
                                                                    PlayerActivity.callEnterPictureInPictureFromPlayer(playerActivity);
                                                                    break;
                                                                case -119:
                                                                    PlayerActivity.getAssist(playerActivity).setAspectRatio(AspectRatio.AspectRatio_ORIGIN);
                                                                    break;
                                                                case -118:
                                                                    PlayerActivity.getAssist(playerActivity).setAspectRatio(AspectRatio.AspectRatio_FIT_PARENT);
                                                                    break;
                                                                case -117:
                                                                    PlayerActivity.getAssist(playerActivity).setAspectRatio(AspectRatio.AspectRatio_MATCH_PARENT);
                                                                    break;
                                                                case -116:
                                                                    PlayerActivity.getAssist(playerActivity).setAspectRatio(AspectRatio.AspectRatio_FILL_PARENT);
                                                                    break;
                                                                case -115:
                                                                    PlayerActivity.getAssist(playerActivity).setAspectRatio(AspectRatio.AspectRatio_4_3);
                                                                    break;
                                                                case -114:
                                                                    PlayerActivity.getAssist(playerActivity).setAspectRatio(AspectRatio.AspectRatio_16_9);
                                                                    break;
                                                                default:
                                                                    switch (i) {
                                                                        case -107:
                                                                            PlayerActivity.callShowDlan(playerActivity);
                                                                            break;
                                                                        case -106:
                                                                            // This DLNA teardown calls setDlna and setPreDlan on
                                                                            // the host before disconnecting. The rest of the
                                                                            // order matches the other activity branches and ends
                                                                            // with runResumeLocalPlayback.
                                                                            PlayerActivity.setDlna(playerActivity);
                                                                            PlayerActivity.setPreDlan(playerActivity);
                                                                            DlnaClient.INSTANCE.disconnect();
                                                                            DlnaManager.MAIN_HANDLER.removeCallbacks(DlnaManager.executor);
                                                                            DlnaManager.release();
                                                                            PlayerActivity.getReceiverGroup(playerActivity).getGroupValue().putBoolean("dlna_show", false);
                                                                            PlayerActivity.runResumeLocalPlayback(playerActivity);
                                                                            break;
                                                                        case -105:
                                                                            float speed = bundle.getFloat("float_data", 1.0f);
                                                                            PlayerActivity.getAssist(playerActivity).setSpeed(speed);
                                                                            break;
                                                                        case -104:
                                                                            // -104 depends on orientation. When not landscape it
                                                                            // calls callEnterPlayerFullscreenFromWindowed. In
                                                                            // landscape, short-drama mode calls
                                                                            // runReturnToShortDramaPortrait and anything else
                                                                            // calls callUpdateVideoDefault.
                                                                            if (!PlayerActivity.isActivityLandscape(playerActivity)) {
                                                                                PlayerActivity.callEnterPlayerFullscreenFromWindowed(playerActivity);
                                                                                break;
                                                                            } else if (PlayerActivity.isShortDramaPlaybackModeOf(playerActivity)) {
                                                                                PlayerActivity.runReturnToShortDramaPortrait(playerActivity);
                                                                                break;
                                                                            } else {
                                                                                PlayerActivity.callUpdateVideoDefault(playerActivity);
                                                                                break;
                                                                            }
                                                                    }
                                                            }
                                                    }
                                                } else if (PlayerActivity.getAssist(playerActivity) != null && PlayerActivity.getAssist(playerActivity).isPlaying()) {
                                                    // 2102 and 2101 use the same playing-only guard as
                                                    // the other activity branches.
                                                    PlayerActivity.getAssist(playerActivity).setSpeed(1.0f);
                                                }
                                            } else if (PlayerActivity.getAssist(playerActivity) != null && PlayerActivity.getAssist(playerActivity).isPlaying()) {
                                                PlayerActivity.getAssist(playerActivity).setSpeed(bundle.getFloat("speed_up_chose", 1.0f));
                                            }
                                        } else {
                                            PlayerActivity.setLock(playerActivity, bundle.getBoolean("look", false));
                                        }
                                    } else {
                                        PlayerActivity.callStartFullScreen(playerActivity, true);
                                    }
                                } else {
                                    PlayerActivity.callStartFullScreen(playerActivity, false);
                                }
                            } else if (PlayerActivity.getDataSource(playerActivity) != null && PlayerActivity.getDataSource(playerActivity).getUri() != null) {
                                PlayerActivity.callShowDlan(playerActivity);
                            } else {
                                RxSchedulers.showSnackbar(android.R.id.content, 0, playerActivity, "请播放后再投屏！");
                            }
                        } else {
                            PlayerActivity.callUpdateVideoDefault(playerActivity);
                        }
                    } else if (PlayerActivity.isActivityLandscape(playerActivity)) {
                        if (PlayerActivity.isShortDramaPlaybackModeOf(playerActivity)) {
                            PlayerActivity.callExitShortDramaLandscapeToSmallScreen(playerActivity);
                        } else {
                            PlayerActivity.callUpdateVideoDefault(playerActivity);
                        }
                    } else {
                        playerActivity.finish();
                    }
                } else {
                    // -111 stops through the host's runSafeAssistStop rather than calling the
                    // assist directly.
                    PlayerActivity.runSafeAssistStop(playerActivity);
                }
                return;
            case 2:
                AssistPlay xiutanAssistPlay = (AssistPlay) obj;
                // Type 2: the owner is treated as a XiutanPlayerActivity. The code map equals the
                // DownPlayerActivity branch, except that -96 opens casting without stopping local
                // playback.
                XiutanPlayerActivity xiutanPlayerActivity = (XiutanPlayerActivity) this.owner;
                super.onAssistHandle(xiutanAssistPlay, i, bundle);
                if (i != -111) {
                    if (i != -100) {
                        if (i != -94) {
                            if (i != -96) {
                                if (i != -98) {
                                    if (i != -97) {
                                        if (i != 2101) {
                                            if (i != 2102) {
                                                switch (i) {
                                                    case -120:
                                                        XiutanPlayerActivity.requestPictureInPicture(xiutanPlayerActivity);
                                                        break;
                                                    case -119:
                                                        XiutanPlayerActivity.assistOf(xiutanPlayerActivity).setAspectRatio(AspectRatio.AspectRatio_ORIGIN);
                                                        break;
                                                    case -118:
                                                        XiutanPlayerActivity.assistOf(xiutanPlayerActivity).setAspectRatio(AspectRatio.AspectRatio_FIT_PARENT);
                                                        break;
                                                    case -117:
                                                        XiutanPlayerActivity.assistOf(xiutanPlayerActivity).setAspectRatio(AspectRatio.AspectRatio_MATCH_PARENT);
                                                        break;
                                                    case -116:
                                                        XiutanPlayerActivity.assistOf(xiutanPlayerActivity).setAspectRatio(AspectRatio.AspectRatio_FILL_PARENT);
                                                        break;
                                                    case -115:
                                                        XiutanPlayerActivity.assistOf(xiutanPlayerActivity).setAspectRatio(AspectRatio.AspectRatio_4_3);
                                                        break;
                                                    case -114:
                                                        XiutanPlayerActivity.assistOf(xiutanPlayerActivity).setAspectRatio(AspectRatio.AspectRatio_16_9);
                                                        break;
                                                    default:
                                                        switch (i) {
                                                            case -107:
                                                                XiutanPlayerActivity.openDlnaCast(xiutanPlayerActivity);
                                                                break;
                                                            case -106:
                                                                XiutanPlayerActivity.clearDlnaState(xiutanPlayerActivity);
                                                                DlnaClient.INSTANCE.disconnect();
                                                                DlnaManager.MAIN_HANDLER.removeCallbacks(DlnaManager.executor);
                                                                DlnaManager.release();
                                                                XiutanPlayerActivity.receiverGroupOf(xiutanPlayerActivity).getGroupValue().putBoolean("dlna_show", false);
                                                                XiutanPlayerActivity.resumeAfterDlna(xiutanPlayerActivity);
                                                                break;
                                                            case -105:
                                                                float speed = bundle.getFloat("float_data", 1.0f);
                                                                XiutanPlayerActivity.assistOf(xiutanPlayerActivity).setSpeed(speed);
                                                                break;
                                                        }
                                                }
                                            } else if (XiutanPlayerActivity.assistOf(xiutanPlayerActivity) != null && XiutanPlayerActivity.assistOf(xiutanPlayerActivity).isPlaying()) {
                                                XiutanPlayerActivity.assistOf(xiutanPlayerActivity).setSpeed(1.0f);
                                            }
                                        } else if (XiutanPlayerActivity.assistOf(xiutanPlayerActivity) != null && XiutanPlayerActivity.assistOf(xiutanPlayerActivity).isPlaying()) {
                                            XiutanPlayerActivity.assistOf(xiutanPlayerActivity).setSpeed(bundle.getFloat("speed_up_chose", 1.0f));
                                        }
                                    } else {
                                        xiutanPlayerActivity.startFullScreen(true);
                                    }
                                } else {
                                    xiutanPlayerActivity.startFullScreen(false);
                                }
                            } else if (App.currentUser == null) {
                                AppHelper.showSnackbar(xiutanPlayerActivity.getWindow().getDecorView().findViewById(16908290), "请先登录", -1).show();
                            } else {
                                try {
                                    // After the login check, a source with a URI goes straight to
                                    // openDlnaCast and the player is left as it is.
                                    if (XiutanPlayerActivity.dataSourceOf(xiutanPlayerActivity) != null && XiutanPlayerActivity.dataSourceOf(xiutanPlayerActivity).getUri() != null) {
                                        XiutanPlayerActivity.openDlnaCast(xiutanPlayerActivity);
                                    } else {
                                        AppHelper.showSnackbar(xiutanPlayerActivity.getWindow().getDecorView().findViewById(16908290), "请播放后再投屏！", 0).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AppHelper.showSnackbar(xiutanPlayerActivity.getWindow().getDecorView().findViewById(16908290), "未知异常，重启APP再试！", 0).show();
                                }
                            }
                        } else {
                            XiutanPlayerActivity.setLocked(xiutanPlayerActivity, bundle.getBoolean("look", false));
                        }
                    } else {
                        xiutanPlayerActivity.finish();
                    }
                } else {
                    XiutanPlayerActivity.assistOf(xiutanPlayerActivity).stop();
                }
                return;
            default:
                // Any type other than 0, 1 or 2 treats the owner as a MenuShortDramaFragment, and
                // only -111 does anything beyond the inherited handling.
                AssistPlay dramaAssistPlay = (AssistPlay) obj;
                MenuShortDramaFragment menuShortDramaFragment = (MenuShortDramaFragment) this.owner;
                super.onAssistHandle(dramaAssistPlay, i, bundle);
                if (i == -111) {
                    // The short-drama assist is stopped only if it exists. The failure is then
                    // reported with the video at the playing position (null when the adapter is
                    // null), the formatted title of the playing episode and the message "playback
                    // ran into a problem".
                    if (MenuShortDramaFragment.getShortAssist(menuShortDramaFragment) != null) {
                        MenuShortDramaFragment.getShortAssist(menuShortDramaFragment).stop();
                    }
                    MenuShortDramaFragment.handleCandidateFailure(menuShortDramaFragment, MenuShortDramaFragment.getAdapter(menuShortDramaFragment) == null ? null : MenuShortDramaFragment.getAdapter(menuShortDramaFragment).getVideo(MenuShortDramaFragment.getPlayingPosition(menuShortDramaFragment)), MenuShortDramaFragment.formatEpisodeTitle(menuShortDramaFragment, MenuShortDramaFragment.getPlayingEpisode(menuShortDramaFragment)), "播放遇到问题");
                    return;
                }
                return;
        }
    }
}
