// Stand-in for the ad service (not rebuilt): no ad is ever loaded, so nothing is ever shown.
package com.facebook.ads;

/** Test-device settings of the ad service. */
public class AdSettings {
    public static void addTestDevice(String deviceHash) {
    }
}
