package com.cyvatix.extension.author;

public final class R {

	public static final class layout {
		/**
		 * activity_pre_authorization
		 */
		public static final int author_activity_pre_authorization = 0x7f0b001c;

		/**
		 * dialog_exit
		 * */
		public static final int author_dialog_exit = 0x7f0b001d;

		/**
		 * dialog_pre_authorization
		 */
		public static final int author_dialog_pre_authorization = 0x7f0b001e;

		/**
		 * dialog_web
		 */
		public static final int author_dialog_web = 0x7f0b001f;

		/**
		 * item_devices
		 */
		public static final int author_item_devices = 0x7f0b0020;

		/**
		 * item_storage
		 */
		public static final int author_item_storage = 0x7f0b0021;
	}

	/**
	 * ids
	 */
	public static final class id {

		public static final int author_agree_btn = 0x7f080047;

		public static final int author_channel_img = 0x7f080048;

		public static final int author_close_img = 0x7f080049;

		public static final int author_consider_btn = 0x7f08004a;

		public static final int author_content_tv = 0x7f08004b;

		public static final int author_disagree_btn = 0x7f08004c;

		public static final int author_exit_btn = 0x7f08004d;

		public static final int author_icon_img = 0x7f08004e;

		public static final int author_line_tv = 0x7f08004f;

		public static final int author_title_tv = 0x7f080050;

		/**
		 * web
		 */
		public static final int author_web = 0x7f080051;

	}

	public static final class drawable {

		/**
		 * bg_rc_gradient_theme_30
		 */
		public static final int author_bg_rc_gradient_theme_30 = 0x7f07004f;

		/**
		 * bg_rc_solid_white_s1_gray_15
		 */
		public static final int author_bg_rc_solid_white_s1_gray_15 = 0x7f070050;

		/**
		 * bg_rc_solid_white_s1_gray_30
		 */
		public static final int author_bg_rc_solid_white_s1_gray_30 = 0x7f070051;

		public static final int author_circle_rc_solid_black_s1_black_10 = 0x7f070052;

		/**
		 * close
		 */
		public static final int author_close = 0x7f070053;

		public static final int author_devices = 0x7f070054;

		public static final int author_storage = 0x7f070055;
	}


	public static final class color {
		/**
		 * black
		 */
		public static final int author_black = 0x7f05001d;
		/**
		 * gray
		 */
		public static final int author_gray = 0x7f05001e;
		/**
		 * transparent
		 */
		public static final int author_transparent_black = 0x7f05001f;
		/**
		 * white
		 */
		public static final int author_white = 0x7f050020;
		public static final int theme_brown = 0x7f050065;
		public static final int theme_center = 0x7f050066;
		public static final int theme_high_light = 0x7f050067;
		public static final int theme_light = 0x7f050068;
	}


}
