// Stand-in for the ad service (not rebuilt): no ad is ever loaded, so nothing is ever shown.
package com.facebook.ads;

import android.content.Context;

/** A native banner ad. */
public class w implements c {
    public w(Context context, String placementId) {
    }

    public void a(t listener) {
    }

    /** Loads: no ad ever arrives, so the listener is never called. */
    public void j() {
    }
}
