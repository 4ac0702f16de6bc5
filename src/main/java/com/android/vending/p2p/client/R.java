package com.android.vending.p2p.client;

public final class R {
  private R() {}

  public static final class xml {
    public static final int play_p2p_file_paths = 0x7f150004;

    private xml() {}
  }
}
