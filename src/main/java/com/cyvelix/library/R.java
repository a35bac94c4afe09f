package com.cyvelix.library;

public final class R {
	public static final class anim {
		public static final int actionsheet_dialog_in = 0x7f05000a;
		public static final int actionsheet_dialog_out = 0x7f05000b;
		public static final int loading_anim_drawable = 0x7f050014;
		public static final int pophidden_anim = 0x7f050017;
		public static final int popshow_anim = 0x7f050018;
	}
	
	public static final class attr {
		/**
		 * 上箭头位于气泡的顶部。
		 */
		public static final int bubble_arrowTop = 0x7f010026;
		/**
		 * 上箭头的宽度。
		 */
		public static final int bubble_arrowWidth = 0x7f010027;
		/**
		 * 上箭头的高度。
		 */
		public static final int bubble_arrowHeight = 0x7f010028;
		/**
		 * 理想的箭头位置的偏移。
		 */
		public static final int bubble_arrowOffset = 0x7f010029;
		/**
		 * 气泡背景中心的角度。
		 */
		public static final int bubble_angle = 0x7f01002a;
		/**
		 * 气泡箭头位置
		 */
		public static final int bubble_arrowLocation = 0x7f01002b;
		public static final int emojiconSize = 0x7f01004c;
		public static final int emojiconAlignment = 0x7f01004d;
		public static final int emojiconTextStart = 0x7f01004e;
		public static final int emojiconTextLength = 0x7f01004f;
		public static final int emojiconUseSystemDefault = 0x7f010050;
		public static final int border_width = 0x7f010038;
		public static final int border_color = 0x7f010039;
		public static final int gifViewStyle = 0x7f010043;
		public static final int gif = 0x7f010055;
		public static final int paused = 0x7f010056;
	
		public static final int image = 0x7f010066;
		public static final int mask = 0x7f010067;
		
	}
	public static final class color {
		public static final int actionsheet_blue = 0x7f0b0006;
		public static final int actionsheet_gray = 0x7f0b0007;
		
		public static final int button_circle_line = 0x7f0b0015;
		public static final int button_down = 0x7f0b0016;
		
		public static final int horizontal_divider = 0x7f0b0052;
		public static final int horizontal_vertical = 0x7f0b0053;
		
		public static final int image_pressed_bg = 0x7f0b0054;
		public static final int line_color = 0x7f0b0057;
		public static final int list_item_text_color = 0x7f0b0059;
		public static final int list_pull_back = 0x7f0b005a;
		public static final int list_selecter = 0x7f0b005b;
		
		public static final int message_value_color = 0x7f0b006c;
		
		public static final int search_bg = 0x7f0b007d;
		public static final int table_deliver = 0x7f0b0086;
		public static final int text_color = 0x7f0b0087;
		public static final int text_color_deep = 0x7f0b0088;
		public static final int text_color_deeper = 0x7f0b0089;
		public static final int text_color_normal = 0x7f0b008a;
		public static final int title_bar_bg = 0x7f0b008b;
		public static final int user_field_label_color = 0x7f0b008d;
		public static final int user_search_bg = 0x7f0b008e;
		public static final int voice_text_color = 0x7f0b008f;
		public static final int popwindows_bg = 0x7f0b0071;
		public static final int et_line_bg = 0x7f0b0040;
		public static final int list_item_down_color = 0x7f0b0058;
		public static final int gray = 0x7f0b0045;
		public static final int red = 0x7f0b007a;
		public static final int content_text_color = 0x7f0b0035;
		public static final int detail_title_text_color = 0x7f0b003a;
		public static final int detail_date_text_color = 0x7f0b0039;
		public static final int look_feed_back_list_item_title_color = 0x7f0b005e;
		public static final int look_feed_back_list_item_date_color = 0x7f0b005d;
		public static final int normal_color = 0x7f0b006d;
		
	}

	public static final class dimen {
		public static final int text_m_size = 0x7f0800d3;
		public static final int text_size_14 = 0x7f0800d4;
		public static final int text_size_16 = 0x7f0800d5;
		public static final int text_size_18 = 0x7f0800d6;
		public static final int text_size_20 = 0x7f0800d7;
		public static final int text_xh_size = 0x7f0800d8;
		public static final int text_xxh_size = 0x7f0800d9;
		public static final int text_h_size = 0x7f0800d1;
		public static final int text_l_size = 0x7f0800d2;

		public static final int dimen_2dp = 0x7f08005e;
		public static final int dimen_4dp = 0x7f080061;
		public static final int dimen_6dp = 0x7f080063;
		public static final int dimen_8dp = 0x7f080064;
		public static final int dimen_10dp = 0x7f080056;
		public static final int dimen_12dp = 0x7f080057;
		public static final int dimen_16dp = 0x7f08005a;
		public static final int dimen_18dp = 0x7f08005b;
		public static final int dimen_20dp = 0x7f08005c;
		public static final int dimen_24dp = 0x7f08005d;
		public static final int dimen_32dp = 0x7f08005f;
		public static final int dimen_48dp = 0x7f080060;

		public static final int dialog_width = 0x7f080053;
		public static final int dialog_btn_radius = 0x7f080051;
		public static final int message_box_radius = 0x7f080079;
		public static final int dimen_150dp = 0x7f080059;
		public static final int messagebox_width = 0x7f08007a;
		public static final int dialog_radius = 0x7f080052;
		
		public static final int font_size_small = 0x7f08006d;
		public static final int font_size_xsmall = 0x7f08006e;
		public static final int dimen_64dp = 0x7f080062;
	}
	
	

	public static final class drawable {
		public static final int add_img = 0x7f020049;
		public static final int add_img_down = 0x7f02004a;
		public static final int add_img_up = 0x7f02004b;
		
		public static final int back_img_bg = 0x7f020050;
		
		
		public static final int button_bg = 0x7f02008e;
		public static final int button_down = 0x7f02008f;
		public static final int button_up = 0x7f020090;
		
		public static final int chat_by_emoji = 0x7f020092;
		public static final int chat_by_others = 0x7f020093;
	
		
		public static final int chat_by_text = 0x7f020094;
		public static final int chat_by_voice = 0x7f020095;
		
		public static final int choice_img_back = 0x7f02009f;
		public static final int choice_img_source = 0x7f0200a0;
		
		public static final int document_img = 0x7f0200a6;
		
		public static final int empty_photo = 0x7f0200fb;
		public static final int end_user = 0x7f0200fc;
	
	
		
		public static final int icon_annex = 0x7f020121;
		public static final int icon_annex1 = 0x7f020122;
		
		public static final int image_type = 0x7f020133;
		public static final int img_back_down = 0x7f020134;
		public static final int img_back_up = 0x7f020135;
		public static final int img_from_camera = 0x7f020136;
		public static final int img_from_camera_normal = 0x7f020137;
		public static final int img_from_camera_pressed = 0x7f020138;
		public static final int img_from_file = 0x7f020139;
		public static final int img_from_file_normal = 0x7f02013a;
		public static final int img_from_file_pressed = 0x7f02013b;
		public static final int img_search = 0x7f02013c;
		
		public static final int load_1 = 0x7f020146;
		public static final int load_10 = 0x7f020147;
		public static final int load_11 = 0x7f020148;
		public static final int load_12 = 0x7f020149;
		public static final int load_2 = 0x7f02014a;
		public static final int load_3 = 0x7f02014b;
		public static final int load_4 = 0x7f02014c;
		public static final int load_5 = 0x7f02014d;
		public static final int load_6 = 0x7f02014e;
		public static final int load_7 = 0x7f02014f;
		public static final int load_8 = 0x7f020150;
		public static final int load_9 = 0x7f020151;

		public static final int message_failed = 0x7f020153;
		public static final int message_from_text_bg_nomal = 0x7f020154;
		public static final int message_from_with_text_bg = 0x7f020156;
		public static final int message_item_with_date_bg = 0x7f020157;
		public static final int message_to_text_bg_normal = 0x7f020158;
		public static final int message_to_with_text_bg = 0x7f02015a;
		public static final int message_from_text_bg_pressed = 0x7f020155;
	
	

		public static final int point = 0x7f02015c;
		public static final int progressbar_img = 0x7f02015f;

		public static final int record_animate_1 = 0x7f020161;
		public static final int record_animate_10 = 0x7f020162;
		public static final int record_animate_11 = 0x7f020163;
		public static final int record_animate_12 = 0x7f020164;
		public static final int record_animate_13 = 0x7f020165;
		public static final int record_animate_14 = 0x7f020166;
		public static final int record_animate_2 = 0x7f020167;
		public static final int record_animate_3 = 0x7f020168;
		public static final int record_animate_4 = 0x7f020169;
		public static final int record_animate_5 = 0x7f02016a;
		public static final int record_animate_6 = 0x7f02016b;
		public static final int record_animate_7 = 0x7f02016c;
		public static final int record_animate_8 = 0x7f02016d;
		public static final int record_animate_9 = 0x7f02016e;

		public static final int return_down = 0x7f02016f;
		public static final int return_up = 0x7f020170;

		public static final int popwindow_bg = 0x7f02015d;

		public static final int text_bg = 0x7f020181;
		public static final int text_view_bg = 0x7f020182;
		public static final int text_view_down = 0x7f020183;
		public static final int text_view_up = 0x7f020184;

		public static final int user_search_bg = 0x7f02018f;
		public static final int voice_layout_bg = 0x7f020190;

		public static final int home_down = 0x7f020103;
		public static final int home_selected_bg = 0x7f020104;
		public static final int chat_progressbar_style = 0x7f02009d;
		public static final int chat_messagebox_double_left_btn = 0x7f020097;
		public static final int chat_messagebox_double_left_btn_pressed = 0x7f020098;
		public static final int chat_messagebox_double_right_btn_pressed = 0x7f020099;
		public static final int chat_messagebox_double_rigth_btn = 0x7f02009a;
		public static final int chat_messagebox_single_btn = 0x7f02009b;
		public static final int chat_messagebox_single_btn_pressed = 0x7f02009c;
		public static final int loading_anim_drawable = 0x7f020152;
		public static final int chat_message_box_bg = 0x7f020096;
		public static final int btn_send_bg = 0x7f02008b;
		public static final int btn_send_normal_bg = 0x7f02008c;
		public static final int footer_view_bg = 0x7f0200fe;
		public static final int edittext_bg = 0x7f0200a8;

		public static final int list_item_down = 0x7f020143;
		public static final int list_item_seletecd_bg = 0x7f020144;
		public static final int list_item_up = 0x7f020145;
		public static final int ic_pulltorefresh_arrow = 0x7f020120;

		public static final int input_bar_bg_active = 0x7f02013f;
		public static final int btn_send_pressed_bg = 0x7f02008d;
	
		public static final int message_to_text_bg_pressed = 0x7f020159;

		public static final int ic_emoji_recent_light = 0x7f020112;
		public static final int ic_emoji_recent_light_activated = 0x7f020113;
		public static final int ic_emoji_recent_light_normal = 0x7f020114;

		public static final int ic_emoji_people_light = 0x7f02010c;
		public static final int ic_emoji_people_light_activated = 0x7f02010d;
		public static final int ic_emoji_people_light_normal = 0x7f02010e;

		public static final int ic_emoji_nature_light = 0x7f020106;
		public static final int ic_emoji_nature_light_activated = 0x7f020107;
		public static final int ic_emoji_nature_light_normal = 0x7f020108;

		public static final int ic_emoji_objects_light = 0x7f020109;
		public static final int ic_emoji_objects_light_activated = 0x7f02010a;
		public static final int ic_emoji_objects_light_normal = 0x7f02010b;

		public static final int ic_emoji_places_light = 0x7f02010f;
		public static final int ic_emoji_places_light_activated = 0x7f020110;
		public static final int ic_emoji_places_light_normal = 0x7f020111;

		public static final int emoji_1f600 = 0x7f0200b6;
		public static final int emoji_1f601 = 0x7f0200b7;
		public static final int emoji_1f602 = 0x7f0200b8;
		public static final int emoji_1f603 = 0x7f0200b9;
		public static final int emoji_1f604 = 0x7f0200ba;
		public static final int emoji_1f605 = 0x7f0200bb;
		public static final int emoji_1f606 = 0x7f0200bc;
		public static final int emoji_1f607 = 0x7f0200bd;
		public static final int emoji_1f608 = 0x7f0200be;
		public static final int emoji_1f609 = 0x7f0200bf;
		public static final int emoji_1f60a = 0x7f0200c0;
		public static final int emoji_1f60b = 0x7f0200c1;
		public static final int emoji_1f60c = 0x7f0200c2;
		public static final int emoji_1f60d = 0x7f0200c3;
		public static final int emoji_1f60e = 0x7f0200c4;
		public static final int emoji_1f60f = 0x7f0200c5;
		public static final int emoji_1f610 = 0x7f0200c6;
		public static final int emoji_1f611 = 0x7f0200c7;
		public static final int emoji_1f612 = 0x7f0200c8;
		public static final int emoji_1f613 = 0x7f0200c9;
		public static final int emoji_1f614 = 0x7f0200ca;
		public static final int emoji_1f615 = 0x7f0200cb;
		public static final int emoji_1f616 = 0x7f0200cc;
		public static final int emoji_1f617 = 0x7f0200cd;
		public static final int emoji_1f618 = 0x7f0200ce;
		public static final int emoji_1f619 = 0x7f0200cf;
		public static final int emoji_1f61a = 0x7f0200d0;
		public static final int emoji_1f61b = 0x7f0200d1;
		public static final int emoji_1f61c = 0x7f0200d2;
		public static final int emoji_1f61d = 0x7f0200d3;
		public static final int emoji_1f61e = 0x7f0200d4;
		public static final int emoji_1f61f = 0x7f0200d5;
		public static final int emoji_1f620 = 0x7f0200d6;
		public static final int emoji_1f621 = 0x7f0200d7;
		public static final int emoji_1f622 = 0x7f0200d8;
		public static final int emoji_1f623 = 0x7f0200d9;
		public static final int emoji_1f624 = 0x7f0200da;
		public static final int emoji_1f625 = 0x7f0200db;
		public static final int emoji_1f626 = 0x7f0200dc;
		public static final int emoji_1f627 = 0x7f0200dd;
		public static final int emoji_1f628 = 0x7f0200de;
		public static final int emoji_1f629 = 0x7f0200df;
		public static final int emoji_1f62a = 0x7f0200e0;
		public static final int emoji_1f62b = 0x7f0200e1;
		public static final int emoji_1f62c = 0x7f0200e2;
		public static final int emoji_1f62d = 0x7f0200e3;
		public static final int emoji_1f62e = 0x7f0200e4;
		public static final int emoji_1f62f = 0x7f0200e5;
		public static final int emoji_1f630 = 0x7f0200e6;
		public static final int emoji_1f631 = 0x7f0200e7;
		public static final int emoji_1f632 = 0x7f0200e8;
		public static final int emoji_1f633 = 0x7f0200e9;
		public static final int emoji_1f634 = 0x7f0200ea;
		public static final int emoji_1f635 = 0x7f0200eb;
		public static final int emoji_1f636 = 0x7f0200ec;
		public static final int emoji_1f637 = 0x7f0200ed;
		public static final int emoji_1f641 = 0x7f0200ee;
		public static final int emoji_1f642 = 0x7f0200ef;
		public static final int emoji_1f643 = 0x7f0200f0;
		public static final int emoji_1f644 = 0x7f0200f1;
		public static final int emoji_1f910 = 0x7f0200f2;
		public static final int emoji_1f911 = 0x7f0200f3;
		public static final int emoji_1f912 = 0x7f0200f4;
		public static final int emoji_1f913 = 0x7f0200f5;
		public static final int emoji_1f914 = 0x7f0200f6;
		public static final int emoji_1f915 = 0x7f0200f7;
		public static final int emoji_1f917 = 0x7f0200f8;
		public static final int emoji_1f47f = 0x7f0200b5;
		public static final int emoji_263a = 0x7f0200fa;
		public static final int emoji_2639 = 0x7f0200f9;
		public static final int emoji_0023 = 0x7f0200a9;
		public static final int emoji_002a_20e3 = 0x7f0200aa;
		public static final int emoji_0039 = 0x7f0200b4;
		public static final int emoji_0038 = 0x7f0200b3;
		public static final int emoji_0037 = 0x7f0200b2;
		public static final int emoji_0036 = 0x7f0200b1;
		public static final int emoji_0035 = 0x7f0200b0;
		public static final int emoji_0034 = 0x7f0200af;
		public static final int emoji_0033 = 0x7f0200ae;
		public static final int emoji_0032 = 0x7f0200ad;
		public static final int emoji_0031 = 0x7f0200ac;
		public static final int emoji_0030 = 0x7f0200ab;
		
		// action sheet
		public static final int actionsheet_bottom_selector = 0x7f020045;
		public static final int actionsheet_middle_selector = 0x7f020046;
		public static final int actionsheet_single_selector = 0x7f020047;
		public static final int actionsheet_top_selector = 0x7f020048;
		public static final int toast_actionsheet_bottom_normal = 0x7f020187;
		public static final int toast_actionsheet_bottom_pressed = 0x7f020188;
		public static final int toast_actionsheet_middle_normal = 0x7f020189;
		public static final int toast_actionsheet_middle_pressed = 0x7f02018a;
		public static final int toast_actionsheet_single_normal = 0x7f02018b;
		public static final int toast_actionsheet_single_pressed = 0x7f02018c;
		public static final int toast_actionsheet_top_normal = 0x7f02018d;
		public static final int toast_actionsheet_top_pressed = 0x7f02018e;
		
		public static final int send_text_colordrawable = 0x7f020177;

		public static final int content_delete = 0x7f0200a2;
		public static final int dialog_box_bg = 0x7f0200a4;
		public static final int agent = 0x7f02004c;
		public static final int jump_icon = 0x7f020140;
		
		public static final int voice_pop_bg = 0x7f020191;
	
	}

	public static final class id {
		
	
		public static final int bottom_layout = 0x7f0c0087;
		public static final int chat_by_others = 0x7f0c007f;
		public static final int chat_with_text = 0x7f0c007d;
		public static final int chat_by_emoji = 0x7f0c007e;
		public static final int feed_back_cancel = 0x7f0c0083;
		public static final int feed_back_submit = 0x7f0c0084;
		public static final int feed_back_title = 0x7f0c0085;
		public static final int feed_back_top_layout = 0x7f0c0082;
		public static final int feed_back_content_et = 0x7f0c0086;
		public static final int feed_back_choice_img = 0x7f0c0088;
		public static final int rl_bottom = 0x7f0c0078;
		public static final int voice_hint_textview = 0x7f0c007b;
		public static final int chat_by_voice = 0x7f0c0079;
		public static final int layout_voice = 0x7f0c007a;
		public static final int layout_edittext_and_emoji = 0x7f0c007c;
		
		public static final int image_container_layout = 0x7f0c0096;
		public static final int image_layout = 0x7f0c0093;
		public static final int feed_back_detail_title = 0x7f0c008b;

		public static final int send_layout = 0x7f0c008e;

		public static final int search_content_edittext = 0x7f0c009c;
		public static final int search_layout_content = 0x7f0c009b;

		
		public static final int root_view = 0x7f0c0072;
		public static final int title_layout = 0x7f0c0073;
		public static final int return_img = 0x7f0c0074;
		public static final int textview_ticket = 0x7f0c0076;
		public static final int listview = 0x7f0c0077;

		
		public static final int img_delete_content = 0x7f0c009d;
		public static final int serch_reminder_layout = 0x7f0c009a;
		
		
		public static final int Emoji_GridView = 0x7f0c00cb;
		public static final int emojicon_icon = 0x7f0c00cc;
		
		public static final int activity_feed_back_details_listview = 0x7f0c008d;
		public static final int feed_back_detai_grid_view = 0x7f0c00d1;

		public static final int help_center_top_layout = 0x7f0c0098;
		public static final int help_center_connect_us = 0x7f0c0099;
		public static final int help_center_listview = 0x7f0c009e;
		public static final int help_center_detail_top_layout = 0x7f0c009f;
		public static final int help_center_detail_title = 0x7f0c00a0;

		public static final int left = 0x7f0c0019;
		public static final int right = 0x7f0c001a;
		public static final int bottom = 0x7f0c0022;
		
		public static final int webview = 0x7f0c000e;

		public static final int loading = 0x7f0c00a4;
		
		public static final int footer_progressBar = 0x7f0c018d;
		public static final int footer_tips = 0x7f0c018e;
		
		public static final int look_feed_back_listitem_date = 0x7f0c0191;
		public static final int look_feed_back_listitem_statu = 0x7f0c0192;
		public static final int look_feed_back_listitem_title = 0x7f0c0190;
		public static final int look_feed_back_listitem_update = 0x7f0c018f;
	
		public static final int progressbar=0x7f0c0198;
		public static final int progress_layout=0x7f0c0197;

		public static final int message_item_with_image_head_img = 0x7f0c0195;
		public static final int message_item_with_image_content_img = 0x7f0c0196;
		public static final int btnLayoutDouble = 0x7f0c00b1;
		public static final int btnLayoutSingle = 0x7f0c00b4;
		public static final int dialogBtn = 0x7f0c00b5;

		public static final int progress_dialog_text = 0x7f0c00b9;
		public static final int layout = 0x7f0c00cf;
		
		public static final int image = 0x7f0c0045;
		public static final int image_view = 0x7f0c00b8;
	
		
		public static final int item_imageview = 0x7f0c0171;
		public static final int emojis_pager = 0x7f0c0185;
		public static final int iamge_view = 0x7f0c0193;

	
		public static final int indicator=0x7f0c0132;
		public static final int pager=0x7f0c0131;
	
		public static final int title = 0x7f0c0049;

		
		public static final int feed_back_detail_content = 0x7f0c00d0;
	
		public static final int look_feed_back_title = 0x7f0c00a8;
		public static final int look_feed_back_connect_us = 0x7f0c00a7;
		
		public static final int textview_agent_name=0x7f0c0075;

		public static final int look_feed_back_listview=0x7f0c00a9;
		public static final int look_feed_back_title_layout=0x7f0c00a6;
		public static final int feed_back_detail_name=0x7f0c00d3;
		public static final int feed_back_detail_date=0x7f0c00d2;
		
		public static final int head_contentLayout=0x7f0c0188;
		public static final int head_arrowImageView=0x7f0c0189;
		public static final int head_progressBar=0x7f0c018a;
		public static final int head_tipsTextView=0x7f0c018b;
		public static final int head_lastUpdatedTextView=0x7f0c018c;
		public static final int post_detail_title = 0x7f0c00a1;
		public static final int post_detail_content = 0x7f0c00a2;
		public static final int post_detail_date = 0x7f0c00a3;
		
		public static final int top_layout=0x7f0c00a5;
		
		public static final int layout_container=0x7f0c0081;
		
		public static final int activity_feed_back_content=0x7f0c0092;
		public static final int activity_feed_back_select_img=0x7f0c0094;
		public static final int activity_feed_back_back_img=0x7f0c0095;
		public static final int activity_feed_back_replace_tv=0x7f0c0097;
		public static final int activity_feed_back_submit=0x7f0c0091;
		
		// 订单属性
		public static final int activity_order_attr_top_layout=0x7f0c00aa;
		public static final int activity_order_attr_return_img=0x7f0c00ab;
		public static final int activity_order_attr_title=0x7f0c00ac;
		public static final int activity_order_attr_list_view=0x7f0c00ad;
		public static final int sLayout_content=0x7f0c02c9;
		public static final int scan=0x7f0c02ce;
		public static final int value = 0x7f0c02cd;
		public static final int user_field_name = 0x7f0c02cf;
		public static final int user_field_value = 0x7f0c02d0;
		
		
		public static final int lLayout_content=0x7f0c02ca;
		public static final int type_icon=0x7f0c02cc;
		public static final int baseline=0x7f0c0021;

		public static final int help_list_item_title = 0x7f0c0130;
		
		public static final int textview1=0x7f0c00b6;

		public static final int voice_record_img=0x7f0c02f6;

		public static final int voice_record_hint_textview=0x7f0c02f7;
		
		public static final int send_content_layout=0x7f0c008f;
		public static final int feed_back_image_layout=0x7f0c0089;
		
		
		public static final int textview2=0x7f0c00b7;
		public static final int txt_title=0x7f0c02c8;
		public static final int txt_cancel=0x7f0c02cb;
		
		
		public static final int feed_back_detail_failed_image=0x7f0c00ce;
		public static final int progressBar=0x7f0c00cd;
		public static final int dialogRoot=0x7f0c00c7;
		public static final int dialogTitle=0x7f0c00c8;
		public static final int dialogText=0x7f0c00c9;
		public static final int feed_back_detail_top_layout=0x7f0c008a;

		public static final int message_item_with_text_head_img = 0x7f0c019a;
		public static final int message_item_with_text = 0x7f0c019b;
		public static final int message_item_with_voice_head_img = 0x7f0c019c;
		
		public static final int message_item_with_voice = 0x7f0c019d;
	
		public static final int dialogLeftBtn = 0x7f0c00b2;
		public static final int dialogRightBtn = 0x7f0c00b3;
		
		public static final int textview_send_message = 0x7f0c0080;
		public static final int textview_choice_from_image = 0x7f0c0183;
		public static final int textview_choice_from_camera = 0x7f0c0184;
		
		public static final int message_item_date = 0x7f0c0194;
		public static final int message_detail = 0x7f0c008c;

		public static final int message_item_system = 0x7f0c0199;
		
		public static final int activity_feed_back_choice_img = 0x7f0c0090;
	}

	public static final class layout {
		public static final int activity_chat = 0x7f04001d;
		public static final int activity_feed_back = 0x7f04001e;
		public static final int activity_feed_back_details = 0x7f04001f;
		public static final int activity_help_center = 0x7f040020;
		public static final int activity_help_center_type_details = 0x7f040021;
		public static final int activity_image_brower = 0x7f040022;
		public static final int activity_link_url = 0x7f040023;
		public static final int activity_look_feed_back = 0x7f040024;
		public static final int activity_order_attribute = 0x7f040025;
		public static final int chat_message_box_double_btn = 0x7f040028;
		public static final int chat_message_box_single_btn = 0x7f040029;
		public static final int chat_popwindow = 0x7f04002a;
		public static final int chat_progress_bar_style = 0x7f04002b;
		public static final int dialog_layout = 0x7f040031;
		public static final int emojicon_grid = 0x7f040034;
		public static final int emojicon_item = 0x7f040035;
		public static final int feed_back_detail_item = 0x7f040036;
		public static final int footer_layout_white = 0x7f040038;
		public static final int grid_view_item = 0x7f040049;
		public static final int help_list_item = 0x7f04004b;
		public static final int image_detail_fragment = 0x7f04004c;
		public static final int image_detail_pager = 0x7f04004d;
		public static final int item_imageview = 0x7f040064;
		public static final int layout_chat_by_other = 0x7f04007e;
		public static final int layout_emoji = 0x7f04007f;
		public static final int list_head = 0x7f040081;
		public static final int list_view_footer_or_head_view = 0x7f040082;
		public static final int listview_footerview = 0x7f040083;
		public static final int listview_footerview_bar = 0x7f040084;
		public static final int look_feed_back_listview_item = 0x7f040085;
		public static final int message_item_with_date = 0x7f040086;
		public static final int message_item_with_image_left = 0x7f040087;
		public static final int message_item_with_image_right = 0x7f040088;
		public static final int message_item_with_system = 0x7f040089;
		public static final int message_item_with_text_left = 0x7f04008a;
		public static final int message_item_with_text_right = 0x7f04008b;
		public static final int message_item_with_voice_left = 0x7f04008c;
		public static final int message_item_with_voice_right = 0x7f04008d;
		public static final int toast_view_actionsheet = 0x7f0400f0;
		public static final int upload_attach_item = 0x7f0400f2;
		public static final int user_field_item = 0x7f0400f3;
		public static final int voice_record_layout = 0x7f040106;
	}

	public static final class string {
		public static final int _day = 0x7f06002a;
		public static final int _hour = 0x7f06002b;
		public static final int _minite = 0x7f06002c;
		public static final int _second = 0x7f06002d;
		public static final int app_name = 0x7f060030;
		public static final int area_list = 0x7f060031;
		public static final int cancel = 0x7f060032;
		public static final int connect_us = 0x7f060033;
		public static final int document_content = 0x7f060035;
		public static final int down_attach = 0x7f060036;
		public static final int downed = 0x7f060037;
		public static final int downing = 0x7f060038;
		public static final int downing_ok = 0x7f060039;
		public static final int edittext_hint = 0x7f06003a;
		public static final int feed_back_list = 0x7f06003b;
		public static final int hello_world = 0x7f06003c;
		public static final int hold_on_and_say_something = 0x7f06003d;
		public static final int home_feedback_button = 0x7f06003e;
		public static final int home_help_button = 0x7f06003f;
		public static final int home_look_feedback = 0x7f060040;
		public static final int home_to_remind = 0x7f060041;
		public static final int home_to_use_sdk = 0x7f060042;
		public static final int input_content = 0x7f060043;
		public static final int input_please = 0x7f060044;
		public static final int just = 0x7f060045;
		public static final int last_time_to_say = 0x7f060047;
		public static final int left = 0x7f060048;
		public static final int listview_anim_style = 0x7f060049;
		public static final int loading = 0x7f06004a;
		public static final int message_detail = 0x7f06004b;
		public static final int net_enable = 0x7f06004c;
		public static final int no_datas = 0x7f06004e;
		public static final int order_closed = 0x7f06004f;
		public static final int order_title = 0x7f060050;
		public static final int pull_update = 0x7f060057;
		public static final int release_and_cancel = 0x7f060058;
		public static final int release_and_finish = 0x7f060059;
		public static final int reless_update = 0x7f06005a;
		public static final int remove = 0x7f06005b;
		public static final int right = 0x7f06005c;
		public static final int scan_pic = 0x7f06005d;
		public static final int scroll_to_up_and_cancel = 0x7f06005e;
		public static final int sdk_name = 0x7f06005f;
		public static final int search = 0x7f060060;
		public static final int search_hint = 0x7f060061;
		public static final int send = 0x7f060062;
		public static final int server_unsul = 0x7f060063;
		public static final int setting_su = 0x7f060064;
		public static final int submit = 0x7f060065;
		public static final int submit_success = 0x7f060067;
		public static final int ticket = 0x7f060068;
		public static final int title_activity_base = 0x7f060069;
		public static final int title_activity_count_down = 0x7f06006a;
		public static final int title_activity_demo = 0x7f06006b;
		public static final int title_activity_feed_back = 0x7f06006c;
		public static final int title_activity_feed_back_details = 0x7f06006d;
		public static final int title_activity_gif_view = 0x7f06006e;
		public static final int title_activity_help_center = 0x7f06006f;
		public static final int title_activity_help_center_type = 0x7f060070;
		public static final int title_activity_help_center_type_details = 0x7f060071;
		public static final int title_activity_image_brower = 0x7f060072;
		public static final int title_activity_link_url = 0x7f060073;
		public static final int title_activity_login = 0x7f060074;
		public static final int title_activity_look_feed_back = 0x7f060075;
		public static final int title_activity_map = 0x7f060076;
		public static final int title_activity_push_setting = 0x7f060077;
		public static final int title_activity_recycle_view = 0x7f060078;
		public static final int title_activity_welcome = 0x7f060079;
		public static final int up_update_date = 0x7f06007a;
		public static final int update_ing = 0x7f06007b;
		public static final int upload_success = 0x7f06007c;
		public static final int uploading = 0x7f06007d;
		public static final int viewpager_indicator = 0x7f06007f;
		public static final int website_brower = 0x7f060080;
	}

	public static final class style {
		public static final int ActionSheetDialogAnimation = 0x7f090089;
		public static final int ActionSheetDialogStyle = 0x7f09008a;
		public static final int AppBaseTheme = 0x7f090097;
		public static final int AppTheme = 0x7f090098;
		public static final int Widget_GifView = 0x7f09015f;
		public static final int chat_content_date_style = 0x7f090165;
		public static final int messagebox_style = 0x7f090178;
		public static final int mypopwindow_anim_style = 0x7f090179;
		public static final int voice_record_style = 0x7f09018c;
	}

	public static final class styleable {
		public static final int[] BubbleImageView = { 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a,
				0x7f01002b };
		public static final int BubbleImageView_bubble_arrowTop = 0;
		public static final int BubbleImageView_bubble_arrowWidth = 1;
		public static final int BubbleImageView_bubble_arrowHeight = 2;
		public static final int BubbleImageView_bubble_arrowOffset = 3;
		public static final int BubbleImageView_bubble_angle = 4;
		public static final int BubbleImageView_bubble_arrowLocation = 5;

		public static final int[] CircleImageView = { 0x7f010038, 0x7f010039 };
		public static final int CircleImageView_border_width = 0;
		public static final int CircleImageView_border_color = 1;

		public static final int[] CustomTheme = { 0x7f010043 };
		public static final int CustomTheme_gifViewStyle = 0;

		public static final int[] Emojicon = { 0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050 };
		public static final int Emojicon_emojiconSize = 0;
		public static final int Emojicon_emojiconAlignment = 1;
		public static final int Emojicon_emojiconTextStart = 2;
		public static final int Emojicon_emojiconTextLength = 3;
		public static final int Emojicon_emojiconUseSystemDefault = 4;

		public static final int[] GifView = { 0x7f010055, 0x7f010056 };
		public static final int GifView_gif = 0;
		public static final int GifView_paused = 1;

		public static final int[] MaskImage = { 0x7f010066, 0x7f010067 };
		public static final int MaskImage_image = 0;
		public static final int MaskImage_mask = 1;
	}
}
