/*
 * Holds integer IDs of string resources. Resources.getString and Context.getString turn an ID into
 * text for the current locale and throw Resources.NotFoundException for an ID with no string. Each
 * value starts with 0x7f12, the type prefix shared by every field here. Because the fields are
 * compile-time constants, classes that read them keep the old number until they are recompiled.
 */
package com.galveto.jian;

public final class R$string {
  public static final int app_name = 0x7f12003e;

  public static final int button_down = 0x7f120047;

  public static final int can_player_rotate = 0x7f12004f;

  public static final int change_dlna_device = 0x7f120050;

  public static final int cleanPlayerCache = 0x7f120054;

  public static final int close = 0x7f120056;

  public static final int dialog_comment_replys_toolbar = 0x7f120057;

  public static final int dialog_down_player_toolbar = 0x7f120058;

  public static final int dialog_down_toolbar = 0x7f120059;

  /**
   * This is the string ID 0x7f12005a. R$layout has a field with the same name and the value
   * 0x7f0c008f, and the compiler will accept either int in either place, so the class name is what
   * picks the right resource.
   */
  public static final int dialog_file = 0x7f12005a;

  public static final int dialog_player_item_toolbar = 0x7f12005b;

  public static final int dialog_player_toolbar = 0x7f12005c;

  /**
   * The thirty-six dlna_ fields form one unbroken run from 0x7f12005d to 0x7f120080 (0x80 - 0x5d +
   * 1 = 36), so all cast and device-search texts sit together.
   */
  public static final int dlna_cast_title = 0x7f12005d;

  public static final int dlna_casting_connected_subtitle = 0x7f12005e;

  public static final int dlna_casting_keep_tip = 0x7f12005f;

  public static final int dlna_casting_now = 0x7f120060;

  public static final int dlna_connecting_subtitle = 0x7f120061;

  public static final int dlna_device_found_subtitle = 0x7f120062;

  public static final int dlna_device_found_title = 0x7f120063;

  public static final int dlna_device_section_title = 0x7f120064;

  public static final int dlna_fail_content = 0x7f120065;

  public static final int dlna_fail_title = 0x7f120066;

  public static final int dlna_how_to_title = 0x7f120067;

  public static final int dlna_mode_dlna = 0x7f120068;

  public static final int dlna_mode_google_cast = 0x7f120069;

  public static final int dlna_no_device = 0x7f12006a;

  public static final int dlna_no_device_full = 0x7f12006b;

  public static final int dlna_no_device_hint = 0x7f12006c;

  /**
   * Three dlna_receiver_ fields have a twin ending in _url, and in each pair the _url ID comes
   * after its name. Two pairs are adjacent, while lebo and lebo_url have lebo_pc between them at
   * 0x7f120072.
   */
  public static final int dlna_receiver_airscreen = 0x7f12006d;

  public static final int dlna_receiver_airscreen_url = 0x7f12006e;

  public static final int dlna_receiver_kodi = 0x7f12006f;

  public static final int dlna_receiver_kodi_url = 0x7f120070;

  public static final int dlna_receiver_lebo = 0x7f120071;

  public static final int dlna_receiver_lebo_pc = 0x7f120072;

  public static final int dlna_receiver_lebo_url = 0x7f120073;

  public static final int dlna_receiver_pc = 0x7f120074;

  public static final int dlna_receiver_recommend_title = 0x7f120075;

  public static final int dlna_receiver_tv = 0x7f120076;

  public static final int dlna_search_tip = 0x7f120077;

  public static final int dlna_searching_devices = 0x7f120078;

  public static final int dlna_searching_devices_full = 0x7f120079;

  public static final int dlna_searching_subtitle = 0x7f12007a;

  public static final int dlna_select_device = 0x7f12007b;

  /**
   * dlna_step_1, dlna_step_1_content, dlna_step_2 and dlna_step_2_content take 0x7c to 0x7f, so
   * each step's title comes directly before its content.
   */
  public static final int dlna_step_1 = 0x7f12007c;

  public static final int dlna_step_1_content = 0x7f12007d;

  public static final int dlna_step_2 = 0x7f12007e;

  public static final int dlna_step_2_content = 0x7f12007f;

  public static final int dlna_tip_title = 0x7f120080;

  public static final int down_save = 0x7f120081;

  public static final int down_url = 0x7f120082;

  public static final int down_url_hint = 0x7f120083;

  /**
   * error_message1, error_message2 and error_message3 are three separate strings at 0x86, 0x87 and
   * 0x88, so an error number k from 1 to 3 matches 0x7f120085 + k.
   */
  public static final int error_message1 = 0x7f120086;

  public static final int error_message2 = 0x7f120087;

  public static final int error_message3 = 0x7f120088;

  /**
   * exit (0x89) and exit2 (0x8a) are separate resources with no shared text.
   */
  public static final int exit = 0x7f120089;

  public static final int exit2 = 0x7f12008a;

  public static final int feedback = 0x7f120097;

  public static final int feedback_submit = 0x7f120098;

  public static final int forums_hint = 0x7f120099;

  public static final int ignoreBattery = 0x7f12009c;

  /**
   * The twenty-five menu_ fields run without gaps from 0x7f1200f1 (menu_all_videos) to 0x7f120109
   * (menu_web), since 0x109 - 0xf1 + 1 = 25.
   */
  public static final int menu_all_videos = 0x7f1200f1;

  public static final int menu_back = 0x7f1200f2;

  public static final int menu_browsing_history = 0x7f1200f3;

  public static final int menu_cancel = 0x7f1200f4;

  public static final int menu_clean_browsing_history = 0x7f1200f5;

  public static final int menu_delete = 0x7f1200f6;

  public static final int menu_delete_all = 0x7f1200f7;

  public static final int menu_down = 0x7f1200f8;

  public static final int menu_help = 0x7f1200f9;

  public static final int menu_home = 0x7f1200fa;

  public static final int menu_like_records = 0x7f1200fb;

  public static final int menu_media_video = 0x7f1200fc;

  public static final int menu_pause = 0x7f1200fd;

  public static final int menu_player_records = 0x7f1200fe;

  public static final int menu_plugin = 0x7f1200ff;

  public static final int menu_rank = 0x7f120100;

  public static final int menu_refresh = 0x7f120101;

  public static final int menu_select_add = 0x7f120102;

  public static final int menu_select_all = 0x7f120103;

  public static final int menu_select_reverse = 0x7f120104;

  public static final int menu_share = 0x7f120105;

  public static final int menu_short = 0x7f120106;

  public static final int menu_user = 0x7f120107;

  public static final int menu_vip = 0x7f120108;

  public static final int menu_web = 0x7f120109;

  public static final int open = 0x7f12014e;

  public static final int players_all = 0x7f120154;

  public static final int retry = 0x7f120155;

  public static final int save_path_title = 0x7f120156;

  public static final int search_editText_hint = 0x7f1201f2;

  public static final int search_video_hint = 0x7f1201f4;

  public static final int skip_time_txt = 0x7f120210;

  public static final int splash = 0x7f120211;

  public static final int stop_dlna = 0x7f12021c;

  public static final int update_apk_code = 0x7f12021d;

  public static final int update_apk_size = 0x7f12021e;

  public static final int update_button = 0x7f12021f;

  /**
   * The eight user_ fields occupy 0x7f120220 to 0x7f120227, from user_deadtime to user_task, one
   * step apart.
   */
  public static final int user_deadtime = 0x7f120220;

  public static final int user_down = 0x7f120221;

  public static final int user_invitationSize = 0x7f120222;

  public static final int user_mobile_network = 0x7f120223;

  public static final int user_mobile_palyer_network = 0x7f120224;

  public static final int user_night_theme = 0x7f120225;

  public static final int user_retry = 0x7f120226;

  public static final int user_task = 0x7f120227;

  public static final int video_addtime = 0x7f120228;

  public static final int vod_actor = 0x7f120229;

  /**
   * The private constructor means R$string can never be instantiated; callers use its static
   * constants only.
   */
  private R$string() {}
}
