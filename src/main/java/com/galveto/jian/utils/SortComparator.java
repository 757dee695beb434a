/*
 * A single Comparator whose mode, fixed at construction, selects one of several orderings for
 * unrelated element types. These are reflected getId values, torrent files by size, score holders,
 * downloads, views by screen position, scroll listeners by order, and plain strings. Each mode
 * casts both arguments to its own type, so a list must hold only the type its mode expects, or a
 * ClassCastException follows. The download modes rely on static helpers in the two download
 * fragments for text, episode numbers and long comparison.
 */
package com.galveto.jian.utils;

import com.galveto.jian.base.Download;
import com.galveto.jian.view.fragment.DownCompleteFragment;
import com.galveto.jian.view.fragment.DownDetailFragment;
import com.galveto.jian.view.fragment.SortKeyHolder;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;

import java.lang.reflect.Method;

import scroll.ScrollListener;
import sort.SortOrder;

/**
 * 排序
 *
 */
public final class SortComparator implements java.util.Comparator {

    public final int mode;

    /**
     * The value is stored as the mode; any value other than 0 to 6 selects case-insensitive string
     * order.
     */
    public SortComparator(int parity) {
        this.mode = parity;
    }


    @Override
    public int compare(Object o1, Object o2) {
        switch (mode) {
            case 0:
                // 通过反射读取 getId() 比较
                if (o1 == null && o2 == null) return 0;
                try {
                    Method getId1 = o1.getClass().getMethod("getId");
                    Method getId2 = o2.getClass().getMethod("getId");
                    // Each id is read through getId, turned into a string and parsed as a long.
                    // SortOrder.isOrder("desc") picks the operand order, which sets the direction:
                    // when it is false, o2 is compared to o1, so larger ids come first.
                    return !SortOrder.isOrder("desc") ?
                            Long.valueOf(Long.parseLong(getId2.invoke(o2).toString())).compareTo(Long.parseLong(getId1.invoke(o1).toString())) :
                            Long.valueOf(Long.parseLong(getId1.invoke(o1).toString())).compareTo(Long.parseLong(getId2.invoke(o2).toString()));
                } catch (NoSuchMethodException ignored) {
                    // Types without a public getId compare as equal; the other reflection failures
                    // below also end at return 0, after printing their stack trace.
                    return 0;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (java.lang.reflect.InvocationTargetException e) {
                    e.printStackTrace();
                }
                return 0;
            // Comparing o2 to o1 puts larger files first: with sizes 5 and 10 the result is
            // positive, so the size-10 file sorts ahead.
            case 1:
                // 文件大小降序
                return Long.compare(((TorrentFileInfo) o2).mFileSize, ((TorrentFileInfo) o1).mFileSize);
            // Lower scores sort first, and equal scores fall back to ascending index: (score 1,
            // index 4) precedes (score 1, index 7), and both precede score 2.
            case 2:
                SortKeyHolder left = (SortKeyHolder) o1;
                SortKeyHolder right = (SortKeyHolder) o2;
                return left.score != right.score ? left.score - right.score : left.index - right.index;
            case 3:
                Download leftDownload = (Download) o1;
                Download rightDownload = (Download) o2;
                // Ties fall through: name ignoring case, then vod_id, then episode number, then completeTime. A
                // null Download uses a null name and zero ids.
                int nameCompare = DownCompleteFragment.safeTextOf(leftDownload == null ? null : leftDownload.playerName).compareToIgnoreCase(DownCompleteFragment.safeTextOf(rightDownload == null ? null : rightDownload.playerName));
                if (nameCompare == 0) {
                    nameCompare = DownCompleteFragment.compareLongValues(leftDownload == null ? 0L : leftDownload.vod_id, rightDownload == null ? 0L : rightDownload.vod_id);
                    if (nameCompare == 0) {
                        // Episode numbers come from DownCompleteFragment and compare by
                        // subtraction, so episode 2 sorts before episode 5.
                        int stateCompare = DownCompleteFragment.episodeNumberOf(leftDownload);
                        int rightState = DownCompleteFragment.episodeNumberOf(rightDownload);
                        if (stateCompare != rightState) {
                            nameCompare = stateCompare - rightState;
                        } else {
                            nameCompare = DownCompleteFragment.compareLongValues(leftDownload == null ? 0L : leftDownload.completeTime, rightDownload == null ? 0L : rightDownload.completeTime);
                        }
                    }
                }
                return nameCompare;
            case 4:
                Download leftFragmentDownload = (Download) o1;
                Download rightFragmentDownload = (Download) o2;
                // The helpers here come from DownDetailFragment, not from the DownCompleteFragment
                // helpers used in mode 3.
                int categoryCompare = DownDetailFragment.episodeNumberOf(leftFragmentDownload);
                int rightCategory = DownDetailFragment.episodeNumberOf(rightFragmentDownload);
                // Mode 4 compares episode numbers first, then completeTime.
                if (categoryCompare != rightCategory) return categoryCompare - rightCategory;
                return DownDetailFragment.compareLongs(DownDetailFragment.completeTimeOf(leftFragmentDownload), DownDetailFragment.completeTimeOf(rightFragmentDownload));
            case 5:
                android.view.View leftView = (android.view.View) o1;
                android.view.View rightView = (android.view.View) o2;
                // Orders views by their top edge within their parent, so the sorted list runs from
                // top to bottom.
                return leftView.getTop() - rightView.getTop();
            case 6:
                ScrollListener leftListener = (ScrollListener) o1;
                ScrollListener rightListener = (ScrollListener) o2;
                // Ascending by each listener's title.data.order value.
                return leftListener.title.data.order.intValue() - rightListener.title.data.order.intValue();
            default:
                // Case-insensitive, so "apple" sorts before "Banana" even though 'B' has a lower
                // char code than 'a'.
                return ((String) o1).compareToIgnoreCase((String) o2);
        }
    }
}
