package com.lanritra.quickchannel;

public final class R {
	public static final class drawable {
		public static final int qk_game_load01 = 0x7f060071;
		public static final int qk_game_load02 = 0x7f060072;
		public static final int qk_game_load03 = 0x7f060073;
		public static final int qk_game_load04 = 0x7f060074;
		public static final int qk_game_load05 = 0x7f060075;
		public static final int qk_game_load06 = 0x7f060076;
		public static final int qk_game_load07 = 0x7f060077;
		public static final int qk_game_load08 = 0x7f060078;
		public static final int qk_game_loadbg = 0x7f060079;
		public static final int qk_game_loading = 0x7f060070;
	}

	public static final class id {
		public static final int qk_img_loading = 0x7f0700c6;
	}

	public static final class layout {
		public static final int qk_game_view_loading = 0x7f080034;
	}

	public static final class style {
		public static final int qk_game_style_loading = 0x7f0b002b;
	}

	public static final class xml {
		public static final int filepaths = 0x7f0d0004;
	}
}
