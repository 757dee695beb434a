/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), which Maven Central does not serve: the
 * decoder plans registered by id, the default plan (plan 0, the system MediaPlayer, until the app
 * sets another), and the play-record switch.
 */
package com.kk.taurus.playerbase.config;

import android.util.SparseArray;

import com.kk.taurus.playerbase.entity.DecoderPlan;
import com.kk.taurus.playerbase.player.SysMediaPlayer;

public final class PlayerConfig {

    private static final SparseArray<DecoderPlan> PLANS = new SparseArray<>();

    private static int defaultPlanId;

    static {
        addDecoderPlan(new DecoderPlan(0, SysMediaPlayer.class.getName(), "MediaPlayer"));
    }

    private static boolean playRecord;

    private static boolean useDefaultNetworkEventProducer;

    private PlayerConfig() {
    }

    /**
     * A plan added again under the same id replaces the earlier one.
     */
    public static void addDecoderPlan(DecoderPlan plan) {
        PLANS.put(plan.getId(), plan);
    }

    public static void setDefaultPlanId(int planId) {
        defaultPlanId = planId;
    }

    public static int getDefaultPlanId() {
        return defaultPlanId;
    }

    /**
     * Returns null when no plan was added under this id.
     */
    public static DecoderPlan getPlan(int planId) {
        return PLANS.get(planId);
    }

    public static void playRecord(boolean open) {
        playRecord = open;
    }

    public static boolean isPlayRecordOpen() {
        return playRecord;
    }

    /**
     * Kept as given; this stand-in produces no network events.
     */
    public static void setUseDefaultNetworkEventProducer(boolean use) {
        useDefaultNetworkEventProducer = use;
    }
}
