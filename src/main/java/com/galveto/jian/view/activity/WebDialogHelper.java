package com.galveto.jian.view.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galveto.jian.R;

/**
 * Builds the web plugin screen's two-button prompts (layout dialog_web_prompt).
 */
public final class WebDialogHelper {
    /**
     * Runs for the confirm button; the prompt stays open until the action dismisses it.
     */
    public interface ButtonAction {
        void onClick(Prompt prompt, View view);
    }

    public final Activity activity;

    public WebDialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The cancel button only dismisses. A null action makes the confirm button dismiss too.
     */
    public Prompt dialog(String title, String message, String cancel, String confirm, ButtonAction action) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_web_prompt, null, false);
        Prompt prompt = new Prompt(new AlertDialog.Builder(activity).setView(view).create(),
                view.findViewById(R.id.tv_prompt_confirm));
        ((TextView) view.findViewById(R.id.tv_prompt_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_prompt_message)).setText(message);
        TextView cancelView = view.findViewById(R.id.tv_prompt_cancel);
        cancelView.setText(cancel);
        cancelView.setOnClickListener(v -> prompt.dismiss());
        prompt.confirmView.setText(confirm);
        prompt.confirmView.setOnClickListener(v -> {
            if (action == null) {
                prompt.dismiss();
            } else {
                action.onClick(prompt, v);
            }
        });
        return prompt;
    }

    /**
     * A prompt whose setters chain.
     */
    public static final class Prompt {
        public final AlertDialog dialog;
        public final TextView confirmView;

        Prompt(AlertDialog dialog, TextView confirmView) {
            this.dialog = dialog;
            this.confirmView = confirmView;
        }

        public Prompt setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public Prompt setCanceledOnTouchOutside(boolean cancel) {
            dialog.setCanceledOnTouchOutside(cancel);
            return this;
        }

        public Prompt show() {
            dialog.show();
            return this;
        }

        public void dismiss() {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
