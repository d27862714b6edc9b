/*
 * Stores a static reference to itself in onCreate. getInstance therefore returns null before the
 * application is created and the running instance afterwards.
 */
package com.mivorio.dev700274.app770305;

import android.app.Application;

/**
 * The application the manifest names. Keeps the running instance for code that needs a Context
 * outside an activity.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
