// Stand-in for the ad service (not rebuilt): no ad is ever loaded, so nothing is ever shown.
package com.facebook.ads;

/** An ad, handed to the listeners. */
public interface Ad {
}
