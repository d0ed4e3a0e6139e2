package com.ixvero.main;

public final class R {

	public static final class anim {

		public static final int fade_in = 0x7f040000;
		public static final int fade_out = 0x7f040001;
		public static final int fengli_animation = 0x7f040002;
		public static final int loading_animation = 0x7f040003;
		public static final int open_animation = 0x7f040004;
		public static final int open_point_animation = 0x7f040005;
		public static final int pop_enter = 0x7f040006;
		public static final int pop_exit = 0x7f040007;
		public static final int slide_in_from_bottom = 0x7f040008;
		public static final int slide_in_from_top = 0x7f040009;
		public static final int slide_out_to_bottom = 0x7f04000a;
		public static final int slide_out_to_top = 0x7f04000b;
	}

	public static final class attr {

		public static final int drag_edge = 0x7f010013;
		public static final int horizontalSwipeOffset = 0x7f010014;
		public static final int ptrAdapterViewBackground = 0x7f010010;
		public static final int ptrAnimationStyle = 0x7f01000c;
		public static final int ptrDrawable = 0x7f010006;
		public static final int ptrDrawableBottom = 0x7f010012;
		public static final int ptrDrawableEnd = 0x7f010008;
		public static final int ptrDrawableStart = 0x7f010007;
		public static final int ptrDrawableTop = 0x7f010011;
		public static final int ptrHeaderBackground = 0x7f010001;
		public static final int ptrHeaderSubTextColor = 0x7f010003;
		public static final int ptrHeaderTextAppearance = 0x7f01000a;
		public static final int ptrHeaderTextColor = 0x7f010002;
		public static final int ptrListViewExtrasEnabled = 0x7f01000e;
		public static final int ptrMode = 0x7f010004;
		public static final int ptrOverScroll = 0x7f010009;
		public static final int ptrRefreshableViewBackground = 0x7f010000;
		public static final int ptrRotateDrawableWhilePulling = 0x7f01000f;
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01000d;
		public static final int ptrShowIndicator = 0x7f010005;
		public static final int ptrSubHeaderTextAppearance = 0x7f01000b;
		public static final int show_mode = 0x7f010016;
		public static final int verticalSwipeOffset = 0x7f010015;
	}

	public static final class color {

		public static final int black = 0x7f090003;
		public static final int blue = 0x7f09000c;
		public static final int edit = 0x7f090001;
		public static final int gray = 0x7f090006;
		public static final int green = 0x7f09000e;
		public static final int line_color = 0x7f090004;
		public static final int nonecolor = 0x7f090000;
		public static final int possible_result_points = 0x7f09000b;
		public static final int red = 0x7f090008;
		public static final int red_ = 0x7f090007;
		public static final int result_view = 0x7f090009;
		public static final int search = 0x7f09000d;
		public static final int tab_color = 0x7f090005;
		public static final int viewfinder_mask = 0x7f09000a;
		public static final int white = 0x7f090002;
	}

	public static final class dimen {

		public static final int activity_horizontal_margin = 0x7f060005;
		public static final int activity_vertical_margin = 0x7f060006;
		public static final int header_footer_left_right_padding = 0x7f060003;
		public static final int header_footer_top_bottom_padding = 0x7f060004;
		public static final int indicator_corner_radius = 0x7f060001;
		public static final int indicator_internal_padding = 0x7f060002;
		public static final int indicator_right_padding = 0x7f060000;
	}

	public static final class drawable {

		public static final int ad_moren = 0x7f020000;
		public static final int auto_n = 0x7f020001;
		public static final int auto_s = 0x7f020002;
		public static final int bad_close_n = 0x7f020003;
		public static final int bad_close_s = 0x7f020004;
		public static final int bad_fan = 0x7f020005;
		public static final int bad_timer = 0x7f020006;
		public static final int bad_timer2 = 0x7f020007;
		public static final int best_close_n = 0x7f020008;
		public static final int best_close_s = 0x7f020009;
		public static final int best_fan = 0x7f02000a;
		public static final int best_time = 0x7f02000b;
		public static final int best_time2 = 0x7f02000c;
		public static final int bg_bad = 0x7f02000d;
		public static final int bg_best = 0x7f02000e;
		public static final int bg_good = 0x7f02000f;
		public static final int bg_normal = 0x7f020010;
		public static final int check_normal = 0x7f020011;
		public static final int check_press = 0x7f020012;
		public static final int circle = 0x7f020013;
		public static final int circle1 = 0x7f020014;
		public static final int default_ptr_flip = 0x7f020015;
		public static final int default_ptr_rotate = 0x7f020016;
		public static final int device_icon = 0x7f020017;
		public static final int device_opend_title = 0x7f020018;
		public static final int device_opend_title_lieniu = 0x7f020019;
		public static final int dialog = 0x7f02001a;
		public static final int edittext_focused_rec = 0x7f02001b;
		public static final int edittext_normal_rec = 0x7f02001c;
		public static final int enter = 0x7f02001d;
		public static final int gb_w = 0x7f02001e;
		public static final int good_close_n = 0x7f02001f;
		public static final int good_close_s = 0x7f020020;
		public static final int good_fan = 0x7f020021;
		public static final int good_timer = 0x7f020022;
		public static final int good_timer2 = 0x7f020023;
		public static final int green_kuang = 0x7f020024;
		public static final int home_frame = 0x7f020025;
		public static final int ic_launcher = 0x7f020026;
		public static final int indicator_arrow = 0x7f020027;
		public static final int indicator_bg_bottom = 0x7f020028;
		public static final int indicator_bg_top = 0x7f020029;
		public static final int info = 0x7f02002a;
		public static final int input_bg = 0x7f02002b;
		public static final int kill_n = 0x7f02002c;
		public static final int kill_s = 0x7f02002d;
		public static final int left = 0x7f02002e;
		public static final int little_sanjiao = 0x7f02002f;
		public static final int loading_bg = 0x7f020030;
		public static final int lock_n = 0x7f020031;
		public static final int lock_s = 0x7f020032;
		public static final int login = 0x7f020033;
		public static final int login_bg = 0x7f020034;
		public static final int login_btn_normal = 0x7f020035;
		public static final int login_btn_press = 0x7f020036;
		public static final int login_logo = 0x7f020037;
		public static final int login_logo_lieniu = 0x7f020038;
		public static final int logo = 0x7f020039;
		public static final int logo_lieniu = 0x7f02003a;
		public static final int logonew = 0x7f02003b;
		public static final int mo_scanner_bg = 0x7f02003c;
		public static final int normal_close_n = 0x7f02003d;
		public static final int normal_close_s = 0x7f02003e;
		public static final int normal_fan = 0x7f02003f;
		public static final int normal_timer = 0x7f020040;
		public static final int normal_timer2 = 0x7f020041;
		public static final int off = 0x7f020042;
		public static final int on = 0x7f020043;
		public static final int open_n = 0x7f020044;
		public static final int open_s = 0x7f020045;
		public static final int point = 0x7f020046;
		public static final int point1 = 0x7f020047;
		public static final int point2 = 0x7f020048;
		public static final int right = 0x7f020049;
		public static final int scan = 0x7f02004a;
		public static final int scan_qr_bg = 0x7f02004b;
		public static final int seek_bar_nor = 0x7f02004c;
		public static final int seek_bar_press = 0x7f02004d;
		public static final int seekbar = 0x7f02004e;
		public static final int seekbar_btn = 0x7f02004f;
		public static final int selector_auto = 0x7f020050;
		public static final int selector_bad_close = 0x7f020051;
		public static final int selector_best_close = 0x7f020052;
		public static final int selector_edittext = 0x7f020053;
		public static final int selector_good_close = 0x7f020054;
		public static final int selector_kill = 0x7f020055;
		public static final int selector_lock = 0x7f020056;
		public static final int selector_login = 0x7f020057;
		public static final int selector_normal_close = 0x7f020058;
		public static final int selector_open = 0x7f020059;
		public static final int selector_seekbar_point = 0x7f02005a;
		public static final int selector_silence = 0x7f02005b;
		public static final int silence_n = 0x7f02005c;
		public static final int silence_s = 0x7f02005d;
		public static final int splash_image_lieniu = 0x7f02005e;
		public static final int time_bta3 = 0x7f02005f;
		public static final int time_bta3_2 = 0x7f020060;
		public static final int time_bta4 = 0x7f020061;
		public static final int time_bta4_2 = 0x7f020062;
		public static final int trash = 0x7f020063;
		public static final int wait = 0x7f020064;
		public static final int welcome = 0x7f020065;
		public static final int zlistview_arrow = 0x7f020066;
	}

	public static final class id {

		public static final int about_version_code = 0x7f07000f;
		public static final int action_settings = 0x7f07008c;
		public static final int actionbar_back = 0x7f070020;
		public static final int actionbar_setting = 0x7f070022;
		public static final int actionbar_title = 0x7f070021;
		public static final int auto_focus = 0x7f070003;
		public static final int both = 0x7f070011;
		public static final int bottom = 0x7f07001a;
		public static final int decode = 0x7f070004;
		public static final int decode_failed = 0x7f070005;
		public static final int decode_succeeded = 0x7f070006;
		public static final int device_open = 0x7f070039;
		public static final int dialog_layout = 0x7f070063;
		public static final int dialog_text = 0x7f070065;
		public static final int dialog_wait = 0x7f070064;
		public static final int disabled = 0x7f070012;
		public static final int encode_failed = 0x7f070007;
		public static final int encode_succeeded = 0x7f070008;
		public static final int fl_inner = 0x7f070080;
		public static final int flip = 0x7f070018;
		public static final int gridview = 0x7f070000;
		public static final int include1 = 0x7f070027;
		public static final int launch_product_query = 0x7f070009;
		public static final int lay_down = 0x7f07001e;
		public static final int left = 0x7f07001b;
		public static final int login_btn = 0x7f07002c;
		public static final int login_check = 0x7f07002a;
		public static final int login_password = 0x7f070029;
		public static final int login_register = 0x7f07002d;
		public static final int login_remeber = 0x7f07002b;
		public static final int login_setting = 0x7f07002e;
		public static final int login_username = 0x7f070028;
		public static final int lvwang_baifenbi = 0x7f070031;
		public static final int lvwang_btn = 0x7f070035;
		public static final int lvwang_buy = 0x7f070033;
		public static final int lvwang_editText = 0x7f070034;
		public static final int lvwang_layout = 0x7f070030;
		public static final int lvwang_tongzhi = 0x7f070032;
		public static final int lvwang_top = 0x7f07002f;
		public static final int main_deviceIcon = 0x7f070066;
		public static final int main_deviceLayout = 0x7f070067;
		public static final int main_deviceNumber = 0x7f070068;
		public static final int main_deviceNumber_ = 0x7f070069;
		public static final int main_deviceState = 0x7f07006b;
		public static final int main_footer = 0x7f070037;
		public static final int main_listview = 0x7f070038;
		public static final int main_right = 0x7f07006a;
		public static final int main_top = 0x7f070036;
		public static final int manualOnly = 0x7f070013;
		public static final int open_auto = 0x7f070048;
		public static final int open_feng = 0x7f07003b;
		public static final int open_footer = 0x7f07003a;
		public static final int open_hour = 0x7f07003e;
		public static final int open_hour_iv1 = 0x7f07003f;
		public static final int open_hour_iv2 = 0x7f070040;
		public static final int open_kill = 0x7f070049;
		public static final int open_layout = 0x7f070041;
		public static final int open_lock = 0x7f07004a;
		public static final int open_pm2_5 = 0x7f070044;
		public static final int open_point = 0x7f070042;
		public static final int open_silence = 0x7f070047;
		public static final int open_speed = 0x7f07003c;
		public static final int open_switch = 0x7f07003d;
		public static final int open_xinxi = 0x7f070046;
		public static final int open_xinxiLayout = 0x7f070045;
		public static final int open_zhiliang = 0x7f070043;
		public static final int popup_agree = 0x7f07007e;
		public static final int popup_cancle = 0x7f07006e;
		public static final int popup_cancle_timer = 0x7f07007a;
		public static final int popup_dismiss = 0x7f07007f;
		public static final int popup_gallery = 0x7f07007c;
		public static final int popup_left = 0x7f07007b;
		public static final int popup_point1 = 0x7f070070;
		public static final int popup_point2 = 0x7f070071;
		public static final int popup_point3 = 0x7f070072;
		public static final int popup_point4 = 0x7f070074;
		public static final int popup_right = 0x7f07007d;
		public static final int popup_seekbar = 0x7f070073;
		public static final int popup_seekbar_bg = 0x7f07006f;
		public static final int popup_setting = 0x7f07006d;
		public static final int popup_setting_timer = 0x7f070079;
		public static final int popupwindow_btn = 0x7f070062;
		public static final int preview_view = 0x7f070023;
		public static final int pullDownFromTop = 0x7f070014;
		public static final int pullFromEnd = 0x7f070015;
		public static final int pullFromStart = 0x7f070016;
		public static final int pullUpFromBottom = 0x7f070017;
		public static final int pull_out = 0x7f07001f;
		public static final int pull_to_refresh_image = 0x7f070081;
		public static final int pull_to_refresh_progress = 0x7f070082;
		public static final int pull_to_refresh_sub_text = 0x7f070084;
		public static final int pull_to_refresh_text = 0x7f070083;
		public static final int quit = 0x7f07000a;
		public static final int register_box = 0x7f070050;
		public static final int register_btn = 0x7f070052;
		public static final int register_password = 0x7f07004c;
		public static final int register_phone = 0x7f07004e;
		public static final int register_repassword = 0x7f07004d;
		public static final int register_username = 0x7f07004b;
		public static final int register_weixin = 0x7f07004f;
		public static final int register_xieyi = 0x7f070051;
		public static final int rename_et = 0x7f070078;
		public static final int restart_preview = 0x7f07000b;
		public static final int return_scan_result = 0x7f07000c;
		public static final int right = 0x7f07001c;
		public static final int rotate = 0x7f070019;
		public static final int scrollview = 0x7f070002;
		public static final int search_book_contents_failed = 0x7f07000d;
		public static final int search_book_contents_succeeded = 0x7f07000e;
		public static final int server_dismiss = 0x7f070075;
		public static final int server_ip = 0x7f070077;
		public static final int server_submit = 0x7f070076;
		public static final int split = 0x7f070010;
		public static final int timer_hour = 0x7f07006c;
		public static final int top = 0x7f07001d;
		public static final int validate_btn = 0x7f070055;
		public static final int validate_editText = 0x7f070054;
		public static final int validate_view = 0x7f070053;
		public static final int viewfinder_btn = 0x7f070026;
		public static final int viewfinder_editText = 0x7f070025;
		public static final int viewfinder_view = 0x7f070024;
		public static final int webview = 0x7f070001;
		public static final int wifi_SSID = 0x7f070056;
		public static final int wifi_btn = 0x7f070059;
		public static final int wifi_check = 0x7f070058;
		public static final int wifi_password = 0x7f070057;
		public static final int xinxi_baifenbi = 0x7f07005d;
		public static final int xinxi_fenchen = 0x7f07005a;
		public static final int xinxi_iv = 0x7f07005f;
		public static final int xinxi_lvwang = 0x7f07005e;
		public static final int xinxi_phone = 0x7f070061;
		public static final int xinxi_shidu = 0x7f07005b;
		public static final int xinxi_url = 0x7f070060;
		public static final int xinxi_wendu = 0x7f07005c;
		public static final int xlistview_footer_content = 0x7f070085;
		public static final int xlistview_footer_hint_textview = 0x7f070087;
		public static final int xlistview_footer_progressbar = 0x7f070086;
		public static final int xlistview_header_arrow = 0x7f07008a;
		public static final int xlistview_header_content = 0x7f070088;
		public static final int xlistview_header_hint_textview = 0x7f070089;
		public static final int xlistview_header_progressbar = 0x7f07008b;
	}

	public static final class layout {

		public static final int actionbar = 0x7f030000;
		public static final int activity_capture = 0x7f030001;
		public static final int activity_login = 0x7f030002;
		public static final int activity_lvwang = 0x7f030003;
		public static final int activity_main = 0x7f030004;
		public static final int activity_open = 0x7f030005;
		public static final int activity_open_main = 0x7f030006;
		public static final int activity_register = 0x7f030007;
		public static final int activity_splash = 0x7f030008;
		public static final int activity_validate = 0x7f030009;
		public static final int activity_wifi = 0x7f03000a;
		public static final int activity_xinxi = 0x7f03000b;
		public static final int delete_listview_popupwindow = 0x7f03000c;
		public static final int dialog = 0x7f03000d;
		public static final int item_main_list = 0x7f03000e;
		public static final int item_timer = 0x7f03000f;
		public static final int popup_3seekbar = 0x7f030010;
		public static final int popup_4seekbar = 0x7f030011;
		public static final int popup_ip = 0x7f030012;
		public static final int popup_name = 0x7f030013;
		public static final int popup_timer = 0x7f030014;
		public static final int popup_xieyi = 0x7f030015;
		public static final int pull_to_refresh_header_horizontal = 0x7f030016;
		public static final int pull_to_refresh_header_vertical = 0x7f030017;
		public static final int xlistview_footer = 0x7f030018;
		public static final int xlistview_header = 0x7f030019;
	}

	public static final class menu {

		public static final int main = 0x7f0b0000;
	}

	public static final class raw {

		public static final int beep = 0x7f050000;
		public static final int realm_properties = 0x7f050001;
	}

	public static final class string {

		public static final int action_settings = 0x7f080008;
		public static final int app_name = 0x7f080006;
		public static final int hello_world = 0x7f080007;
		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f080003;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f080005;
		public static final int pull_to_refresh_from_bottom_release_label = 0x7f080004;
		public static final int pull_to_refresh_pull_label = 0x7f080000;
		public static final int pull_to_refresh_refreshing_label = 0x7f080002;
		public static final int pull_to_refresh_release_label = 0x7f080001;
		public static final int scan_text = 0x7f080009;
	}

	public static final class style {

		public static final int AnimationPreview = 0x7f0a0004;
		public static final int AppBaseTheme = 0x7f0a0000;
		public static final int AppTheme = 0x7f0a0001;
		public static final int PopupAnimation = 0x7f0a0003;
		public static final int loading_dialog = 0x7f0a0002;
	}

	public static final class styleable {

		public static final int[] PullToRefresh = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
				0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
				0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012 };
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int[] ZSwipeItem = { 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016 };
		public static final int ZSwipeItem_drag_edge = 0;
		public static final int ZSwipeItem_horizontalSwipeOffset = 1;
		public static final int ZSwipeItem_show_mode = 3;
		public static final int ZSwipeItem_verticalSwipeOffset = 2;
	}
}
