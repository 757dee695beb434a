/*
 * Holds integer IDs for animation resources as compile-time constants; Java copies each value into
 * every class that reads it, so those callers must be recompiled when a value here changes.
 */
package com.galveto.jian;

public final class R$anim {
  public static final int fade_in = 0x7f01003b;

  public static final int fade_out = 0x7f01003c;

  public static final int message_detail_enter = 0x7f01004c;

  public static final int message_detail_exit = 0x7f01004d;

  public static final int message_list_hold = 0x7f01004e;

  public static final int message_list_reenter = 0x7f01004f;

  public static final int notify_in = 0x7f010053;

  public static final int notify_out = 0x7f010054;

  public static final int settings_choice_enter = 0x7f010057;

  public static final int settings_choice_exit = 0x7f010058;

  private R$anim() {}
}
