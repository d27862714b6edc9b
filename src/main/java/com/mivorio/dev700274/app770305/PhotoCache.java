/*
 * Process-wide singleton around an LruCache of BitmapDrawables, built on the first getInstance
 * call from the application context. loadDrawable is the read path: it returns a hit, or on a miss
 * starts the caller's ImageLoadTask, which writes its result back into cache on the main thread.
 * The cache field is package-visible so that task, and the tests, can put and evict entries
 * directly.
 */
package com.mivorio.dev700274.app770305;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * The app's one cache of decoded asset images, keyed by asset path and bounded by memory: an
 * eighth of what the system gives this app.
 */
public final class PhotoCache {
    private static PhotoCache instance;

    final LruCache<String, BitmapDrawable> cache;

    private PhotoCache(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass is in megabytes: 192 MB gives 192 * 1024 / 8 = 24576 KB of capacity.
        int maxKilobytes = activityManager.getMemoryClass() * 1024 / 8;
        cache = new LruCache<String, BitmapDrawable>(maxKilobytes) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Entries are sized in KB to match the capacity, so a bitmap under 1 KB counts as
                // 0 and is never what forces an eviction.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    /**
     * Synchronized, so two threads calling this at once cannot build two caches.
     */
    public static synchronized PhotoCache getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached image for fileName at once; otherwise starts task, which loads it into
     * the cache and onto its view, and returns null.
     */
    public BitmapDrawable loadDrawable(String fileName, ImageLoadTask task) {
        BitmapDrawable cached = cache.get(fileName);
        if (cached == null) {
            // Every miss starts its own task; two misses for the same file before the first load
            // ends decode it twice.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return cached;
    }
}
