/*
 * Holds the integer IDs of the app's mipmap image resources, one public static final int per
 * resource, so code passes an ID such as air_quality to Android APIs that load an image rather
 * than naming a file. Each value follows the Android resource ID layout: top byte 0x7f for the app
 * package, next byte 0x0d for every constant here, and a 16-bit entry index in the low half. Entry
 * indexes run from 0x0000 to 0x011d with no gaps, giving 286 constants, and they rise in the
 * string order of the names. The class holds no mutable state and is only read.
 */
package com.dormevo.memo.everyday;

/**
 * Final, with only static constants and a private constructor, so it serves purely as a lookup
 * table of IDs and nothing subclasses or instantiates it.
 */
public final class R$mipmap {
  /**
   * The low 16 bits are the entry's position among all names sorted as strings; this name sorts
   * first, so it takes index 0x0000.
   */
  public static final int aa = 0x7f0d0000;

  /**
   * Each initializer is a constant expression, so javac copies the literal into every class that
   * reads it; a changed value here reaches compiled callers only when they are recompiled, and the
   * constants can serve as switch case labels.
   */
  public static final int air_cold = 0x7f0d0001;

  public static final int air_detail_progress = 0x7f0d0002;

  public static final int air_fishing = 0x7f0d0003;

  /**
   * Worked split: 0x7f0d0004 gives top byte 0x7f, type byte 0x0d and entry 0x0004, the fifth name
   * in sort order after aa, air_cold, air_detail_progress and air_fishing.
   */
  public static final int air_quality = 0x7f0d0004;

  public static final int air_quality_bg = 0x7f0d0005;

  public static final int air_quality_bg2 = 0x7f0d0006;

  public static final int air_quality_top = 0x7f0d0007;

  public static final int air_quality_top_bg = 0x7f0d0008;

  public static final int air_quality_top_bg2 = 0x7f0d0009;

  public static final int air_sports = 0x7f0d000a;

  public static final int air_ts_five = 0x7f0d000b;

  public static final int air_ts_four = 0x7f0d000c;

  public static final int air_ts_one = 0x7f0d000d;

  public static final int air_ts_six = 0x7f0d000e;

  public static final int air_ts_three = 0x7f0d000f;

  public static final int air_ts_two = 0x7f0d0010;

  /**
   * The aqi_ names sort by spelled-out word (five 0x11, four 0x12, one 0x14, six 0x15, three 0x16,
   * two 0x17), with aqi_item_bg at 0x13 between four and one, so these IDs are not in numeric
   * order and cannot be reached by adding a level to a base ID.
   */
  public static final int aqi_five = 0x7f0d0011;

  public static final int aqi_four = 0x7f0d0012;

  public static final int aqi_item_bg = 0x7f0d0013;

  public static final int aqi_one = 0x7f0d0014;

  public static final int aqi_six = 0x7f0d0015;

  public static final int aqi_three = 0x7f0d0016;

  public static final int aqi_two = 0x7f0d0017;

  public static final int bg_home_day = 0x7f0d0018;

  public static final int button_add_task = 0x7f0d0019;

  /**
   * Suffixes 1 to 6 are single digits, so string order matches numeric order and the six IDs run
   * from 0x7f0d001a to 0x7f0d001f; home_air_quality_1 + (n - 1) yields suffix n for n from 1 to 6,
   * but only while no other name sorts between them.
   */
  public static final int home_air_quality_1 = 0x7f0d001a;

  public static final int home_air_quality_2 = 0x7f0d001b;

  public static final int home_air_quality_3 = 0x7f0d001c;

  public static final int home_air_quality_4 = 0x7f0d001d;

  public static final int home_air_quality_5 = 0x7f0d001e;

  public static final int home_air_quality_6 = 0x7f0d001f;

  public static final int ic_air_cklw = 0x7f0d0020;

  public static final int ic_air_cy = 0x7f0d0021;

  public static final int ic_air_eyhd = 0x7f0d0022;

  public static final int ic_air_eyhl = 0x7f0d0023;

  public static final int ic_air_xklw = 0x7f0d0024;

  public static final int ic_air_yyht = 0x7f0d0025;

  public static final int ic_dialog_close = 0x7f0d0026;

  public static final int ic_feedback = 0x7f0d0027;

  public static final int ic_location = 0x7f0d0028;

  public static final int ic_location_failed = 0x7f0d0029;

  public static final int ic_location_gif = 0x7f0d002a;

  public static final int ic_location_success = 0x7f0d002b;

  /**
   * Sorting is by string, not number: _1 gets 0x2c, then _10 through _18 take 0x2d to 0x35, and _2
   * only comes at 0x36, so ic_project_label_1 + 1 is ic_project_label_10; mapping a label number
   * to an ID needs an explicit table rather than addition.
   */
  public static final int ic_project_label_1 = 0x7f0d002c;

  public static final int ic_project_label_10 = 0x7f0d002d;

  public static final int ic_project_label_11 = 0x7f0d002e;

  public static final int ic_project_label_12 = 0x7f0d002f;

  public static final int ic_project_label_13 = 0x7f0d0030;

  public static final int ic_project_label_14 = 0x7f0d0031;

  public static final int ic_project_label_15 = 0x7f0d0032;

  public static final int ic_project_label_16 = 0x7f0d0033;

  public static final int ic_project_label_17 = 0x7f0d0034;

  public static final int ic_project_label_18 = 0x7f0d0035;

  public static final int ic_project_label_2 = 0x7f0d0036;

  public static final int ic_project_label_3 = 0x7f0d0037;

  public static final int ic_project_label_4 = 0x7f0d0038;

  public static final int ic_project_label_5 = 0x7f0d0039;

  public static final int ic_project_label_6 = 0x7f0d003a;

  public static final int ic_project_label_7 = 0x7f0d003b;

  public static final int ic_project_label_8 = 0x7f0d003c;

  public static final int ic_project_label_9 = 0x7f0d003d;

  public static final int ic_serach = 0x7f0d003e;

  public static final int ic_setting = 0x7f0d003f;

  public static final int ic_updateversion = 0x7f0d0040;

  /**
   * Same string ordering as the project labels, and the suffixes are sparse: no constant here
   * carries 11, 15 or 19, among others, so a lookup from a numeric code to these IDs needs a
   * fallback for codes that have no entry.
   */
  public static final int ic_weather_icon_1 = 0x7f0d0041;

  public static final int ic_weather_icon_10 = 0x7f0d0042;

  public static final int ic_weather_icon_12 = 0x7f0d0043;

  public static final int ic_weather_icon_13 = 0x7f0d0044;

  public static final int ic_weather_icon_14 = 0x7f0d0045;

  public static final int ic_weather_icon_16 = 0x7f0d0046;

  public static final int ic_weather_icon_17 = 0x7f0d0047;

  public static final int ic_weather_icon_18 = 0x7f0d0048;

  public static final int ic_weather_icon_2 = 0x7f0d0049;

  public static final int ic_weather_icon_21 = 0x7f0d004a;

  public static final int ic_weather_icon_22 = 0x7f0d004b;

  public static final int ic_weather_icon_25 = 0x7f0d004c;

  public static final int ic_weather_icon_29 = 0x7f0d004d;

  public static final int ic_weather_icon_3 = 0x7f0d004e;

  public static final int ic_weather_icon_30 = 0x7f0d004f;

  public static final int ic_weather_icon_31 = 0x7f0d0050;

  public static final int ic_weather_icon_32 = 0x7f0d0051;

  public static final int ic_weather_icon_33 = 0x7f0d0052;

  public static final int ic_weather_icon_34 = 0x7f0d0053;

  public static final int ic_weather_icon_36 = 0x7f0d0054;

  public static final int ic_weather_icon_37 = 0x7f0d0055;

  public static final int ic_weather_icon_38 = 0x7f0d0056;

  public static final int ic_weather_icon_39 = 0x7f0d0057;

  public static final int ic_weather_icon_4 = 0x7f0d0058;

  public static final int ic_weather_icon_43 = 0x7f0d0059;

  public static final int ic_weather_icon_44 = 0x7f0d005a;

  public static final int ic_weather_icon_45 = 0x7f0d005b;

  public static final int ic_weather_icon_5 = 0x7f0d005c;

  public static final int ic_weather_icon_6 = 0x7f0d005d;

  public static final int ic_weather_icon_7 = 0x7f0d005e;

  public static final int ic_weather_icon_8 = 0x7f0d005f;

  public static final int ic_weather_icon_9 = 0x7f0d0060;

  /**
   * Single-digit suffixes keep these six in numeric order at 0x61 through 0x66; icon_air_pollution
   * follows at 0x67 because digits sort before the underscore.
   */
  public static final int icon_air1 = 0x7f0d0061;

  public static final int icon_air2 = 0x7f0d0062;

  public static final int icon_air3 = 0x7f0d0063;

  public static final int icon_air4 = 0x7f0d0064;

  public static final int icon_air5 = 0x7f0d0065;

  public static final int icon_air6 = 0x7f0d0066;

  public static final int icon_air_pollution = 0x7f0d0067;

  public static final int icon_air_qu_brad = 0x7f0d0068;

  public static final int icon_allergy = 0x7f0d0069;

  public static final int icon_asthma = 0x7f0d006a;

  public static final int icon_back = 0x7f0d006b;

  public static final int icon_black_down = 0x7f0d006c;

  public static final int icon_bz = 0x7f0d006d;

  public static final int icon_city_back = 0x7f0d006e;

  public static final int icon_city_manage_add = 0x7f0d006f;

  public static final int icon_city_manage_edit = 0x7f0d0070;

  public static final int icon_city_manage_finish = 0x7f0d0071;

  public static final int icon_clock = 0x7f0d0072;

  public static final int icon_clock_select = 0x7f0d0073;

  public static final int icon_cold = 0x7f0d0074;

  public static final int icon_delete = 0x7f0d0075;

  public static final int icon_dressing = 0x7f0d0076;

  public static final int icon_fishing = 0x7f0d0077;

  public static final int icon_home = 0x7f0d0078;

  public static final int icon_home_empty = 0x7f0d0079;

  public static final int icon_home_head_add_address = 0x7f0d007a;

  public static final int icon_home_ji = 0x7f0d007b;

  public static final int icon_home_rain = 0x7f0d007c;

  public static final int icon_home_select = 0x7f0d007d;

  public static final int icon_home_temp = 0x7f0d007e;

  public static final int icon_home_yi = 0x7f0d007f;

  public static final int icon_indoor_activities = 0x7f0d0080;

  public static final int icon_left = 0x7f0d0081;

  public static final int icon_location = 0x7f0d0082;

  public static final int icon_logo = 0x7f0d0083;

  public static final int icon_mine = 0x7f0d0084;

  public static final int icon_mine_home = 0x7f0d0085;

  public static final int icon_mine_select = 0x7f0d0086;

  public static final int icon_motion = 0x7f0d0087;

  public static final int icon_pro_a = 0x7f0d0088;

  public static final int icon_pro_b = 0x7f0d0089;

  public static final int icon_pro_c = 0x7f0d008a;

  public static final int icon_pro_d = 0x7f0d008b;

  public static final int icon_pro_e = 0x7f0d008c;

  public static final int icon_right = 0x7f0d008d;

  public static final int icon_ring = 0x7f0d008e;

  public static final int icon_ring_blue_gree_selected = 0x7f0d008f;

  public static final int icon_ring_green_selected = 0x7f0d0090;

  public static final int icon_ring_orange_selected = 0x7f0d0091;

  public static final int icon_ring_purple_selected = 0x7f0d0092;

  public static final int icon_ring_red_selected = 0x7f0d0093;

  public static final int icon_ring_selected = 0x7f0d0094;

  public static final int icon_ring_selector = 0x7f0d0095;

  public static final int icon_ring_simple_blue_selected = 0x7f0d0096;

  public static final int icon_ring_yellow_selected = 0x7f0d0097;

  /**
   * Lands after every icon_ring_ name because the underscore, code 0x5F, sorts before the letter
   * t, code 0x74; so icon_ring + 1 is icon_ring_blue_gree_selected, not this constant.
   */
  public static final int icon_ringtone = 0x7f0d0098;

  public static final int icon_self_tour = 0x7f0d0099;

  public static final int icon_set_sail = 0x7f0d009a;

  public static final int icon_star = 0x7f0d009b;

  public static final int icon_today = 0x7f0d009c;

  public static final int icon_traffic = 0x7f0d009d;

  public static final int icon_translation = 0x7f0d009e;

  public static final int icon_translation_selector = 0x7f0d009f;

  public static final int icon_travel = 0x7f0d00a0;

  public static final int icon_ultraviolet_rays = 0x7f0d00a1;

  public static final int icon_view = 0x7f0d00a2;

  public static final int icon_view_select = 0x7f0d00a3;

  public static final int icon_voice = 0x7f0d00a4;

  public static final int icon_water_add = 0x7f0d00a5;

  public static final int icon_water_bg = 0x7f0d00a6;

  public static final int icon_water_lock = 0x7f0d00a7;

  public static final int icon_water_much = 0x7f0d00a8;

  public static final int icon_water_sign = 0x7f0d00a9;

  public static final int icon_water_success = 0x7f0d00aa;

  public static final int icon_water_top_bg = 0x7f0d00ab;

  public static final int icon_water_unlock = 0x7f0d00ac;

  public static final int icon_weather = 0x7f0d00ad;

  public static final int icon_weather_sun = 0x7f0d00ae;

  public static final int icon_x_close = 0x7f0d00af;

  public static final int iv_add_img = 0x7f0d00b0;

  public static final int iv_air_bg1 = 0x7f0d00b1;

  public static final int iv_air_bg2 = 0x7f0d00b2;

  public static final int iv_air_bg3 = 0x7f0d00b3;

  public static final int iv_air_bg4 = 0x7f0d00b4;

  public static final int iv_air_bg5 = 0x7f0d00b5;

  public static final int iv_air_bg6 = 0x7f0d00b6;

  /**
   * Follows directly from iv_air_bg6 at 0xb6, so the bg and circle sets form two adjacent runs of
   * six: bg n has entry 0xb0 + n and circle n has entry 0xb6 + n, for n from 1 to 6.
   */
  public static final int iv_air_circle1 = 0x7f0d00b7;

  public static final int iv_air_circle2 = 0x7f0d00b8;

  public static final int iv_air_circle3 = 0x7f0d00b9;

  public static final int iv_air_circle4 = 0x7f0d00ba;

  public static final int iv_air_circle5 = 0x7f0d00bb;

  public static final int iv_air_circle6 = 0x7f0d00bc;

  public static final int iv_all_day_schedule = 0x7f0d00bd;

  public static final int iv_arrow_down = 0x7f0d00be;

  public static final int iv_arrow_up = 0x7f0d00bf;

  public static final int iv_audio_playing = 0x7f0d00c0;

  public static final int iv_back_news = 0x7f0d00c1;

  public static final int iv_back_white = 0x7f0d00c2;

  public static final int iv_bg_error = 0x7f0d00c3;

  public static final int iv_bg_home_day_cloud = 0x7f0d00c4;

  public static final int iv_bg_home_day_rain = 0x7f0d00c5;

  public static final int iv_bg_home_day_snow = 0x7f0d00c6;

  public static final int iv_bg_home_day_sun = 0x7f0d00c7;

  public static final int iv_bg_home_night_cloud = 0x7f0d00c8;

  public static final int iv_bg_home_night_rain = 0x7f0d00c9;

  public static final int iv_bg_home_night_snow = 0x7f0d00ca;

  public static final int iv_bg_home_night_sun = 0x7f0d00cb;

  /**
   * The day and night backgrounds sort by weather word (cloud, rain, snow, sun), putting day_cloud
   * at 0xc4 through night_sun at 0xcb, then other1 to other5 take 0xcc to 0xd0 in numeric order.
   */
  public static final int iv_bg_home_other1 = 0x7f0d00cc;

  public static final int iv_bg_home_other2 = 0x7f0d00cd;

  public static final int iv_bg_home_other3 = 0x7f0d00ce;

  public static final int iv_bg_home_other4 = 0x7f0d00cf;

  public static final int iv_bg_home_other5 = 0x7f0d00d0;

  public static final int iv_bg_location_error = 0x7f0d00d1;

  public static final int iv_black_fock = 0x7f0d00d2;

  /**
   * A name sorts before its own extensions, so the bare iv_check_no takes 0xd3 and _1 to _4 follow
   * at 0xd4 to 0xd7, ahead of iv_check_yes at 0xd8.
   */
  public static final int iv_check_no = 0x7f0d00d3;

  public static final int iv_check_no_1 = 0x7f0d00d4;

  public static final int iv_check_no_2 = 0x7f0d00d5;

  public static final int iv_check_no_3 = 0x7f0d00d6;

  public static final int iv_check_no_4 = 0x7f0d00d7;

  public static final int iv_check_yes = 0x7f0d00d8;

  public static final int iv_check_yes_grey = 0x7f0d00d9;

  public static final int iv_chile_task = 0x7f0d00da;

  public static final int iv_close = 0x7f0d00db;

  public static final int iv_fdj = 0x7f0d00dc;

  public static final int iv_feekback_setting = 0x7f0d00dd;

  public static final int iv_greater = 0x7f0d00de;

  public static final int iv_head = 0x7f0d00df;

  public static final int iv_location_error = 0x7f0d00e0;

  public static final int iv_net_error = 0x7f0d00e1;

  public static final int iv_no_network = 0x7f0d00e2;

  public static final int iv_note_photo = 0x7f0d00e3;

  public static final int iv_postpone = 0x7f0d00e4;

  /**
   * The priority names sort by spelled word: four, four_bg, one, one_bg, three, three_bg, two,
   * two_bg across 0xe5 to 0xec, so each level's _bg ID is its plain ID plus one, but the levels
   * are not in rank order.
   */
  public static final int iv_priority_four = 0x7f0d00e5;

  public static final int iv_priority_four_bg = 0x7f0d00e6;

  public static final int iv_priority_one = 0x7f0d00e7;

  public static final int iv_priority_one_bg = 0x7f0d00e8;

  public static final int iv_priority_three = 0x7f0d00e9;

  public static final int iv_priority_three_bg = 0x7f0d00ea;

  public static final int iv_priority_two = 0x7f0d00eb;

  public static final int iv_priority_two_bg = 0x7f0d00ec;

  public static final int iv_remind = 0x7f0d00ed;

  public static final int iv_remind_date = 0x7f0d00ee;

  public static final int iv_remind_seting = 0x7f0d00ef;

  public static final int iv_remove_child_task = 0x7f0d00f0;

  public static final int iv_remrk = 0x7f0d00f1;

  public static final int iv_repeat_date = 0x7f0d00f2;

  public static final int iv_right = 0x7f0d00f3;

  public static final int iv_ring_a = 0x7f0d00f4;

  public static final int iv_ring_cl = 0x7f0d00f5;

  public static final int iv_ring_close = 0x7f0d00f6;

  public static final int iv_ring_fail = 0x7f0d00f7;

  public static final int iv_ring_ls = 0x7f0d00f8;

  public static final int iv_ring_qk = 0x7f0d00f9;

  public static final int iv_ring_success = 0x7f0d00fa;

  public static final int iv_schedule_date = 0x7f0d00fb;

  public static final int iv_selector_left = 0x7f0d00fc;

  public static final int iv_selector_project_bg = 0x7f0d00fd;

  public static final int iv_selector_right = 0x7f0d00fe;

  public static final int iv_selector_yes = 0x7f0d00ff;

  public static final int iv_setting = 0x7f0d0100;

  public static final int iv_splash = 0x7f0d0101;

  public static final int iv_switch_no = 0x7f0d0102;

  public static final int iv_switch_yes = 0x7f0d0103;

  public static final int iv_theme_day = 0x7f0d0104;

  public static final int iv_theme_night = 0x7f0d0105;

  public static final int iv_three_list = 0x7f0d0106;

  public static final int iv_transparent = 0x7f0d0107;

  public static final int iv_user_info = 0x7f0d0108;

  public static final int load = 0x7f0d0109;

  /**
   * The no_ variants sort among the others by their next letters: matter 0x10b, more 0x10c,
   * no_matter 0x10d, no_more 0x10e, no_pic 0x10f, pic 0x110, so an on and off pair is not always
   * one apart (matter to no_matter is two, no_pic to pic is one).
   */
  public static final int schedule_icon_compile_date = 0x7f0d010a;

  public static final int schedule_icon_compile_matter = 0x7f0d010b;

  public static final int schedule_icon_compile_more = 0x7f0d010c;

  public static final int schedule_icon_compile_no_matter = 0x7f0d010d;

  public static final int schedule_icon_compile_no_more = 0x7f0d010e;

  public static final int schedule_icon_compile_no_pic = 0x7f0d010f;

  public static final int schedule_icon_compile_pic = 0x7f0d0110;

  public static final int schedule_icon_compile_select_subtask = 0x7f0d0111;

  public static final int schedule_icon_compile_send = 0x7f0d0112;

  public static final int schedule_icon_compile_send_select = 0x7f0d0113;

  public static final int schedule_icon_compile_subtask = 0x7f0d0114;

  public static final int schedule_icon_down = 0x7f0d0115;

  public static final int schedule_icon_notag = 0x7f0d0116;

  public static final int schedule_icon_tag = 0x7f0d0117;

  public static final int schedule_icon_up = 0x7f0d0118;

  public static final int schedule_popup_icon_subtask = 0x7f0d0119;

  public static final int subtask_icon_add = 0x7f0d011a;

  public static final int subtask_icon_add_yellow = 0x7f0d011b;

  public static final int text_new_version = 0x7f0d011c;

  /**
   * Highest entry, 0x011d or 285, so indexes 0 through 285 give the 286 mipmap IDs in this table.
   */
  public static final int trans_logo = 0x7f0d011d;

  /**
   * Private and empty so no instance can be created; every use goes through the static fields.
   */
  private R$mipmap() {
  }
}
