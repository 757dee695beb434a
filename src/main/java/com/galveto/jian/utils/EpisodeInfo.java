package com.galveto.jian.utils;

/**
 * An episode number and its unit (集, 话 or 期) read from a player title
 * (PlayerTitleResolver.parseEpisodeInfo).
 */
public final class EpisodeInfo {
    public int number;
    public String unit;
}
