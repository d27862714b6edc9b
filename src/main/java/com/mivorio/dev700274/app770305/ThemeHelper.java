/*
 * Reads the application's manifest theme from ApplicationInfo, which is 0 when the manifest gives
 * none.
 */
package com.mivorio.dev700274.app770305;

import android.content.Context;

/**
 * Resolves the theme the screens start from.
 */
public final class ThemeHelper {
    /**
     * Returns the theme the manifest gives the application.
     */
    public static int getThemeResource(Context context) {
        return context.getApplicationInfo().theme;
    }
}
