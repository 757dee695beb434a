/*
 * Holds integer IDs of mipmap image resources, passed for example to ImageView.setImageResource or
 * Resources.getDrawable. Several names form numbered series whose IDs step by one with the number,
 * so a frame's ID can be found from the first frame plus an offset, but only while the series
 * keeps these exact values. All are compile-time constants and are copied into the classes that
 * read them.
 */
package com.galveto.jian;

public final class R$mipmap {
  public static final int dialog_update_background = 0x7f0f0000;

  public static final int dialog_update_close = 0x7f0f0001;

  /**
   * dkplayer_ic_action_battery is 0x7f0f0002, and battery_10 through battery_90 follow at 0x0003
   * to 0x000b, so battery_N equals 0x7f0f0002 + N / 10. For example, battery_50 is 0x7f0f0002 + 5
   * = 0x7f0f0007.
   */
  public static final int dkplayer_ic_action_battery = 0x7f0f0002;

  public static final int dkplayer_ic_action_battery_10 = 0x7f0f0003;

  public static final int dkplayer_ic_action_battery_20 = 0x7f0f0004;

  public static final int dkplayer_ic_action_battery_30 = 0x7f0f0005;

  public static final int dkplayer_ic_action_battery_40 = 0x7f0f0006;

  public static final int dkplayer_ic_action_battery_50 = 0x7f0f0007;

  public static final int dkplayer_ic_action_battery_60 = 0x7f0f0008;

  public static final int dkplayer_ic_action_battery_70 = 0x7f0f0009;

  public static final int dkplayer_ic_action_battery_80 = 0x7f0f000a;

  public static final int dkplayer_ic_action_battery_90 = 0x7f0f000b;

  public static final int ic_home_close = 0x7f0f000c;

  public static final int ic_home_play = 0x7f0f000d;

  /**
   * ic_launcher, ic_launcher_foreground and ic_launcher_round are three separate images at the
   * consecutive entries 0x000e to 0x0010.
   */
  public static final int ic_launcher = 0x7f0f000e;

  public static final int ic_launcher_foreground = 0x7f0f000f;

  public static final int ic_launcher_round = 0x7f0f0010;

  public static final int ic_loading = 0x7f0f0011;

  public static final int ic_menu_close = 0x7f0f0012;

  public static final int ic_share = 0x7f0f0013;

  /**
   * The ten ic_web_ icons occupy 0x0014 through 0x001d (0x1d - 0x14 + 1 = 10), in alphabetical
   * order of name.
   */
  public static final int ic_web_clear = 0x7f0f0014;

  public static final int ic_web_fuzhi = 0x7f0f0015;

  public static final int ic_web_home = 0x7f0f0016;

  public static final int ic_web_more = 0x7f0f0017;

  public static final int ic_web_next = 0x7f0f0018;

  public static final int ic_web_play = 0x7f0f0019;

  public static final int ic_web_pre = 0x7f0f001a;

  public static final int ic_web_refresh = 0x7f0f001b;

  public static final int ic_web_tip = 0x7f0f001c;

  public static final int ic_web_tips = 0x7f0f001d;

  /**
   * loading00 to loading29 are thirty frames at 0x7f0f0020 to 0x7f0f003d, so frame n has the ID
   * 0x7f0f0020 + n. For example, loading10 is 0x20 + 10 = 0x2a, and loading29 is 0x20 + 29 = 0x3d.
   */
  public static final int loading00 = 0x7f0f0020;

  public static final int loading01 = 0x7f0f0021;

  public static final int loading02 = 0x7f0f0022;

  public static final int loading03 = 0x7f0f0023;

  public static final int loading04 = 0x7f0f0024;

  public static final int loading05 = 0x7f0f0025;

  public static final int loading06 = 0x7f0f0026;

  public static final int loading07 = 0x7f0f0027;

  public static final int loading08 = 0x7f0f0028;

  public static final int loading09 = 0x7f0f0029;

  public static final int loading10 = 0x7f0f002a;

  public static final int loading11 = 0x7f0f002b;

  public static final int loading12 = 0x7f0f002c;

  public static final int loading13 = 0x7f0f002d;

  public static final int loading14 = 0x7f0f002e;

  public static final int loading15 = 0x7f0f002f;

  public static final int loading16 = 0x7f0f0030;

  public static final int loading17 = 0x7f0f0031;

  public static final int loading18 = 0x7f0f0032;

  public static final int loading19 = 0x7f0f0033;

  public static final int loading20 = 0x7f0f0034;

  public static final int loading21 = 0x7f0f0035;

  public static final int loading22 = 0x7f0f0036;

  public static final int loading23 = 0x7f0f0037;

  public static final int loading24 = 0x7f0f0038;

  public static final int loading25 = 0x7f0f0039;

  public static final int loading26 = 0x7f0f003a;

  public static final int loading27 = 0x7f0f003b;

  public static final int loading28 = 0x7f0f003c;

  public static final int loading29 = 0x7f0f003d;

  /**
   * loading_s0000 to loading_s0017 are a second series of eighteen frames, starting right after
   * loading29 at 0x7f0f003e. Frame n is 0x7f0f003e + n, so loading_s0017 is 0x3e + 17 = 0x4f; an
   * index of 18 or more falls outside the series.
   */
  public static final int loading_s0000 = 0x7f0f003e;

  public static final int loading_s0001 = 0x7f0f003f;

  public static final int loading_s0002 = 0x7f0f0040;

  public static final int loading_s0003 = 0x7f0f0041;

  public static final int loading_s0004 = 0x7f0f0042;

  public static final int loading_s0005 = 0x7f0f0043;

  public static final int loading_s0006 = 0x7f0f0044;

  public static final int loading_s0007 = 0x7f0f0045;

  public static final int loading_s0008 = 0x7f0f0046;

  public static final int loading_s0009 = 0x7f0f0047;

  public static final int loading_s0010 = 0x7f0f0048;

  public static final int loading_s0011 = 0x7f0f0049;

  public static final int loading_s0012 = 0x7f0f004a;

  public static final int loading_s0013 = 0x7f0f004b;

  public static final int loading_s0014 = 0x7f0f004c;

  public static final int loading_s0015 = 0x7f0f004d;

  public static final int loading_s0016 = 0x7f0f004e;

  public static final int loading_s0017 = 0x7f0f004f;

  /**
   * The private constructor stops R$mipmap from being instantiated; its constants are reached only
   * through the class.
   */
  private R$mipmap() {}
}
