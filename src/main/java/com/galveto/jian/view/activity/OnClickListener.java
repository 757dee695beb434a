/*
 * Routes clicks for two unrelated screens. Kind 0 starts a MainActivity update-backup request
 * using two views, a TextView, a string, an AlertDialog and a Runnable. Any other kind handles a
 * random-avatar tap in MenuUserFragment using three int arrays, an adapter, a RecyclerView and a
 * LinearLayout. The constructor's Serializable and KeyEvent.Callback slots hold a String and an
 * AlertDialog for kind 0, and int arrays and a LinearLayout otherwise.
 */
package com.galveto.jian.view.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.view.fragment.MenuUserFragment;
import com.galveto.jian.view.fragment.UserIconAdapter;

import java.io.Serializable;

public final class OnClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;
    public final View targetView;
    public final Serializable data;
    public final KeyEvent.Callback callback;
    public final Object extra;

    /**
     * The kind is the last parameter, and each slot must hold the type that kind's cast expects.
     */
    public OnClickListener(Object obj, Object obj2, Object obj3, View view, Serializable serializable, KeyEvent.Callback callback, Object obj4, int i) {
        this.kind = i;
        this.owner = obj;
        this.first = obj2;
        this.second = obj3;
        this.targetView = view;
        this.data = serializable;
        this.callback = callback;
        this.extra = obj4;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // The clicked view is passed last, after the seven stored arguments.
                MainActivity.startUpdateBackupRequest((MainActivity) this.owner, (View) this.first, (View) this.second, (TextView) this.targetView, (String) this.data, (AlertDialog) this.callback, (Runnable) this.extra, view);
                break;
            default:
                // The first, data and extra fields are all int arrays here, and they are passed in
                // that order.
                MenuUserFragment.onProfileRandomAvatarClick((MenuUserFragment) this.owner, (int[]) this.first, (UserIconAdapter) this.second, (RecyclerView) this.targetView, (int[]) this.data, (LinearLayout) this.callback, (int[]) this.extra, view);
                break;
        }
    }
}
