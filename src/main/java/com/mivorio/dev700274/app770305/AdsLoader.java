/*
 * Keeps one interstitial helper for the whole process and connects the screens to it. setupAds
 * attaches the helper to the activity, starts a load only when attaching succeeds, and then fills
 * the banner slot. ContentOpener reaches the same helper through getInterstitialHelper.
 * onInterstitialFinished queues the next load after an ad has been shown or passed over.
 */
package com.mivorio.dev700274.app770305;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Sets up the ad network for the screens: the interstitial shown before a photo opens, and the
 * banner slot at the foot of a screen.
 */
public final class AdsLoader {
    /**
     * Static, so every screen and ContentOpener share this one helper and its loaded ad.
     */
    private static final InterstitialHelperBase interstitialHelper = new StandInAdNetwork.Interstitial();

    /** The interstitial helper that ContentOpener shows before it opens a photo. */
    static InterstitialHelperBase getInterstitialHelper() {
        return interstitialHelper;
    }

    public static void setupAds(Activity activity, LinearLayout adLayout) {
        // A failed attach skips the load, but the banner below is still set up.
        if (interstitialHelper.attach(activity)) {
            interstitialHelper.loadAd();
        }
        loadBanner(activity, adLayout, AdPlacement.Kind.BANNER);
    }

    /**
     * Fills the slot with the network's banner where the screen uses ads and should show them now,
     * and leaves it empty otherwise.
     */
    public static void loadBanner(Activity activity, LinearLayout adLayout, AdPlacement.Kind kind) {
        if (adLayout == null) {
            return;
        }
        // Cleared first, so a repeat call never stacks a second banner, and a screen that stops
        // showing ads is left empty.
        adLayout.removeAllViews();
        // The cast requires a MivorioActivity; any other Activity throws ClassCastException here.
        MivorioActivity screen = (MivorioActivity) activity;
        if (screen.usesAds() && screen.shouldShowAds()) {
            adLayout.addView(StandInAdNetwork.createBanner(activity));
        }
    }

    /** Loads the next interstitial once one has been shown or passed over. */
    public static void onInterstitialFinished() {
        interstitialHelper.loadAd();
    }
}
