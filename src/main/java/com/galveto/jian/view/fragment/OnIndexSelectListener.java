/*
 * Callback that receives a selected index, such as UserIconAdapter's chosen avatar key.
 */
package com.galveto.jian.view.fragment;

public interface OnIndexSelectListener {
    void onSelect(int index);
}
