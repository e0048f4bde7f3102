// Stand-in for the ad service (not rebuilt): no ad is ever loaded, so nothing is ever shown.
package com.facebook.ads;

import android.content.Context;

/** An interstitial ad. */
public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    /** Loads: no ad ever arrives. */
    public void loadAd() {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void destroy() {
    }

    /** Whether an ad is loaded: never. */
    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
