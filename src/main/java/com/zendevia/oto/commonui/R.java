package com.zendevia.oto.commonui;

public final class R {
  private R() {}

  public static final class anim {
    public static final int collapse = 2130771997;

    public static final int expand = 2130772004;

    public static final int fade_in_scale_up = 2130772005;

    public static final int fade_out_scale_down = 2130772006;

    private anim() {}
  }

  public static final class attr {
    public static final int defaultShowTip = 2130968933;

    public static final int maxHeight = 2130969380;

    public static final int tipIcon = 2130969792;

    public static final int tipLayout = 2130969793;

    public static final int tipText = 2130969794;

    private attr() {}
  }

  public static final class color {
    public static final int bg_search_product = 2131099684;

    public static final int bg_text_snippet = 2131099685;

    public static final int divider = 2131099804;

    public static final int gray = 2131099817;

    public static final int oto_black = 2131100320;

    public static final int oto_color_accent = 2131100321;

    public static final int oto_dialog_text_button_tint = 2131100322;

    public static final int oto_grey2 = 2131100323;

    public static final int oto_text_grey = 2131100324;

    public static final int oto_text_red = 2131100325;

    public static final int oto_visitor_feed_background = 2131100326;

    public static final int oto_visitor_feed_divider = 2131100327;

    public static final int oto_visitor_feed_text_color = 2131100328;

    public static final int oto_visitor_green = 2131100329;

    public static final int oto_visitor_list_black = 2131100330;

    public static final int oto_visitor_list_black_medium = 2131100331;

    public static final int oto_visitor_list_grey = 2131100332;

    public static final int oto_white = 2131100333;

    public static final int red = 2131100345;

    public static final int secondary_text_color = 2131100348;

    public static final int tab_count_color = 2131100364;

    public static final int text_blue = 2131100369;

    public static final int text_gray = 2131100371;

    public static final int text_red = 2131100373;

    public static final int white = 2131100381;

    private color() {}
  }

  public static final class drawable {
    public static final int bg_home_tab_selector = 2131230837;

    public static final int bg_horizontal_progress_gradient = 2131230838;

    public static final int bg_image_animation_placeholder = 2131230839;

    public static final int bg_image_placeholder = 2131230840;

    public static final int bg_input_box = 2131230841;

    public static final int bg_invite_visitor_turn_on_camera = 2131230842;

    public static final int bg_round_rectangle_border = 2131230851;

    public static final int bg_round_rectangle_r6 = 2131230857;

    public static final int bg_round_rectangle_r8 = 2131230858;

    public static final int bg_round_rectangle_white_r14 = 2131230861;

    public static final int bg_search_product_collapsed = 2131230863;

    public static final int bg_search_product_expanded = 2131230864;

    public static final int bg_tab_count = 2131230865;

    public static final int bg_window_background = 2131230873;

    public static final int ic_animation_circle_progress = 2131231108;

    public static final int ic_block = 2131231122;

    public static final int ic_camera_blue = 2131231131;

    public static final int ic_check_selected = 2131231137;

    public static final int ic_check_selector = 2131231138;

    public static final int ic_circle_close = 2131231140;

    public static final int ic_circle_close_red = 2131231141;

    public static final int ic_circle_progress = 2131231142;

    public static final int ic_clean_input = 2131231145;

    public static final int ic_cloud_switch_selector = 2131231148;

    public static final int ic_document_blue = 2131231149;

    public static final int ic_download = 2131231150;

    public static final int ic_feed_normal = 2131231151;

    public static final int ic_feed_selected = 2131231152;

    public static final int ic_feed_selector = 2131231153;

    public static final int ic_green_small_dot = 2131231157;

    public static final int ic_inbox_normal = 2131231162;

    public static final int ic_inbox_selected = 2131231163;

    public static final int ic_inbox_selector = 2131231164;

    public static final int ic_invite_camera = 2131231166;

    public static final int ic_invite_camera_black = 2131231167;

    public static final int ic_message = 2131231175;

    public static final int ic_no_feed = 2131231191;

    public static final int ic_no_message = 2131231192;

    public static final int ic_no_request = 2131231193;

    public static final int ic_offline = 2131231198;

    public static final int ic_offline_tip = 2131231199;

    public static final int ic_online = 2131231200;

    public static final int ic_pdf = 2131231201;

    public static final int ic_phone = 2131231203;

    public static final int ic_phone_accept = 2131231204;

    public static final int ic_phone_decline = 2131231205;

    public static final int ic_photo_blue = 2131231206;

    public static final int ic_plus_selector = 2131231207;

    public static final int ic_red_circle = 2131231212;

    public static final int ic_request_normal = 2131231214;

    public static final int ic_request_selected = 2131231215;

    public static final int ic_request_selector = 2131231216;

    public static final int ic_send = 2131231222;

    public static final int ic_tab_red_dot = 2131231227;

    public static final int ic_text = 2131231228;

    public static final int ic_unknown = 2131231231;

    public static final int ic_video = 2131231233;

    public static final int oto_agent_kit_status_offline_v2 = 2131231314;

    public static final int pb_horizontal = 2131231366;

    private drawable() {}
  }

  public static final class id {
    public static final int cancel = 2131362010;

    public static final int container = 2131362094;

    public static final int content = 2131362097;

    public static final int getDocument = 2131362345;

    public static final int pickMedia = 2131362763;

    public static final int takePicture = 2131363007;

    public static final int time = 2131363038;

    public static final int title = 2131363044;

    private id() {}
  }

  public static final class layout {
    public static final int default_tip_layout = 2131558552;

    public static final int layout_document_picker = 2131558656;

    public static final int layout_push_alert = 2131558661;

    private layout() {}
  }

  public static final class string {
    public static final int accept = 2131951644;

    public static final int another_video_call_is_still_onging = 2131951657;

    public static final int assigned = 2131951662;

    public static final int camera = 2131951682;

    public static final int decline = 2131952019;

    public static final int document = 2131952026;

    public static final int file_is_too_big = 2131952100;

    public static final int incoming_video_call_swipe_down_for_more_action = 2131952129;

    public static final int invite_failed_tip = 2131952133;

    public static final int invite_user = 2131952134;

    public static final int max_file_size_limit_tip = 2131952288;

    public static final int no_content = 2131952344;

    public static final int oto_agent_answer_call = 2131952367;

    public static final int oto_agent_kit_chat = 2131952368;

    public static final int oto_agent_kit_incoming_call = 2131952369;

    public static final int oto_agent_kit_status_active = 2131952370;

    public static final int oto_agent_kit_status_inactive = 2131952371;

    public static final int oto_agent_kit_status_offline = 2131952372;

    public static final int oto_all_requests = 2131952373;

    public static final int oto_browsing_history = 2131952374;

    public static final int oto_dialog_text_button_end = 2131952375;

    public static final int oto_done = 2131952376;

    public static final int oto_end_conversation_tip = 2131952377;

    public static final int oto_end_session = 2131952378;

    public static final int oto_error = 2131952379;

    public static final int oto_feeds = 2131952380;

    public static final int oto_go_to_notification_settings = 2131952381;

    public static final int oto_guest = 2131952382;

    public static final int oto_inbox = 2131952383;

    public static final int oto_join_channel_failed = 2131952384;

    public static final int oto_join_error = 2131952385;

    public static final int oto_join_error_multiple_session_content = 2131952386;

    public static final int oto_join_error_multiple_session_switch_message = 2131952387;

    public static final int oto_join_error_multiple_session_title = 2131952388;

    public static final int oto_leave = 2131952389;

    public static final int oto_manage_feeds = 2131952390;

    public static final int oto_missing_permissions = 2131952391;

    public static final int oto_more_existing_feeds = 2131952392;

    public static final int oto_no_feed_tip = 2131952393;

    public static final int oto_no_feeds_available = 2131952394;

    public static final int oto_no_message_tip = 2131952395;

    public static final int oto_no_requests_tip = 2131952396;

    public static final int oto_no_results = 2131952397;

    public static final int oto_no_visitors_online_currently = 2131952398;

    public static final int oto_offline = 2131952399;

    public static final int oto_online = 2131952400;

    public static final int oto_please_try_again = 2131952401;

    public static final int oto_request_client_app_id_failed_tip = 2131952402;

    public static final int oto_requests = 2131952403;

    public static final int oto_return_to_video_chat = 2131952404;

    public static final int oto_search_for_existing_feeds = 2131952405;

    public static final int oto_something_went_wrong_please_try_again = 2131952406;

    public static final int oto_subscribed_feeds = 2131952407;

    public static final int oto_switch = 2131952408;

    public static final int oto_switch_failed = 2131952409;

    public static final int oto_unknown = 2131952410;

    public static final int oto_visitor_is_in_another_tab = 2131952411;

    public static final int oto_visitor_is_offline = 2131952412;

    public static final int oto_visitor_opts_out_from_live_preview = 2131952413;

    public static final int oto_visitors = 2131952414;

    public static final int oto_you_are_currently_offline = 2131952415;

    public static final int oto_your_feeds = 2131952416;

    public static final int photo_video_library = 2131952435;

    public static final int search_product = 2131952486;

    public static final int send_invite = 2131952488;

    public static final int send_video_invite_content = 2131952489;

    public static final int send_video_invite_title = 2131952490;

    public static final int taken_by_another_agent_tip = 2131952503;

    public static final int tc_delete = 2131952505;

    public static final int tc_delete_message_prompt = 2131952506;

    public static final int tc_download_failed_please_try_again = 2131952507;

    public static final int tc_exit = 2131952509;

    public static final int tc_missing_parameters = 2131952510;

    public static final int tc_no = 2131952511;

    public static final int tc_no_application_found_to_open_this_attachment = 2131952512;

    public static final int tc_send = 2131952513;

    public static final int tc_send_failed = 2131952514;

    public static final int tc_send_messages = 2131952515;

    public static final int tc_start_session = 2131952516;

    public static final int tc_this_conversation_is_over = 2131952517;

    public static final int tc_today = 2131952518;

    public static final int tc_upload_failed_please_try_again = 2131952519;

    public static final int tc_upload_not_complete_prompt = 2131952520;

    public static final int tc_yes = 2131952521;

    public static final int tc_yesterday = 2131952522;

    public static final int tc_you_are_about_to_exit_this_page = 2131952523;

    public static final int vc_another_user_is_connected = 2131952548;

    public static final int vc_connecting = 2131952549;

    public static final int vc_disconnected = 2131952550;

    public static final int vc_flip_camera_lens_facing = 2131952551;

    public static final int vc_go_to_dom = 2131952552;

    public static final int vc_guest = 2131952553;

    public static final int vc_hang_up = 2131952554;

    public static final int vc_not_connected_yet = 2131952555;

    public static final int vc_the_call_has_ended = 2131952556;

    public static final int vc_the_call_will_end = 2131952557;

    public static final int vc_tip = 2131952558;

    public static final int vc_toggle_camera = 2131952559;

    public static final int vc_toggle_microphone = 2131952560;

    public static final int visitor_is_typing = 2131952565;

    private string() {}
  }

  public static final class style {
    public static final int CollapsedCollapsingToolbarLayout = 2132017454;

    public static final int ExpandedCollapsingToolbarLayout = 2132017542;

    public static final int FakeNotification = 2132017543;

    public static final int FakeNotificationAnimation = 2132017544;

    public static final int FloatingActivity = 2132017545;

    public static final int PickerButton = 2132017578;

    public static final int ShapeAppearanceImageAttachment = 2132017646;

    public static final int TransparentAppBottomSheetDialogTheme = 2132018015;

    public static final int TransparentAppModalStyle = 2132018016;

    public static final int oto_agent_negativeButtonStyle = 2132018373;

    public static final int oto_agent_positiveButtonStyle = 2132018374;

    public static final int oto_alert_dialog = 2132018375;

    public static final int oto_alert_dialog_Title_Text = 2132018376;

    private style() {}
  }

  public static final class styleable {
    public static final int MaxHeightRecyclerView_maxHeight = 0;

    public static final int TipLayout_defaultShowTip = 0;

    public static final int TipLayout_tipIcon = 1;

    public static final int TipLayout_tipLayout = 2;

    public static final int TipLayout_tipText = 3;

    public static final int[] MaxHeightRecyclerView = { 2130969380 };

    public static final int[] TipLayout = { 2130968933, 2130969792, 2130969793, 2130969794 };

    private styleable() {}
  }
}
