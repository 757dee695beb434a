package com.galveto.jian.utils;

import static org.junit.Assert.assertEquals;


import com.galveto.jian.base.Player;
import com.galveto.jian.base.Video;
import com.galveto.jian.base.Videos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Episode labels and counts as the episode grid and the source list show them. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTitleResolverTest {

    private static Videos videos(String type, String... titles) {
        Video video = new Video();
        video.setVod_type(type);
        List<Player> players = new ArrayList<>();
        for (String title : titles) {
            Player player = new Player();
            player.title = title;
            players.add(player);
        }
        Videos videos = new Videos();
        videos.setVideo(video);
        videos.setPlayers(players);
        return videos;
    }

    @Test
    public void seriesShowsNumberedEpisodesAndCountsDuplicatesOnce() {
        Videos series = videos("国产剧", "第3集", "03", "第4集【中字】");
        assertEquals("第03集", PlayerTitleResolver.formatEpisodeLabel(series, "3"));
        assertEquals("第04集", PlayerTitleResolver.formatEpisodeLabel(series, "第4集【中字】"));
        assertEquals(2, PlayerTitleResolver.countUniqueTitles(series));
        assertEquals("更新至第2集", PlayerTitleResolver.buildUpdateText(series, 2));
        Videos show = videos("综艺", "2024.05.06", "20240513");
        assertEquals("2024-05-06期", PlayerTitleResolver.formatEpisodeLabel(show, "2024.05.06"));
        assertEquals("期", PlayerTitleResolver.getEpisodeUnit(show, "集"));
    }
}
