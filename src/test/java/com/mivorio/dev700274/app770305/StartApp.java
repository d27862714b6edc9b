/*
 * Finds the launcher activity through the package manager instead of naming a class, so a manifest
 * change is followed without editing this code.
 */
package com.mivorio.dev700274.app770305;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as Android does when its icon is tapped: the manifest's MAIN/LAUNCHER activity,
 * under Robolectric. Prints the screen's title and how many thumbnails show an image, and writes
 * the screen to target/start-screen.png. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the MAIN/LAUNCHER entry; without one this is null and getComponent throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start, postCreate, resume and visible, and the launch intent is
        // passed so the activity sees what a tap would give it.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // Blocks until every adapter item shows an image; an empty adapter passes at once, since 0
        // equals 0.
        Screens.await(() -> Screens.thumbnailsShown(grid) == grid.getAdapter().getItemCount());
        // Assumes the launcher is an AppCompatActivity with a support action bar, or the cast or
        // getTitle fails.
        System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        System.out.println("Thumbnails showing an image: " + Screens.thumbnailsShown(grid) + " of " + grid.getAdapter().getItemCount());

        View screen = activity.getWindow().getDecorView();
        // Sized to the decor view as laid out by setup; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory, so target must already exist or FileOutputStream
        // throws FileNotFoundException.
        File file = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + file.getAbsolutePath());
    }
}
