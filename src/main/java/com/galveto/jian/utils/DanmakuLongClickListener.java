/*
 * On a long press of a danmaku with a positive id, pauses its first animator and shows a dialog
 * with three option views and a confirm button. The options and the confirm listener share the
 * chosen value through a one-element int array. Dismissing the dialog runs a DispatchRunnable
 * built from the same animators array, and a show listener is attached just before the dialog is
 * shown.
 */
package com.galveto.jian.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.download.task.DispatchRunnable;

import com.galveto.jian.base.DanmakuItem;
import com.galveto.jian.view.activity.PlayerActivity;

public final class DanmakuLongClickListener
        implements View.OnLongClickListener {
    public final DanmakuOverlay holder;
    public final DanmakuItem danmaku;
    public final ObjectAnimator[] animators;

    public DanmakuLongClickListener(DanmakuOverlay holder, DanmakuItem danmaku, ObjectAnimator[] animators) {
        super();
        this.holder = holder;
        this.danmaku = danmaku;
        this.animators = animators;
    }

    @Override
    public final boolean onLongClick(View view) {
        dialog.GuardRuleDialog dialog;
        PlayerActivity activity;
        View content;
        View[] views;
        DispatchRunnable runnable;
        DanmakuItem danmaku = this.danmaku;
        // Ids of zero or below return false, so the long press is not consumed and no dialog or
        // pause happens.
        if(danmaku.getDanmaku_id() <= 0L) {
            return false;
        }
        // Pause the running danmaku animation while the dialog is open
        Animator animator = this.animators[0];
        if(animator != null && animator.isStarted()) {
            animator.pause();
        }
        // The runnable gets the same animators array paused above and is run by the dismiss
        // listener set below.
        runnable = new DispatchRunnable(9, this.animators);
        views = new View[3];
        DanmakuOverlay overlay = this.holder;
        activity = overlay.activity;
        content = LayoutInflater.from(activity).inflate(2131492996, null, false);
        views[0] = content.findViewById(2131296689);
        views[1] = content.findViewById(2131296687);
        views[2] = content.findViewById(2131296688);
        TextView confirmButton = (TextView)content.findViewById(2131296690);
        // A one-element array lets every option listener write the selection that the confirm
        // listener later reads; 0 means nothing is chosen yet.
        int[] selection = new int[]{0};
        confirmButton.setAlpha(1f);
        // The confirm button starts disabled while no option is chosen.
        confirmButton.setEnabled(false);
        confirmButton.setBackgroundResource(2131231104);


        dialog = new dialog.GuardRuleDialog(activity);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setOnDismissListener(new RunnableDismissListener(runnable));
        // Option i stores i + 1, so views[2] stores 3 and no option can store the initial 0.
        for(int i=0;i<3;i++){
            View option = views[i];
            option.setOnClickListener(new TabSelectListener(selection, i + 1, views, confirmButton));
        }

        confirmButton.setOnClickListener(new CastCallback(overlay, selection, confirmButton, danmaku, dialog, 0));
        content
                .findViewById(2131296685)
                .setOnClickListener(new DialogDismissListener2(dialog, 0));

        dialog.setOnShowListener(new ShowDialogListener(overlay, dialog, 0));
        dialog.show();
        // Returning true consumes the long press so no other click handling runs for it.
        return true;
    }
}
