// Stand-in for the ad service (not rebuilt): no ad is ever loaded, so nothing is ever shown.
package com.facebook.ads;

/** Listener of an interstitial: the banner's callbacks, with d(c) for its dismissal. */
public interface n {
    void a(c ad, e error);

    void a(c ad);

    void b(c ad);

    void c(c ad);

    void d(c ad);

    void e(c ad);
}
