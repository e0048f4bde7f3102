// Stand-in for the ad service (not rebuilt): no ad is ever loaded, so nothing is ever shown.
package com.facebook.ads;

/** Listener of an interstitial: the banner's callbacks, with its display and dismissal. */
public interface InterstitialAdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onInterstitialDisplayed(Ad ad);
}
