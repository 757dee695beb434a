/*
 * Holds the IDs of four custom attributes sharing the mpb prefix, numbered 0x7f040496 through
 * 0x7f040499 in a row.
 */
package com.galveto.jian;

public final class R$attr {
  public static final int mpb_background_color = 0x7f040496;

  public static final int mpb_fill_color = 0x7f040497;

  public static final int mpb_flat = 0x7f040498;

  public static final int mpb_percent = 0x7f040499;

  private R$attr() {}
}
