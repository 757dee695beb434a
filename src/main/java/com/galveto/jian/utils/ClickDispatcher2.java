/*
 * A single click listener shared by three screens. Each constructor fixes a type code (0, 1 or 2)
 * and stores its arguments in the untyped owner, helper, index, container and extra fields, and
 * onClick casts them back according to that code. Type 0 reports the index to an IntCallback and
 * then rebuilds a DanmakuOverlay's option buttons. Types 1 and 2 forward the stored values, plus
 * the clicked view, to static handlers in MenuFindFragment and MenuUserFragment.
 */
package com.galveto.jian.utils;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import com.galveto.jian.bean.WebPluginDataDetail;
import com.galveto.jian.view.fragment.MenuFindFragment;
import com.galveto.jian.view.fragment.MenuUserFragment;
import com.galveto.jian.view.fragment.UserIconAdapter;

import java.util.ArrayList;

public final class ClickDispatcher2 implements View.OnClickListener {
    public final int type;
    public final Object owner;
    public final Object helper;
    public final int index;
    public final Object container;
    public final Object extra;

    public ClickDispatcher2(DanmakuOverlay owner, IntCallback helper, int index, LinearLayout container, String[] extra) {
        this.type = 0;
        this.owner = owner;
        this.helper = helper;
        this.index = index;
        this.container = container;
        this.extra = extra;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The casts are correct only because each constructor sets the type together with its own
        // argument types. A new constructor needs its own code and case; otherwise it lands in the
        // default branch and fails on the casts there.
        switch (this.type) {
            case 0:
                DanmakuOverlay danmakuOverlay = (DanmakuOverlay) this.owner;
                IntCallback intCallback = (IntCallback) this.helper;
                LinearLayout linearLayout = (LinearLayout) this.container;
                String[] strArr = (String[]) this.extra;
                int i = this.index;
                // The index reaches the callback first, and only then does buildOptionButtons run
                // with the same index and callback.
                intCallback.onProgress(i);
                danmakuOverlay.buildOptionButtons(linearLayout, strArr, i, intCallback);
                return;
            case 1:
                MenuFindFragment.onPluginItemClick((MenuFindFragment) this.owner, (Dialog) this.helper, (ArrayList) this.container, this.index, (WebPluginDataDetail) this.extra, view);
                return;
            default:
                // Handles type 2. Only the third constructor sets a code other than 0 or 1.
                MenuUserFragment.onIconItemClick((MenuUserFragment) this.owner, (UserIconAdapter) this.helper,
                        (LinearLayout) this.container, (int[]) this.extra, this.index, view);
                return;
        }
    }

    /**
     * Here the list goes into container and the plugin detail into extra. The handler call
     * receives container before index.
     */
    public ClickDispatcher2(MenuFindFragment owner, Dialog helper, ArrayList container, int index, WebPluginDataDetail extra) {
        this.type = 1;
        this.owner = owner;
        this.helper = helper;
        this.container = container;
        this.index = index;
        this.extra = extra;
    }

    public ClickDispatcher2(MenuUserFragment owner, UserIconAdapter helper, LinearLayout container, int[] extra, int index) {
        this.type = 2;
        this.owner = owner;
        this.helper = helper;
        this.container = container;
        this.extra = extra;
        this.index = index;
    }
}
