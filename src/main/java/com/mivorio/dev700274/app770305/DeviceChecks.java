/*
 * Two static checks on the system WallpaperManager. Both get their Context from
 * MivorioApplication.getInstance, so they rely on the application's onCreate having already set
 * it.
 */
package com.mivorio.dev700274.app770305;

import android.app.WallpaperManager;

/**
 * What this device allows for wallpapers.
 */
public final class DeviceChecks {
    /**
     * True when this device cannot take a wallpaper at all.
     */
    public static boolean isWallpaperUnsupported() {
        return !WallpaperManager.getInstance(MivorioApplication.getInstance()).isWallpaperSupported();
    }

    /**
     * True when setting a wallpaper is not allowed here.
     */
    public static boolean isRestricted() {
        return !WallpaperManager.getInstance(MivorioApplication.getInstance()).isSetWallpaperAllowed();
    }
}
