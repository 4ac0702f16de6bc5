package com.android.vending.p2p.client;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Immutable result of an evaluate request, built from the service's response bundle.
 */
public class EvaluateDetails {
  @NonNull public final RequestDetails requestDetails;
  public final boolean isPlayInstallable;
  public final boolean hasWarning;
  public final boolean containsAds;
  public final boolean containsInAppPurchases;
  /**
   * Never null; either an empty list or a list whose entries are each 0, 1 or 2.
   */
  private final List<Integer> notInstallableReasons;

  /**
   * @param requestDetails The request details for this evaluate result.
   * @param isPlayInstallable True if Google Play is able to install the package.
   * @param hasWarning True if Play has a warning message for this package.
   * @param containsAds True if the package contains ads.
   * @param containsInAppPurchases True if the package contains in-app purchases.
   * @param notInstallableReasons The enumerated reasons that this package is not installable.
   */
  private EvaluateDetails(
      RequestDetails requestDetails,
      boolean isPlayInstallable,
      boolean hasWarning,
      boolean containsAds,
      boolean containsInAppPurchases,
      List<Integer> notInstallableReasons) {
    this.requestDetails = requestDetails;
    this.isPlayInstallable = isPlayInstallable;
    this.hasWarning = hasWarning;
    this.containsAds = containsAds;
    this.containsInAppPurchases = containsInAppPurchases;
    this.notInstallableReasons = notInstallableReasons;
  }

  /** Creates a new instance from a bundle response. */
  @NonNull
  public static EvaluateDetails fromBundle(@Nullable Bundle bundle) {
    // A null bundle gives the all-false defaults instead of failing.
    if (null == bundle) {
      return empty();
    }

    RequestDetails requestDetails = RequestDetails.fromBundle(bundle);
    // Missing keys read as false, so a partial bundle still parses.
    boolean isPlayInstallable = bundle.getBoolean("play_installable");
    boolean hasWarning = bundle.getBoolean("install_warning");
    boolean containsAds = bundle.getBoolean("contains_ads");
    boolean containsInAppPurchases = bundle.getBoolean("contains_iap");

    List<Integer> notInstallableReasons;
    int[] notInstallableCodeArray = bundle.getIntArray("not_installable_reason_codes");
    // A null array and an empty array both end up as the same empty list.
    if (null != notInstallableCodeArray && notInstallableCodeArray.length != 0) {
      notInstallableReasons = new ArrayList<>();
      for (int code : notInstallableCodeArray) {
        int reason;
        switch (code) {
          case 0:
            reason = 0;
            break;
          case 1:
            reason = 1;
            break;
          case 2:
            reason = 2;
            break;
          default:
            // Unrecognized codes are logged and reported as 0.
            Log.w(
                "PlayP2pClient.Constants",
                new StringBuilder(67)
                    .append("Unrecognized NotInstallableReasonCode enum encountered: ")
                    .append(code)
                    .toString());
            reason = 0;
        }
        notInstallableReasons.add(reason);
      }
    } else {
      // This list is immutable, but callers only ever get a copy through getNotInstallableReasons.
      notInstallableReasons = Collections.emptyList();
    }

    return new EvaluateDetails(
        requestDetails,
        isPlayInstallable,
        hasWarning,
        containsAds,
        containsInAppPurchases,
        notInstallableReasons);
  }

  /** Returns a new instance whose fields are all set as "false" (aka the default). */
  @NonNull
  public static EvaluateDetails empty() {
    return new EvaluateDetails(
        RequestDetails.empty(), false, false, false, false, Collections.<Integer>emptyList());
  }

  /** Returns a new instance whose fields are all set as "true" (aka the opposite of {@link #empty()}). */
  @NonNull
  public static EvaluateDetails createAllTrue() {
    // Unlike empty(), this uses RequestDetails built with 2 rather than RequestDetails.empty().
    return new EvaluateDetails(
        new RequestDetails(2),
        true,
        true,
        true,
        true,
        Collections.<Integer>emptyList());
  }

  /**
   * Returns a new list whose contents are the same as the class-member {@link
   * #notInstallableReasons} list.
   */
  @NonNull
  public List<Integer> getNotInstallableReasons() {
    // Callers may change the returned list freely; this instance keeps its own list untouched.
    return new ArrayList<>(notInstallableReasons);
  }
}
