package com.elsarix.extension.mediaplayer;

/**
 * Resource identifiers used by the extension.
 */
public final class R
{
	private R () {}

	 public static final class id {
	 	private id () {}
	 
	 	public static final int exo_fullscreen_enter = 2131230844;
	 	public static final int exo_fullscreen_exit = 2131230845;
	 	public static final int ffwd = 2131230861;
	 	public static final int fullscreen = 2131230877;
	 	public static final int mediacontroller_progress = 2131230897;
	 	public static final int next = 2131230902;
	 	public static final int pause = 2131230912;
	 	public static final int player_view = 2131230913;
	 	public static final int prev = 2131230914;
	 	public static final int rew = 2131230918;
	 	public static final int time = 2131230972;
	 	public static final int time_current = 2131230973;
	 	public static final int videoSurface = 2131230983;
	 	public static final int videoSurfaceContainer = 2131230984;
	 	public static final int video_container = 2131230985;
	 	
	 }

	public static final class style {
		private style() {}

		public static final int ExoMediaButton_Fullscreen = 2131689635;
		public static final int ExoMediaButton_FullscreenExit = 2131689636;
	}

	 public static final class string
	 {
		private string() { }

		public static final int mediaplayer_extensionid 				= 2131624063;
		public static final int mediaplayer_mediaNotificationChannelName 	= 2131624064;

		public static final int elsarix_mediaplayer_fastforward_button = 2131624006;
		public static final int elsarix_mediaplayer_fullscreen_button 	= 2131624007;
		public static final int elsarix_mediaplayer_next_button 		= 2131624008;
		public static final int elsarix_mediaplayer_play_button 		= 2131624009;
		public static final int elsarix_mediaplayer_previous_button 	= 2131624010;
		public static final int elsarix_mediaplayer_rewind_button 		= 2131624011;

		public static final int exo_controls_fullscreen_enter_description = 2131624015;
		public static final int exo_controls_fullscreen_exit_description = 2131624016;


	 }

	public static final class drawable
	{
		private drawable() {}

		public static final int ic_elsarix_mediaplayer_fullscreen_shrink = 2131165335;
		public static final int ic_elsarix_mediaplayer_fullscreen_stretch = 2131165336;

		public static final int ic_elsarix_mediaplayer_pause = 2131165337;
		public static final int ic_elsarix_mediaplayer_play = 2131165338;

		public static final int exo_controls_fullscreen_enter = 2131165300;
		public static final int exo_controls_fullscreen_exit = 2131165301;


	}

	public static final class layout
	{
		private layout() {}

		public static final int elsarix_mediaplayer_controls_embedded = 2131427361;
		public static final int elsarix_mediaplayer_controls_fullscreen = 2131427362;
		public static final int elsarix_mediaplayer_controls_basic = 2131427360;

		public static final int elsarix_mediaplayer_ep_layout_embedded = 2131427367;
		public static final int elsarix_mediaplayer_ep_layout_fullscreen = 2131427368;
		public static final int elsarix_mediaplayer_ep_layout_basic = 2131427366;

		public static final int elsarix_mediaplayer_ep_controls_embedded = 2131427364;
		public static final int elsarix_mediaplayer_ep_controls_fullscreen = 2131427365;
		public static final int elsarix_mediaplayer_ep_controls_basic = 2131427363;

		public static final int elsarix_mediaplayer_mp_layout = 2131427369;

	}
}
