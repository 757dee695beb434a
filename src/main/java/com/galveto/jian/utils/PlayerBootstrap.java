/*
 * Chooses and initialises the player engine, using Ijk when it is selected (engine value 2) and
 * its native library reports ready, and ExoPlayer (plan 102) otherwise. Either path ends with
 * PlayerLibrary.init and a play record manager that stores records in an ObjectBox box. initPlayer
 * runs this right away for an activity, while applyDeferredPlayerConfig runs the same choice later
 * and sets applied.
 */
package com.galveto.jian.utils;

import android.content.Context;

import app.appbar.MultiTypeHolder;
import com.galveto.jian.app.App;
import com.galveto.jian.base.PlayerVideoRecord;
import com.galveto.jian.view.activity.BaseActivity;
import com.galveto.jian.view.video.taurus.IjkPlayer;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.config.PlayerLibrary;
import com.kk.taurus.playerbase.entity.DecoderPlan;
import com.kk.taurus.playerbase.record.PlayRecordManager;

import io.objectbox.Box;

// 播放器引擎初始化（Ijk/Exo）以及基于 ObjectBox 的播放记录配置。
public abstract class PlayerBootstrap {

    public static boolean recordConfigured;
    public static boolean ijkChecked;
    /** MainActivity's deferred player set-up: posted once, and not again once applied. */
    public static boolean scheduled;
    public static boolean applied;

    /**
     * The player set-up MainActivity defers until start-up is done: the engine the user chose,
     * Ijk only where its native library loads.
     */
    public static void applyDeferredPlayerConfig(Context context) {
        // Set before the engine starts, so it stays true even if initialisation throws.
        applied = true;
        if (CommonUtils.resolvePlayerEngine(context) == 2 && App.isIjkAvailable()) {
            initIjkOrFallback(context);
            return;
        }
        initExoPlayer(context);
    }

    /**
     * Keeps up to 100 play records and hands the PlayerVideoRecord box and context to the callback
     * that stores them.
     */
    public static void setupRecordManager(Context context) {
        Box<PlayerVideoRecord> recordBox =
                BoxStoreHolder.getBoxStore().boxFor(PlayerVideoRecord.class);
        PlayRecordManager.RecordConfig config = new PlayRecordManager.RecordConfig.Builder().setMaxRecordCount(100)
                .setOnRecordCallBack(new MultiTypeHolder(recordBox, context, 5))
                .build();
        PlayRecordManager.setRecordConfig(config);
    }

    public static void initPlayer(BaseActivity activity) {
        Context context = activity;
        // 仅当选择 Ijk 且其原生库可加载时才尝试初始化 Ijk；其它情况使用 ExoPlayer。
        if (CommonUtils.resolvePlayerEngine(activity) == 2 && App.isIjkAvailable()) {
            initIjkOrFallback(context);
            return;
        }
        initExoPlayer(context);
    }

    /**
     * Registers ExoInternalPlayer as plan 102, makes it the default, enables play records and only
     * then initialises the library, so the library starts with that plan in place.
     */
    public static void initExoPlayer(Context context) {
        PlayerConfig.setUseDefaultNetworkEventProducer(true);
        DecoderPlan exoPlan =
                new DecoderPlan(
                        102,
                        "com.galveto.jian.view.video.taurus.ExoInternalPlayer",
                        "ExoPlayer");
        PlayerConfig.addDecoderPlan(exoPlan);
        PlayerConfig.setDefaultPlanId(102);
        PlayerConfig.playRecord(true);
        PlayerLibrary.init(context);
        setupRecordManager(context);
    }

    /**
     * Calls IjkPlayer through reflection. A missing method, a native load error or a result that
     * is not true all lead to ExoPlayer set-up instead of a crash.
     */
    public static void initIjkOrFallback(Context context) {
        try {
            int planId = IjkPlayer.PLAN_ID;
            Object loaded = IjkPlayer.class.getMethod("isNativeReady").invoke(null);
            // A null or non-Boolean result is treated the same as false.
            if (!(loaded instanceof Boolean) || !((Boolean) loaded).booleanValue()) {
                initExoPlayer(context);
                return;
            }
            Class<?>[] parameterTypes = new Class<?>[] {Context.class};
            IjkPlayer.class.getMethod("init", parameterTypes).invoke((Object) null, context);
        } catch (Throwable e) {
            // 反射/原生初始化失败时改用 ExoPlayer
            DecoderPlan exoPlan =
                    new DecoderPlan(
                            102,
                            "com.galveto.jian.view.video.taurus.ExoInternalPlayer",
                            "ExoPlayer");
            PlayerConfig.addDecoderPlan(exoPlan);
            PlayerConfig.setDefaultPlanId(102);
            PlayerConfig.setUseDefaultNetworkEventProducer(true);
            PlayerConfig.playRecord(true);
            PlayerLibrary.init(context);
            setupRecordManager(context);
        }
    }
}
