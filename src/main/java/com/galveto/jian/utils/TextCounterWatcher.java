/*
 * Text watcher that keeps a character counter, a placeholder view and an action icon in step with
 * an input field; only onTextChanged does any work.
 */
package com.galveto.jian.utils;

/**
 *  输入字数计数监听
 */
public final class TextCounterWatcher implements android.text.TextWatcher {

    public final int maxLength;
    public final android.widget.ImageView actionIcon;
    public final android.widget.TextView counterView;
    public final DanmakuOverlay owner;
    public final android.view.View placeholder;

    public TextCounterWatcher(DanmakuOverlay owner, android.widget.TextView counterView, int maxLength, android.view.View placeholder, android.widget.ImageView actionIcon) {
        this.owner = owner;
        this.counterView = counterView;
        this.maxLength = maxLength;
        this.placeholder = placeholder;
        this.actionIcon = actionIcon;
    }

    @Override
    public final void afterTextChanged(android.text.Editable s) {}

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only text counts as inactive: with a limit of 50, "   " shows "3/50" and the
        // placeholder stays visible, but owner.setToggleState turns the icon off.
        final boolean active = s != null && !android.text.TextUtils.isEmpty(s.toString().trim());
        this.counterView.setText((s == null ? 0 : s.length()) + "/" + this.maxLength);
        // The placeholder shows whenever any character is present, spaces included, and is GONE
        // when the text is empty.
        this.placeholder.setVisibility(s == null || s.length() == 0 ? android.view.View.GONE : android.view.View.VISIBLE);
        this.owner.setToggleState(this.actionIcon, active);
    }

}
