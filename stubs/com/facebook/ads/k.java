// Stand-in for the ad service (not rebuilt): no ad is ever loaded, so nothing is ever shown.
package com.facebook.ads;

import android.content.Context;

/** An interstitial ad. */
public class k implements c {
    public k(Context context, String placementId) {
    }

    /** Loads: no ad ever arrives. */
    public void a() {
    }

    public void a(n listener) {
    }

    public void b() {
    }

    /** Whether an ad is loaded: never. */
    public boolean c() {
        return false;
    }

    public void d() {
    }
}
