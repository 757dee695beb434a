/*
 * Names the app's layout resources with int constants of the kind that Activity.setContentView and
 * LayoutInflater.inflate accept. Each value follows Android's 0xPPTTEEEE resource ID layout: 0x7f
 * marks the app package, 0x0c is the type byte shared by every field here, and the low four hex
 * digits are the entry, so activity_all_videos, 0x7f0c002d, is entry 45. The fields appear in
 * ascending ID order, which matches their alphabetical order. Because they are compile-time
 * constants, every class that reads them holds its own copy and must be rebuilt when a value
 * changes.
 */
package com.galveto.jian;

public final class R$layout {
  /**
   * The activity_ fields span entries 0x002d to 0x0040, each a layout for a whole screen. An ID
   * that matches no layout makes LayoutInflater.inflate throw Resources.NotFoundException rather
   * than return an empty view.
   */
  public static final int activity_all_videos = 0x7f0c002d;

  public static final int activity_app_message_detail = 0x7f0c002e;

  public static final int activity_comment_notices = 0x7f0c002f;

  public static final int activity_down = 0x7f0c0031;

  /**
   * activity_down, activity_down_detail and activity_down_player take the neighbouring entries
   * 0x0031, 0x0032 and 0x0033 because they share the prefix activity_down.
   */
  public static final int activity_down_detail = 0x7f0c0032;

  public static final int activity_down_player = 0x7f0c0033;

  public static final int activity_feedback = 0x7f0c0034;

  public static final int activity_help = 0x7f0c0035;

  public static final int activity_like_records = 0x7f0c0036;

  public static final int activity_main = 0x7f0c0037;

  public static final int activity_ng_player = 0x7f0c0038;

  public static final int activity_player = 0x7f0c0039;

  public static final int activity_player_records = 0x7f0c003a;

  public static final int activity_search = 0x7f0c003b;

  public static final int activity_share = 0x7f0c003c;

  public static final int activity_short_player = 0x7f0c003d;

  public static final int activity_web_json_plugin = 0x7f0c003e;

  public static final int activity_web_plugin = 0x7f0c003f;

  public static final int activity_web_tips = 0x7f0c0040;

  /**
   * The thirty-eight dialog_ fields run contiguously from 0x7f0c007f (dialog_backup_import) to
   * 0x7f0c00a4 (dialog_update_backup), and 0xa4 - 0x7f + 1 = 38.
   */
  public static final int dialog_backup_import = 0x7f0c007f;

  public static final int dialog_bookmark_actions = 0x7f0c0080;

  public static final int dialog_bottomsheet = 0x7f0c0081;

  public static final int dialog_comment_replys = 0x7f0c0082;

  public static final int dialog_create_down = 0x7f0c0083;

  public static final int dialog_danmaku_report = 0x7f0c0084;

  public static final int dialog_danmaku_send = 0x7f0c0085;

  public static final int dialog_danmaku_settings = 0x7f0c0086;

  public static final int dialog_dlna_devices = 0x7f0c0087;

  public static final int dialog_doh_dns_confirm = 0x7f0c0088;

  public static final int dialog_down_players = 0x7f0c0089;

  public static final int dialog_download_notification = 0x7f0c008a;

  public static final int dialog_download_path_detail = 0x7f0c008b;

  public static final int dialog_fast_play_confirm = 0x7f0c008c;

  public static final int dialog_fast_play_loading = 0x7f0c008d;

  public static final int dialog_favorite_actions = 0x7f0c008e;

  /**
   * R$string also has a field named dialog_file, with value 0x7f12005a. The two differ in the type
   * byte (0x0c here, 0x12 there), so passing the string constant where a layout is expected fails
   * at run time, not at compile time.
   */
  public static final int dialog_file = 0x7f0c008f;

  public static final int dialog_find_input = 0x7f0c0090;

  public static final int dialog_guard_rules_manager = 0x7f0c0091;

  public static final int dialog_hls_bandwidth = 0x7f0c0092;

  public static final int dialog_image_block = 0x7f0c0093;

  public static final int dialog_jump_warning = 0x7f0c0094;

  public static final int dialog_player_info = 0x7f0c0095;

  public static final int dialog_player_item = 0x7f0c0096;

  public static final int dialog_players = 0x7f0c0097;

  public static final int dialog_progress = 0x7f0c0098;

  public static final int dialog_records_confirm = 0x7f0c0099;

  public static final int dialog_remove_ad = 0x7f0c009a;

  public static final int dialog_settings_choice = 0x7f0c009b;

  public static final int dialog_share_success = 0x7f0c009c;

  public static final int dialog_short_comment_sheet = 0x7f0c009d;

  public static final int dialog_short_episode_sheet = 0x7f0c009e;

  public static final int dialog_sniffer_video = 0x7f0c009f;

  public static final int dialog_source_switch = 0x7f0c00a0;

  public static final int dialog_torrent = 0x7f0c00a1;

  public static final int dialog_torrent_file_select = 0x7f0c00a2;

  public static final int dialog_update = 0x7f0c00a3;

  public static final int dialog_update_backup = 0x7f0c00a4;

  /**
   * The nineteen fragment_ fields take the unbroken run 0x00a5 to 0x00b7 (0xb7 - 0xa5 + 1 = 19).
   */
  public static final int fragment_down = 0x7f0c00a5;

  public static final int fragment_down_complete = 0x7f0c00a6;

  public static final int fragment_down_detail = 0x7f0c00a7;

  public static final int fragment_down_main = 0x7f0c00a8;

  public static final int fragment_home_main = 0x7f0c00a9;

  public static final int fragment_home_videos = 0x7f0c00aa;

  /**
   * The eight fragment_menu_ fields, find through vip, occupy 0x00ab to 0x00b2, one entry each in
   * name order.
   */
  public static final int fragment_menu_find = 0x7f0c00ab;

  public static final int fragment_menu_home = 0x7f0c00ac;

  public static final int fragment_menu_plugin = 0x7f0c00ad;

  public static final int fragment_menu_rank = 0x7f0c00ae;

  public static final int fragment_menu_share = 0x7f0c00af;

  public static final int fragment_menu_short_drama = 0x7f0c00b0;

  public static final int fragment_menu_user = 0x7f0c00b1;

  public static final int fragment_menu_vip = 0x7f0c00b2;

  public static final int fragment_plugin_home = 0x7f0c00b3;

  public static final int fragment_plugin_videos = 0x7f0c00b4;

  public static final int fragment_search_records = 0x7f0c00b5;

  public static final int fragment_search_videos = 0x7f0c00b6;

  public static final int fragment_xxys_videos = 0x7f0c00b7;

  /**
   * home_tab, at entry 0x00b8, sorts by name after every fragment_ field and before every item_
   * field, so its ID falls between those two runs.
   */
  public static final int home_tab = 0x7f0c00b8;

  /**
   * The eighty-one item_ fields are contiguous from 0x00bb to 0x010b (0x10b - 0xbb + 1 = 81).
   * Inserting a new item_ name in this run moves the IDs of all later fields, so nothing may store
   * these numbers in place of the constants.
   */
  public static final int item_ad = 0x7f0c00bb;

  public static final int item_browsing_history = 0x7f0c00bc;

  public static final int item_comment_notice = 0x7f0c00bd;

  public static final int item_dlna_device = 0x7f0c00be;

  public static final int item_down_player_episode = 0x7f0c00bf;

  public static final int item_download = 0x7f0c00c0;

  public static final int item_download_group = 0x7f0c00c1;

  public static final int item_episode_group_header = 0x7f0c00c2;

  public static final int item_episode_range = 0x7f0c00c3;

  public static final int item_file = 0x7f0c00c4;

  public static final int item_filters_filter = 0x7f0c00c5;

  public static final int item_forum_inline_reply = 0x7f0c00c6;

  public static final int item_hls_bandwidth = 0x7f0c00c7;

  /**
   * The eight item_home_ fields take 0x00c8 through 0x00cf. item_home_continue_watch and
   * item_home_continue_watching are separate layouts with the adjacent IDs 0x00cb and 0x00cc.
   */
  public static final int item_home_category_filter_column = 0x7f0c00c8;

  public static final int item_home_category_filter_option = 0x7f0c00c9;

  public static final int item_home_category_header = 0x7f0c00ca;

  public static final int item_home_continue_watch = 0x7f0c00cb;

  public static final int item_home_continue_watching = 0x7f0c00cc;

  public static final int item_home_horizontal_video = 0x7f0c00cd;

  public static final int item_home_horizontal_video_wide = 0x7f0c00ce;

  public static final int item_home_horizontal_videos = 0x7f0c00cf;

  public static final int item_listvideo_mediumvideo = 0x7f0c00d0;

  public static final int item_listvideo_video = 0x7f0c00d1;

  /**
   * The item_menu_user_ fields form three runs: four action_ layouts at 0x00d2 to 0x00d5, five
   * group_*_header layouts at 0x00d6 to 0x00da, and five settings_ layouts at 0x00db to 0x00df.
   * Headers and settings share the same five suffixes in the same order, so the two fields for one
   * suffix lie five apart, for example download at 0x00d6 and 0x00db.
   */
  public static final int item_menu_user_action_down = 0x7f0c00d2;

  public static final int item_menu_user_action_like = 0x7f0c00d3;

  public static final int item_menu_user_action_record = 0x7f0c00d4;

  public static final int item_menu_user_action_share = 0x7f0c00d5;

  public static final int item_menu_user_group_download_header = 0x7f0c00d6;

  public static final int item_menu_user_group_help_header = 0x7f0c00d7;

  public static final int item_menu_user_group_playback_header = 0x7f0c00d8;

  public static final int item_menu_user_group_storage_header = 0x7f0c00d9;

  public static final int item_menu_user_group_system_header = 0x7f0c00da;

  public static final int item_menu_user_settings_download = 0x7f0c00db;

  public static final int item_menu_user_settings_help = 0x7f0c00dc;

  public static final int item_menu_user_settings_playback = 0x7f0c00dd;

  public static final int item_menu_user_settings_storage = 0x7f0c00de;

  public static final int item_menu_user_settings_system = 0x7f0c00df;

  public static final int item_native_ad = 0x7f0c00e0;

  public static final int item_playeritem = 0x7f0c00e1;

  public static final int item_players_player = 0x7f0c00e2;

  public static final int item_plugin = 0x7f0c00e3;

  public static final int item_plugin_title = 0x7f0c00e4;

  public static final int item_rank_compact_video = 0x7f0c00e5;

  public static final int item_rank_top_video = 0x7f0c00e6;

  public static final int item_records_record = 0x7f0c00e7;

  /**
   * The seven item_search_ fields fill 0x00e8 to 0x00ee, from item_search_empty to
   * item_search_title.
   */
  public static final int item_search_empty = 0x7f0c00e8;

  public static final int item_search_grid_video = 0x7f0c00e9;

  public static final int item_search_hot = 0x7f0c00ea;

  public static final int item_search_records = 0x7f0c00eb;

  public static final int item_search_result_title = 0x7f0c00ec;

  public static final int item_search_result_video = 0x7f0c00ed;

  public static final int item_search_title = 0x7f0c00ee;

  /**
   * The three item_settings_ fields take 0x00ef to 0x00f1; the two spinner layouts sit next to
   * each other at 0x00f0 and 0x00f1.
   */
  public static final int item_settings_choice = 0x7f0c00ef;

  public static final int item_settings_spinner_dropdown = 0x7f0c00f0;

  public static final int item_settings_spinner_selected = 0x7f0c00f1;

  public static final int item_short_comment = 0x7f0c00f2;

  public static final int item_short_drama_page = 0x7f0c00f3;

  public static final int item_short_episode_chip = 0x7f0c00f4;

  public static final int item_slide = 0x7f0c00f5;

  public static final int item_slides = 0x7f0c00f6;

  public static final int item_sniffer_video = 0x7f0c00f7;

  public static final int item_torrent = 0x7f0c00f8;

  public static final int item_torrent_file_select = 0x7f0c00f9;

  public static final int item_video_comment_input = 0x7f0c00fa;

  public static final int item_video_detail_tabs = 0x7f0c00fb;

  /**
   * The fifteen item_videos_ fields run from 0x00fc to 0x010a (0x10a - 0xfc + 1 = 15), from
   * item_videos_banner to item_videos_videoinfo.
   */
  public static final int item_videos_banner = 0x7f0c00fc;

  public static final int item_videos_filters = 0x7f0c00fd;

  public static final int item_videos_forum = 0x7f0c00fe;

  public static final int item_videos_listvideo = 0x7f0c00ff;

  public static final int item_videos_maxbanner = 0x7f0c0100;

  public static final int item_videos_maxvideo = 0x7f0c0101;

  public static final int item_videos_mediumvideo = 0x7f0c0102;

  public static final int item_videos_minivideo = 0x7f0c0103;

  public static final int item_videos_players = 0x7f0c0104;

  public static final int item_videos_record_video = 0x7f0c0105;

  public static final int item_videos_stick_title = 0x7f0c0106;

  public static final int item_videos_title = 0x7f0c0107;

  public static final int item_videos_video = 0x7f0c0108;

  /**
   * item_videos_video_ng follows item_videos_video at 0x0109 because an underscore sorts before
   * the letter i, which puts it ahead of item_videos_videoinfo at 0x010a.
   */
  public static final int item_videos_video_ng = 0x7f0c0109;

  public static final int item_videos_videoinfo = 0x7f0c010a;

  public static final int item_web_title = 0x7f0c010b;

  /**
   * The eight layout_ fields are contiguous at 0x01cc to 0x01d3. The five *_cover layouts among
   * them, controller through loading, fill 0x01cd to 0x01d1.
   */
  public static final int layout_ad = 0x7f0c01cc;

  public static final int layout_controller_cover = 0x7f0c01cd;

  public static final int layout_dlna_cover = 0x7f0c01ce;

  public static final int layout_error_cover = 0x7f0c01cf;

  public static final int layout_gesture_cover = 0x7f0c01d0;

  public static final int layout_loading_cover = 0x7f0c01d1;

  public static final int layout_splash = 0x7f0c01d2;

  public static final int layout_videoview = 0x7f0c01d3;

  /**
   * switch_item (0x0295) and vip_tab (0x0298) carry the highest layout IDs here and close the
   * alphabetical order.
   */
  public static final int switch_item = 0x7f0c0295;

  public static final int vip_tab = 0x7f0c0298;

  /**
   * Only the class itself can call this constructor, so no instance of R$layout can be created
   * elsewhere.
   */
  private R$layout() {}
}
