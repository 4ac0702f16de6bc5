package com.android.vending.p2p.client;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Progress of an install or update request, built from the service's response bundle. */
public class InstallDetails {
  @NonNull public final RequestDetails requestDetails;
  public final int installStatus;
  public final long bytesDownloaded;
  public final long totalBytes;

  private InstallDetails(
      RequestDetails requestDetails, int installStatus, long bytesDownloaded, long totalBytes) {
    this.requestDetails = requestDetails;
    this.installStatus = installStatus;
    this.bytesDownloaded = bytesDownloaded;
    this.totalBytes = totalBytes;
  }

  /** Creates a new instance from a bundle response; missing keys read as 0. */
  @NonNull
  public static InstallDetails fromBundle(@Nullable Bundle bundle) {
    if (null == bundle) {
      return new InstallDetails(RequestDetails.empty(), 0, 0, 0);
    }
    return new InstallDetails(
        RequestDetails.fromBundle(bundle),
        bundle.getInt("install_status"),
        bundle.getLong("bytes_downloaded"),
        bundle.getLong("total_bytes"));
  }
}
