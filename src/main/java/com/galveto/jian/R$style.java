/*
 * Holds integer identifiers for the app's style and theme resources, which code passes to theme,
 * dialog, window and view APIs in place of the style itself. The class is final and its private
 * constructor blocks instances, so it acts only as a namespace of constants. Each value must match
 * the id the compiled resource table gives that style; editing a number by hand detaches it from
 * the style it names. Names are grouped by screen as they stand: AppTheme and action bar,
 * BottomNavigation text, Danmaku dialog, report and settings rows, Download and Rank posters,
 * HomeCategoryFilter, ShortDrama actions, the splash theme and window animations.
 */
package com.galveto.jian;

public final class R$style {
    public static final int AppOverflowMenuStyle = 2131951628;
    public static final int AppTheme = 2131951629;
    public static final int AppTheme_ActionBar = 2131951630;
    public static final int AppTheme_actionMenuTextSize = 2131951631;
    public static final int BottomNavigation_ActiveText = 2131951912;
    public static final int BottomNavigation_InactiveText = 2131951913;
    public static final int CustomAlertDialogTitle = 2131951919;
    public static final int DanmakuBottomSheetDialog = 2131951920;
    public static final int DanmakuReportChevron = 2131951921;
    public static final int DanmakuReportReasonCard = 2131951922;
    public static final int DanmakuReportReasonIcon = 2131951923;
    public static final int DanmakuReportReasonSubtitle = 2131951924;
    public static final int DanmakuReportReasonTextBox = 2131951925;
    public static final int DanmakuReportReasonTitle = 2131951926;
    public static final int DanmakuSettingsRowIcon = 2131951927;
    public static final int DanmakuSettingsRowLabel = 2131951928;
    public static final int DanmakuSettingsRowText = 2131951929;
    public static final int DanmakuSettingsSegment = 2131951930;
    public static final int DownloadPosterShape = 2131951935;
    public static final int DownloadThumbShape = 2131951936;
    public static final int HomeCategoryFilterArrow = 2131951945;
    public static final int HomeCategoryFilterChip = 2131951946;
    public static final int HomeCategoryFilterText = 2131951947;
    public static final int PlayerInfoChipText = 2131952011;
    public static final int RankActorChip = 2131952013;
    public static final int RankCategoryText = 2131952014;
    public static final int RankCompactPosterShape = 2131952015;
    public static final int RankPosterShape = 2131952016;
    public static final int ShortDramaActionIconStyle = 2131952126;
    public static final int ShortDramaActionStyle = 2131952127;
    public static final int ShortDramaActionTextStyle = 2131952128;
    public static final int Theme_Holo_SplashActivity = 2131952360;
    public static final int TransparentDialog = 2131952558;
    public static final int WindowAnimationFadeInOut = 2131952973;
    public static final int WindowAnimationSettingsChoice = 2131952974;

    private R$style() {
    }
}
