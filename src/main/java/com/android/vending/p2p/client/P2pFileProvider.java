package com.android.vending.p2p.client;

import androidx.core.content.FileProvider;

/** Defines a FileProvider for the P2P client library. */
public final class P2pFileProvider extends FileProvider {}
