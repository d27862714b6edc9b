/*
 * Loads one asset image in the background and hands it to the cache and the view on the main
 * thread. The constructor holds the view weakly and keeps the application context. doInBackground
 * blocks on Glide's future for a bitmap bounded by TextureSizeHolder's current values.
 * onPostExecute caches any non-null result under the file name, then sets it on the view only
 * while the view still exists and its tag equals that name. A null result, from interruption or a
 * failed load, is neither cached nor shown.
 */
package com.mivorio.dev700274.app770305;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;

/**
 * Decodes one asset image off the main thread through Glide, no side larger than
 * TextureSizeHolder allows, puts it into PhotoCache, and sets it on the view only while the view's
 * tag still names that file.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    /**
     * Weak, so a load still running does not keep a discarded view alive.
     */
    private final WeakReference<ImageView> viewReference;
    private final String fileName;
    private final Context context;

    public ImageLoadTask(ImageView view, String fileName) {
        this.viewReference = new WeakReference<ImageView>(view);
        this.fileName = fileName;
        // The application context is kept so that a running load holds no activity.
        this.context = view.getContext().getApplicationContext();
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            // The bounds are read when the load runs, so changing TextureSizeHolder affects only
            // loads that start later.
            Bitmap bitmap = Glide.with(context)
                    .load(Uri.parse("file:///android_asset/" + fileName))
                    .asBitmap()
                    .atMost()
                    .into(TextureSizeHolder.maxWidth, TextureSizeHolder.maxHeight)
                    .get();
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (InterruptedException e) {
            // An interrupted load gives up quietly, without logging.
            return null;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null) {
            PhotoCache.getInstance(context).cache.put(fileName, drawable);
            ImageView view = viewReference.get();
            // A view rebound to another file meanwhile keeps waiting for that one.
            if (view != null && fileName.equals(view.getTag())) {
                view.setImageDrawable(drawable);
            }
        }
    }
}
