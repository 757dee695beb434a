package com.galveto.jian.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The check that comments, replies and feedback go through before they are posted. */
@RunWith(RobolectricTestRunner.class)
public class ContentFilterTest {

    @Test
    public void plainTextPassesAndEachRuleGivesItsMessage() {
        assertNull(ContentFilter.checkContent("这一集的配乐很好听"));
        assertEquals("先输入内容", ContentFilter.checkContent("  "));
        // only separators: empty once normalized
        assertEquals("先输入内容", ContentFilter.checkContent("...,,,"));
        assertEquals("内容重复过多，调整一下再发吧", ContentFilter.checkContent("哈哈哈哈哈哈哈哈哈哈哈哈哈哈"));
        // a banned word, whatever its letters' case
        assertEquals("内容不太合适，请调整下吧", ContentFilter.checkContent("AV视频"));
        // a disguised contact, found only after normalizing
        assertEquals("内容不能包含广告、链接或联系方式", ContentFilter.checkContent("加 v信 abc12345"));
        // a masked phone number
        assertEquals("内容不能包含广告、链接或联系方式", ContentFilter.checkContent("打 138xxxx1234"));
        assertEquals("内容最多500字，精简一下再发吧", ContentFilter.checkContent(new String(new char[501]).replace('\0', '好')));
    }
}
