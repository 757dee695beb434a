package com.galveto.jian.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.galveto.jian.app.App;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page cache the home feed, category pages, browse page and rank read first: a stored page is fresh for 30 minutes. */
@RunWith(RobolectricTestRunner.class)
public class VideoPageCacheTest {

    @Test
    public void aStoredPageIsReadUntilItIsHalfAnHourOld() {
        App.initAppSettings(App.instance);
        String page = "[{\"type_title\":\"电影\"}]";
        IdTitlePair stored = new IdTitlePair();
        stored.title = page;
        stored.id = System.currentTimeMillis() - 31 * 60_000L;
        Hawk.put("videos_page_cache_v2_old", JSON.toJSONString(stored));
        stored.id = System.currentTimeMillis() - 29 * 60_000L;
        Hawk.put("videos_page_cache_v2_recent", JSON.toJSONString(stored));
        Hawk.put("videos_page_cache_v2_bare", page);

        assertNull(VideoPageCache.getCachedVideos("old"));
        assertEquals("电影", VideoPageCache.getCachedVideos("recent").get(0).getType_title());
        // a bare array, as an older version stored it, counts as fresh
        assertEquals(1, VideoPageCache.getCachedVideos("bare").size());
    }
}
