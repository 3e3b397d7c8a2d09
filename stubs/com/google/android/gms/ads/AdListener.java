// Stand-in for the ad service's listener (Google Mobile Ads is not served here): no ad is ever
// served, so none of these callbacks is called by the stand-in.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
