package com.zendevia.oto.kit;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int oto_call_ring = 2130772015;

        private anim() {
        }
    }

    public static final class attr {
        public static final int FwLoadingStyle = 2130968576;
        public static final int fw_btn_text = 2130969096;
        public static final int fw_detail_text = 2130969097;
        public static final int fw_loading_view_size = 2130969098;
        public static final int fw_show_loading = 2130969099;
        public static final int fw_title_text = 2130969100;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int oto_list_item_spacing = 2131165848;
        public static final int oto_list_item_spacing_half = 2131165849;
        public static final int oto_margin_visitor_label = 2131165850;
        public static final int oto_mh_real_home = 2131165851;
        public static final int oto_ph_visitor_item = 2131165852;
        public static final int oto_ph_visitor_label = 2131165853;
        public static final int oto_pv_visitor_item = 2131165854;
        public static final int oto_tab_edge_space = 2131165855;
        public static final int oto_tab_text_size = 2131165856;
        public static final int oto_text_visitor_label = 2131165857;
        public static final int oto_visitor_feed_edit_ic_size = 2131165858;
        public static final int oto_visitor_feed_item_space = 2131165859;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int oto_bg_bottom_round_corner_rectangle_white = 2131231317;
        public static final int oto_bg_feed_label = 2131231318;
        public static final int oto_bg_monitor_tip = 2131231319;
        public static final int oto_bg_round_corner_rectangle_red = 2131231320;
        public static final int oto_bg_round_corner_rectangle_white = 2131231321;
        public static final int oto_bg_round_cornet_rectangle_grey = 2131231322;
        public static final int oto_bg_switcher = 2131231323;
        public static final int oto_bg_top_round_corner_rectangle_white = 2131231324;
        public static final int oto_bg_visitor_feed_menu_item_offline = 2131231325;
        public static final int oto_bg_visitor_feed_menu_item_online = 2131231326;
        public static final int oto_bottom_sheet_indicator = 2131231327;
        public static final int oto_feed_no_viewer = 2131231328;
        public static final int oto_ic_arrow_next = 2131231329;
        public static final int oto_ic_arrow_right = 2131231330;
        public static final int oto_ic_check = 2131231331;
        public static final int oto_ic_conversation_status = 2131231332;
        public static final int oto_ic_conversation_status_v2 = 2131231333;
        public static final int oto_ic_delete = 2131231334;
        public static final int oto_ic_item_device = 2131231335;
        public static final int oto_ic_item_visitor_answer_call = 2131231336;
        public static final int oto_ic_list_answer_call = 2131231337;
        public static final int oto_ic_list_answer_call_v2 = 2131231338;
        public static final int oto_ic_list_end_call = 2131231339;
        public static final int oto_ic_manage_feeds = 2131231340;
        public static final int oto_ic_no_available_feeds = 2131231341;
        public static final int oto_ic_no_search_result = 2131231342;
        public static final int oto_ic_offline = 2131231343;
        public static final int oto_ic_online = 2131231344;
        public static final int oto_ic_online_offline = 2131231345;
        public static final int oto_ic_return_to_video_chat = 2131231346;
        public static final int oto_ic_search = 2131231347;
        public static final int oto_ic_share = 2131231348;
        public static final int oto_ic_share_dialing = 2131231349;
        public static final int oto_ic_share_idle = 2131231350;
        public static final int oto_ic_time_indicator = 2131231351;
        public static final int oto_ic_time_indicator_dialing = 2131231352;
        public static final int oto_ic_time_indicator_idle = 2131231353;
        public static final int oto_ic_toolbar_answer_call = 2131231354;
        public static final int oto_ic_toolbar_cannot_make_call = 2131231355;
        public static final int oto_ic_toolbar_end_call = 2131231356;
        public static final int oto_ic_toolbar_message_no_conversation = 2131231357;
        public static final int oto_ic_toolbar_message_with_conversation = 2131231358;
        public static final int oto_ic_toolbar_start_call = 2131231359;
        public static final int oto_ic_visitor_edit_add = 2131231360;
        public static final int oto_ic_visitor_edit_remove = 2131231361;
        public static final int oto_ic_visitor_list_offline = 2131231362;
        public static final int oto_switcher_off = 2131231363;
        public static final int oto_switcher_on = 2131231364;
        public static final int oto_visitor_detail_x = 2131231365;

        private drawable() {
        }
    }

    public static final class id {
        public static final int allRequest = 2131361878;
        public static final int allRequestContainer = 2131361879;
        public static final int answerCall = 2131361888;
        public static final int appBarLayout = 2131361891;
        public static final int appbar = 2131361893;
        public static final int assigned = 2131361897;
        public static final int bt_close = 2131361948;
        public static final int call_toggle_button = 2131361982;
        public static final int cleanQuery = 2131362058;
        public static final int content = 2131362097;
        public static final int detailStatus = 2131362143;
        public static final int deviceIcon = 2131362144;
        public static final int deviceInfo = 2131362145;
        public static final int divider = 2131362157;
        public static final int domPreview = 2131362166;
        public static final int feedLabel = 2131362295;
        public static final int feedLabelContainer = 2131362296;
        public static final int feedName = 2131362297;
        public static final int feeds = 2131362298;
        public static final int flipCamera = 2131362331;
        public static final int fragmentContainer = 2131362334;
        public static final int goToVideoChat = 2131362353;
        public static final int groupName = 2131362359;
        public static final int groupTitle = 2131362360;
        public static final int guideline = 2131362369;
        public static final int hLine = 2131362376;
        public static final int hgl = 2131362385;
        public static final int hl = 2131362392;
        public static final int icon = 2131362408;
        public static final int inputContainer = 2131362439;
        public static final int lastMessage = 2131362494;
        public static final int location = 2131362588;
        public static final int manageFeeds = 2131362593;
        public static final int menu_offline = 2131362620;
        public static final int menu_online = 2131362621;
        public static final int muteCamera = 2131362667;
        public static final int muteMic = 2131362668;
        public static final int name = 2131362669;
        public static final int noAvailableFeedsTip = 2131362701;
        public static final int noSearchResultsTip = 2131362703;
        public static final int offlineCheck = 2131362717;
        public static final int offlineContainer = 2131362718;
        public static final int offlineIcon = 2131362719;
        public static final int offlineText = 2131362720;
        public static final int onlineCheck = 2131362728;
        public static final int onlineContainer = 2131362729;
        public static final int onlineIcon = 2131362730;
        public static final int onlineText = 2131362731;
        public static final int oto_barrier = 2131362738;
        public static final int oto_guideline = 2131362739;
        public static final int pbIndicator = 2131362756;
        public static final int productImage = 2131362788;
        public static final int productName = 2131362791;
        public static final int productRecyclerView = 2131362795;
        public static final int progressBar = 2131362798;
        public static final int query = 2131362807;
        public static final int realHome = 2131362812;
        public static final int recyclerView = 2131362819;
        public static final int refreshLayout = 2131362823;
        public static final int searchContainer = 2131362875;
        public static final int searchEditText = 2131362876;
        public static final int sendInvite = 2131362899;
        public static final int switchOnAndOff = 2131362977;
        public static final int tabContainer = 2131362983;
        public static final int tabFeeds = 2131362984;
        public static final int tabInbox = 2131362985;
        public static final int tabRequest = 2131362989;
        public static final int tabRoot = 2131362990;
        public static final int tabScrollView = 2131362991;
        public static final int toolbar = 2131363053;
        public static final int toolbarLayout = 2131363054;
        public static final int tvEmptyListTips = 2131363093;
        public static final int viewPager = 2131363212;
        public static final int visitorFeedName = 2131363225;
        public static final int visitorTip = 2131363226;
        public static final int visitorTipContainer = 2131363227;
        public static final int visitorlist = 2131363230;
        public static final int webView = 2131363237;
        public static final int yourFeeds = 2131363262;
        public static final int body = 2131361925;
        public static final int line = 2131362518;
        public static final int time=2131363038;
        public static final int timer=2131363040;
        public static final int subtitle=2131362965;
        public static final int tipLayout=2131363042;
        public static final int detailLayout=2131362142;
        public static final int tipRoot=2131363043;
        public static final int itemRoot=2131362461;
        public static final int title=2131363044;
        public static final int visitor_location=2131363228;
        public static final int visitor_name=2131363229;
        public static final int redDot=2131362821;
        public static final int remainCount=2131362824;
        public static final int empty_view=2131362195;
        public static final int empty_view_button=2131362196;
        public static final int empty_view_detail=2131362197;
        public static final int empty_view_loading=2131362198;
        public static final int empty_view_title=2131362199;
        public static final int visitorCount=2131363224;
        public static final int rv_channels=2131362850;
        public static final int channelTextView=2131362033;
        public static final int scrollableBody=2131362873;
        public static final int searchAgainTip=2131362874;
        public static final int callCount=2131361980;
        public static final int statusIcon=2131362957;
        public static final int messageCount=2131362626;
        public static final int editIndicator=2131362187;
        public static final int holder=2131362393;
        public static final int check=2131362036;
        public static final int history=2131362390;
        public static final int historyContainer=2131362391;
        public static final int detailArea=2131362141;
        public static final int pageTitle=2131362744;
        public static final int container=2131362094;
        public static final int controllerContainer=2131362104;
        public static final int bottomDecorator=2131361931;
        public static final int btAnswerCall=2131361942;
        public static final int btCallOffline=2131361943;
        public static final int btEndCall=2131361944;
        public static final int btStartCall=2131361945;
        public static final int btToolbarMessage=2131361946;
        public static final int cancel=2131362010;
        public static final int done=2131362167;
        public static final int icConversation=2131362402;
        public static final int indicator=2131362437;
        public static final int loading=2131362587;
        public static final int targetRoot=2131363008;

        private id() {
        }
    }

    public static final class layout {
        public static final int oto_activity_container = 2131558725;
        public static final int oto_activity_float_chat = 2131558726;
        public static final int oto_activity_fragment_container = 2131558727;
        public static final int oto_activity_shared = 2131558728;
        public static final int oto_activity_visitor_feeds = 2131558729;
        public static final int oto_activity_visitor_full_feeds = 2131558730;
        public static final int oto_all_request_header = 2131558731;
        public static final int oto_dialog_fragment_manage_feeds = 2131558732;
        public static final int oto_dialog_invite_visitor_turn_on_camera = 2131558733;
        public static final int oto_fragment_channels = 2131558734;
        public static final int oto_fragment_dom_preview = 2131558735;
        public static final int oto_fragment_feed_list_v2 = 2131558736;
        public static final int oto_fragment_feeds = 2131558737;
        public static final int oto_fragment_home = 2131558738;
        public static final int oto_fragment_inbox = 2131558739;
        public static final int oto_fragment_real_home = 2131558740;
        public static final int oto_fragment_requests = 2131558741;
        public static final int oto_fragment_visitor_detail = 2131558742;
        public static final int oto_fragment_visitor_feeds = 2131558743;
        public static final int oto_fw_empty_view = 2131558744;
        public static final int oto_item_browsing_date = 2131558745;
        public static final int oto_item_channel = 2131558746;
        public static final int oto_item_page_view = 2131558747;
        public static final int oto_item_partial_visitor = 2131558748;
        public static final int oto_item_product = 2131558749;
        public static final int oto_item_visitor = 2131558750;
        public static final int oto_item_visitor_feed = 2131558751;
        public static final int oto_item_visitor_feed_edit = 2131558752;
        public static final int oto_item_visitor_feed_group = 2131558753;
        public static final int oto_item_visitor_label = 2131558754;
        public static final int oto_item_visitor_v2 = 2131558755;
        public static final int oto_item_visitor_v3 = 2131558756;
        public static final int oto_layout_no_content = 2131558757;
        public static final int oto_layout_offline_prompt = 2131558758;
        public static final int oto_popup_online_offline = 2131558759;
        public static final int oto_switch_online_status = 2131558760;
        public static final int oto_tab_feeds = 2131558761;
        public static final int oto_tab_inbox = 2131558762;
        public static final int oto_tab_requests = 2131558763;
        public static final int oto_visitor_feed_menu_item_offline = 2131558764;
        public static final int oto_visitor_feed_menu_item_online = 2131558765;

        private layout() {
        }
    }

    public static final class menu {
        public static final int oto_visitor_feeds_menu = 2131623943;

        private menu() {
        }
    }

    public static final class style {
        public static final int oto_actionbar = 2132018372;
        public static final int oto_hom_tab_extra = 2132018377;
        public static final int oto_home_tab = 2132018378;
        public static final int oto_home_tab_call_count = 2132018379;
        public static final int oto_indicator = 2132018380;
        public static final int oto_tab_icon = 2132018381;
        public static final int oto_tab_red_dot = 2132018382;
        public static final int oto_tab_title = 2132018383;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FwEmptyView = {2130969096, 2130969097, 2130969099, 2130969100};
        public static final int FwEmptyView_fw_btn_text = 0;
        public static final int FwEmptyView_fw_detail_text = 1;
        public static final int FwEmptyView_fw_show_loading = 2;
        public static final int FwEmptyView_fw_title_text = 3;
        public static final int[] FwLoadingView = {16843173, 2130969098};
        public static final int FwLoadingView_android_color = 0;
        public static final int FwLoadingView_fw_loading_view_size = 1;

        private styleable() {
        }
    }
}
