/*
 * Holds the single animator resource ID, custom_tab_textsize, as a constant.
 */
package com.galveto.jian;

public final class R$animator {
  public static final int custom_tab_textsize = 0x7f020002;

  private R$animator() {}
}
