package com.galveto.jian.view.activity;

/**
 * One ad-guard rule of the web plugin screen: the CSS selector hidden on pages of host. It is
 * stored as host + "##" + selector.
 */
public final class GuardRuleEntry {
    public final String host;
    public final String selector;

    public GuardRuleEntry(String host, String selector) {
        this.host = host;
        this.selector = selector;
    }

    /**
     * Returns null for text without the "##" separator.
     */
    public static GuardRuleEntry parse(String rule) {
        int split = rule == null ? -1 : rule.indexOf("##");
        return split < 0 ? null : new GuardRuleEntry(rule.substring(0, split), rule.substring(split + 2));
    }

    @Override
    public String toString() {
        return host + "##" + selector;
    }
}
