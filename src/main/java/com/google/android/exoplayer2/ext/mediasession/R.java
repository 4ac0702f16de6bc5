package com.google.android.exoplayer2.ext.mediasession;

/** Defines resource identifiers for MediaSession extension. */
public final class R {

  private R() {}

  /** Defines drawable resource identifiers. */
  public static final class drawable {
    private drawable() {}

    public static final int exo_media_action_repeat_all = 2131165319;
    public static final int exo_media_action_repeat_off = 2131165320;
    public static final int exo_media_action_repeat_one = 2131165321;
  }

  /** Defines string resource identifiers. */
  public static final class string {
    private string() {}

    public static final int exo_media_action_repeat_all_description =
        2131624034;
    public static final int exo_media_action_repeat_off_description =
        2131624035;
    public static final int exo_media_action_repeat_one_description =
        2131624036;
  }
}
