/*
 * Lists integer IDs for plural string resources, each passed with a count to
 * Resources.getQuantityString so the wording follows that count's plural category. Values share
 * the 0x7f top byte with the other app resource IDs, use type byte 0x0e, and number 20 entries
 * from 0x0000 to 0x0013 in name order.
 */
package com.dormevo.memo.everyday;

public final class R$plurals {
  /**
   * Entry 0x0000 is the first name in sort order; the last, mtrl_badge_content_description at
   * 0x0013, is the twentieth.
   */
  public static final int joda_time_android_abbrev_in_num_days = 0x7f0e0000;

  public static final int joda_time_android_abbrev_in_num_hours = 0x7f0e0001;

  public static final int joda_time_android_abbrev_in_num_minutes = 0x7f0e0002;

  public static final int joda_time_android_abbrev_in_num_seconds = 0x7f0e0003;

  public static final int joda_time_android_abbrev_num_days_ago = 0x7f0e0004;

  public static final int joda_time_android_abbrev_num_hours_ago = 0x7f0e0005;

  public static final int joda_time_android_abbrev_num_minutes_ago = 0x7f0e0006;

  public static final int joda_time_android_abbrev_num_seconds_ago = 0x7f0e0007;

  public static final int joda_time_android_duration_hours = 0x7f0e0008;

  public static final int joda_time_android_duration_minutes = 0x7f0e0009;

  public static final int joda_time_android_duration_seconds = 0x7f0e000a;

  public static final int joda_time_android_in_num_days = 0x7f0e000b;

  public static final int joda_time_android_in_num_hours = 0x7f0e000c;

  public static final int joda_time_android_in_num_minutes = 0x7f0e000d;

  public static final int joda_time_android_in_num_seconds = 0x7f0e000e;

  public static final int joda_time_android_num_days_ago = 0x7f0e000f;

  public static final int joda_time_android_num_hours_ago = 0x7f0e0010;

  public static final int joda_time_android_num_minutes_ago = 0x7f0e0011;

  public static final int joda_time_android_num_seconds_ago = 0x7f0e0012;

  public static final int mtrl_badge_content_description = 0x7f0e0013;

  /**
   * Private and empty, so the class cannot be instantiated and its IDs are read statically.
   */
  private R$plurals() {
  }
}
