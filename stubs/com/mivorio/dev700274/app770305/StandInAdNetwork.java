/*
 * Stand-in for the ad network, which the project does not name and which is not rebuilt here: its
 * interstitial never loads, so InterstitialHelperBase.show runs its action at once, and its banner
 * is a plain placeholder view with the word Ad.
 */
package com.mivorio.dev700274.app770305;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class StandInAdNetwork {

    public static final class Interstitial extends InterstitialHelperBase {
        @Override
        protected boolean attach(Activity activity) {
            appContext = activity.getApplicationContext();
            return true;
        }

        @Override
        protected boolean isLoaded() {
            return false;
        }

        @Override
        protected boolean showInterstitial() {
            return false;
        }

        @Override
        protected void loadAd() {
        }

        @Override
        protected int getTrigger() {
            return AdState.ON_SKIP_OR_COMPLETE;
        }
    }

    public static View createBanner(Context context) {
        TextView banner = new TextView(context);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        return banner;
    }
}
