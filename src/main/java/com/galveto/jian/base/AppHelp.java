/*
 * Holds help-page text plus its titled items.
 */
package com.galveto.jian.base;

import java.util.List;

public class AppHelp {

    public String content;
    public String subtitle;
    public String title;
    public String updated_at;
    public List<Item> items;
    public List<Item> helps;

    public static class Item {
        public String title;
        public String content;
    }

    /**
     * Prefers items, even when it is an empty list, and falls back to helps only when items is
     * null; if both are null the result is null.
     */
    public List<Item> getDisplayItems() {
        return items != null ? items : helps;
    }
}
