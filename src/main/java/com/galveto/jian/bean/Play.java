/*
 * Holds a title, a download flag, a list of players of any type and two scroll values. Because the
 * class is Serializable, the contents of the players list must also be serializable for a Play to
 * be written.
 */
package com.galveto.jian.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Play implements Serializable {
    private String title;
    private boolean isDown=false;
    public List<Object> players = new ArrayList<>();
    public int scrollPosition = 0;
    public int scrollOffset = 0;

    public String getTitle() {
        return TextUtils.isEmpty(title) ==false? title : "";
    }

    public boolean isDown() {
        return isDown;
    }

    public Play setDown(boolean down) {
        isDown = down;
        return this;
    }

    public Play setTitle(String title) {
        this.title = title;
        return this;
    }
}
