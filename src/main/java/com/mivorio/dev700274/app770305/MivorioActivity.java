/*
 * Base for the app's screens. onCreate applies getThemeResource before super.onCreate and then
 * calls setupLayout, so subclasses can find their views right away. setupActivity configures the
 * toolbar: its title comes from getScreenTitle, and Up is shown on every screen except the one
 * whose class name is first in getScreenArrayClasses. Choosing Up starts that first screen with
 * FLAG_ACTIVITY_CLEAR_TOP and finishes the current one. AdsLoader.loadBanner reads usesAds and
 * shouldShowAds to decide whether a banner goes in.
 */
package com.mivorio.dev700274.app770305;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the theme, lays the screen out, and gives the toolbar its
 * title and Up, which returns to the first of getScreenArrayClasses().
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether an ad network serves a screen. The network is named by a string, and "none"
     * names none.
     */
    public static class DialogHelper {
        public boolean shouldShow(Context context, String network) {
            // Only delegates, so a network counts as shown exactly when it is enabled.
            return isEnabled(context, network);
        }

        public boolean isEnabled(Context context, String network) {
            // The literal is compared against the argument, so a null network counts as enabled
            // rather than throwing.
            return !"none".equals(network);
        }
    }

    /** Full class names of the app's screens, the first screen first. */
    public abstract String[] getScreenArrayClasses();

    protected abstract boolean usesAds();

    protected abstract boolean shouldShowAds();

    protected abstract String getScreenName();

    protected abstract String getScreenTitle();

    /** Sets the content view; called from onCreate, so views can be found right after it. */
    protected abstract void setupLayout();

    protected int getThemeResource() {
        return ThemeHelper.getThemeResource(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window is made.
        setTheme(getThemeResource());
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the window already carries the chosen theme when the
        // layout is inflated.
        setupLayout();
    }

    protected void setupActivity() {
        setUpToolbar();
    }

    protected void setUpToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getScreenTitle());
            // Compares the runtime class name, so a subclass of the first screen still gets Up.
            // getScreenArrayClasses must hold at least one entry, or this throws
            // ArrayIndexOutOfBoundsException.
            actionBar.setDisplayHomeAsUpEnabled(!getClass().getName().equals(getScreenArrayClasses()[0]));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent();
            intent.setClassName(this, getScreenArrayClasses()[0]);
            // When the first screen is already in the task, CLEAR_TOP returns to it and closes the
            // screens above it, instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // This screen is finished explicitly as well, so it also closes when no CLEAR_TOP
            // applies.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
