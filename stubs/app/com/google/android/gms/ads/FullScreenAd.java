// Stand-in for the Google Mobile Ads SDK: it serves no real ad; a load answers with an ad object made from the unit id, or with an error when told to fail.
package com.google.android.gms.ads;

import android.app.Activity;

/** What the full-screen ads share: their unit id, and showing over an activity (which the stand-in only counts). */
public abstract class FullScreenAd {

    private final String adUnitId;
    private int shown;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void show(Activity activity) {
        shown++;
    }

    public int getShownCount() {
        return shown;
    }
}
