package com.galveto.jian.view.activity;

/**
 * The look of the remove-ads dialog for one time of day: background, icon, button and close
 * drawables, the greeting, the subtitle and the accent colour ("#RRGGBB").
 */
public final class AdDialogStyle {
    public final int backgroundRes;
    public final int iconRes;
    public final int buttonBackgroundRes;
    public final int closeIconRes;
    public final String title;
    public final String subtitle;
    public final String accentColor;

    public AdDialogStyle(int backgroundRes, int iconRes, int buttonBackgroundRes, int closeIconRes,
                         String title, String subtitle, String accentColor) {
        this.backgroundRes = backgroundRes;
        this.iconRes = iconRes;
        this.buttonBackgroundRes = buttonBackgroundRes;
        this.closeIconRes = closeIconRes;
        this.title = title;
        this.subtitle = subtitle;
        this.accentColor = accentColor;
    }
}
