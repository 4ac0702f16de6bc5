// Stand-in for the Google Mobile Ads SDK: it serves no real ad; a load answers with an ad object made from the unit id, or with an error when told to fail.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
    /** Whether the SDK started and can load ads. */
    boolean isReady();
}
