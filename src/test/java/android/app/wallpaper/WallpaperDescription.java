/*
 * Test stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its
 * method signatures, and SDK 35's android-all lacks it, so WallpaperManager could not load. Only
 * Android 16's description methods, which SDK 35 never calls, would use it.
 */
package android.app.wallpaper;

/**
 * Needs no members: loading a class that names this one in a signature only requires the name to
 * resolve.
 */
public final class WallpaperDescription {
}
