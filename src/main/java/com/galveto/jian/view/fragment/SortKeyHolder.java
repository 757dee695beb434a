package com.galveto.jian.view.fragment;

/**
 * A search match of one group in DownCompleteAllFragment: its best score (0 exact, 1 prefix, 2
 * substring) and the index of its earliest matching download. SortComparator(2) orders by score,
 * then index.
 */
public final class SortKeyHolder {
    public final String groupKey;
    public final int score;
    public final int index;

    public SortKeyHolder(String groupKey, int score, int index) {
        this.groupKey = groupKey;
        this.score = score;
        this.index = index;
    }
}
