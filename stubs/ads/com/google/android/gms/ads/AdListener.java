// Stand-in for Google Mobile Ads' listener (the ad service cannot be had here): no ad is ever
// loaded, so nothing calls it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
