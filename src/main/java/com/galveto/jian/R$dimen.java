/*
 * Holds integer IDs of dimension resources as compile-time constants.
 * Resources.getDimensionPixelSize turns such an ID into pixels for the current screen density, so
 * the same ID yields more pixels on a denser screen.
 */
package com.galveto.jian;

public final class R$dimen {
  /**
   * The twenty-two danmaku_report fields hold the consecutive entries 0x007f through 0x0094 (0x94
   * - 0x7f + 1 = 22), in the same alphabetical order as their IDs.
   */
  public static final int danmaku_report_cancel_gap = 0x7f07007f;

  public static final int danmaku_report_cancel_height = 0x7f070080;

  public static final int danmaku_report_card_gap = 0x7f070081;

  public static final int danmaku_report_card_height = 0x7f070082;

  public static final int danmaku_report_card_padding = 0x7f070083;

  public static final int danmaku_report_first_card_gap = 0x7f070084;

  public static final int danmaku_report_handle_gap = 0x7f070085;

  public static final int danmaku_report_header_height = 0x7f070086;

  public static final int danmaku_report_header_icon = 0x7f070087;

  public static final int danmaku_report_padding_bottom = 0x7f070088;

  public static final int danmaku_report_padding_h = 0x7f070089;

  public static final int danmaku_report_padding_top = 0x7f07008a;

  public static final int danmaku_report_reason_icon = 0x7f07008b;

  public static final int danmaku_report_reason_icon_padding = 0x7f07008c;

  public static final int danmaku_report_reason_subtitle_size = 0x7f07008d;

  public static final int danmaku_report_reason_title_size = 0x7f07008e;

  public static final int danmaku_report_sheet_bottom_margin = 0x7f07008f;

  public static final int danmaku_report_shield_size = 0x7f070090;

  public static final int danmaku_report_submit_gap = 0x7f070091;

  public static final int danmaku_report_submit_height = 0x7f070092;

  public static final int danmaku_report_subtitle_size = 0x7f070093;

  public static final int danmaku_report_title_size = 0x7f070094;

  public static final int fab_margin = 0x7f0700cc;

  /**
   * source_switch_source_gap and source_switch_source_height are adjacent IDs, 0x7f070570 and
   * 0x7f070571, differing only in the last digit.
   */
  public static final int source_switch_source_gap = 0x7f070570;

  public static final int source_switch_source_height = 0x7f070571;

  public static final int vip_app_bar_total_height = 0x7f07057b;

  /**
   * The private constructor keeps the class from being instantiated, leaving only its static
   * constants for use.
   */
  private R$dimen() {}
}
