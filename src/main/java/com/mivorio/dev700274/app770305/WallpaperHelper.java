/*
 * Checks for, and launches, a handler of ACTION_SET_WALLPAPER. hasChooser resolves the intent
 * through the application's package manager, so MivorioApplication must already be created.
 * openChooser wraps the intent in a chooser titled from R.string.set_as_chooser_title, so the user
 * always picks, even when only one app matches.
 */
package com.mivorio.dev700274.app770305;

import android.app.Activity;
import android.content.Intent;

/**
 * The system's wallpaper picker, for when a photo can't be handed to a "set as" chooser.
 */
public final class WallpaperHelper {
    /**
     * True when an activity answers Intent.ACTION_SET_WALLPAPER.
     */
    public static boolean hasChooser() {
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void openChooser(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), activity.getString(R.string.set_as_chooser_title)));
    }
}
