// Stand-in for the ad service (not rebuilt): no ad is ever loaded, so nothing is ever shown.
package com.facebook.ads;

/** An ad error, handed to the listeners. */
public class AdError {
}
