/*
 * Holds IDs of menu resources, which Android turns into menu items through MenuInflater.inflate;
 * the values start at 0x7f0e0000 with bottom_nav_menu.
 */
package com.galveto.jian;

public final class R$menu {
  public static final int bottom_nav_menu = 0x7f0e0000;

  public static final int menu_home_fragment = 0x7f0e0001;

  public static final int menu_home_web_fragment = 0x7f0e0002;

  public static final int menu_like = 0x7f0e0003;

  public static final int menu_records = 0x7f0e0005;

  private R$menu() {}
}
