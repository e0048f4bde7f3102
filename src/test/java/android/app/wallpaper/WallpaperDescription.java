package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this SDK 36 class in its methods, so on SDK 35 it
 * fails to load without it. Test class path only; nothing uses it.
 */
public final class WallpaperDescription {
}
