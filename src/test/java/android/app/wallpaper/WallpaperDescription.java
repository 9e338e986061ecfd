/*
 * Stand-in for a class of the host: Robolectric 4.18.1's WallpaperManager shadow names this
 * Android 16 class, which the SDK 35 android-all jar lacks, so WallpaperManager would not load.
 * Nothing calls it on SDK 35; it only has to exist.
 */
package android.app.wallpaper;

/**
 * Final and without members, so no code can extend it or call into it.
 */
public final class WallpaperDescription {
}
