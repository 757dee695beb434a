/*
 * Holds integer IDs of array resources as compile-time constants. The values run without a break
 * from 0x7f030000 to 0x7f030019, one per field, so the low two bytes give each field's position in
 * that run.
 */
package com.galveto.jian;

public final class R$array {
  /**
   * An array ID is read through Android's Resources, for example getStringArray, which throws
   * Resources.NotFoundException when no resource has this ID.
   */
  public static final int dnsValues = 0x7f030000;

  public static final int dnss = 0x7f030001;

  public static final int dohDnsProviders = 0x7f030002;

  public static final int dohDnsValues = 0x7f030003;

  /**
   * The sixteen home_header_copy fields take the consecutive entries 0x0004 through 0x0013, so
   * home_header_copy_weekend sits 15 entries after home_header_copy_520 (0x13 - 0x04 = 15).
   */
  public static final int home_header_copy_520 = 0x7f030004;

  public static final int home_header_copy_day = 0x7f030005;

  public static final int home_header_copy_dragon_boat = 0x7f030006;

  public static final int home_header_copy_fathers_day = 0x7f030007;

  public static final int home_header_copy_lantern = 0x7f030008;

  public static final int home_header_copy_mid_autumn = 0x7f030009;

  public static final int home_header_copy_morning = 0x7f03000a;

  public static final int home_header_copy_mothers_day = 0x7f03000b;

  public static final int home_header_copy_national_day = 0x7f03000c;

  public static final int home_header_copy_new_year = 0x7f03000d;

  public static final int home_header_copy_new_year_eve = 0x7f03000e;

  public static final int home_header_copy_night = 0x7f03000f;

  public static final int home_header_copy_qixi = 0x7f030010;

  public static final int home_header_copy_spring_festival = 0x7f030011;

  public static final int home_header_copy_valentine = 0x7f030012;

  public static final int home_header_copy_weekend = 0x7f030013;

  public static final int ijkDecodeModes = 0x7f030014;

  public static final int playerEngineModes = 0x7f030015;

  public static final int retrys = 0x7f030016;

  public static final int speeds = 0x7f030017;

  public static final int tasks = 0x7f030018;

  public static final int threads = 0x7f030019;

  private R$array() {}
}
