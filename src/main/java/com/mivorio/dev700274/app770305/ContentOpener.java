/*
 * Passes the start of a content screen to the shared interstitial helper as its pending action.
 * The helper then decides when, relative to the ad, the screen is opened.
 */
package com.mivorio.dev700274.app770305;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a content screen through the interstitial, which starts it at the point its trigger
 * selects.
 */
public final class ContentOpener {
    public static void open(final Activity activity, final Intent intent) {
        AdsLoader.getInterstitialHelper().show(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
