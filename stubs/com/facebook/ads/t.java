// Stand-in for the ad service (not rebuilt): no ad is ever loaded, so nothing is ever shown.
package com.facebook.ads;

/** Listener of a native banner: error, loaded, clicked, impression, media downloaded. */
public interface t {
    void a(c ad, e error);

    void a(c ad);

    void b(c ad);

    void c(c ad);

    void e(c ad);
}
