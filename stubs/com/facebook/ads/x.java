// Stand-in for the ad service (not rebuilt): no ad is ever loaded, so nothing is ever shown.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Renders a native banner into a view. */
public class x {
    public enum a_2 {
        HEIGHT_100
    }

    public static View a(Context context, w ad, a_2 height) {
        return new View(context);
    }
}
