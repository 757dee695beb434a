/*
 * Holds a fixed table of int constants, one per drawable name, so other code can refer to a
 * drawable by an int key instead of by its name. Nothing moves through the class at run time: it
 * has no methods, no mutable state, and every member is a static final int set from a literal.
 * These are compile-time constants, so the language copies each value into every class that reads
 * it, and a changed value reaches only callers that are built again. The values rise in
 * declaration order but with gaps, so code must never derive one key by adding an offset to
 * another.
 */
package com.lxj.xpopup;

/**
 * Final, with only a private constructor, so it can be neither subclassed nor instantiated.
 * Reading one of these constant fields does not initialize the class, so callers pay nothing
 * beyond the copied literal.
 */
public final class R$drawable {
  /**
   * The only entry with the xpopup prefix, placed first and one below the abc_ run. Every entry
   * shares one int space, so each value must stay distinct, or looking a drawable up by key would
   * return the wrong one.
   */
  public static final int _xpopup_shadow = 0x7f080029;

  /**
   * Starts the abc_ group, which runs without a break up to abc_vector_test. Each entry is exactly
   * one more than the one before, e.g. abc_ab_share_pack_mtrl_alpha is 0x7f08002a, one above
   * _xpopup_shadow at 0x7f080029.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08002a;

  public static final int abc_action_bar_item_background_material = 0x7f08002b;

  public static final int abc_btn_borderless_material = 0x7f08002c;

  public static final int abc_btn_check_material = 0x7f08002d;

  public static final int abc_btn_check_material_anim = 0x7f08002e;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08002f;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080030;

  public static final int abc_btn_colored_material = 0x7f080031;

  public static final int abc_btn_default_mtrl_shape = 0x7f080032;

  public static final int abc_btn_radio_material = 0x7f080033;

  public static final int abc_btn_radio_material_anim = 0x7f080034;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080035;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080036;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080037;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080038;

  public static final int abc_cab_background_internal_bg = 0x7f080039;

  public static final int abc_cab_background_top_material = 0x7f08003a;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08003b;

  public static final int abc_control_background_material = 0x7f08003c;

  public static final int abc_dialog_material_background = 0x7f08003d;

  public static final int abc_edit_text_material = 0x7f08003e;

  public static final int abc_ic_ab_back_material = 0x7f08003f;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080040;

  public static final int abc_ic_clear_material = 0x7f080041;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080042;

  public static final int abc_ic_go_search_api_material = 0x7f080043;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080044;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080045;

  public static final int abc_ic_menu_overflow_material = 0x7f080046;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080047;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080048;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080049;

  public static final int abc_ic_search_api_material = 0x7f08004a;

  public static final int abc_ic_voice_search_api_material = 0x7f08004b;

  public static final int abc_item_background_holo_dark = 0x7f08004c;

  public static final int abc_item_background_holo_light = 0x7f08004d;

  public static final int abc_list_divider_material = 0x7f08004e;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08004f;

  public static final int abc_list_focused_holo = 0x7f080050;

  public static final int abc_list_longpressed_holo = 0x7f080051;

  public static final int abc_list_pressed_holo_dark = 0x7f080052;

  public static final int abc_list_pressed_holo_light = 0x7f080053;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080054;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080055;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080056;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080057;

  public static final int abc_list_selector_holo_dark = 0x7f080058;

  public static final int abc_list_selector_holo_light = 0x7f080059;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08005a;

  public static final int abc_popup_background_mtrl_mult = 0x7f08005b;

  public static final int abc_ratingbar_indicator_material = 0x7f08005c;

  public static final int abc_ratingbar_material = 0x7f08005d;

  public static final int abc_ratingbar_small_material = 0x7f08005e;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08005f;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080060;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080061;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080062;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080063;

  public static final int abc_seekbar_thumb_material = 0x7f080064;

  public static final int abc_seekbar_tick_mark_material = 0x7f080065;

  public static final int abc_seekbar_track_material = 0x7f080066;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080067;

  public static final int abc_spinner_textfield_background_material = 0x7f080068;

  public static final int abc_star_black_48dp = 0x7f080069;

  public static final int abc_star_half_black_48dp = 0x7f08006a;

  public static final int abc_switch_thumb_material = 0x7f08006b;

  public static final int abc_switch_track_mtrl_alpha = 0x7f08006c;

  public static final int abc_tab_indicator_material = 0x7f08006d;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08006e;

  public static final int abc_text_cursor_material = 0x7f08006f;

  public static final int abc_text_select_handle_left_mtrl = 0x7f080070;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f080071;

  public static final int abc_text_select_handle_right_mtrl = 0x7f080072;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080073;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080074;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080075;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080076;

  public static final int abc_textfield_search_material = 0x7f080077;

  public static final int abc_vector_test = 0x7f080078;

  /**
   * Here the sequence jumps instead of going on by one: abc_vector_test is 0x7f080078 but
   * avd_hide_password is 0x7f080155. Treat each value as an opaque key read through its field,
   * never as a position in a range.
   */
  public static final int avd_hide_password = 0x7f080155;

  public static final int avd_show_password = 0x7f080156;

  /**
   * The btn_ entries are consecutive from btn_checkbox_checked_mtrl to
   * btn_radio_on_to_off_mtrl_animation, and each resting state is paired with a _to_ transition
   * entry. Names with and without _animation are both plain ints here, so nothing in this table
   * tells a caller which kind of drawable a key refers to.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f080315;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080316;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f080317;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080318;

  public static final int btn_radio_off_mtrl = 0x7f080319;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08031a;

  public static final int btn_radio_on_mtrl = 0x7f08031b;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f08031c;

  /**
   * The design_ entries begin after a gap: btn_radio_on_to_off_mtrl_animation is 0x7f08031c and
   * design_fab_background is 0x7f08031f, so two values are skipped between the groups.
   */
  public static final int design_fab_background = 0x7f08031f;

  public static final int design_ic_visibility = 0x7f080320;

  public static final int design_ic_visibility_off = 0x7f080321;

  public static final int design_password_eye = 0x7f080322;

  public static final int design_snackbar_background = 0x7f080323;

  /**
   * The ic_ entries are far apart from one another; only the four ic_mtrl_ entries, 0x7f0803c4
   * through 0x7f0803c7, form an unbroken run.
   */
  public static final int ic_clock_black_24dp = 0x7f080346;

  public static final int ic_keyboard_black_24dp = 0x7f08039a;

  public static final int ic_mtrl_checked_circle = 0x7f0803c4;

  public static final int ic_mtrl_chip_checked_black = 0x7f0803c5;

  public static final int ic_mtrl_chip_checked_circle = 0x7f0803c6;

  public static final int ic_mtrl_chip_close_circle = 0x7f0803c7;

  /**
   * The ten material_ entries are consecutive, from 0x7f080577 for material_cursor_drawable to
   * 0x7f080580 for material_ic_menu_arrow_up_black_24dp.
   */
  public static final int material_cursor_drawable = 0x7f080577;

  public static final int material_ic_calendar_black_24dp = 0x7f080578;

  public static final int material_ic_clear_black_24dp = 0x7f080579;

  public static final int material_ic_edit_black_24dp = 0x7f08057a;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f08057b;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f08057c;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f08057d;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f08057e;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f08057f;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080580;

  /**
   * The mtrl_ values are consecutive only up to mtrl_ic_cancel. After it they skip: from
   * 0x7f08059c to 0x7f0805a0 for mtrl_ic_error leaves out three values, and
   * mtrl_tabs_default_indicator sits further on at 0x7f0805b1.
   */
  public static final int mtrl_dialog_background = 0x7f080598;

  public static final int mtrl_dropdown_arrow = 0x7f080599;

  public static final int mtrl_ic_arrow_drop_down = 0x7f08059a;

  public static final int mtrl_ic_arrow_drop_up = 0x7f08059b;

  public static final int mtrl_ic_cancel = 0x7f08059c;

  public static final int mtrl_ic_error = 0x7f0805a0;

  public static final int mtrl_navigation_bar_item_background = 0x7f0805a2;

  public static final int mtrl_popupmenu_background = 0x7f0805a3;

  public static final int mtrl_tabs_default_indicator = 0x7f0805b1;

  public static final int navigation_empty_icon = 0x7f0805b2;

  /**
   * The notification_ values run one apart up to notification_icon_background at 0x7f0805bb. One
   * value is then skipped before notification_template_icon_bg at 0x7f0805bd, so even names that
   * share a prefix cannot be reached by counting.
   */
  public static final int notification_action_background = 0x7f0805b4;

  public static final int notification_bg = 0x7f0805b5;

  public static final int notification_bg_low = 0x7f0805b6;

  public static final int notification_bg_low_normal = 0x7f0805b7;

  public static final int notification_bg_low_pressed = 0x7f0805b8;

  public static final int notification_bg_normal = 0x7f0805b9;

  public static final int notification_bg_normal_pressed = 0x7f0805ba;

  public static final int notification_icon_background = 0x7f0805bb;

  public static final int notification_template_icon_bg = 0x7f0805bd;

  public static final int notification_template_icon_low_bg = 0x7f0805be;

  public static final int notification_tile_bg = 0x7f0805bf;

  public static final int notify_panel_notification_icon_bg = 0x7f0805c0;

  /**
   * The tooltip pair holds the two largest values in the table, with light one above dark. Any
   * check that assumes a contiguous span would have to run from _xpopup_shadow to
   * tooltip_frame_light and would still take in unused gaps.
   */
  public static final int tooltip_frame_dark = 0x7f080669;

  public static final int tooltip_frame_light = 0x7f08066a;

  /**
   * Private and empty, so no instance can be made from outside the class; callers only ever reach
   * its static fields.
   */
  private R$drawable() {
  }
}
